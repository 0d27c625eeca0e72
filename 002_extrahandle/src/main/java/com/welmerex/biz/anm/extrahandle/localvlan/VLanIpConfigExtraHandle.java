/*
 * Handles config 3742, which has two tables. Editing column 0 of table 0 checks that the VLAN ID
 * is not repeated in another row. Editing table 0's main IP column or table 1's backup IP column
 * calls helpers that always return true.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class VLanIpConfigExtraHandle extends AbstractExtraHandle {

	/**
	 * Table 0 holds the VLAN ID (column 0) and the main IP (column 1). Table 1's column 0 holds
	 * the backup IP.
	 */
	private int tableIndex1 = 0;

	private int tableIndex2 = 1;

	private int vlanCol = 0;

	private int mainIpCol = 1;

	private int backupIpCol = 0;

	@Override
	public int getConfigId() {

		return 3742;
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		// The result starts as true and is only ANDed with helper results, so any helper that
		// returns false makes it false.
		boolean rtnValue = true;
		if (tableIndex == tableIndex1) {
			if (curCol == mainIpCol) {// vlan第一列susipaddr 触发
				rtnValue &= changeIPCellRender();
			}
		} else if (tableIndex == tableIndex2) {// 第二个table suslingerport 触发
			if (curCol == backupIpCol) {
				rtnValue &= changeIPCellRender();
			}
		}
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		if (tableIndex == tableIndex1) {
			// 绑定的vlanid必须保证点位的属性和唯一性
			if (curCol == vlanCol) {
				// The duplicate check runs only when the edited cell is in the VLAN column.
				rtnValue &= checkVLanIdUnique(curRow, errorList);
			}
			if (curCol == mainIpCol) {// vlan第一列susipaddr 触发
				rtnValue &= recoverIPCell();
			}
		} else if (tableIndex == tableIndex2) {// 第二个table suslingerport 触发
			if (curCol == backupIpCol) {
				rtnValue &= recoverIPCell();
			}
		}

		return rtnValue;
	}

	/**
	 * 检查 vlan id 的唯一性。
	 * 
	 * @param curRow 当前行
	 * @param errorList 错误信息列表
	 * @return 检查结果
	 */
	private boolean checkVLanIdUnique(int curRow, List<String> errorList) {
		boolean rtnValue = true;
		// 获得界面的 table
		TableDataBean tableData = getPageData().getTableDatas().get(tableIndex1);
		// 根据 column 获得本列的 node bean
		NodeDataBean vlanIdCol = tableData.getNodeData().getChildAt(vlanCol);
		// 获取行数，本表格中的固定列
		List<NodeDataBean> rowCount = vlanIdCol.getNodes();
		int size = rowCount.size();
		// 获得 curRow 的 vlanKey
		NodeDataBean node = rowCount.get(curRow);
		// A null or empty current value skips the check. Non-numeric text makes Integer.valueOf
		// throw.
		if (node.getValue() != null && !"".equals(node.getValue().toString())) {
			int currVlanId = Integer.valueOf(node.getValue().toString());

			for (int row = 0; row < size; row++) {
				if (curRow != row) {
					NodeDataBean node1 = rowCount.get(row);
					if (node1 != null && node1.getValue() != null && !"".equals(node1.getValue().toString())) {
						int vlanValue = Integer.valueOf(node1.getValue().toString());
						// The first duplicate ends the check. The message's {param1} is the
						// 1-based row, so a clash at index 2 shows "3".
						if (vlanValue == currVlanId) {
							String tipMsg = ResourceManager.getMessage(this.getClass(), "selectedVLanNeedUniqueMsg");
							errorList.add(tipMsg.replace("{param1}", String.valueOf(row + 1)));
							rtnValue &= false;
							return rtnValue;
						}
					}
				}
			}
		}
		return rtnValue;
	}

	/**
	 * 修改主用ip，备用ip列
	 * 
	 * @return 处理结果
	 */
	private boolean changeIPCellRender() {
		// Always returns true and changes no cell.
		return true;
	}

	/**
	 * 恢复主用ip，备用ip列
	 * 
	 * @return 处理结果
	 */
	private boolean recoverIPCell() {
		// Always returns true and changes no cell, so the IP branches in afterEdit never fail.
		return true;

	}
}
