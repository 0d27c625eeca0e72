/*
 * Table model that stores each profile bean as a row of two cells, tone then value, and rebuilds
 * fresh beans from those cells on demand. addBean and getArrayFromBean copy bean values into rows,
 * and getAllBeans parses them back, so beans passed in are never written to by the table.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DnPSDNumVDSLCustomPSDProfileModel extends DefaultTableModel {

	private String[] columnNames = null;

	public DnPSDNumVDSLCustomPSDProfileModel(
	    Vector<VDSLCustomPSDProfileBean> vector,String[] strColumnNames) {
	// Must be set before setVector, because convertVectorToData sizes each row from
	// columnNames.length.
	columnNames = strColumnNames;
	setVector(vector);
	}

	public void setVector(Vector<VDSLCustomPSDProfileBean> vector) {
	Object[][] datas = convertVectorToData(vector);
	setDataVector(datas, columnNames);
	}

	public void addBean(VDSLCustomPSDProfileBean bean) {
	addRow(getArrayFromBean(bean));
	}

	public List<VDSLCustomPSDProfileBean> getAllBeans() {
	Vector vector = getDataVector();
	List<VDSLCustomPSDProfileBean> beans = new ArrayList<VDSLCustomPSDProfileBean>();
	for (int i = 0; i < vector.size(); i++) {
	    VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();
	    Vector rowData = (Vector) vector.get(i);
	    // Parsing goes through toString, so a cell works whether it holds a number or an editor's
	    // text. An empty or non-numeric cell throws NumberFormatException.
	    bean.setDnPSDTone(Integer.valueOf(rowData.get(0).toString()));
	    bean.setDnPSDValue(Double.valueOf(rowData.get(1).toString()));
	    beans.add(bean);
	}
	return beans;
	}

	public void clearData() {
	// The data vector is cleared directly, so the change event must be fired for attached tables
	// to redraw.
	getDataVector().clear();
	fireTableDataChanged();
	}

	private Object[][] convertVectorToData(Vector<VDSLCustomPSDProfileBean> vector) {
	int size = vector.size();
	Object[][] datas = new Object[size][columnNames.length];
	for (int i = 0; i < size; i++) {
	    VDSLCustomPSDProfileBean bean = vector.get(i);
	    datas[i] = getArrayFromBean(bean);
	}
	return datas;
	}

	/**
     * 将VDSLCustomPSDProfileBean的数据放到一个Object数组中
     * 
     * @param dataBean
     * @return Object数组
     */
	public Object[] getArrayFromBean(VDSLCustomPSDProfileBean dataBean) {
	return new Object[] {
		dataBean.getDnPSDTone(),
		dataBean.getDnPSDValue()};
	}

	public Class<?> getColumnClass(int column){
	    return TableUtil.getColumnClass(column, this);
	}

}
