/*
 * Table model that holds each RFI notch range as a two-cell row (begin tone index, then end tone
 * index) and converts between those rows and bean objects. Beans enter through the constructor,
 * setVector or addBean. getAllBeans builds fresh beans by parsing each row's first two cells as
 * integers.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RFINotchVDSLSpectrumProfileModel extends DefaultTableModel{
	 

	private String[] columnNames = null;
	 
	public RFINotchVDSLSpectrumProfileModel(Vector<VDSLSpectrumProfileBean> vector,String[] strColumnNames) {
		// columnNames must be assigned before setVector, because convertVectorToData sizes its
		// rows from it.
		columnNames = strColumnNames;
		this.setVector(vector);
	}
 
	 
	 
	public void setVector(Vector<VDSLSpectrumProfileBean> vector) {
		setDataVector(convertVectorToData(vector), columnNames);
	}
	public void addBean(VDSLSpectrumProfileBean bean){
		addRow(getArrayFromBean(bean));
	}
	
 
	
	public List<VDSLSpectrumProfileBean> getAllBeans(){
		
		// getDataVector is the live row store. Each row is a Vector whose cells may hold Integers
		// or edited text, so toString followed by Integer.valueOf handles both. A non-numeric cell
		// throws NumberFormatException.
		Vector vector = getDataVector();
		List<VDSLSpectrumProfileBean> beans = new ArrayList<VDSLSpectrumProfileBean>();
		
		for(int index=0;index<vector.size();index++)
		{
			Vector v = (Vector) vector.get(index);
			VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
			bean.setRFINotchBeginToneIndex(Integer.valueOf(v.get(0).toString()));
			bean.setRFINotchEndToneIndex(Integer.valueOf(v.get(1).toString()));
			 
			
			beans.add(bean);
		}
		
		return beans;
	}
	public void clearData()
	{
		// Clearing the live vector does not notify listeners, so the change event is fired
		// explicitly to make the table redraw empty.
		getDataVector().clear();
		this.fireTableDataChanged();
	}
	
	private Object[][] convertVectorToData(
			Vector<VDSLSpectrumProfileBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][columnNames.length];
		for (int i = 0; i < size; i++) {
			data[i] = getArrayFromBean(vector.get(i));
 
		}
		return data;
	}
 
	public Object[] getArrayFromBean(VDSLSpectrumProfileBean bean){
		return new Object[]{ 
				bean.getRFINotchBeginToneIndex(),
				bean.getRFINotchEndToneIndex()
				 
		};
	}
 
	 
	public Class getColumnClass(int columnIndex)
	{
	 
		return TableUtil.getColumnClass(columnIndex,this);
	}
}
