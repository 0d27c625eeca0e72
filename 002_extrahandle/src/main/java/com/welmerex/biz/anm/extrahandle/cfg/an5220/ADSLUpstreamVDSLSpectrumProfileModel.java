/*
 * Table model that stores each bean as a row holding two values, the begin and end tone index, and
 * rebuilds new beans from those rows on demand.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ADSLUpstreamVDSLSpectrumProfileModel  extends DefaultTableModel{

	private String[] columnNames = null;
	
	/**
	 * columnNames must be assigned first because setVector passes it to setDataVector as the
	 * header list.
	 */
	public ADSLUpstreamVDSLSpectrumProfileModel(Vector<VDSLSpectrumProfileBean> vector,String[] strColumnNames){
		columnNames = strColumnNames;
		setVector(vector);
	}
	
	public void setVector(Vector<VDSLSpectrumProfileBean> vector){
		super.setDataVector(convertVectorToData(vector), columnNames);
	}
	
	public void addBean(VDSLSpectrumProfileBean bean) {
		super.addRow(getArrayFromBean(bean));
	}
	
	/**
	 * Each cell is parsed back from its text with Integer.valueOf, so a cell holding non-numeric
	 * text makes this throw NumberFormatException. An empty table gives an empty list.
	 */
	public List<VDSLSpectrumProfileBean> getAllBeans() {
		Vector vector = this.getDataVector();
		List<VDSLSpectrumProfileBean> beans = new ArrayList<VDSLSpectrumProfileBean>();
		for (int index = 0; index < vector.size(); index++) {
			Vector v = (Vector) vector.get(index);
			VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
			bean.setADSLUpstreamBeginToneIndex(Integer.valueOf(v.get(0).toString()));
			bean.setADSLUpstreamEndToneIndex(Integer.valueOf(v.get(1).toString()));
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Empties the row vector in place, then fires one data-changed event so attached tables
	 * repaint.
	 */
	public void clearData(){
		this.getDataVector().clear();
		this.fireTableDataChanged();
	}
	
	private Object[][] convertVectorToData(Vector<VDSLSpectrumProfileBean> vector){
		int size = vector.size();
		// Rows are first sized to the column count and then replaced by the two-element arrays
		// from getArrayFromBean.
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
		}
		return data;
	}

	/**
	 * 根据bean组数组
	 */
	public Object[] getArrayFromBean(VDSLSpectrumProfileBean bean) {
		return new Object[] { 
				bean.getADSLUpstreamBeginToneIndex(), 
				bean.getADSLUpstreamEndToneIndex()
		};
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
