/*
 * Backs a seven-column Swing table of per-port VLAN service entries. Each PortVlanSubRow becomes
 * port, service type, CVLAN mode, joined "ID / COS / TPID" cells for the CVLAN and translation
 * VLANs, the QinQ flag, and a joined QinQ VLAN cell; getObjectByRow parses a row back into a new
 * item. Rows come from setData or addObjRow. setbCvlanEditable records a per-port flag that locks
 * the CVLAN mode column, and isCellEditable chains editability: translation VLAN follows CVLAN
 * mode "2", and QinQ VLAN follows QinQ state "1".
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.PortVlanSubItem_10B;

public class PortVlanSubTableModel10B extends DefaultTableModel implements IColumnInfoProvider {
	public static class PortVlanSubRow{
		public short				portNo;
		public PortVlanSubItem_10B	subItem;
	}
	/**
	 * Options for the QinQ state column, pairing a stored "0" or "1" with a localized label for
	 * getValueAt to match.
	 */
	public static final Vector<NameValue> VEC_QINQENABLE = new Vector<NameValue>();
	static {
		VEC_QINQENABLE.add(new NameValue(ResourceManager.getMessage(
				LANPortSrvBasicPanel.class, "Disable"), "0"));
		VEC_QINQENABLE.add(new NameValue(ResourceManager.getMessage(
				LANPortSrvBasicPanel.class, "Enable"), "1"));
	}
	
	
	private ResourceBundle						bundle				= ResourceManager.getBundle(PortVlanSubTableModel10B.class);
	/**
	 * Per-port lock for the CVLAN mode column, keyed by the port number followed by "_" (port 3
	 * gives "3_"); a missing key means unlocked.
	 */
	private Map<String, Boolean>				mapMainTableCVLANEnable	= new  HashMap<String, Boolean>();
	private Map<Integer, ColumnInfo>	mapCols				= new LinkedHashMap<Integer, ColumnInfo>();
	private int neType;
	@SuppressWarnings("unchecked")
	public PortVlanSubTableModel10B(Vector<NameValue> vecRule,int neType) {
		super();
		this.neType = neType;
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.port"), 80));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.bizType"), 80,
						ONUPortUtils.VEC_SERVICETYPE));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.cvlanMode"), 80,ONUPortUtils.VEC_CVLANMODE));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.CVLAN"), 100,
						new VLANCellEditor10B()));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.transVLAN"), 100,
						new VLANCellEditor()));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.qinqState"), 80, VEC_QINQENABLE));
		mapCols.put(mapCols.size(),
				new ColumnInfo(mapCols.size(), bundle
						.getString("col.qinqVlan"), 100,
						new VLANCellEditor()));

		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		this.setDataVector(new Object[][] {}, colNames);
	}
	
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	/**
	 * Replaces all rows; a null list leaves the table empty.
	 */
	public void setData(List<PortVlanSubRow> subRows) {
		getDataVector().clear();
		if (subRows != null) {
			for (PortVlanSubRow subRow : subRows)
				getDataVector().add(convertObjToArr(subRow));
		}
		fireTableDataChanged();
	}

	/**
	 * Appends through DefaultTableModel.addRow, which also notifies listeners of the insert.
	 */
	public void addObjRow(PortVlanSubRow subItem){
		addRow(convertObjToArr(subItem));
	}


	private Vector<Object> convertObjToArr(PortVlanSubRow object){
		Vector<Object> vecData = new Vector<Object>();
		
		vecData.add(Short.valueOf(object.portNo));
		
		vecData.add(object.subItem.serviceType);

		vecData.add(object.subItem.cvlanMode);
		// Each VLAN triple shares one cell joined with " / ", the separator that getObjectByRow
		// splits on.
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.cvlanID) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.cvlanCOS) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.cvlanTPID));
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.translationVlanID) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.translationCOS) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.translationTPID));
		vecData.add(object.subItem.bQINQEnable);
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.sQINQVlan) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.sQINQCOS) + " / "
				+ PopupCellEditor.toFriendlyStr(object.subItem.sQINQTPID));
		return vecData;
	}

	/**
	 * Reads the raw data vector, so option columns give stored values such as "1" that parse
	 * directly with Byte.valueOf or Short.valueOf.
	 */
	public PortVlanSubRow getObjectByRow(int row) {
		PortVlanSubItem_10B object = new PortVlanSubItem_10B();
		@SuppressWarnings("unchecked")
		Vector<Object> vecRow = (Vector<Object>) getDataVector().get(row);
		
		object.serviceType = Byte.valueOf(vecRow.get(1).toString());
		object.cvlanMode = Short.valueOf(vecRow.get(2).toString());
		// Each triple must contain two separators; with fewer parts, items[1] or items[2] throws
		// ArrayIndexOutOfBoundsException.
		String[] items = vecRow.get(3).toString().split(" / ");
		
		object.cvlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.cvlanCOS = PopupCellEditor.toObject(items[1], Byte.valueOf("-1"));
		object.cvlanTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		
		items = vecRow.get(4).toString().split(" / ");
		object.translationVlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.translationCOS = PopupCellEditor.toObject(items[1], Byte.valueOf("-1"));
		object.translationTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		object.bQINQEnable = Byte.valueOf(vecRow.get(5).toString());
		items = vecRow.get(6).toString().split(" / ");
		object.sQINQVlan = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.sQINQCOS = PopupCellEditor.toObject(items[1], Byte.valueOf("-1"));
		object.sQINQTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		PortVlanSubRow subRow = new PortVlanSubRow();
		subRow.portNo =  Short.valueOf(vecRow.get(0).toString());
		subRow.subItem = object;
		return subRow;
	}

	
	// When enabled, rows of this port get CVLAN mode "2" (translation)
	public void setbCvlanEditable(short portNo,boolean cEditable){
		// The flag is stored even for ports with no rows, and rows added later keep their own mode
		// but stay locked; passing false unlocks mode editing but leaves stored modes unchanged.
		mapMainTableCVLANEnable.put(portNo + "_", cEditable);
		if(cEditable){
			for(int i=0;i<getRowCount();i++){
				@SuppressWarnings("unchecked")
				Vector<Object> vecRow = (Vector<Object>) getDataVector().get(i);
				if(ONUPortUtils.getShortValue(vecRow.get(0)) == portNo){
					// Written as the string "2"; getValueAt and getObjectByRow both go through
					// toString, so they read it like a numeric 2.
					vecRow.set(2, "2");
				}
			}
		}
		
		this.fireTableDataChanged();
	}
	
	public Object getValueAt(int row, int col) {
		Object obj = super.getValueAt(row, col);
		ColumnInfo columnInfo = mapCols.get(col);	
		if(columnInfo != null 
				&& columnInfo.vecOptions!= null)
			obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
		return obj;
	}
	
	public boolean isCellEditable(int row, int column) {
		if (column == 0)
			return false;
		else if (column == 1 || column == 3 || column == 5) {
			return true;
		}
		else {
			@SuppressWarnings("unchecked")
			Vector<Object> vecRow = (Vector<Object>) getDataVector().get(row);
			if(column == 2){
				// Built from the port cell's string: a stored Short 3 prints "3", giving "3_", the
				// same key that setbCvlanEditable builds from short 3.
				String key = vecRow.get(0) + "_";
				Boolean b = mapMainTableCVLANEnable.get(key);
				// Unlocked unless setbCvlanEditable last stored true for this port.
				return b == null || !b;
			}
			else if (column == 4){
				// Translation VLAN is editable only when the raw CVLAN mode is "2", for example
				// after setbCvlanEditable(port, true).
				return vecRow.get(2).toString().equals("2");
			}
			else if (column == 6){
				// QinQ VLAN is editable only when the raw QinQ state prints "1".
				return vecRow.get(5).toString().equals("1");
			}
		}
		return false;
	}
}
