/*
 * Backs a Swing table of PON shift pairs, each row holding source slot, source PON, destination
 * slot and destination PON taken from a PonInfo. Rows are loaded from a Vector or added one at a
 * time as four-element arrays, and getAllPonInfo rebuilds PonInfo objects from whatever the cells
 * now hold, converting each value to short.
 */
package com.welmerex.biz.anm.extraconfig.sysmaintain;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.sysmaintain.ponshift.PonInfo;

public class PONTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(PONTableModel.class);

	/**
	 * Declared after bundle, so the bundle is loaded before the header texts are read; the order
	 * of these names must match the COLUMN_ constants.
	 */
	private String[] columnNames = { bundle.getString("ponShiftTableCol1"),
			bundle.getString("ponShiftTableCol2"),
			bundle.getString("ponShiftTableCol3"),
			bundle.getString("ponShiftTableCol4") };

	public static final int COLUMN_SRCSLOT = 0;
	public static final int COLUMN_SRCPON = 1;
	public static final int COLUMN_DESTSLOT = 2;
	public static final int COLUMN_DESTPON = 3;

	/**
	 * 用给定的PON信息构造表格模型
	 * 
	 * @param beans
	 */
	public PONTableModel(Vector<PonInfo> beans) {
		super();
		setVector(beans);
	}

	public void setVector(Vector<PonInfo> v) {
		this.setDataVector(convertVectorToData(v), columnNames);
	}

	/**
	 * 添加一项
	 * 
	 * @param bean
	 *            PON信息
	 */
	public void addBean(PonInfo bean) {
		addRow(getArrayFromBean(bean));
	}

	public List<PonInfo> getAllPonInfo() {
		Vector vct = getDataVector();
		List<PonInfo> ponList = new ArrayList<PonInfo>();
		for (int i = 0; i < vct.size(); i++) {
			Vector v = (Vector) vct.get(i);
			PonInfo bean = new PonInfo();
			bean.srcSlotNo = getShortValue(v, COLUMN_SRCSLOT);
			bean.srcPonNo = getShortValue(v, COLUMN_SRCPON);
			bean.destSlotNo = getShortValue(v, COLUMN_DESTSLOT);
			bean.destPonNo = getShortValue(v, COLUMN_DESTPON);
			ponList.add(bean);
		}
		return ponList;
	}

	@SuppressWarnings("unchecked")
	private short getShortValue(Vector v, int index) {
		// A missing row or column index, null, or a value that is neither Integer nor Short
		// becomes 0; an Integer is narrowed, so 70000 becomes 4464.
		if (v == null || index < 0 || index >= v.size()) {
			return 0;
		}
		Object obj = v.get(index);
		if (obj != null && obj instanceof Integer) {
			return ((Integer) obj).shortValue();
		} else if (obj != null && obj instanceof Short) {
			return ((Short) obj).shortValue();
		} else {
			return 0;
		}
	}

	// 清除数据
	public void clearData() {
		// Clearing the vector directly does not notify listeners, so the change event is fired
		// afterwards to make views drop the old rows.
		getDataVector().clear();
		fireTableDataChanged();
	}

	private Object[][] convertVectorToData(Vector<PonInfo> v) {
		int size = v.size();
		// Each row allocated here is replaced by the four-element array from getArrayFromBean.
		Object[][] o = new Object[size][columnNames.length];
		for (int iNdex = 0; iNdex < size; iNdex++) {
			o[iNdex] = getArrayFromBean(v.get(iNdex));
		}
		return o;
	}

	public Object[] getArrayFromBean(PonInfo bean) {
		return new Object[] { bean.srcSlotNo, bean.srcPonNo,
				bean.destSlotNo, bean.destPonNo };
	}

	/**
	 * 获取列类型
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

	/**
	 * 获取列名
	 * 
	 * @param colIndex
	 * @return
	 */
	public String getColName(int colIndex) {
		if (colIndex >= 0 && colIndex < columnNames.length) {
			return columnNames[colIndex];
		} else
			return "";
	}
}
