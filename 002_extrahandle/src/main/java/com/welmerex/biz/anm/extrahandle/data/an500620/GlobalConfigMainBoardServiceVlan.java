/*
 * Handles config 6911, a two-level global config table with main-board types in table 0 and their
 * service rows in table 1. preHandle rebuilds mainBoardPortMap from getMainBoardPortMap, so it has
 * to run before rows are added or edited. afterAddNewRows and afterEdit give the port column of
 * sub-table rows the choices of the parent row's board type, read from main-table column 2.
 * globalExtraHandle turns that board type into the supported board list on the business object.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主控板服务vlan
 */
public class GlobalConfigMainBoardServiceVlan extends AbstractExtraHandle {
	/**
	 * Column 2 of the main table (1 + 1) holds the board type, and column 4 of the sub-table holds
	 * the port.
	 */
	private static final int GLOBALCONFIG_CONFIGNAME_COL = 1;
	private static final int GLOABALCONFIG_SYSCONTROLSERVICE_NAME_COL = 4;

	/**
	 * Maps board type to port choices; keys 0 to 8, refilled in preHandle.
	 */
	private final Map<Integer, List<SelectItem>> mainBoardPortMap = new HashMap<Integer, List<SelectItem>>();

	@Override
	public int getConfigId() {
		return 6911;
	}

	@Override
	public boolean preHandle() {
		// Clearing first means repeated preHandle calls replace the entries rather than add to
		// them.
		mainBoardPortMap.clear();
		mainBoardPortMap.putAll(getMainBoardPortMap());
		return super.preHandle();
	}

	/**
	 * 返回全局配置必须有的列
	 */
	@Override
	public int[][] getGlobalConfigCols() {
		// In global config, table 0 requires no columns and table 1 requires column 0; other
		// config types keep the inherited set.
		if (!ConfigType.GLOBAL_CONFIG.equals(business.getConfigType()))
			return super.getGlobalConfigCols();
		return new int[][] { new int[0], new int[] { 0 } };
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean ret = super.afterAddNewRows(tableIndex, rowCount);

		// Only sub-table rows need port choices. Their parent is the row selected in table 0, and
		// all new rows share one cell model built from that row's board type.
		if (1 == tableIndex) {
			int mainSelectedRowIndex = getSelectMainRow();
			int mainBoardType = getTableLongValue(0, mainSelectedRowIndex, GLOBALCONFIG_CONFIGNAME_COL + 1).intValue();
			List<SelectItem> selectItems = mainBoardPortMap.get(mainBoardType);
			AbstractCellModel cellModel = new SelectCellModel(selectItems);
			int subTableRowSize = getTableRowCount(tableIndex, new int[0]);
			// The new rows are the last rowCount rows of the sub-table.
			for (int i = subTableRowSize - rowCount; i < subTableRowSize; i++) {
				NodeDataBean portNodeDataBean = getNodeDataBean(tableIndex,  i, GLOABALCONFIG_SYSCONTROLSERVICE_NAME_COL, new int[0]);
				if (null != portNodeDataBean) {
					portNodeDataBean.getAtrribute().setCellModel(cellModel);
				}
			}
		}
		return ret;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The inherited afterEdit runs only outside global config, and its result is ignored; this
		// method always returns true.
		if (!ConfigType.GLOBAL_CONFIG.equals(business.getConfigType()))
			super.afterEdit(tableIndex, curRow, curCol);
		if (0 == tableIndex) {
			// Only an edit of the board-type column refreshes the child rows of the edited row.
			if (curCol == GLOBALCONFIG_CONFIGNAME_COL + 1) {
				Long mainBoardType = getTableLongValue(tableIndex, curRow, curCol);

				int subTableRowCount = getTableRowCount(1, new int[] { curRow });
				for (int i = 0; i < subTableRowCount; i++) {
					NodeDataBean portNodeDataBean = getNodeDataBean(1,  i, GLOABALCONFIG_SYSCONTROLSERVICE_NAME_COL, new int[] { curRow });
					List<SelectItem> selectItems = mainBoardPortMap.get(mainBoardType.intValue());
					AbstractCellModel cellModel = new SelectCellModel(selectItems);
					portNodeDataBean.getAtrribute().setCellModel(cellModel);
					// A port value is kept if it appears in the new list, otherwise the first
					// choice is taken. Changing from type 0 to 2, port 4 is not among 1, 2, 3 and
					// becomes 1 (PON), while port 3 stays 3 but now shows as GE2.
					int portValue = 0;
					if (portNodeDataBean != null && portNodeDataBean.getValue() != null) {
						portValue = Integer.parseInt(portNodeDataBean.getValue().toString());
					}
					int selectedIndex = getSelectedPortIndex(selectItems, portValue);
					portNodeDataBean.setValue(selectItems.get(selectedIndex).getValue());
				}
			}
		}
		return true;
	}

