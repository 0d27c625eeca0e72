/*
 * Shows a vector of VectoringProfileBean objects in a Swing DefaultTableModel and turns the table
 * rows back into beans. Each row holds two cells, reserved start then reserved end, built by
 * getArrayFromBean. getAllBeans parses both cells back through toString and Integer.valueOf, so a
 * non-numeric cell throws NumberFormatException. The blackout fields of the bean are neither shown
 * nor restored.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 预留矢量 表格Model类
 */
public class ReservedVectoringProfileModel extends DefaultTableModel {
	
	private String[] columnNames = null;
	
	/**
	 * 预留矢量表格Model构造方法
	 */
	public ReservedVectoringProfileModel(Vector<VectoringProfileBean> data, String[] strColumnNames){
		// columnNames must be assigned before setVector, because setDataVector and
		// convertVectorToData both read it.
		this.columnNames = strColumnNames;
		setVector(data);
	}
	
	/**
	 * 设置表格传入数据
	 */
	public void setVector(Vector<VectoringProfileBean> data) {
		this.setDataVector(convertVectorToData(data), columnNames);
	}
	
	/**
	 * 向表格中添加一行
	 */
	public void addBean(VectoringProfileBean e) {
		addRow(getArrayFromBean(e));
	}
	
	/**
	 * 获取表格中所有行数据
	 */
	public List<VectoringProfileBean> getAllBeans() {
		Vector v = getDataVector();
		List<VectoringProfileBean> lst = new ArrayList<VectoringProfileBean>();
		for (int i = 0; i < v.size(); i++) {
			Vector tempV = (Vector) v.get(i);
			VectoringProfileBean e = new VectoringProfileBean();
			e.setReservedStart(Integer.valueOf(tempV.get(0).toString()));
			e.setReservedEnd(Integer.valueOf(tempV.get(1).toString()));
			lst.add(e);
		}
		return lst;
	}
	
	public void clearData(){
		// Clearing the underlying data vector directly raises no row events, so
		// fireTableDataChanged tells listeners to refresh.
		getDataVector().clear();
		fireTableDataChanged();
	}

	private Object[][] convertVectorToData(Vector<VectoringProfileBean> data) {
		int row = data.size();
		// The inner arrays sized by columnNames.length are replaced for each row by the
		// two-element arrays from getArrayFromBean.
		Object[][] dataNew = new Object[row][columnNames.length];

		for (int i = 0; i < row; i++) {
			VectoringProfileBean e = data.get(i);
			dataNew[i] = getArrayFromBean(e);
		}
		return dataNew;
	}
	
	public Object[] getArrayFromBean(VectoringProfileBean e) {
		return new Object[] { e.getReservedStart(), e.getReservedEnd()};
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex){
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
