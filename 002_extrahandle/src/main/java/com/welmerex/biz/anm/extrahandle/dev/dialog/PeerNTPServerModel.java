/*
 * Adapts a list of peer NTP server entries to a four-column Swing table: address, auth flag, key
 * id and key. Reads and writes go straight to the entry objects in the list, and every add, remove
 * or list swap fires a full data-changed event.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

public class PeerNTPServerModel extends DefaultTableModel {
	private static ResourceBundle bundle = ResourceManager
			.getBundle(PeerNTPServerModel.class);

	private String[] strColumnNames = { 
			bundle.getString("col.serverAddress"), 
			bundle.getString("col.authenable"),
			bundle.getString("col.keyId"),
			bundle.getString("col.keyString")};

	private List<PeerNTPServer> beans;

	public PeerNTPServerModel(List<PeerNTPServer> beans) {
		if (beans == null)
			beans = new ArrayList<PeerNTPServer>();
		this.beans = beans;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Key id and key are editable only when column 1 reads true, that is, when authenable is
		// exactly 1.
		if(column == 2 || column == 3) return  Boolean.valueOf(getValueAt(row, 1).toString());
		return true;
	}

	public int getColumnCount() {
		return strColumnNames.length;
	}

	public String getColumnName(int column) {
		if (column >= 0 && column < strColumnNames.length)
			return strColumnNames[column];
		return "";
	}

	public int getRowCount() {
		if (beans == null)
			return 0;
		return beans.size();
	}

	public Object getValueAt(int row, int column) {
		PeerNTPServer bean = beans.get(row);
		switch (column) {
		case 0:
			return bean.getServerAddr();
		case 1:
            // Only the value 1 shows as checked; any other byte shows as unchecked.
            return bean.authenable==1;
        case 2:
	        // 0xffffffff is shown as an empty cell; this is also the default keyId of a new entry.
	        if(bean.keyId == 4294967295l) return ""; 
			return String.valueOf(bean.keyId);
        case 3:
            return bean.getKeyString();
		}
		return null;
	}

	public void setValueAt(Object aValue, int row, int column) {
		PeerNTPServer bean = beans.get(row);
		switch (column) {
		case 0:
			bean.setServerAddr(aValue.toString());
			break;
        case 1:
			bean.authenable = ((Boolean)aValue).booleanValue()?(byte)1:(byte)0;
			break;
        case 2:

			// A null or empty value stores 0xffffffff, the inverse of the display rule in
			// getValueAt; any other text must parse as a long.
			if(aValue==null || aValue.equals(""))
				bean.keyId =4294967295l;
			else bean.keyId = Long.valueOf(aValue.toString());
			break;
        case 3:
            bean.setKeyString(aValue.toString());
			break;
		default:
			super.setValueAt(aValue, row, column);
		}
	}

	public void addRow(PeerNTPServer server) {
		if(server!=null){
			beans.add(server);
			fireTableDataChanged();
		}
	}

	public void removeRow(int count) {
		if (count >= 0 && count < beans.size()) {
			beans.remove(count);
			fireTableDataChanged();
		}
	}
	/**
	 * Returns the live list rather than a copy, so changes made through it fire no table events.
	 */
	public List<PeerNTPServer> getDataBeans() {
		return beans;
	}

	public void clearData() {
		beans.clear();
		fireTableDataChanged();
	}

	/**
	 * Stores the reference without copying; a null list is accepted and counted as zero rows.
	 */
	public void setDataBeans(List<PeerNTPServer> beanlist) {
		beans = beanlist;
		fireTableDataChanged();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}
}
