/*
 * Defines the columns of an editable table of port service rows and converts each row to and from
 * a PortBiz_5516_EPONV4 bean. createTableColsNameMap fixes each column's index, and the conversion
 * methods rely on those same positions: column 0 is the port, and the basic fields start at index
 * 1. All three bean methods act only when the data provider reports
 * LANProtocalType.TYPE_AN5516_V4. Otherwise they return an all-null array or null.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.LanServiceDiffer5516V4DataSource;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.text.TipTextField;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBiz_5516_EPONV4;

/**
 * AN5516 EPON V4 业务数据表格数据提供者
 */
public class TableInfoProvider5516EPONV4 extends
		AbstractPortBizTableDataProvider<BaseDataBean> {

	public TableInfoProvider5516EPONV4(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78,
				vecPort));

		// 基本信息列
		addCommonCols(mapCols, 1);

		// Keys are fixed integers, so a put with a key already used by addCommonCols replaces that
		// entry instead of adding a column.
		mapCols.put(10, new ColumnInfo(10, bundleThis.getString("col.tls"), 68,
				ONUPortUtils.VEC_TLS));

		mapCols.put(11, new ColumnInfo(11, bundleThis
				.getString("col.classficationRule"), 68,
				new LanPortClassifyRuleCellEditor(
						new LanServiceDiffer5516V4DataSource())));

		// 12 ISP Vlan
		NumberCellEditor numberCellEditor = new NumberCellEditor(
				FieldStyle.INTGER);
		// The model text lists the accepted ranges, which leave out 4086 to 4089.
		NumberCellModel cellModel = new NumberCellModel("(1~4085,4090,4091)",
				false);
		numberCellEditor.setCellModel(cellModel);
		// The editor component is fetched once, with no table, only to attach client properties to
		// it. The cast assumes the editor returns a TipTextField.
		TipTextField tip = (TipTextField) numberCellEditor
				.getTableCellEditorComponent(null, null, false, 0, 0);
		// minVal and maxVal give only the outer bounds 1 and 4091. The gap between 4085 and 4090
		// appears only in the model text and the tooltip.
		tip.putClientProperty("minVal", 1);
		tip.putClientProperty("maxVal", 4091);
		tip.putClientProperty("ctooltip", "[1,4085][4090,4091]");
		mapCols.put(12, new ColumnInfo(12, "ISP VLAN", 68, numberCellEditor));

		// 13 ISP COS
		numberCellEditor = new NumberCellEditor(
				FieldStyle.INTGER);
		// A fresh editor and model are built here, so the COS column shares no editor state with
		// the VLAN column.
		cellModel = new NumberCellModel("(0~7)",
				false);
		numberCellEditor.setCellModel(cellModel);
		tip = (TipTextField) numberCellEditor.getTableCellEditorComponent(
				null, helper, isFTTH, 0, 0);
		// Only a tooltip is attached for COS; no minVal or maxVal properties are set for this
		// field.
		tip.putClientProperty("ctooltip", "[0,7]");
		mapCols.put(13, new ColumnInfo(13, "ISP COS", 68, numberCellEditor));

		mapCols.put(14, new ColumnInfo(14,
				bundleThis.getString("upBandWidthProfile"), 100,
				vecBandWidthProfileType));

		mapCols.put(15, new ColumnInfo(15,
				bundleThis.getString("downBandWidthProfile"), 100,
				vecBandWidthProfileType));

		// GPON ONUs get service type, priority queue 0–7 and GEM Port at 16–18. Otherwise GEM Port
		// takes key 16, so the column count depends on the ONU type.
		if (isGponOnu) {
			mapCols.put(16, new ColumnInfo(16,
					bundleThis.getString("col.dataServiceType"), 100,
					vecDataServiceType));
			mapCols.put(17, new ColumnInfo(17,
					bundleThis.getString("col.priorityQueue"), 100, 0L, 7L));
			mapCols.put(18, new ColumnInfo(18, "GEM Port", 68, 0L, 4095L));
		} else {
			mapCols.put(16, new ColumnInfo(16, "GEM Port", 68, 0L, 4095L));
		}

		return mapCols;
	}

	@Override
	public Object[] portBizToArray(BaseDataBean bizData) {
		// The array is sized from the column map, and any slot not filled below stays null.
		Object[] objs = new Object[getColsSize()];
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4
				&& bizData instanceof PortBiz_5516_EPONV4) {

			PortBiz_5516_EPONV4 portBiz = (PortBiz_5516_EPONV4) bizData;
			objs[0] = 1;
			// Basic fields are written from index 1, matching the offset passed to addCommonCols.
			set5516V4BasicInfoToArray(portBiz.biascData, objs, 1);
		}
		return objs;
	}

	@Override
	public BaseDataBean arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex) {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4) {
			PortBiz_5516_EPONV4 portBiz = new PortBiz_5516_EPONV4();
			portBiz.biascData = get5516V4BasicInfoFromVector(vecObjs, 1,
					serviceIndex);
			// The stored length is the bean size minus 2. For example, a size of 40 stores 38.
			portBiz.biascData.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		}
		return null;
	}

	@Override
	public BaseDataBean createDefaultPortBizBean() {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4) {
			return new PortBiz_5516_EPONV4();
		}
		return null;
	}

}
