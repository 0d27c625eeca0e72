/*
 * Manages a VLAN table whose mode column decides whether the C-VLAN range rules apply, and binds
 * its port column to the board's ports and trunk groups. preHandle first loads configuration 4156
 * for the same network element to build the port choices. afterEdit keeps the end C-VLAN cell in
 * line with the mode. beforeSend and validateData run the start-to-end range check only on rows
 * whose mode is 1, collect errors in a list, and show them through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 主控-以太网链协议-Vlan 数据项
 */
public class MainBoardPortVlanExtraHandler extends AbstractExtraHandle {

	/**
	 * 开通模式列，有MAC,VLAN
	 */
	private static final int VLAN_MODE_INDEX = 2;
	/*
	 * 起始C-VLAN
	 */
	private static final int START_CVLAN_ID = 3;
	/**
	 * 结束C-VLAN
	 */
	private static final int END_CVLAN_ID = 5;
	
	public int getConfigId() {
		return 5815;
	}

	@Override
	public boolean preHandle() {
		// 绑定绑定列lst_port
		//IP/DHCP-/属性-端口捆绑配置
		int aggregationGroupPageIndex = 4156;
		// getOtherCfgByConfigId fills this with the data of configuration 4156 for this network
		// element; a failed read shows its error and stops preHandle with false.
		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
			buildOtherBusinessBean(aggregationGroupPageIndex,
				business.getNeID(), business.getNeID(), -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> lstItems = AnmTableExtraHandleUtil.getPortsFromSvr(
				business.getBoardType(), true);
		// key:使能 	Long  //Long 1/0
		// val:捆绑号	Long
		// val:端口捆绑名称	MixString
		if (con.getPageData() != null
				&& con.getPageData().getTableDatas().size() > 0
				&& con.getPageData().getTableData(0) != null) {
			TableDataBean dataSrc = con.getPageData().getTableData(0);
			int rowCnt = dataSrc.getRowCount();
			// The row count of that data's first table decides which trunk groups are offered. One
			// row adds group 1 as value 51, two rows add groups 1 and 2 as 51 and 52, and any
			// other count adds none.
			if (rowCnt == 1) {
				// The labels reuse the trunkGroup text from MainBoardServiceVlan's messages, with
				// the group number appended.
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "1", Long.valueOf(51L)));
			} else if (rowCnt == 2) {
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "1", Long.valueOf(51L)));
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "2", Long.valueOf(52L)));
			}
		}
		TableElement tableElement = getPageElement().getTableElement(0);
		// Column 6 of table 0 receives the port and trunk group list, and its unique flag is then
		// cleared.
		FieldElement fieldElement = tableElement 
				.getFieldElements().get(6); 
		//绑定端口列
		AnmTableExtraHandleUtil.bindColumn2Port(lstItems,
				fieldElement);
		fieldElement.setUnique(false);
		return true;
	}

	/**
	 * 开通模式为0时，结束C-VLAN不可编辑并清空；否则结束C-VLAN可编辑
	 * @param tableIndex
	 * @param curRow
	 * @param curCol
	 * @return
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// This runs after any cell edit, not only mode edits, so the end C-VLAN state is reapplied
		// on every change.
		Long vlanModeValue = getTableLongValue(tableIndex, curRow,
				VLAN_MODE_INDEX, new int[0]);
		// Mode 0 locks the end C-VLAN cell and sets it to null; any other mode value, or a table
		// other than 0, unlocks it.
		if (tableIndex == 0 && Long.valueOf(0L).equals(vlanModeValue)) {
			this.setColEditable(tableIndex, curRow, END_CVLAN_ID, false, 0);
			setTableCellValue(tableIndex, curRow, END_CVLAN_ID, null, 0);
		} else {
			this.setColEditable(tableIndex, curRow, END_CVLAN_ID, true, 0);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		//check Vlan Range
		int rowCount = this.getTableRowCount(0, new int[0]);
		// The rows argument is ignored; every row of table 0 is scanned, but only rows whose mode
		// is 1 are range-checked.
		for (int i = 0; i < rowCount; i++) {
			Long vlanModeTempValue = getTableLongValue(0, i,
				VLAN_MODE_INDEX, new int[0]);
			if (Long.valueOf(1L).equals(vlanModeTempValue)) {
				rtnValue &= checkVLanRange(i, errorList);
			}
		}
		this.handErrorMag(errorList);
		return rtnValue;
	}
	
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		// Only start or end C-VLAN edits trigger a check, and the mode and bounds are read from
		// table 0 whatever tableIndex says.
		if (curCol == START_CVLAN_ID || curCol == END_CVLAN_ID) {
			Long vlanModeTempValue = getTableLongValue(0, curRow,
				VLAN_MODE_INDEX, new int[0]);
			if (Long.valueOf(1L).equals(vlanModeTempValue)) {
				rtnValue &= checkVLanRange(curRow, errorList);
			} 
		}
		this.handErrorMag(errorList);
		return rtnValue;
	}
	
	/**
	 * 校验VLAN范围
	 * 
	 * @param row
	 * @param errorList
	 * @return
	 */
	private boolean checkVLanRange(int row, List<String> errorList) {
		boolean rtnVlan = true;
		Long startCvlan =  getTableLongValue(0, row,
			START_CVLAN_ID, new int[0]);
		Long endCvlan =  getTableLongValue(0, row,
			END_CVLAN_ID, new int[0]);
		// Both bounds must be present for a check. For example, start 300 and end 200 at row index
		// 1 adds startVlanCannotGreaterThanEndValn with {param1} set to 2, while a null end is
		// accepted.
		if (startCvlan != null && endCvlan != null && (startCvlan > endCvlan)) {
			rtnVlan &= false;
			String msg = ResourceManager.getMessage(this.getClass(),
					"startVlanCannotGreaterThanEndValn");
			msg = msg.replace("{param1}", String.valueOf(row + 1));
			errorList.add(msg);
		}
		return rtnVlan;
	}
}
