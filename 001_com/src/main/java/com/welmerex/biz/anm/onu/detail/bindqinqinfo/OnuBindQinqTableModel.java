/*
 * Read-only table model with one row per OnuQinqResultBean: a name column followed by four groups
 * of old VLAN, action and new VID. A parallel bean vector lets getBeanByRow map a model row back
 * to its bean. addObject and removeRow change the rows and the vector together, so rows must be
 * added and removed only through them to keep indices aligned.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.onu.OnuQinqResultBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class OnuBindQinqTableModel extends DefaultTableModel {
	private ResourceBundle bundle = ResourceManager.getBundle(OnuBindQinqTableModel.class);
	
	/**
	 * Thirteen headers; getArrayFromBean and getColWidths must produce values in this same order
	 * and count.
	 */
	private String[] columns = { bundle.getString("doaminName") , 
			bundle.getString("firstOldVlan") , bundle.getString("firstAction") , bundle.getString("firstNewVid"),
			bundle.getString("secondOldVlan") , bundle.getString("secondAction"), bundle.getString("secondNewVid") , 
			bundle.getString("thirdOldVlan") , bundle.getString("thirdAction") , bundle.getString("thirdNewVid") , 
			bundle.getString("fourOldVlan") , bundle.getString("fourAction"), bundle.getString("fourNewVid")};
	
	/**
	 * The vector passed to the constructor, kept by reference and extended by addObject.
	 */
	private Vector<OnuQinqResultBean> beansVector;
	
	public OnuBindQinqTableModel(Vector<OnuQinqResultBean> vector) {
		beansVector = vector;
		setDataVector(convertVectorToData(vector), columns);
	}
	
	public void addObject(OnuQinqResultBean bean){
		// The row is appended before the bean, so row index and vector index stay equal.
		addRow(getArrayFromBean(bean));
		beansVector.add(bean);
	}
	
	private Object[][] convertVectorToData(Vector<OnuQinqResultBean> vectorBeans){
		int size = vectorBeans.size();
		Object[][] data = new Object[size][columns.length];
		for(int i=0;i<size;i++){
			data[i] = getArrayFromBean(vectorBeans.get(i));
		}
		
		return data;
	}
	
	public Object[] getArrayFromBean(OnuQinqResultBean bean) {
		return new Object[] { bean.getQinqName(), getVlanValue(bean.getFirstOldVlan()), getAction(bean.getFirstAction()),  getVlanValue(bean.getFirstNewVid()),
				getVlanValue(bean.getSecondOldVlan()), getAction(bean.getSecondAction()), getVlanValue(bean.getSecondNewVid()),getVlanValue(bean.getThirdOldVlan()),
				getAction(bean.getThirdAction()), getVlanValue(bean.getThirdNewVid()), getVlanValue(bean.getFourOldVlan()), getAction(bean.getFourAction()), 
				getVlanValue(bean.getFourNewVid())};
	}
		
	/**
	 * Maps action codes 1 to 3 to localized labels; 0 and any other code show as an empty string.
	 */
	private String getAction(int action){
		switch (action) {
		case 0:
			return "";
		case 1:
			return bundle.getString("add");
		case 2:
			return bundle.getString("translation");
		case 3:
			return bundle.getString("transparent");
		}
		return "";
	}
	
	@Override
	public void removeRow(int row) {
		// The bean is removed first, then the row, which keeps both lists the same length.
		beansVector.removeElementAt(row);
		super.removeRow(row);
	}
	
	/**
	 * -1 marks an unset VLAN and shows as an empty cell.
	 */
	private Integer getVlanValue(int vlanValue){
		return vlanValue == -1 ? null : vlanValue;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	public Integer[] getColWidths() {
		// One width per column, in header order.
		Integer[] columnWidths = { 60, 120, 80, 100, 120, 80, 100, 120, 80, 100, 120, 80, 100};
		return columnWidths;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		try {
			// Uses the class of row 0's value; with no rows or a null cell, the exception is
			// caught and Object.class is returned.
			return getValueAt(0, columnIndex).getClass();
		} catch (Exception e) {
			LogUtil.log(this.getClass(), "getColumnClass");
			return Object.class;
		}
	}
	
	/**
	 * 得到行对应的qinq结果bean
	 */
	public OnuQinqResultBean getBeanByRow(int rowIndex) {
		return beansVector.get(rowIndex);
	}
}
