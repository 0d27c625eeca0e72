/*
 * Table model that stores downstream PSD mask rows as two cells, tone index then PSD value, filled
 * from PsdMaskBean objects and read back as new beans. Beans enter through the constructor,
 * setVector or addBean, and getAllBeans rebuilds them from the current cells.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.PsdMaskBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PsdMaskDownstreamModel extends DefaultTableModel
{
	private String[] columnNames = null;

	public PsdMaskDownstreamModel(Vector<PsdMaskBean> tableVector, String[] colNames) {
		super();
		// Set before setVector, since convertVectorToData sizes each row from columnNames and
		// setDataVector uses them as the column identifiers.
		this.columnNames = colNames;
		this.setVector(tableVector);
	}

	public void setVector(Vector<PsdMaskBean> tableVector) {
		this.setDataVector(convertVectorToData(tableVector), columnNames);
	}

	public void addBean(PsdMaskBean tableBean) {
		this.addRow(this.getArrayFromBean(tableBean));
	}
	
	@SuppressWarnings( "unchecked" )
	public List<PsdMaskBean> getAllBeans() {
		@SuppressWarnings("rawtypes")
		Vector dataVector = this.getDataVector();
		List<PsdMaskBean> rtnList = new ArrayList<PsdMaskBean>();
		for (int i = 0; i < dataVector.size(); i++) {
			Vector<Object> rowData = (Vector<Object>) dataVector.get(i);
			PsdMaskBean bean = new PsdMaskBean();
			// A cell whose text is empty becomes -1, the value the dialog's validate reports; any
			// other text is parsed with Integer.valueOf.
			if(MiscUtils.isNullOrEmpty(rowData.get(0).toString())){
				bean.setToneIndexDownstream(-1);
			} else {
				bean.setToneIndexDownstream(Integer.valueOf(rowData.get(0).toString()));
			}
			if(MiscUtils.isNullOrEmpty(rowData.get(1).toString())){
				bean.setPsdValueDownstream(-1);
			} else {
				bean.setPsdValueDownstream(Integer.valueOf(rowData.get(1).toString()));
			}
			rtnList.add(bean);
		}
		return rtnList;
	}
	
	public void clearData(){
		// Clearing the vector directly sends no event, so fireTableDataChanged tells the table to
		// redraw.
		this.getDataVector().clear();  
		this.fireTableDataChanged();  
	}

	private Object[][] convertVectorToData(Vector<PsdMaskBean> vector) {
		int rows = vector.size();
		Object[][] buf = new Object[rows][columnNames.length];
		for (int i = 0; i < rows; i++) {
			buf[i] = this.getArrayFromBean(vector.get(i));
		}
		return buf;
	}

	/**
	 * Only the bean's downstream fields are copied into the row.
	 */
	public Object[] getArrayFromBean(PsdMaskBean tableBean) {
		return new Object[] { tableBean.getToneIndexDownstream(), tableBean.getPsdValueDownstream()};
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

}
