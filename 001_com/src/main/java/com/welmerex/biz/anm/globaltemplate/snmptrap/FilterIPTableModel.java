/*
 * Backs a one-column table of IP addresses: each row is an IPBean, the single column shows and
 * edits its IP string, and the bean's id serves as the row's object id.
 */
package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

public class FilterIPTableModel extends DefaultTableTCModel<IPBean, Integer> {
	private static final long serialVersionUID = 1L;
	public static final int IP = 0;

	public FilterIPTableModel(List<IPBean> datas,
			DefaultTableTopComponent<IPBean, Integer> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Out-of-range rows yield null instead of throwing.
		if (!validateRow(row)) {
			return null;
		}
		IPBean bean = data.get(row);
		switch (column) {
			case IP:
				return bean.getIp();
	
			default:
				return "";
		}
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (!validateRow(row)) {
			return;
		}
		IPBean bean = data.get(row);
		// Writes the value's text into the IP whatever the column is; only the IP column is
		// editable, so edits only arrive from there.
		bean.setIp(aValue.toString());;
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		return data.get(row).getId();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == IP) {
			return true;
		}
		return false;
	}
	
	/**
	 * Header text comes from the bundle key col.hostIP with width 150; insertion order gives the
	 * column order.
	 */
	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(ResourceManager.getBundle(FilterIPTableModel.class).getString("col.hostIP"), 150);
		return map;
	}
}
