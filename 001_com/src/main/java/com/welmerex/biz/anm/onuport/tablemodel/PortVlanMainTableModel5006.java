/*
 * Backs a five-column Swing table of per-port main VLAN settings. setData turns each
 * PortVlanMainRow into port, PVC, enable flag, a joined "ID / COS / TPID" cell and copy flag, and
 * getObjectByRow parses a row back into a new item. Each row's services array is kept out of the
 * cells, in vecPortsData at the same index. getValueAt maps raw values of option columns to
 * NameValue entries, and isCellEditable ties the VLAN and copy columns to neType and the row's
 * enable flag.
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

import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanSubItem_5006;

public class PortVlanMainTableModel5006 extends DefaultTableModel implements IColumnInfoProvider {
	public static final int COL_INDEX_ENABLE = 2;
	public static final Vector<NameValue> VEC_ENABLE = new Vector<NameValue>();
	static {
		VEC_ENABLE.add(new NameValue(ResourceManager.getMessage(
				PortVlanMainTableModel5006.class, "disableEnable"), "0"));
		VEC_ENABLE.add(new NameValue(ResourceManager.getMessage(
				PortVlanMainTableModel5006.class, "enable"), "1"));
	}
	public static final Vector<NameValue> VEC_COPY = new Vector<NameValue>();
	static {
		VEC_COPY.add(new NameValue(ResourceManager.getMessage(
				PortVlanMainTableModel5006.class, "unCopy"), "0"));
		VEC_COPY.add(new NameValue(ResourceManager.getMessage(
				PortVlanMainTableModel5006.class, "copy"), "1"));
	}
	public static class PortVlanMainRow{
		public short					portNo;
		public PortVlanMainItem_5006	mainItem;
		public PortVlanMainRow() {
			
		}
		public PortVlanMainRow(short portNo, PortVlanMainItem_5006 mainItem) {
			super();
			this.portNo = portNo;
			this.mainItem = mainItem;
		}
	}
	private ResourceBundle							bundle			= ResourceManager
			.getBundle(this.getClass());
	
	/**
	 * Entry i holds the services array of table row i; setData fills it in row order and
	 * getObjectByRow reattaches it, so rows should change only through setData.
	 */
	private Vector<PortVlanSubItem_5006[]>										vecPortsData	= new Vector<PortVlanSubItem_5006[]>();
	/**
	 * Keys are column indexes in insertion order and match each ColumnInfo's own index, so
	 * getValueAt can find a column's options by model index.
	 */
	private Map<Integer, ColumnInfo>									mapCols			= new LinkedHashMap<Integer, ColumnInfo>();
	private int neType;
	@SuppressWarnings("unchecked")
	public PortVlanMainTableModel5006(int neType) {
		super();
		this.neType = neType;
		// Both branches build the same five columns; with neType 0xfc each ColumnInfo gets 0 as
		// its third argument instead of 80 or 180.
		if (neType == 0xfc) {
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
				bundle.getString("col.port"), 0));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
				bundle.getString("col.pvc"), 0));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
				bundle.getString("col.ethnetEnable"), 0, VEC_ENABLE));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
				bundle.getString("col.ethnetCfg"), 0,
				new VLANCellEditor()));
		mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
				bundle.getString("col.copy"), 0, VEC_COPY));
		}else {
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.port"), 80));
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.pvc"), 80));
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.ethnetEnable"), 180, VEC_ENABLE));
			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.ethnetCfg"), 180,
					new VLANCellEditor()));

			mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
					bundle.getString("col.copy"), 180, VEC_COPY));
		}
		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		this.setDataVector(new Object[][] {}, colNames);
	}

	public void setData(List<PortVlanMainRow> mainItems) {
		// Both stores are cleared together so that row indexes and vecPortsData indexes start
		// aligned; a null list leaves an empty table.
		vecPortsData.clear();
		getDataVector().clear();
		if (mainItems != null) {
			for (PortVlanMainRow mainItem : mainItems)
				getDataVector().add(convertObjToArr(mainItem));
		}
		fireTableDataChanged();
	}

	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}
	/**
	 * Besides building the cells in column order, this appends the services array to vecPortsData,
	 * so it must run once per row, in row order.
	 */
	private Vector<Object> convertObjToArr(PortVlanMainRow object) {
		Vector<Object> data = new Vector<Object>();
		data.add(object.portNo);
		data.add(ONUPortUtils.shortValueToObj(object.mainItem.pvcIndex));
		data.add(object.mainItem.bTLSVlanEnable);
		// The three TLS fields share one cell joined with " / ", the exact separator that
		// getObjectByRow splits on.
		data.add(PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanID) + " / "
				+ PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanCOS) + " / "
						+ PopupCellEditor.toFriendlyStr(object.mainItem.tlsVlanTPID));
		data.add(object.mainItem.copyCVlanCOS);
		vecPortsData.add(object.mainItem.services);
		return data;
	}

	/**
	 * Reads the raw data vector rather than getValueAt, so option cells give stored values such as
	 * "1" that Byte.valueOf can parse.
	 */
	public PortVlanMainRow getObjectByRow(int row) {
		@SuppressWarnings("unchecked")
		Vector<Object> vecRow = (Vector<Object>) getDataVector().get(row);
		PortVlanMainItem_5006 object = new PortVlanMainItem_5006();
		object.pvcIndex = ONUPortUtils.getShortValue(vecRow.get(1));
		object.bTLSVlanEnable = Byte.valueOf(vecRow.get(2).toString());
		// A cell "a / b / c" yields three parts; with fewer separators, items[1] or items[2]
		// throws ArrayIndexOutOfBoundsException.
		String[] items = vecRow.get(3).toString().split(" / ");
		
		object.tlsVlanID = PopupCellEditor.toObject(items[0], Short.valueOf("-1"));
		object.tlsVlanCOS = PopupCellEditor.toObject(items[1], Byte.valueOf("-1"));
		object.tlsVlanTPID = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
		object.copyCVlanCOS = Byte.valueOf(vecRow.get(4).toString());
		// Reuses the array stored by setData and recomputes the service count from its length.
		object.services = vecPortsData.get(row);
		object.nmberOfService = (short) object.services.length;
		PortVlanMainRow mainRow = new PortVlanMainRow();
		// Parsed as a byte, so the port must lie within -128 to 127, or NumberFormatException is
		// thrown.
		mainRow.portNo = Byte.valueOf(vecRow.get(0).toString());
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
		if (column <= 1) return false;
		else if (column == 2) {
			return true;
		}else {
		   // Outside 0xfc, columns 3 and 4 unlock only when the row's raw enable value prints "1";
		   // a bTLSVlanEnable of 0 keeps them locked.
		   if (neType != 0xfc) {
			return ((Vector<?>) getDataVector().get(row))
					.get(2).toString().equals("1");
		}else {
		     return true;
				}
		}
	}

	public Vector<PortVlanSubItem_5006[]> getVecPortsData() {
		return vecPortsData;
	}

}
