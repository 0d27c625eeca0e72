/*
 * Table model that holds one row of tone and level per VDSLVNProfileBean under caller-supplied
 * column names, and converts between beans and row arrays in both directions.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DsItemVDSLVNProfileModel extends DefaultTableModel {
    /**
     * 列标题
     */
    private String[] columnNames = null;

	public DsItemVDSLVNProfileModel(Vector<VDSLVNProfileBean> vector, String[] strColumnNames) {
		// Assigned before setVector because setDataVector needs the column names.
		columnNames = strColumnNames;
		setVector(vector);
	}
    public void setVector(Vector<VDSLVNProfileBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }
	  public void addBean(VDSLVNProfileBean bean) {
			 addRow(getArrayFromBean(bean));
		}
	  
	  /**
	   * Each cell is parsed through toString and Integer.valueOf, so a null cell throws
	   * NullPointerException and non-integer text throws NumberFormatException.
	   */
	  public List<VDSLVNProfileBean> getAllBeans() {
			Vector vector = getDataVector();
			List<VDSLVNProfileBean> beans = new ArrayList<VDSLVNProfileBean>();
			for (int index = 0; index < vector.size(); index++) {
				Vector v = (Vector) vector.get(index);
				VDSLVNProfileBean bean = new VDSLVNProfileBean();
				bean.setDSTone(Integer.valueOf(v.get(0).toString()));
				bean.setDSLevel(Integer.valueOf(v.get(1).toString()));
				beans.add(bean);
			}
			return beans;
		}
	  
	    /**
	     * Clears the data vector directly, so it fires the change event itself to keep the table
	     * display in step.
	     */
	    public void clearData() {
	    	this.getDataVector().clear();;
	    	this.fireTableDataChanged();
	    }

		private Object[][] convertVectorToData(Vector<VDSLVNProfileBean> vector) {
			int size = vector.size();
			// Each preallocated row is replaced below by the two-element array from
			// getArrayFromBean.
			Object[][] data = new Object[size][columnNames.length];
			for (int i = 0; i < size; i++) {
				data[i] = getArrayFromBean(vector.get(i));
			}

			return data;
		}

		/**
		 * Column order is tone then level, which getAllBeans relies on when it reads cells 0 and
		 * 1.
		 */
		public Object[] getArrayFromBean(VDSLVNProfileBean bean) {
			return new Object[] {
					bean.getDSTone(),
					bean.getDSLevel()				
					};
		}
	  @Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
