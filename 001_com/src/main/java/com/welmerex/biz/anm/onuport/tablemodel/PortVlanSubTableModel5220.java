/*
 * Backs a Swing table of per-port, per-PVC VLAN sub-items with 10 columns. The constructor
 * registers the columns by index, and the index constants below name the same positions. setData
 * and addObjRow flatten PortVlanSubRow5220 objects into raw cells, joining each VLAN's ID and COS
 * into one "id / cos" string; getObjectByRow parses a row back into an object. getValueAt shows
 * option codes as NameValue labels. isCellEditable fixes some columns as always or never editable
 * and makes the rest depend on the service type, CVLAN mode or QinQ state in the same row.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.PortVlanSubItem_5220;

public class PortVlanSubTableModel5220 extends DefaultTableModel implements IColumnInfoProvider {

	private ResourceBundle bundle = ResourceManager.getBundle(PortVlanSubTableModel5220.class);

	/**
	 * Maps column index to column info. Insertion order is kept, so the header names come out in
	 * index order.
	 */
	private Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

	/**
	 * These positions must match the order of the puts in the constructor, because getObjectByRow
	 * and isCellEditable read cells through them.
	 */
	private final static int PORT_NO = 0;
	private final static int PVC_INDEX = 1;
	private final static int SERVICE_TYPE = 2;
	private final static int CVLAN_MODE = 3;
	private final static int CVLAN_RULE_ID = 4;
	private final static int CVLAN = 5;
	private final static int TRANS_VLAN = 6;
	private final static int QINQ_ENABLE = 7;
	private final static int QINQ_RULE_ID = 8;
	private final static int QINQ_VLAN = 9;

	public PortVlanSubTableModel5220(Vector<NameValue> vecRule) {
		// Each put uses the current map size as both key and index, numbering the columns 0 to 9
		// as added.
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.port"), 80));// 端口
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.pvc"), 80));// PVC
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.bizType"), 80, ONUPortUtils.VEC_SERVICETYPE));// 业务类型
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.cvlanMode"), 80, ONUPortUtils.VEC_CVLANMODE));// CVLan模式
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.cvlanRule"), 80, vecRule));// C-VLAN规则
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.CVLAN"), 100, new VLANCellEditor5220()));// CVLAN(客户侧)
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.transVLAN"), 100, new VLANCellEditor5220()));// 转换VLAN(业务侧)
		// The QinQ state options come from ONUPortUtils.createEnableOption. Their stored codes
		// drive isCellEditable, where "1" unlocks the QinQ rule and VLAN columns.
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqState"), 80, ONUPortUtils.createEnableOption()));// QINQ状态
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqRule"), 80, vecRule));// QINQ规则
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqVlan"), 100, new VLANCellEditor5220()));// QINQ_VLAN

		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}

		// Starts with no rows and the collected names as headers.
		setDataVector(new Object[][] {}, colNames);
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	/**
	 * Clears the data vector and appends converted rows directly, then fires one change event. A
	 * null list leaves the table empty.
	 */
	public void setData(List<PortVlanSubRow5220> subRows) {
		getDataVector().clear();
		if (subRows != null) {
			for (PortVlanSubRow5220 subRow : subRows) {
				getDataVector().add(convertObjToArr(subRow));
			}
		}
		fireTableDataChanged();
	}

	public void addObjRow(PortVlanSubRow5220 subItem) {
		addRow(convertObjToArr(subItem));
	}

	/**
	 * Produces 10 cells in column order. Each VLAN group is stored as "id / cos" with no TPID
	 * part, and option codes are kept raw.
	 */
	private Vector<Object> convertObjToArr(PortVlanSubRow5220 object) {
		Vector<Object> vecData = new Vector<Object>();
		vecData.add(object.portNo);
		vecData.add(ONUPortUtils.shortValueToObj(object.pvcIndex));
		vecData.add(object.subItem.serviceType);
		vecData.add(object.subItem.cvlanMode);
		vecData.add(object.subItem.cvlanRuleID);
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.cvlanID) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.cvlanCOS));
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.translationVID) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.translationCOS));
		vecData.add(object.subItem.qinQEnable);
		vecData.add(object.subItem.qinQRuleID);
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.qinQVlanID) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.qinQCOS));
		return vecData;
	}

	/**
	 * Reads raw cells rather than getValueAt, so option codes parse as numbers. Service type is
	 * parsed as a Short. Each VLAN cell must split on " / " into at least two parts, and -1 is
	 * passed to toObject as its fallback. For COS, the Byte result is widened to short.
	 */
	public PortVlanSubRow5220 getObjectByRow(int row) {
		PortVlanSubItem_5220 object = new PortVlanSubItem_5220();
		Vector<Object> vecRow = getDataVector().get(row);
		object.serviceType = Short.valueOf(vecRow.get(SERVICE_TYPE).toString());
		object.cvlanMode = Short.valueOf(vecRow.get(CVLAN_MODE).toString());
		object.cvlanRuleID = Short.valueOf(vecRow.get(CVLAN_RULE_ID).toString());
		// cvlan
		String[] items = vecRow.get(CVLAN).toString().split(" / ");
		object.cvlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.cvlanCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();
		// translationVlan
		items = vecRow.get(TRANS_VLAN).toString().split(" / ");
		object.translationVID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.translationCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();

		object.qinQEnable = Byte.valueOf(vecRow.get(QINQ_ENABLE).toString());
		object.qinQRuleID = Short.valueOf(vecRow.get(QINQ_RULE_ID).toString());
		// qinqVlan
		items = vecRow.get(QINQ_VLAN).toString().split(" / ");
		object.qinQVlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.qinQCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();

		PortVlanSubRow5220 subRow = new PortVlanSubRow5220();
		subRow.portNo = Short.valueOf(vecRow.get(PORT_NO).toString());
		subRow.pvcIndex = ONUPortUtils.getShortValue(vecRow.get(PVC_INDEX));
		subRow.subItem = object;
		return subRow;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// For columns with an option list, the raw code is replaced by its matching NameValue so
		// the label is displayed.
		Object obj = super.getValueAt(row, col);
		ColumnInfo columnInfo = mapCols.get(col);
		if (columnInfo != null && columnInfo.vecOptions != null) {
			obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isCellEditable(int row, int column) {
		// Port and PVC are never editable, and service type, CVLAN mode, CVLAN and QinQ state
		// always are. Only the remaining columns read the row.
		switch (column) {
		case PORT_NO:
		case PVC_INDEX:
			return false;
		case SERVICE_TYPE:
		case CVLAN_MODE:
		case CVLAN:
		case QINQ_ENABLE:
			return true;
		default: {
			Vector<Object> vecRow = getDataVector().get(row);
			switch (column) {
			case CVLAN_RULE_ID:
				// The C-VLAN rule can be edited unless the service type code is "1".
				return !vecRow.get(SERVICE_TYPE).toString().equals("1");
			case TRANS_VLAN:
				// The translation VLAN can be edited only when the CVLAN mode is "2".
				return vecRow.get(CVLAN_MODE).toString().equals("2");
			case QINQ_RULE_ID:
			case QINQ_VLAN:
				// The QinQ rule and QinQ VLAN can be edited only while the QinQ state is "1".
				return vecRow.get(QINQ_ENABLE).toString().equals("1");
			default:
				return false;
			}
		}
		}
	}

	/**
	 * Pairs a port number and PVC index with the device sub-item for both filling and reading the
	 * table.
	 */
	public static class PortVlanSubRow5220 {
		public short portNo;
		public short pvcIndex;
		public PortVlanSubItem_5220 subItem;
	}
}
