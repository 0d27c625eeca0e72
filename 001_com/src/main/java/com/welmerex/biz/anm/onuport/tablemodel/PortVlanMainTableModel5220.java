/*
 * Backs a two-column Swing table of ports and PVC indexes for a second device item type. setData
 * turns each PortVlanMainRow5220 into a port cell and a PVC cell, and getObjectByRow builds a new
 * item from those cells. Each row's services array lives outside the cells, in vecPortsData at the
 * same index, and getObjectByRow reattaches it, so rows must change only through setData.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSubItem_5220;

public class PortVlanMainTableModel5220 extends DefaultTableModel implements IColumnInfoProvider {

	public static class PortVlanMainRow5220{
		public short					portNo;
		public PortVlanMainItem_5220 mainItem;
		public PortVlanMainRow5220() {
			
		}
		public PortVlanMainRow5220(short portNo, PortVlanMainItem_5220 mainItem) {
			super();
			this.portNo = portNo;
			this.mainItem = mainItem;
		}
	}
	private ResourceBundle							bundle			= ResourceManager
			.getBundle(PortVlanMainTableModel5220.class);
	/**
	 * Entry i holds row i's services array; convertObjToArr appends it while setData builds the
	 * rows, which keeps the indexes aligned.
	 */
	private Vector<PortVlanSubItem_5220[]>										vecPortsData	= new Vector<PortVlanSubItem_5220[]>();
	private Map<Integer, ColumnInfo>									mapCols			= new LinkedHashMap<Integer, ColumnInfo>();
	public PortVlanMainTableModel5220(int neType) {
		super();
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.port"), 300));
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.pvc"), 300));
		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		this.setDataVector(new Object[][] {}, colNames);
	}

	public void setData(List<PortVlanMainRow5220> mainItems) {
		// Cleared together with the rows so both start empty; a null list leaves an empty table.
		vecPortsData.clear();
		getDataVector().clear();
		if (mainItems != null) {
			for (PortVlanMainRow5220 mainItem : mainItems)
				getDataVector().add(convertObjToArr(mainItem));
		}
		fireTableDataChanged();
	}

	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}
	/**
	 * Besides building the two cells, this appends the services array, so it must run once per
	 * row, in row order.
	 */
	private Vector<Object> convertObjToArr(PortVlanMainRow5220 object) {
		Vector<Object> data = new Vector<Object>();
		data.add(Short.valueOf(object.portNo));
		PortVlanMainItem_5220 mainItem = object.mainItem;
		data.add(ONUPortUtils.shortValueToObj(mainItem.pvcIndex));
		vecPortsData.add(mainItem.services);
		return data;
	}

	public PortVlanMainRow5220 getObjectByRow(int row) {
		@SuppressWarnings("unchecked")
		Vector<Object> vecRow = (Vector<Object>) getDataVector().get(row);
		PortVlanMainRow5220 mainRow = new PortVlanMainRow5220();
		// Parsed as a byte, so the port must lie within -128 to 127, or NumberFormatException is
		// thrown.
		mainRow.portNo = Byte.valueOf(vecRow.get(0).toString());
		PortVlanMainItem_5220 object = new PortVlanMainItem_5220();
		object.pvcIndex = ONUPortUtils.getShortValue(vecRow.get(1));
		// The service count is recomputed from the length of the row's stored services array.
		object.services = vecPortsData.get(row);
		object.nmberOfService = (short) object.services.length;
		mainRow.mainItem = object;
		return mainRow;
	}

	public Object getValueAt(int row, int col) {
		Object obj = super.getValueAt(row, col);
		ColumnInfo columnInfo = mapCols.get(col);
		if (columnInfo != null && columnInfo.vecOptions != null)
			obj = MiscUtils.findNameValueByValue(obj.toString(),
					columnInfo.vecOptions);

		return obj;
	}

	public boolean isCellEditable(int row, int column) {
		// Port and PVC, the only columns the constructor builds, are both read-only.
		if (column <= 1) return false;
		return true;
	}

	public Vector<PortVlanSubItem_5220[]> getVecPortsData() {
		return vecPortsData;
	}

}
