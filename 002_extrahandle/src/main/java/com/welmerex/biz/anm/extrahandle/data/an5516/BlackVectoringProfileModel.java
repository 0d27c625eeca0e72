/*
 * Provides a Swing table model that keeps blackout start/end pairs as two-column rows and converts
 * between row arrays and VectoringProfileBean. Rows go in through addBean or setVector, via
 * getArrayFromBean, and come back out of getAllBeans as new beans parsed from each cell's text.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class BlackVectoringProfileModel extends DefaultTableModel {
	private String[] columnNames = null;

	/**
	 * The column names must be stored before setVector, because convertVectorToData sizes each row
	 * from columnNames.length.
	 */
	public BlackVectoringProfileModel(Vector<VectoringProfileBean> vector, String[] strColumnNames) {
		columnNames = strColumnNames;
		setVector(vector);
	}

	public void setVector(Vector<VectoringProfileBean> vector) {
		this.setDataVector(convertVectorToData(vector), columnNames);
	}

	/**
	 * 添加一行Bean
	 * @param bean
	 */
	public void addBean(VectoringProfileBean bean) {
		this.addRow(getArrayFromBean(bean));
	}

	/**
	 * 获取所有数据元素
	 */
	public List<VectoringProfileBean> getAllBeans() {
		
		// Each row vector is read by position: column 0 is the start and column 1 the end.
		Vector vector = this.getDataVector();
		
		List<VectoringProfileBean> beans = new ArrayList<VectoringProfileBean>();
		for(int index =0;index<vector.size();index++){
			Vector v = (Vector) vector.get(index);
			
			VectoringProfileBean bean = new VectoringProfileBean();
			
			// Parsing toString() accepts both Integer values and text typed into the editors; a
			// null or non-numeric cell makes this line throw.
			bean.setBlackoutStart(Integer.valueOf(v.get(0).toString()));
			bean.setBlackoutEnd(Integer.valueOf(v.get(1).toString()));
			
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 清除模型中的数据
	 */
	public void clearData() {
		// Clears the rows in place, then fires the change so the view drops them.
		this.getDataVector().clear();
		this.fireTableDataChanged();
	}

	/**
	 * Bean的vector转为Object[][]
	 * 
	 * @param vector
	 */
	private Object[][] convertVectorToData(Vector<VectoringProfileBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}

		return data;
	}

	/**
	 * 从Bean返回对应列的Object[]
	 * 
	 * @param bean
	 */
	public Object[] getArrayFromBean(VectoringProfileBean bean) {
		// Always two columns, matching start and end, whatever the header count.
		Object[] rs = new Object[2];

		rs[0] = bean.getBlackoutStart();
		rs[1] = bean.getBlackoutEnd();

		return rs;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column classes are decided by TableUtil from this model.
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
