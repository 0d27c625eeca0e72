/*
 * A read-only table model with ten fixed columns, whose header texts come from two resource
 * bundles. Each row is built from one OntBean plus a DSL number. Column order matters:
 * UnderOnuPanel reads slot, PON and grant back from columns 3 to 5.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

public class UnderOnuTableModel extends DefaultTableModel {

	private ResourceBundle bundle = ResourceManager.getBundle(UnderOnuTableModel.class);
	private ResourceBundle onuBundle = ResourceManager.getBundle(OntListTopComponent.class);
	private String columns[] = { 
			bundle.getString("dsl_no"), 
			onuBundle.getString("ont_name"), 
			onuBundle.getString("ont_type"), 
			onuBundle.getString("ont_slotNo"), 
			onuBundle.getString("ont_ponId"),
			onuBundle.getString("ont_grantNo"), 
			onuBundle.getString("ont_mac"), 
			onuBundle.getString("ont_pwd"), 
			onuBundle.getString("ont_sn"),
			onuBundle.getString("ont_snpwd") };

	public UnderOnuTableModel() {
		// Starts with zero rows and one column per header.
		setDataVector(new Object[0][columns.length], columns);
	}

	/**
	 * A null bean adds no row, and a null DSL number is shown as an empty string.
	 */
	public void addObject(Object dslNo, OntBean bean) {
		if (bean == null) {
			return;
		}
		Object[] rowData = { 
				dslNo != null ? dslNo : "", 
				bean.getName(),
				OntListTopComponent.getDeviceTypeName(bean),
				bean.getSlotNo(),
				bean.getPonId(),
				bean.getGrantNo(), 
				bean.getPhySN(),
				bean.getPassword(),
				bean.getLogicSn(),
				bean.getLogicSnPassword() };
		addRow(rowData);
	};
	
	public boolean isCellEditable(int row, int column) {
        return false;
    }

	/**
	 * The class comes from row 0's value. With no rows or a null cell, the exception is logged and
	 * Object is used instead.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		try {
			return getValueAt(0, columnIndex).getClass();
		} catch (Exception e) {
			LogUtil.log(getClass(), "getColumnClass");
			return Object.class;
		}
	}
}
