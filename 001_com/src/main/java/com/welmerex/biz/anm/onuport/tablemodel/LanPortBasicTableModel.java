/*
 * Holds LAN port basic settings as a Swing table model: cells keep raw codes, and getValueAt turns
 * them into display names. The constructor builds an ordered column map (port number, name, an
 * in-use column only when not 5516, enable, flow control, auto-negotiation), calls the subclass
 * hook appendCols for extra columns, then fills rows from getDataArray. Both hooks run during
 * construction, before any subclass field initializer. isCellEditable locks later columns until
 * the in-use and enable cells read "1", and the protected helpers move bean fields to and from
 * cells whose parts are joined by " / ".
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.LANPortSrvBasic;
import lanmeza.onuport.PolicingConfig;

public abstract class LanPortBasicTableModel extends DefaultTableModel implements IColumnInfoProvider {
	
	
	
	public static final int USE_TRUE = 1;

	public static final int USE_FALSE = 0;

	protected ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);

	protected ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class);

	protected ONUBizDataProvider dataProvider;

	/**
	 * LinkedHashMap keeps insertion order, which becomes the column order of the names; each key
	 * equals the column index used by getValueAt and isCellEditable.
	 */
	protected Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

	/**
	 * When false, an in-use column sits at index 2 and shifts every later column right by one.
	 */
	private boolean is5516 = true;

	private int onuType = 0;

	public LanPortBasicTableModel(boolean is5516, ONUBizDataProvider dataProvider) {
		this.is5516 = is5516;
		this.dataProvider = dataProvider;
		
		// getOntBean must return a non-null bean here or construction fails.
		onuType = dataProvider.getOntBean().getType();

		mapCols.put(0, new ColumnInfo(0, bundle.getString("PortNo"), 68));
		mapCols.put(1, new ColumnInfo(1, bundleThis.getString("portName"), 88));
		
		int colIndex = 2;
		if (!is5516) {
			Vector<NameValue> vecUse = new Vector<NameValue>();
			vecUse.add(new NameValue(bundleThis.getString("use_true"), "1"));
			vecUse.add(new NameValue(bundleThis.getString("use_false"), "0"));
			mapCols.put(colIndex, new ColumnInfo(colIndex, bundle.getString("InUse"), 80, vecUse));
			is5516 = false;
			colIndex ++;
		}
		
		// 1-启用; 禁用: GPON旧版和V4为0, 其他为2
		Vector<NameValue> vecEnable = new Vector<NameValue>();
		vecEnable.add(new NameValue(bundle.getString("Enable"), "1"));
		if(dataProvider.getLanProtocalType() != LANProtocalType.TYPE_AN5516_GPONOld
				&& dataProvider.getLanProtocalType() != LANProtocalType.TYPE_AN5516_V4) {
			vecEnable.add(new NameValue(bundle.getString("Disable"), "2"));
		} else {
			vecEnable.add(new NameValue(bundle.getString("Disable"), "0"));
		}
		
		mapCols.put(colIndex, new ColumnInfo(colIndex, bundle.getString("PortEnable"), 100, vecEnable));

		
		colIndex++;
		
		Vector<NameValue> vecFlowControl = new Vector<NameValue>();
		vecFlowControl.add(new NameValue(bundle.getString("Enable"), "1"));
		vecFlowControl.add(new NameValue(bundle.getString("Disable"), "0"));
		mapCols.put(colIndex, new ColumnInfo(colIndex, bundle.getString("FlowControlEnalbe"), 100, vecFlowControl));

		
		colIndex++;
		// This column holds one string "autoNegotiation / speed / duplex" rather than separate
		// cells.
		mapCols.put(colIndex, new ColumnInfo(colIndex, bundle.getString("PortAutoNegotiation"), 150, new AutoNegotiationCellEditor()));
		
		
		colIndex++;
		// Subclasses add columns here, numbering from the next free index, 5 for the 5516 layout.
		appendCols();
		
		Object[][] data = getDataArray();
		if (data == null) {
			// A null row array still gives a table with the full column count and no rows.
			data = new Object[0][mapCols.size()];
		}
		
		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for (ColumnInfo columnInfo: mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		setDataVector(data, colNames);
	}

	protected abstract void appendCols();

	protected abstract Object[][] getDataArray();

	public void refresh() {
		Object[][] objs = getDataArray();
		// Replaces the row vector directly and signals an update for rows 0 to getRowCount()-1 of
		// the new data.
		dataVector = (Vector) this.convertToVector(objs);
		this.fireTableRowsUpdated(0, getRowCount() - 1);
	}

	public abstract BaseDataBean getLanData(Map<Integer, ArrayList<BaseDataBean>> mapPortBiz,
			Map<Integer, ArrayList<BaseDataBean>> mapPortBind);

	@Override
	public Object getValueAt(int row, int col) {
		Object obj = super.getValueAt(row, col);
		
		int padding = 0;
		if (!is5516) {
			padding = 1;
		}
		
		ColumnInfo columnInfo = mapCols.get(col);
		
		// Columns with an option list show the NameValue whose value matches the raw code. The
		// auto-negotiation column is index 4, or 5 without 5516: "1 / 2 / 1" shows the "auto"
		// text, while "0 / 2 / 1" shows the names of speed "2" and duplex "1" joined by " / ".
		if (columnInfo != null && columnInfo.vecOptions != null) {
			obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
		} else if (col == 4 + padding) {
			String[] items = obj.toString().split(" / ");
			String isAuto = items[0];
			if (isAuto.equals("1")) {
				obj = bundleThis.getString("auto");
			} else {
				obj = MiscUtils.findNameValueByValue(items[1], ONUPortUtils.VEC_SPEED) 
							+ " / " + MiscUtils.findNameValueByValue(items[2], ONUPortUtils.VEC_DUPLEX);
			}
		} 
		return obj;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Columns 0 and 1 are read-only. In the 5516 layout column 2 (enable) is always editable,
		// and later columns only while it reads "1". Otherwise column 2 is in-use, column 3 needs
		// in-use "1", and later columns need both cells at "1". getValueAt returns a NameValue for
		// these columns because they carry option lists.
		if (is5516) {
			if (column < 2) {
				return false;
			} else if (column == 2) {
				return true;
			} else {
				return ((NameValue) getValueAt(row, 2)).value.equals("1");
			}
		} else {
			if (column < 2) {
				return false;
			} else if (column == 2) {
				return true;
			} else {
				boolean portUse = ((NameValue) getValueAt(row, 2)).value.equals("1");
				if (column == 3) {
					return portUse;
				} else {
					boolean portEnabled = ((NameValue) getValueAt(row, 3)).value.equals("1");
					return portEnabled && portUse;
				}
			}
		}
	}

	public boolean isIs5516() {
		return is5516;
	}

	public ONUBizDataProvider getDataProvider() {
		return dataProvider;
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	/**
	 * Reads three consecutive cells: enable, flow control, then the "auto / speed / duplex"
	 * string. Byte.valueOf throws on any part that is not a number.
	 */
	protected LANPortSrvBasic getBasicInfoFromVector(Vector<Object> vecObjs, int startIndex) {
		LANPortSrvBasic basic = new LANPortSrvBasic();

		basic.bEnabled = Byte.valueOf(vecObjs.get(startIndex).toString());
		basic.bFlowControl = Byte.valueOf(vecObjs.get(startIndex + 1).toString());

		String[] items = vecObjs.get(startIndex + 2).toString().split(" / ");

		basic.bAutoNegotiation = Byte.valueOf(items[0]);
		basic.speed = Byte.valueOf(items[1]);
		basic.duplex = Byte.valueOf(items[2]);

		return basic;
	}

	protected void setBasicInfoToArray(LANPortSrvBasic basicInfo, Object[] objects, int startIndex) {
		objects[startIndex] = basicInfo.bEnabled;
		objects[startIndex + 1] = basicInfo.bFlowControl;
		// Inverse of getBasicInfoFromVector: auto-negotiation 0, speed 2 and duplex 1 become "0 /
		// 2 / 1".
		objects[startIndex + 2] = basicInfo.bAutoNegotiation + " / " + basicInfo.speed + " / " + basicInfo.duplex;
	}

	protected PolicingConfig getPolicingFromVector(Vector<Object> vecObjs, int startIndex) {
		PolicingConfig policingConfig = new PolicingConfig();

		// The upstream cell has four " / " parts (flag, CIR, CBS, EBS) and the downstream cell
		// three (flag, CIR, PIR); numeric parts go through PopupCellEditor.toObject with -1 as its
		// second argument.
		String[] items = vecObjs.get(startIndex).toString().split(" / ");

		policingConfig.bUSPolicing = Byte.valueOf(items[0]);
		policingConfig.iUSPolicingCIR = PopupCellEditor.toObject(items[1], Integer.valueOf("-1"));
		policingConfig.iUSCBS = PopupCellEditor.toObject(items[2], Long.valueOf("-1"));
		policingConfig.iUSEBS = PopupCellEditor.toObject(items[3], Long.valueOf("-1"));

		items = vecObjs.get(startIndex + 1).toString().split(" / ");

		policingConfig.bDSPolicing = Byte.valueOf(items[0]);
		policingConfig.iDSPolicingCIR = PopupCellEditor.toObject(items[1], Integer.valueOf("-1"));
		policingConfig.iDSPIR = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));

		return policingConfig;
	}

	protected void setPolicingToArray(PolicingConfig bean, Object[] objects, int startIndex) {
		// Builds the two cells in the same part order that getPolicingFromVector reads.
		objects[startIndex] = bean.bUSPolicing + " / " + PopupCellEditor.toFriendlyStr(bean.iUSPolicingCIR)
				+ " / " + PopupCellEditor.toFriendlyStr(bean.iUSCBS)
				+ " / " + PopupCellEditor.toFriendlyStr(bean.iUSEBS);
		objects[startIndex + 1] = bean.bDSPolicing + " / " + PopupCellEditor.toFriendlyStr(bean.iDSPolicingCIR)
				+ " / " + PopupCellEditor.toFriendlyStr(bean.iDSPIR);
	}
	/**
	 * Looks up a per-port identifier; the 5516V4 subclass returns null when the lookup fails or
	 * does not yield exactly one result.
	 */
	public abstract FlagBean getOntPortNoIdentifier(OntBean ontBean,
										   PortBean portBean);
}
