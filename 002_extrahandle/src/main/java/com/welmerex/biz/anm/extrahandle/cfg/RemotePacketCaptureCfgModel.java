/*
 * Swing table model with one row per flow rule and direction. Column 0 holds a NameValue of
 * flow-rule name and ID, and column 1 one of direction name and value. Beans become rows through
 * getArrayFromBean when loaded by setVector or addBean, and getAllBeans parses rows back into
 * beans, so those methods must agree on column order and on the IDs being stored as text.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RemotePacketCaptureCfgModel extends DefaultTableModel {

	public static List<NameValue> flowRuleList = new ArrayList<NameValue>();

	public static List<NameValue> directionList = new ArrayList<NameValue>();

	private String[] columnNames = null;

	/**
	 * columnNames must be assigned before setVector because convertVectorToData sizes its rows
	 * from it.
	 */
	public RemotePacketCaptureCfgModel(Vector<RemotePacketCaptureCfgBean> vector, String[] strColumnNames) {
		this.columnNames = strColumnNames;
		setVector(vector);
	}

	public void setVector(Vector<RemotePacketCaptureCfgBean> vector) {
		setDataVector(convertVectorToData(vector), columnNames);
	}

	public void addBean(RemotePacketCaptureCfgBean bean) {
		addRow(getArrayFromBean(bean));
	}

	public List<RemotePacketCaptureCfgBean> getAllBeans() {
		Vector vector = this.getDataVector();
		List<RemotePacketCaptureCfgBean> beans = new ArrayList<RemotePacketCaptureCfgBean>();
		for (int index = 0; index < vector.size(); index++) {
			Vector v = (Vector) (vector.get(index));
			RemotePacketCaptureCfgBean bean = new RemotePacketCaptureCfgBean();
			// IDs come back through Integer.valueOf, so value text that is not numeric throws
			// NumberFormatException, and a cell that is not a NameValue throws ClassCastException.
			bean.setFlowRuleID(Integer.valueOf(((NameValue) v.get(0)).value));
			bean.setDirection(Integer.valueOf(((NameValue) v.get(1)).value));
			bean.setFlowRuleIDName(((NameValue) v.get(0)).name);
			bean.setDirectionName(((NameValue) v.get(1)).name);
			beans.add(bean);
		}

		return beans;
	}

	// 清除所有数据
	public void clearData() {
		this.getDataVector().clear();
		// Rows are removed straight from the data vector, so the change event is fired by hand to
		// let attached views refresh.
		this.fireTableDataChanged();
	}

	private Object[][] convertVectorToData(Vector<RemotePacketCaptureCfgBean> vector) {
		int size = vector.size();
		// Each preallocated row is then replaced by the two-element array from getArrayFromBean,
		// whatever the column count.
		Object[][] data = new Object[size][this.columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}

	public Object[] getArrayFromBean(RemotePacketCaptureCfgBean bean) {
		return new Object[] { new NameValue(bean.getFlowRuleIDName(), String.valueOf(bean.getFlowRuleID())), new NameValue(bean.getDirectionName(), String.valueOf(bean.getDirection())) };
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

}
