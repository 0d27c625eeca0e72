/*
 * Table model that stores each OptModuleParaInfoBean as a two-cell row, onu number then received
 * power, and rebuilds beans from those cells on demand. The column names given at construction are
 * reused whenever the data vector is replaced.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 光模块参数信息Model
 */
public class OptModuleParaInfoModel extends DefaultTableModel {
	/**
	 * Header labels used by setVector and to size each row in convertVectorToData.
	 */
	private String[] columnNames = null;

	public OptModuleParaInfoModel(Vector<OptModuleParaInfoBean> vector, String[] strColumnNames) {
		this.columnNames = strColumnNames;
		this.setVector(vector);
	}

	public void setVector(Vector<OptModuleParaInfoBean> vector) {
		this.setDataVector(convertVectorToData(vector), columnNames);
	}

	public void addBean(OptModuleParaInfoBean bean) {
		this.addRow(getArrayFromBean(bean));
	}

	/**
	 * Parses each cell through toString, so any cell whose string form is a number converts. Any
	 * other text throws NumberFormatException. The result holds new beans, not those passed to
	 * addBean.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<OptModuleParaInfoBean> getAllBeans() {
		Vector vector = this.getDataVector();
		List<OptModuleParaInfoBean> beans = new ArrayList<OptModuleParaInfoBean>();
		for (int index = 0; index < vector.size(); index++) {
			Vector v = (Vector) vector.get(index);
			OptModuleParaInfoBean bean = new OptModuleParaInfoBean();
			bean.setOnuNo(Integer.valueOf(v.get(0).toString()));
			bean.setReceiveOptPower(Double.valueOf(v.get(1).toString()));
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * Clears the rows in place and fires a full data change so an attached JTable repaints empty.
	 */
	public void clearData() {
		this.getDataVector().clear();
		this.fireTableDataChanged();
	}

	private Object[][] convertVectorToData(Vector<OptModuleParaInfoBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}

	public Object[] getArrayFromBean(OptModuleParaInfoBean bean) {
		return new Object[] { bean.getOnuNoNo(), bean.getReceiveOptPower() };
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
