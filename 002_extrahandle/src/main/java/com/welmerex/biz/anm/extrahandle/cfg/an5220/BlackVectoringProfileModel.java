/*
 * Table model that holds one row per blackout band, with the start tone index in column 0 and the
 * end in column 1, and converts between those rows and VectoringProfileBean objects in both
 * directions.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class BlackVectoringProfileModel extends DefaultTableModel{

	private String[] columnNames = null;
		
	/**
	* @param vector :数据集
	 * @param strColumnNames :表头
	*/
	public BlackVectoringProfileModel(Vector<VectoringProfileBean> vector, String[] strColumnNames) {
		columnNames = strColumnNames;
		// Sets rows and headers in one call, so the column identifiers are the header texts the
		// dialog looks its columns up by.
		setVector(vector);
	}

	/**
	 * 设置数据集
	 * 
	 * @param vector
	 */
	public void setVector(Vector<VectoringProfileBean> vector) {
		super.setDataVector(convertVectorToData(vector), columnNames);
	}
	
	/**
	 * 添加对象到model中
	 * @param bean
	 */
	public void addBean(VectoringProfileBean bean) {
		addRow(getArrayFromBean(bean));
	}
	
	/**
	 * 获取model全部对象
	 * @return
	 */
	public List<VectoringProfileBean> getAllBeans(){
		// Builds new beans from the live cells; toString followed by Integer.valueOf accepts both
		// Integer cells and edited text, while a blank or non-numeric cell throws
		// NumberFormatException.
		Vector vector = getDataVector();
		VectoringProfileBean bean;
		List<VectoringProfileBean> beans = new ArrayList<VectoringProfileBean>();
		for(int i = 0;i < vector.size();i++){
			Vector v = (Vector)vector.get(i);
			bean = new VectoringProfileBean();
			bean.setBlackoutStart(Integer.valueOf(v.get(0).toString()));
			bean.setBlackoutEnd(Integer.valueOf(v.get(1).toString()));
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Clearing the inner vector directly fires no event, so the explicit fireTableDataChanged is
	 * what makes attached tables redraw empty.
	 */
	public void clearData() {
		// 清空数据
		getDataVector().clear();
		fireTableDataChanged();
	}
	
	/**
	 * 对象集合转二维数组
	 * @param vector
	 * @return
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
	 * 对象转数组
	 * @param bean
	 * @return
	 */
	public Object[] getArrayFromBean(VectoringProfileBean bean){
		// Index order must match the header array and the indices read back in getAllBeans.
		Object[] array = new Object[2];
		array[0] = bean.getBlackoutStart();
		array[1] = bean.getBlackoutEnd();
		return array;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

}
