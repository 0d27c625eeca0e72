/*
 * Table model with one row per EnablePonChannelBean. Column 0 holds the channel number, and column
 * 1 holds a NameValue that pairs the enable name with its value as a string. Beans enter through
 * the constructor, setVector or addBean, each converted by getArrayFromBean, and getAllBeans turns
 * the rows back into new beans.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * @Comments 模型类，管理EnablePonChannelBean
 *
 */
public class EnablePonChannelModel extends DefaultTableModel{
	public static List<NameValue> enableList = new ArrayList<NameValue>();// 0 不使能，1是使能
	private String[] columnNames = null;

	public EnablePonChannelModel(Vector<EnablePonChannelBean> vector, String[] strColumnNames){
		this.columnNames = strColumnNames;
		setVector(vector);
	}
	public void setVector(Vector<EnablePonChannelBean> vector){
		  setDataVector(convertVectorToData(vector), columnNames);
	}
	
	public void addBean(EnablePonChannelBean bean){
		addRow(getArrayFromBean(bean));
	}
	
	public List<EnablePonChannelBean> getAllBeans() {
		Vector vector = getDataVector();
		List<EnablePonChannelBean> beans = new ArrayList<EnablePonChannelBean>();
		for (int index = 0; index < vector.size(); index++) {
			Vector v = (Vector) vector.get(index);
			EnablePonChannelBean bean = new EnablePonChannelBean();
			// Parsing toString accepts both the Integer set by getArrayFromBean and text left by a
			// cell editor; non-numeric text throws NumberFormatException.
			bean.setChannelNo(Integer.valueOf(v.get(0).toString()));
			bean.setEnableName(((NameValue) v.get(1)).name);
			bean.setEnableVal(Integer.valueOf(((NameValue) v.get(1)).value));
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Empties the row vector in place and notifies listeners, so the table repaints with no rows.
	 */
	public void clearData() {
		getDataVector().clear();
		fireTableDataChanged();
	}
	
	private Object[][] convertVectorToData(Vector<EnablePonChannelBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}
	
	public Object[] getArrayFromBean(EnablePonChannelBean bean) {
		return new Object[] {  bean.getChannelNo(), new NameValue(bean.getEnableName(), String.valueOf(bean.getEnableVal()))};
	}
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
