/*
 * Customises the generic table-editing handle for a management channel configuration page with a
 * single table. preHandle sets cell models, ranges and defaults before display. updateData,
 * afterAddNewRows and afterEdit keep each row's editable columns in step with its channel-enable
 * and dsp values. afterEdit, beforeDelete and beforeSend validate rows and collect messages in a
 * list passed to handErrorMag. The checks require the PortID and M_Id pair to be unique across
 * rows, and M_Name to be valid and unique among enabled rows that share a PortID.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

public class ManagementChannelExtraHandle extends AbstractExtraHandle {

	// 表序号
	private int tableIndex1 = 0; // 对应表1的序号

	// 表1参数序号
	private int slotNumCol = 0;     // 槽位号
	private int ponNumCol = 1;      // PON口号
	private int onuNumCol = 2;      // ONT号
	private int portIdCol = 3;      // PortID
	private int mcEnableCol = 6;    // 通道启用
	private int igdAcsserverUrlCol = 7; //IGD ACSserver URL
	private int itemNumCol = 8;         // 条目数量
	private int mIdCol = 9;         // M_Id
	private int mNameCol = 10;       // M_Name
	private int dspCol = 12;     //dsp
	private int ipAddressCol = 13;  // IP地址
	private int gatewayAddressCol = 14; // 网关
	private int primaryDNSCol = 15;       // 主DNS
	private int secondaryDNSCol = 16;    // 备DNS
	
	private int resrevedCol = 29;
	private int svlanCol=23;
	private int cvlanCol=26;
	
	@Override
	public int getConfigId() {
		return 3790;
	}

	@Override
	public boolean preHandle() {
		// In test mode the slot, PON, ONT and PortID columns become editable. The PON number is
		// limited to 1–16, with a tooltip filled in with those bounds.
		if(PlatFormLoaderFilter.isTestEnabled()){
			FieldElement slotNumElement = getFieldElement(tableIndex1, slotNumCol);
			slotNumElement.setEditable(true);

			FieldElement ponNumElement = getFieldElement(tableIndex1, ponNumCol);
			NumberCellModel cellModel = new NumberCellModel(1, 16);
			ponNumElement.setCellModel(cellModel);
			String toolTip = ResourceManager.getMessage(this.getClass(), "paramRangeTip");
			toolTip = toolTip.replace("{param1}", String.valueOf(1));
			toolTip = toolTip.replace("{param2}", String.valueOf(16));
			ponNumElement.getAttribute().setTooltip(toolTip);
			ponNumElement.setEditable(true);
			
			FieldElement onuNumElement = getFieldElement(tableIndex1, onuNumCol);
			onuNumElement.setEditable(true);
			
			FieldElement portIdElement = getFieldElement(tableIndex1, portIdCol);
			portIdElement.setEditable(true);
		}

		if(NeObjectUtil.isAN6000Series(business.getNeType())){
			FieldElement svlanFieldElement = getFieldElement(tableIndex1, svlanCol);
			FieldElement cvlanFieldElement = getFieldElement(tableIndex1, cvlanCol);
			// One shared model accepts 1–4085 plus the extra range 4090–4091, matching the range
			// text shown for both VLAN columns.
			NumberCellModel cellModel = new NumberCellModel(1, 4085);
			List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
			numberRanges.add(new NumberCellModel.NumberRange(4090.0, 4091.0));
			svlanFieldElement.setCellModel(cellModel);
			cvlanFieldElement.setCellModel(cellModel);

			svlanFieldElement.setRangeStr("(1~4085/4090/4091)");
			cvlanFieldElement.setRangeStr("(1~4085/4090/4091)");
		}

		FieldElement ipAddressFieldElement = getFieldElement(tableIndex1, ipAddressCol);
		FieldElement gatewayAddressFieldElement = getFieldElement(tableIndex1, gatewayAddressCol);
		FieldElement primaryDNSFieldElement = getFieldElement(tableIndex1, primaryDNSCol);
		FieldElement secondaryDNSFieldElement = getFieldElement(tableIndex1, secondaryDNSCol);

		// A single IPv4 model with mask is shared by the four address columns, each defaulting to
		// an all-zero address and mask.
		GeneralIPCellModel ipAddressModel = new GeneralIPCellModel();
		ipAddressModel.setIpType(1);
		ipAddressModel.setUseMask(true);

		ipAddressFieldElement.getAttribute().setDefaultValue("IPv4;0.0.0.0/0.0.0.0");
		gatewayAddressFieldElement.getAttribute().setDefaultValue("IPv4;0.0.0.0/0.0.0.0");
		primaryDNSFieldElement.getAttribute().setDefaultValue("IPv4;0.0.0.0/0.0.0.0");
		secondaryDNSFieldElement.getAttribute().setDefaultValue("IPv4;0.0.0.0/0.0.0.0");

		ipAddressFieldElement.setCellModel(ipAddressModel);
		gatewayAddressFieldElement.setCellModel(ipAddressModel);
		primaryDNSFieldElement.setCellModel(ipAddressModel);
		secondaryDNSFieldElement.setCellModel(ipAddressModel);

		FieldElement mIdFieldElement = getFieldElement(tableIndex1, mIdCol);
		// Field-level uniqueness is switched off for M_Id and M_Name because checkMId and
		// checkMName enforce uniqueness only within rows that share a PortID.
		mIdFieldElement.getAttribute().setUnique(false);
		
		FieldElement mNameFieldElement = getFieldElement(tableIndex1, mNameCol);
		mNameFieldElement.getAttribute().setUnique(false);
		
		business.setIncrementalType(IncrementalType.ALL_DATA);
		return true;
	}

	@Override
	public int addRowsCount(int tableIndexr) {
		// 通过ONU查询进入，那么不能多添加表项
		if (business.getOnuNo() != 0) {
			// With a nonzero ONU number the table holds at most one row: one row may be added to
			// an empty table and none otherwise.
			TableDataBean tableDataBean = getPageData().getTableData(tableIndexr);
			int rowCount = tableDataBean.getRowCount();
			if (rowCount > 0) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return super.addRowsCount(tableIndexr);
		}
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean=getPageData().getTableData(tableIndex1);
		int rowCount=tableDataBean.getRowCount();
		// Re-applies the editable columns of every row after data is loaded.
		for (int row=0;row<rowCount;row++){
			updateTableRowByMCEnable(row);
		}
		return true;
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {

		TableDataBean tableDataBean=getPageData().getTableData(tableIndex1);
		int size=tableDataBean.getRowCount();
		// New rows sit at the end, so only the last rowCount rows are updated: with 5 rows after
		// adding 2, rows 3 and 4 are updated.
		for (int row=size-rowCount;row<size;row++){
			updateTableRowByMCEnable(row);
		}
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		// Each edited column triggers only its dependent work; edits to other columns return true
		// with no checks.
		if (curCol == mcEnableCol) {
			updateTableRowByMCEnable(curRow);
		} else if (curCol == dspCol) {
			updateTableRowBdsp(curRow);
		} else if (curCol == mIdCol || curCol == portIdCol) {
			Long portIdValue = getTableLongValue(tableIndex1, curRow, portIdCol);
			Long checkMIdValue = getTableLongValue(tableIndex1, curRow, mIdCol);
			// The pair check waits until both PortID and M_Id hold values, so a half-filled row
			// raises no error.
			if(checkMIdValue != null && portIdValue != null) {
				rtnValue &= checkMId(curRow, errorList);	
			}
		} else if (curCol == mNameCol) {
			String checkMNameValue = getTableStrValue(tableIndex1, curRow, mNameCol);
			if(checkMNameValue != null) {
				rtnValue &= checkMName(curRow, errorList);
			}
		} 
		handErrorMag(errorList);
		return rtnValue;
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		int rowCount = this.getTableRowCount(tableIndex1);
		// At least one row must remain: with 3 rows, deleting all 3 is refused, while deleting 2
		// is allowed.
		if(rows.length >= rowCount) {
			String errorMsg = ResourceManager.getMessage(this.getClass(), "rowCountLessThanOneRow");
			errorList.add(errorMsg);
			rtnValue &= false;
		}
		handErrorMag(errorList);
		return rtnValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int rowCount = tableDataBean.getRowCount();
		// An empty table cannot be sent, and the error is reported at once.
		if(rowCount == 0){
			String errorMsg= ResourceManager.getMessage(this.getClass(), "canNotSendEmptyRow");
			errorList.add(errorMsg);
			rtnValue &= false;
			handErrorMag(errorList);
			return rtnValue;
		}
		
		for (int row = 0; row < rowCount; row++) {
			// Every row is expected to hold a channel-enable value, since it is unboxed without a
			// null check.
			Long mcEnableValue = getTableLongValue(tableIndex1, row, mcEnableCol);
			rtnValue &= checkMId(row, errorList);
			if(mcEnableValue.longValue() == 1) {
				// For enabled rows checkMNameNull runs first, because checkMName accepts a null
				// name. The loop stops at the first row that fails.
				rtnValue &= checkMNameNull(row, errorList);
				if(!rtnValue) {
					break;
				}
				rtnValue &= checkMName(row, errorList);
			}
			if(!rtnValue) {
				break;
			}
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	
	
	private void updateTableRowByMCEnable(int row) {
		Long mcEnableValue = getTableLongValue(tableIndex1, row, mcEnableCol);
		if (mcEnableValue.longValue() == 0) {
			// A disabled channel locks the columns from igdAcsserverUrlCol (7) to resrevedCol-1
			// (28). Enabling the channel unlocks them and then lets the dsp value narrow the IP
			// columns.
			setColsEditable(tableIndex1, row, igdAcsserverUrlCol, resrevedCol-1, false);
		} else {
			setColsEditable(tableIndex1, row, igdAcsserverUrlCol, resrevedCol-1, true);
			// This must follow the range unlock; otherwise the IP columns would stay editable
			// whatever the dsp value.
			updateTableRowBdsp(row);
		}
		// The item count column lies inside that range, so it is locked again afterwards and is
		// never left editable.
		this.setColEditable(tableIndex1, row, itemNumCol, false);
	}
	
	
	private void updateTableRowBdsp(int row) {
		Long mcEnableValue = getTableLongValue(tableIndex1, row, dspCol);
		// The value read is the dsp column. A value of 0 locks the columns from ipAddressCol to
		// secondaryDNSCol, and any other value unlocks them.
		if (mcEnableValue.longValue() == 0) {
			setColsEditable(tableIndex1, row, ipAddressCol, secondaryDNSCol, false);
		} else {
			setColsEditable(tableIndex1, row, ipAddressCol, secondaryDNSCol, true);
		}
	}	
	private boolean checkMNameNull(int checkRow, List<String> errorList) {
		boolean rtnValue = true;
		String checkMNameValue = getTableStrValue(tableIndex1, checkRow, mNameCol);
		if(checkMNameValue == null) {
			String errorMsg = ResourceManager.getMessage(this.getClass(), "checkMNameNullErrorMsg");
			// Row numbers in messages are one-based: row index 0 is reported as 1.
			errorMsg = errorMsg.replace("{param1}", String.valueOf((checkRow + 1)));
			errorList.add(errorMsg);
			rtnValue &= false;
		}else {
			// A present name is also passed to the inherited string validation, which receives the
			// same error list.
			rtnValue &= validataString(checkMNameValue, errorList);
		}
		return rtnValue;
	}
	
	private boolean checkMId(int checkRow, List<String> errorList) {
		boolean rtnValue = true;
		Long portMIdValue = getTableLongValue(tableIndex1, checkRow, portIdCol);
		Long checkMIdValue = getTableLongValue(tableIndex1, checkRow, mIdCol);
		if(portMIdValue == null) {
			String errorMsg = ResourceManager.getMessage(this.getClass(), "checkPortIdNullErrorMsg");
			errorList.add(errorMsg.replace("{param1}", String.valueOf((checkRow + 1))));
			rtnValue &= false;
			return rtnValue;
		}
		if(checkMIdValue == null) {
			String errorMsg = ResourceManager.getMessage(this.getClass(), "checkMIdNullErrorMsg");
			errorList.add(errorMsg.replace("{param1}", String.valueOf((checkRow + 1))));
			rtnValue &= false;
			return rtnValue;
		}
		// Scans the other rows for the same PortID and M_Id pair; rows with null in either never
		// match, and the first duplicate ends the check. If row indexes 0 and 2 both have PortID 5
		// and M_Id 2, checking index 0 reports rows 1 and 3.
		Long checkPortIdValue = getTableLongValue(tableIndex1, checkRow, portIdCol);
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int size = tableDataBean.getRowCount();
		for (int row = 0; row < size; row++) {
			if(row != checkRow) {
				Long portIdValue = getTableLongValue(tableIndex1, row, portIdCol);
				Long mIdValue = getTableLongValue(tableIndex1, row, mIdCol);
				if(checkPortIdValue.equals(portIdValue) && checkMIdValue.equals(mIdValue)) {
					String errorMsg = ResourceManager.getMessage(this.getClass(), "checkMIdUniqueErrorMsg");
					errorMsg = errorMsg.replace("{param1}", String.valueOf((checkRow + 1)));
					errorMsg = errorMsg.replace("{param2}", String.valueOf((row + 1)));
					errorList.add(errorMsg);
					rtnValue &= false;
					return rtnValue;
				}
			}
		}
		
		return rtnValue;
	}
	
	private boolean checkMName(int checkRow, List<String> errorList) {
		boolean rtnValue = true;
		// 校验M_Name的合法性及在同一PortID下启用通道中的唯一性
		String checkMNameValue = getTableStrValue(tableIndex1, checkRow, mNameCol);
		// A null name passes here; callers that need a name run checkMNameNull first.
		if(checkMNameValue == null) {
			return true;
		}
		rtnValue &= validataString(checkMNameValue, errorList);
		if(!rtnValue) {
			return rtnValue;
		}
		Long checkPortIdValue = getTableLongValue(tableIndex1, checkRow, portIdCol);
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int size = tableDataBean.getRowCount();
		for (int row = 0; row < size; row++) {
			if(row != checkRow) {
				// Only enabled rows are compared, whatever the checked row's own enable state, and
				// each row must have an enable value.
				Long mcEnableValue = getTableLongValue(tableIndex1, row, mcEnableCol);
				if(mcEnableValue.longValue() == 0) {
					continue;
				}
				Long portIdValue = getTableLongValue(tableIndex1, row, portIdCol);
				String mNameValue = getTableStrValue(tableIndex1, row, mNameCol);
				// Another enabled row with no name is reported under its own row number, and the
				// scan stops before the comparison, which needs a non-null name.
				if(mNameValue == null) {
					String errorMsg = ResourceManager.getMessage(this.getClass(), "checkMNameNullErrorMsg");
					errorMsg = errorMsg.replace("{param1}", String.valueOf((row + 1)));
					errorList.add(errorMsg);
					rtnValue &= false;
				}
				if(!rtnValue) {
					return rtnValue;
				}
				// Names clash only under an equal PortID; the same name on a different PortID is
				// allowed.
				if(portIdValue != null && portIdValue.equals(checkPortIdValue) && mNameValue.equals(checkMNameValue)) {
					String errorMsg = ResourceManager.getMessage(this.getClass(), "checkMNameUniqueErrorMsg");
					errorMsg = errorMsg.replace("{param1}", String.valueOf((checkRow + 1)));
					errorMsg = errorMsg.replace("{param2}", String.valueOf((row + 1)));
					errorList.add(errorMsg);
					rtnValue &= false;
					return rtnValue;
				}
			}
		}
		return rtnValue;
	}
}
