/*
 * Read-only table model with two columns, object name and update status, filled from
 * UpdateResultBean values. The constructor and addObjects both replace every row through
 * convertVectorToData, while addObject appends one row. getColumnClass takes each column's type
 * from the first row.
 */
package com.welmerex.biz.anm.update.ponboard;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.am.UpdateResultBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 更新状态表格模型
 */
public class UpdateStatusTableModel extends DefaultTableModel {

	/**
	 * Field initializers run in declaration order, so the bundle exists before the headers are
	 * read from it.
	 */
	private ResourceBundle bundle = ResourceManager
			.getBundle(UpdateStatusTableModel.class);
	private String[] columns = { bundle.getString("objectName"),
			bundle.getString("updateResult") };

	public UpdateStatusTableModel(Vector<UpdateResultBean> vector) {
		setDataVector(convertVectorToData(vector), columns);
	}

	/**
	 * Replaces all existing rows rather than appending to them.
	 */
	public void addObjects(Vector<UpdateResultBean> beans) {
		setDataVector(convertVectorToData(beans), columns);
	}

	public void addObject(UpdateResultBean bean) {
		this.addRow(getArrayFromBean(bean));
	}

	/**
	 * Removes row 0 and calls itself until the data vector is empty; on an empty model it does
	 * nothing.
	 */
	public void removeAllObjects() {
		int size = getDataVector().size();
		if (size > 0) {
			removeRow(0);
			if (this.getDataVector().size() > 0) {
				removeAllObjects();
			}
		}
	}

	private Object[][] convertVectorToData(Vector<UpdateResultBean> vectorBeans) {
		// A null vector throws here.
		int size = vectorBeans.size();
		Object[][] data = new Object[size][columns.length];

		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vectorBeans.get(i));
		}

		return data;
	}

	private Object[] getArrayFromBean(UpdateResultBean bean) {
		// 条目名称,更新状态
		return new Object[] { bean.getObjectName(), bean.getUpdateStatus() };
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// With no rows, or a null cell in row 0, the lookup throws; the error is logged and Object
		// is used instead.
		try {
			return getValueAt(0, columnIndex).getClass();
		} catch (Exception ex) {
			LogUtil.log(getClass(), "getColumnClass");
		}
		return Object.class;
	}
}
