/*
 * Backs a Swing table of per-port, per-PVC VLAN sub-items, with 11 columns whose editability
 * depends on other cells in the same row. The constructor registers the columns in mapCols by
 * index and uses their names as the table header. setData and addObjRow flatten PortVlanSubRow
 * objects into raw cell vectors, and getObjectByRow parses a row back into one. getValueAt shows
 * option columns as NameValue labels while the data vector keeps the raw codes. setbCvlanEditable
 * records per-port/PVC flags from a main table, which isCellEditable then consults for the CVLAN
 * mode column.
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

import lanmeza.onuport.PortVlanSubItem_5006;

public class PortVlanSubTableModel5006 extends DefaultTableModel implements IColumnInfoProvider {

	/**
	 * Option list for the QinQ state column, pairing a label with the stored code "0" or "1". A
	 * row whose column 8 holds "1" unlocks columns 9 and 10 for editing.
	 */
	public static final Vector<NameValue> VEC_QINQENABLE = new Vector<NameValue>();

	/**
	 * Option list for the service activation switch column. A row whose column 2 holds "1" is
	 * locked except for this switch.
	 */
	public static final Vector<NameValue> VEC_SERVICEACTIVATIONSWITCH = new Vector<NameValue>();

	static {
		VEC_QINQENABLE.add(new NameValue(ResourceManager.getMessage(LANPortSrvBasicPanel.class, "Disable"), "0"));// 禁止
		VEC_QINQENABLE.add(new NameValue(ResourceManager.getMessage(LANPortSrvBasicPanel.class, "Enable"), "1"));// 激活

		VEC_SERVICEACTIVATIONSWITCH.add(new NameValue(ResourceManager.getMessage(PortVlanSubTableModel5006.class, "Activate"), "0"));// 激活
		VEC_SERVICEACTIVATIONSWITCH.add(new NameValue(ResourceManager.getMessage(PortVlanSubTableModel5006.class, "Deactivate"), "1"));// 去激活
	}

	private ResourceBundle bundle = ResourceManager.getBundle(PortVlanSubTableModel5006.class);

	/**
	 * Flags keyed "port_pvc", such as "3_1" for port 3 and PVC 1. setbCvlanEditable fills it and
	 * isCellEditable reads it for the CVLAN mode column.
	 */
	private Map<String, Boolean> mapMainTableCVLANEnable = new HashMap<String, Boolean>();

	/**
	 * Maps column index to column info. LinkedHashMap iterates in insertion order, so the
	 * constructor collects header names in index order.
	 */
	private Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

	private int neType;

	public PortVlanSubTableModel5006(Vector<NameValue> vecRule, int neType) {
		this.neType = neType;
		// Each put uses the current map size as both key and column index, so columns are numbered
		// 0 to 10 in the order added. getObjectByRow and isCellEditable hard-code these positions,
		// so reordering the puts breaks both.
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.port"), 80));// 端口
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.pvc"), 80));// PVC
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.serviceActivationSwitch"), 100, VEC_SERVICEACTIVATIONSWITCH));// 业务激活开关
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.bizType"), 80, ONUPortUtils.VEC_SERVICETYPE));// 业务类型
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.cvlanMode"), 80, ONUPortUtils.VEC_CVLANMODE));// CVLan模式
		// For neType 252 the C-VLAN rule column gets width 0; other types use 80. The QinQ rule
		// column below follows the same rule.
		if (neType == 252) {
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.cvlanRule"), 0, vecRule));// C-VLAN规则
		} else {
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.cvlanRule"), 80, vecRule));// C-VLAN规则
		}
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.CVLAN"), 100, new VLANCellEditor()));// CVLAN(客户侧)
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.transVLAN"), 100, new VLANCellEditor()));// 转换VLAN(业务侧)
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqState"), 80, VEC_QINQENABLE));// QINQ状态
		if (neType == 252) {
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqRule"), 0, vecRule));// QINQ规则
		} else {
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqRule"), 80, vecRule));// QINQ规则
		}
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundle.getString("col.qinqVlan"), 100, new VLANCellEditor()));// QINQ_VLAN

		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}

		// Starts with no rows and the collected column names as headers.
		setDataVector(new Object[][] {}, colNames);
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	/**
	 * Clears the data vector and appends the converted rows straight to it, then fires a single
	 * change event. A null list leaves the table empty.
	 */
	public void setData(List<PortVlanSubRow> subRows) {
		getDataVector().clear();
		if (subRows != null) {
			for (PortVlanSubRow subRow : subRows) {
				getDataVector().add(convertObjToArr(subRow));
			}
		}
		fireTableDataChanged();
	}

	public void addObjRow(PortVlanSubRow subItem) {
		addRow(convertObjToArr(subItem));
	}

	/**
	 * Builds the 11 cells in column order. Option codes are stored raw, and each VLAN group is
	 * joined as "id / cos / tpid" through toFriendlyStr, which getObjectByRow later splits apart.
	 */
	private Vector<Object> convertObjToArr(PortVlanSubRow object) {
		Vector<Object> vecData = new Vector<Object>();
		vecData.add(object.portNo);
		vecData.add(ONUPortUtils.shortValueToObj(object.pvcIndex));
		vecData.add(object.subItem.ServiceActivationSwitch);
		vecData.add(object.subItem.serviceType);
		vecData.add(object.subItem.cvlanMode);
		vecData.add(object.subItem.cvlanRuleID);
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.cvlanID) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.cvlanCOS) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.cvlanTPID));
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.translationVlanID) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.translationCOS) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.translationTPID));
		vecData.add(object.subItem.bQINQEnable);
		vecData.add(object.subItem.sQINQRuleID);
		vecData.add(PopupCellEditor.toFriendlyStr(object.subItem.sQINQVlan) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.sQINQCOS) + " / " + PopupCellEditor.toFriendlyStr(object.subItem.sQINQTPID));
		return vecData;
	}

	/**
	 * Reads the raw data vector rather than getValueAt, so option cells are still codes that
	 * Byte/Short.valueOf can parse. Each VLAN cell must split on " / " into three parts, or
	 * indexing items fails. toObject receives -1 as its fallback, and COS is read as a Byte, then
	 * widened to short.
	 */
	public PortVlanSubRow getObjectByRow(int row) {
		PortVlanSubItem_5006 object = new PortVlanSubItem_5006();
		Vector<Object> vecRow = getDataVector().get(row);
		object.ServiceActivationSwitch = Byte.valueOf(vecRow.get(2).toString());
		object.serviceType = Byte.valueOf(vecRow.get(3).toString());
		object.cvlanMode = Short.valueOf(vecRow.get(4).toString());
		object.cvlanRuleID = Short.valueOf(vecRow.get(5).toString());
		// cvlan
		String[] items = vecRow.get(6).toString().split(" / ");
		object.cvlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.cvlanCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();
		object.cvlanTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		// translationVlan
		items = vecRow.get(7).toString().split(" / ");
		object.translationVlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.translationCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();
		object.translationTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));

		object.bQINQEnable = Byte.valueOf(vecRow.get(8).toString());
		object.sQINQRuleID = Short.valueOf(vecRow.get(9).toString());
		// qinqVlan
		items = vecRow.get(10).toString().split(" / ");
		object.sQINQVlan = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.sQINQCOS = (short) (PopupCellEditor.toObject(items[1], Byte.valueOf("-1"))).byteValue();
		object.sQINQTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		PortVlanSubRow subRow = new PortVlanSubRow();
		subRow.portNo = Short.valueOf(vecRow.get(0).toString());
		subRow.pvcIndex = ONUPortUtils.getShortValue(vecRow.get(1));
		subRow.subItem = object;
		return subRow;
	}

	/**
	 * Stores the flag for this port/PVC and refreshes the table. When the flag is true, every
	 * matching row gets CVLAN mode "2", which locks column 4 and unlocks column 7 in
	 * isCellEditable. For example, (3, 1, true) sets key "3_1" and changes mode on rows with port
	 * 3 and PVC 1. When the flag is false, only the flag is stored and existing modes stay as they
	 * are.
	 */
	public void setbCvlanEditable(short portNo, short pvcIndex, boolean cEditable) {
		mapMainTableCVLANEnable.put(portNo + "_" + pvcIndex, cEditable);
		if (cEditable) {
			for (int i = 0; i < getRowCount(); i++) {
				Vector<Object> vecRow = getDataVector().get(i);
				if (ONUPortUtils.getShortValue(vecRow.get(0)) == portNo && ONUPortUtils.getShortValue(vecRow.get(1)) == pvcIndex) {
					vecRow.set(4, "2");
				}
			}
		}
		fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int row, int col) {
		// The parent returns the raw code. For columns with an option list, that code is replaced
		// by the matching NameValue, so the table displays the label.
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
		Vector<Object> vecRow = getDataVector().get(row);
		// 去激活时，除了“业务激活开关”其他都不可编辑
		if(vecRow.get(2).toString().equals("1") && column != 2) {
			return false;
		}else if(column == 2) {
			return true;
		}else if (column == 0 || column == 1) {
			return false;
		} else {
			if (column == 3 || column == 6 || column == 8) {
				return true;
			} else if (column == 4) {
				// Builds the key in the same "port_pvc" form as setbCvlanEditable. A port/PVC that
				// has no entry is editable, and a stored true locks it.
				String key = vecRow.get(0) + "_" + ONUPortUtils.getShortValue(vecRow.get(1));
				Boolean b = mapMainTableCVLANEnable.get(key);
				return b == null ? true : !b;
			} else if (column == 5) {
				// The C-VLAN rule can be edited only when the service type code is "0".
				return vecRow.get(3).toString().equals("0");
			} else if (column == 7) {
				// The translation VLAN can be edited only when the CVLAN mode is "2".
				return vecRow.get(4).toString().equals("2");
			} else if (column == 9 || column == 10) {
				// The QinQ rule and QinQ VLAN can be edited only while the QinQ state is "1".
				return vecRow.get(8).toString().equals("1");
			} else {
				return false;
			}
		}
	}

	/**
	 * Holder that pairs a port number and PVC index with the device sub-item. Used both to fill
	 * the table and to read rows back.
	 */
	public static class PortVlanSubRow {
		public short portNo;
		public short pvcIndex;
		public PortVlanSubItem_5006 subItem;
	}
}
