/*
 * Read-only table model for the parent ONU rows. It has six columns, with headings taken from two
 * resource bundles, and each row is built from an OntBean plus a DSL number.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

public class ParentOnuTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(ParentOnuTableModel.class);
	private ResourceBundle onuBundle = ResourceManager.getBundle(OntListTopComponent.class);
	
	/**
	 * The order must match getArrayFromBean, and ParentOnuPanel reads the first three columns back
	 * as slot, PON and ONU numbers.
	 */
	private String[] columns = { 
			onuBundle.getString("ont_slotNo"), 
			onuBundle.getString("ont_ponId"), 
			onuBundle.getString("ont_grantNo"),
			onuBundle.getString("ont_name"),
			onuBundle.getString("ont_mac"),
			bundle.getString("dsl_no")
			};

	public ParentOnuTableModel() {
		// Starts with zero rows and the six headings.
		setDataVector(new Object[0][columns.length], columns);
	}

	/**
	 * add Object to table
	 * 
	 * @param dslNo
	 * @param bean
	 */
	public void addObject(Object dslNo, OntBean bean) {
		addRow(getArrayFromBean(dslNo, bean));
	}

	private Object[] getArrayFromBean(Object dslNo, OntBean bean) {
		return new Object[] {bean.getSlotNo(), bean.getPonId(), bean.getGrantNo(), 
				bean.getName(), bean.getPhySN(), dslNo};
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		try {
			// The column type comes from row 0's value. On an empty table or a null cell the call
			// throws, which is logged, and Object is returned.
			return getValueAt(0, columnIndex).getClass();
		} catch (Exception e) {
			LogUtil.log(getClass(), "getColumnClass");
			return Object.class;
		}

	}
}
