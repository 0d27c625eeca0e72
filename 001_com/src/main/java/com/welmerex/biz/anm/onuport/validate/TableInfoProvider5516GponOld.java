/*
 * Defines the table columns for older GPON port service beans and copies bean fields to and from
 * row positions. PlatFormLoaderFilter.isEthPortServiceEnabled() chooses between two layouts. When
 * it is enabled, data service type and priority queue are inserted at 2 and 3, and every later
 * column shifts by two: tag mode moves from 2 to 4, and the last COS column from 12 to 14.
 * portBizToArray, arrayToPortBiz and the CVLAN mode options all test the same flag, so the
 * positions in each must stay aligned. installTableColsOptions creates cvlanModeProvider, which
 * narrows CVLAN mode choices by the row's tag mode.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.INameValuesProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

import lanmeza.onuport.PortBiz_5516_GPONOld;

/**
 * 老的AN5516 ONU网口 GPON数据提供类
 */
public class TableInfoProvider5516GponOld extends
		AbstractPortBizTableDataProvider<PortBiz_5516_GPONOld> {

	public TableInfoProvider5516GponOld(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	/**
	 * tagtype
	 */
	public static final int COL_TAGMODE = 2;

	/**
	 * Set only in installTableColsOptions. The CVLAN mode column reads this field, so it holds
	 * null there unless that method has already run.
	 */
	private INameValuesProvider cvlanModeProvider;

	@Override
	protected void installTableColsOptions() {
		super.installTableColsOptions();

		cvlanModeProvider = new INameValuesProvider() {
			@Override
			public Vector<NameValue> getNameValues(JTable table, int row,
					int col) {
				Vector<NameValue> vector = new Vector<NameValue>();
				// With no table there is no row to inspect, so the first three CVLAN modes are all
				// offered.
				if (table == null) {
					vector.add(ONUPortUtils.VEC_CVLANMODE.get(0));
					vector.add(ONUPortUtils.VEC_CVLANMODE.get(1));
					vector.add(ONUPortUtils.VEC_CVLANMODE.get(2));
				} else {
					// Converts the view row to the row of the underlying model through the JIDE
					// wrappers, so a sorted or filtered table still reads the right row.
					int actualRow = TableModelWrapperUtils
							.getActualRowAt(table.getModel(), row);
					// Reads the tag mode from column 4 or 2 to match the active layout. The cast
					// assumes the cell holds a NameValue, and a null cell would throw.
					String tagMode = ((NameValue) TableModelWrapperUtils
							.getActualTableModel(table.getModel()).getValueAt(
							actualRow, PlatFormLoaderFilter
									.isEthPortServiceEnabled() ? 4 : COL_TAGMODE)).value;

					// Tag mode "0" offers entries 0 and 2, "1" offers entries 1 and 2, and any
					// other value offers all three. Entry 2 is offered in every case.
					if (tagMode.equals("0")) {
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(0));
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(2));

					} else if (tagMode.equals("1")) {

						vector.add(ONUPortUtils.VEC_CVLANMODE.get(1));
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(2));

					} else {
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(0));
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(1));
						vector.add(ONUPortUtils.VEC_CVLANMODE.get(2));
					}
				}
				return vector;
			}
		};
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
		// 1
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78,
				vecPort));
		// 2
		mapCols.put(1, new ColumnInfo(1, bundleThis.getString("col.bizType"),
				68, ONUPortUtils.VEC_SERVICETYPE));
		// The enabled branch places the same columns as the else branch, two positions later,
		// after the two extra columns.
		if (PlatFormLoaderFilter.isEthPortServiceEnabled()) {
			// 业务类型
			mapCols.put(2, new ColumnInfo(2, bundleThis
					.getString("col.dataServiceType"), 100, vecDataServiceType));
			// 优先级队列
			mapCols.put(3, new ColumnInfo(3, bundleThis
					.getString("col.priorityQueue"), 100, 0L, 31L));

			// tagmode
			mapCols.put(4, new ColumnInfo(4,
					bundleThis.getString("col.tagMode"), 68,
					ONUPortUtils.VEC_TAGMODE));
			// cos
			mapCols.put(5, new ColumnInfo(5,
					bundleThis.getString("col.ethcos"), 100, vecCos));
			// vlanid
			mapCols.put(6, new ColumnInfo(6,
					bundleThis.getString("col.vlanId"), 68, 1L, 4085L));
			// cvlanmode
			mapCols.put(7, new ColumnInfo(7, bundleThis
					.getString("col.cvlanMode"), 68, cvlanModeProvider));
			// cvlanid
			mapCols.put(8, new ColumnInfo(8,
					bundleThis.getString("col.cvlanID"), 68, 1L, 4085L));
			// CVLAN cos
			String itemString = MiscUtils.isLocalChina() ? "CVLAN" : "CVLAN ";
			// The prefix has no trailing space in the Chinese locale and one space otherwise, for
			// example "CVLAN " followed by the localized COS text.
			mapCols.put(9, new ColumnInfo(9, itemString
					+ bundleThis.getString("col.cos"), 128, vecCos));
			// 下行加密状态
			mapCols.put(10, new ColumnInfo(10, bundleThis
					.getString("col.dsencryptState"), 128, vecEnable));
			// Qinq
			mapCols.put(11, new ColumnInfo(11, bundleThis
					.getString("col.qinqstate"), 100, vecEnable));
			// svname
			mapCols.put(12, new ColumnInfo(12, bundleThis
					.getString("col.bizVlanName"), 100, vecVlanName));
			// svlanid
			mapCols.put(13, new ColumnInfo(13, bundleThis
					.getString("col.svlanID"), 68, 1L, 4085L));
			// svlanCOS
			itemString = MiscUtils.isLocalChina() ? "QinQ" : "QinQ ";
			mapCols.put(14, new ColumnInfo(14, itemString
					+ bundleThis.getString("col.cos"), 138, vecCos));
		} else {
			// tagmode
			mapCols.put(2, new ColumnInfo(2,
					bundleThis.getString("col.tagMode"), 68,
					ONUPortUtils.VEC_TAGMODE));
			// cos
			mapCols.put(3, new ColumnInfo(3,
					bundleThis.getString("col.ethcos"), 100, vecCos));
			// vlanid
			mapCols.put(4, new ColumnInfo(4,
					bundleThis.getString("col.vlanId"), 68, 1L, 4085L));
			// cvlanmode
			mapCols.put(5, new ColumnInfo(5, bundleThis
					.getString("col.cvlanMode"), 68, cvlanModeProvider));
			// cvlanid
			mapCols.put(6, new ColumnInfo(6,
					bundleThis.getString("col.cvlanID"), 68, 1L, 4085L));
			// CVLAN cos
			String itemString = MiscUtils.isLocalChina() ? "CVLAN" : "CVLAN ";
			mapCols.put(7, new ColumnInfo(7, itemString
					+ bundleThis.getString("col.cos"), 128, vecCos));
			// 下行加密状态
			mapCols.put(8, new ColumnInfo(8, bundleThis
					.getString("col.dsencryptState"), 128, vecEnable));
			// Qinq
			mapCols.put(9, new ColumnInfo(9, bundleThis
					.getString("col.qinqstate"), 100, vecEnable));
			// svname
			mapCols.put(10, new ColumnInfo(10, bundleThis
					.getString("col.bizVlanName"), 100, vecVlanName));
			// svlanid
			mapCols.put(11, new ColumnInfo(11, bundleThis
					.getString("col.svlanID"), 68, 1L, 4085L));
			// svlanCOS
			itemString = MiscUtils.isLocalChina() ? "QinQ" : "QinQ ";
			mapCols.put(12, new ColumnInfo(12, itemString
					+ bundleThis.getString("col.cos"), 138, vecCos));
		}
		return mapCols;
	}

	@Override
	public Object[] portBizToArray(PortBiz_5516_GPONOld portBiz) {
		Object[] objs = new Object[getColsSize()];
		// A null bean yields an array of nulls sized to the columns.
		if (portBiz != null) {
			objs[0] = 1;
			objs[1] = portBiz.servicetype;
			if (PlatFormLoaderFilter.isEthPortServiceEnabled()) {
				objs[2] = portBiz.dataServiceType;
				objs[3] = portBiz.priorityQueue;

				objs[4] = portBiz.tagMode;

				objs[5] = portBiz.ethernetCOS;

				// VLAN IDs are shorts and are converted through shortValueToObj before being
				// placed in the table. arrayToPortBiz uses getShortValue for the reverse step.
				objs[6] = ONUPortUtils.shortValueToObj(portBiz.vlanID);

				objs[7] = portBiz.cvlanMode;

				objs[8] = ONUPortUtils.shortValueToObj(portBiz.cvlanID);

				objs[9] = portBiz.ponCOS;

				objs[10] = portBiz.bDsEncryptState;

				objs[11] = portBiz.bQinQState;

				// The service name goes into the VLAN name column and comes back through
				// setservicename.
				objs[12] = portBiz.getservicename();

				objs[13] = ONUPortUtils.shortValueToObj(portBiz.svlanID);

				objs[14] = portBiz.ponCOS2;
			} else {
				objs[2] = portBiz.tagMode;

				objs[3] = portBiz.ethernetCOS;

				objs[4] = ONUPortUtils.shortValueToObj(portBiz.vlanID);

				objs[5] = portBiz.cvlanMode;

				objs[6] = ONUPortUtils.shortValueToObj(portBiz.cvlanID);

				objs[7] = portBiz.ponCOS;

				objs[8] = portBiz.bDsEncryptState;

				objs[9] = portBiz.bQinQState;

				objs[10] = portBiz.getservicename();

				objs[11] = ONUPortUtils.shortValueToObj(portBiz.svlanID);

				objs[12] = portBiz.ponCOS2;
			}
		}
		return objs;
	}

	@Override
	public PortBiz_5516_GPONOld arrayToPortBiz(Vector<Object> vecObjs,
			int serviceIndex) {
		PortBiz_5516_GPONOld portBiz = new PortBiz_5516_GPONOld();
		// Each field is parsed from the cell's text, so a null cell or non-numeric text throws
		// instead of leaving a default.
		portBiz.servicetype = Byte.valueOf(vecObjs.get(1).toString());
		if (PlatFormLoaderFilter.isEthPortServiceEnabled()) {
			portBiz.dataServiceType = Byte.valueOf(vecObjs.get(2).toString());
			portBiz.priorityQueue = Byte.valueOf(vecObjs.get(3).toString());

			portBiz.tagMode = Byte.valueOf(vecObjs.get(4).toString());

			// Parsed as a byte and then widened, so a COS above 127 fails to parse even though the
			// field is a short.
			portBiz.ethernetCOS = (short) Byte.valueOf(vecObjs.get(5)
					.toString()).byteValue();

			portBiz.vlanID = ONUPortUtils.getShortValue(vecObjs.get(6));

			portBiz.cvlanMode = Short.valueOf(vecObjs.get(7).toString());

			portBiz.cvlanID = ONUPortUtils.getShortValue(vecObjs.get(8));

			portBiz.ponCOS = Short.valueOf(vecObjs.get(9).toString());

			portBiz.bDsEncryptState = Byte
					.valueOf(vecObjs.get(10).toString());

			portBiz.bQinQState = Byte.valueOf(vecObjs.get(11).toString());

			portBiz.setservicename(vecObjs.get(12).toString());

			portBiz.svlanID = ONUPortUtils.getShortValue(vecObjs.get(13));

			portBiz.ponCOS2 = Short.valueOf(vecObjs.get(14).toString());
		} else {
			portBiz.tagMode = Byte.valueOf(vecObjs.get(2).toString());

			portBiz.ethernetCOS = (short) Byte.valueOf(vecObjs.get(3)
					.toString()).byteValue();

			portBiz.vlanID = ONUPortUtils.getShortValue(vecObjs.get(4));

			portBiz.cvlanMode = Short.valueOf(vecObjs.get(5).toString());

			portBiz.cvlanID = ONUPortUtils.getShortValue(vecObjs.get(6));

			portBiz.ponCOS = Short.valueOf(vecObjs.get(7).toString());

			portBiz.bDsEncryptState = Byte
					.valueOf(vecObjs.get(8).toString());

			portBiz.bQinQState = Byte.valueOf(vecObjs.get(9).toString());

			portBiz.setservicename(vecObjs.get(10).toString());

			portBiz.svlanID = ONUPortUtils.getShortValue(vecObjs.get(11));

			portBiz.ponCOS2 = Short.valueOf(vecObjs.get(12).toString());
		}

		// 设置业务长度及业务索引
		portBiz.byteSize = (short) (portBiz.getSize() - 2);
		// The index is narrowed to a byte before widening. For example, 300 becomes 44 and 200
		// becomes -56.
		portBiz.serverceNo = (short) (byte) serviceIndex;
		return portBiz;
	}

	@Override
	public PortBiz_5516_GPONOld createDefaultPortBizBean() {
		// Returns a new bean without applying the protocol check that the EPON V4 provider makes.
		return new PortBiz_5516_GPONOld();
	}

}