	/**
	 * Returns the index of the first item whose value, cast to Integer, equals itemValue, or 0
	 * when nothing matches or the list is null or empty.
	 */
	private int getSelectedPortIndex(List<SelectItem> items, int itemValue) {
		int selectedIndex = 0;
		if (!MiscUtils.isNullOrEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				SelectItem item = items.get(i);
				if (itemValue == (Integer) item.getValue()) {
					selectedIndex = i;
					break;
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * 主控板类型 -> 可选端口列表
	 */
	private Map<Integer, List<SelectItem>> getMainBoardPortMap() {
		// Builds new lists on every call, and a label does not fix the value. GE1 is 1 for types 0
		// and 1, 2 for types 2, 3, 4 and 6, and 3 for types 5, 7 and 8. Types 2, 3, 4 and 6 share
		// the same three choices, as do 5 and 7; type 1 adds Trunk1 and Trunk2 to type 0, and type
		// 8 adds GE3 and GE4 to type 5.
		Map<Integer, List<SelectItem>> map = new HashMap<Integer, List<SelectItem>>();
		SelectItem pon = new SelectItem("PON", 1);
		SelectItem ge1 = new SelectItem("GE1", 1);
		SelectItem ge2 = new SelectItem("GE2", 2);
		SelectItem ge3 = new SelectItem("GE3", 3);
		SelectItem ge4 = new SelectItem("GE4", 4);
		SelectItem trunk1 = new SelectItem("Trunk1", 51);
		SelectItem trunk2 = new SelectItem("Trunk2", 52);
		SelectItem ge12 = new SelectItem("GE1", 2);
		SelectItem ge13 = new SelectItem("GE1", 3);
		SelectItem ge23 = new SelectItem("GE2", 3);
		SelectItem ge24 = new SelectItem("GE2", 4);
		SelectItem ge35 = new SelectItem("GE3", 5);
		SelectItem ge46 = new SelectItem("GE4", 6);

		List<SelectItem> mcua = new ArrayList<SelectItem>();
		mcua.add(ge1);
		mcua.add(ge2);
		mcua.add(ge3);
		mcua.add(ge4);

		List<SelectItem> mcub = new ArrayList<SelectItem>();
		mcub.addAll(mcua);
		mcub.add(trunk1);
		mcub.add(trunk2);

		List<SelectItem> mcuc = new ArrayList<SelectItem>();
		mcuc.add(pon);
		mcuc.add(ge12);
		mcuc.add(ge23);

		List<SelectItem> mcud = new ArrayList<SelectItem>();
		mcud.addAll(mcuc);
		List<SelectItem> mcuEpon = new ArrayList<SelectItem>();
		mcuEpon.addAll(mcuc);
		List<SelectItem> mcuGpon = new ArrayList<SelectItem>();
		mcuGpon.addAll(mcuc);
		List<SelectItem> mcuEpon2 = new ArrayList<SelectItem>();
		mcuEpon2.add(pon);
		mcuEpon2.add(ge13);
		mcuEpon2.add(ge24);
		List<SelectItem> mcuGpon2 = new ArrayList<SelectItem>();
		mcuGpon2.addAll(mcuEpon2);

		List<SelectItem> mcue = new ArrayList<SelectItem>();
		mcue.addAll(mcuEpon2);
		mcue.add(ge35);
		mcue.add(ge46);

		map.put(0, mcua);
		map.put(1, mcub);
		map.put(2, mcuc);
		map.put(3, mcud);
		map.put(4, mcuEpon);
		map.put(5, mcuEpon2);
		map.put(6, mcuGpon);
		map.put(7, mcuGpon2);
		map.put(8, mcue);

		return map;
	}

	public void globalExtraHandle(int tableIndex, int tableModelRowIndex) {
		// A null board type leaves the supported list untouched. Each type from 0 to 8 sets a
		// single board ID, and any other type sets an empty list.
		Long mainBoardType = getTableLongValue(tableIndex, tableModelRowIndex, GLOBALCONFIG_CONFIGNAME_COL + 1);
		if (null != mainBoardType) {
			int boardType = mainBoardType.intValue();
			List<Integer> supportBoardList = new ArrayList<Integer>();
			// 按主控板类型确定支持的单板
			switch (boardType) {
			case 0:
				supportBoardList.add(2121);
				break;
			case 1:
				supportBoardList.add(2122);
				break;
			case 2:
				supportBoardList.add(2119);
				break;
			case 3:
				supportBoardList.add(2120);
				break;
			case 4:
				supportBoardList.add(2115);
				break;
			case 5:
				supportBoardList.add(2116);
				break;
			case 6:
				supportBoardList.add(2117);
				break;
			case 7:
				supportBoardList.add(2118);
				break;
			case 8:
				supportBoardList.add(9661);
				break;
			}
			business.setGlobalSupportObjectList(supportBoardList);
		}
	}
}
