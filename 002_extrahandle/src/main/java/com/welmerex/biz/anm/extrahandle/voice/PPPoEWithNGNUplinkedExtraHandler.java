/*
 * Controls the PPPoE columns of table 0 for configs 814 and 3041. For config 3041, preHandle
 * chooses whether the password field is masked. updateData sets the editability of every row, and
 * afterEdit repeats that for one row when its enable cell changes. In both places an enable value
 * of 0 locks the user name to password columns, and any other Long unlocks them. beforeSend checks
 * slot, PON and ONU in every row, gathers all messages into one list, reports them together and
 * blocks the send if any exist.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class PPPoEWithNGNUplinkedExtraHandler extends DefaultPasswordPreExtraHandle{
	
	public static final int COL_SLOT_NO = 0;
	public static final int COL_PON_NO = 1;
	public static final int COL_ONU_NO = 2;

	public static final int COL_PPPOE_ENABLE = 3;
	public static final int COL_PPPOE_USER_NAME = 4;
	public static final int COL_PPPOE_USER_PASSWORD = 5;

	@Override
	public int[] getConfigIds(){
		return new int[]{ 814,
				3041};
	}

	@Override
	public boolean preHandle(){
		// Only config 3041 changes the password style; config 814 keeps the field as defined.
		if (business.getConfigID() == 3041){
			FieldElement passWordElement = getFieldElement(0, COL_PPPOE_USER_PASSWORD);

			// If showPassword() is true the password shows as plain STRING text, otherwise as
			// FIXEDPASSWORD; this is set before super.preHandle runs.
			if (showPassword()){
				passWordElement.setStyle(FieldStyle.STRING);
			}
			else{
				passWordElement.setStyle(FieldStyle.FIXEDPASSWORD);
			}
		}
		return super.preHandle();
	}


	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol){

		// Edits to other columns go straight to the superclass.
		if (COL_PPPOE_ENABLE == curCol){

			NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);

			// A value that is not a Long, null included, leaves editability as it was. Example: 0
			// locks columns 4 to 5, and 1 unlocks them.
			if (node.getValue() instanceof Long){
				long enableTmp = (long)((Long)node.getValue());

				if (enableTmp == 0){
					setColsEditable(tableIndex, curRow, COL_PPPOE_USER_NAME, COL_PPPOE_USER_PASSWORD,
							false);
				}
				else{
					setColsEditable(tableIndex, curRow, COL_PPPOE_USER_NAME, COL_PPPOE_USER_PASSWORD, true);
				}
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData(){
		// Always returns true and only recomputes editability, so a loaded table starts with its
		// cell locks consistent with the stored enable values.
		boolean rtnValue = true;
		updateCellEditableStatus();
		return rtnValue;
	}

	private void updateCellEditableStatus(){

		int tableIndex = 0;
		for (int row = 0; row < configuration.getPageData().getTableData(tableIndex).getRowCount(); row++){

			NodeDataBean node = getNodeDataBean(tableIndex, row, COL_PPPOE_ENABLE);

			if (node.getValue() instanceof Long){
				long enableTmp = (long)((Long)node.getValue());

				if (enableTmp == 0){
					setColsEditable(tableIndex, row, COL_PPPOE_USER_NAME, COL_PPPOE_USER_PASSWORD, false);
				}
				else{
					setColsEditable(tableIndex, row, COL_PPPOE_USER_NAME, COL_PPPOE_USER_PASSWORD, true);
				}
			}
		}
	}


	/**
	 * 发送前,槽位/PON/ONU 非空及相同性校验
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		boolean rtnValue = true;
		int tableIndex = 0;
		int rowCount = configuration.getPageData().getTableData(tableIndex).getNodeData().getChildCount();
		if (rowCount > 0){
			boolean rtnValue1 = true;
			boolean rtnValue2 = true;
			boolean rtnValue3 = true;
			List<String> errorList = new ArrayList<String>();
			for (int row = 0; row < rowCount; row++){
				// When checkValueNull returns true, the slot message is added with {row} replaced
				// by the 1-based row, so row index 0 reports as row 1.
				rtnValue1 = !(checkValueNull(tableIndex, row, COL_SLOT_NO, errorList));
				if (!rtnValue1){
					errorList.add(ResourceManager.getMessage(PPPoEWithNGNUplinkedExtraHandler.class, "nullSlotNoErrorMsg").replace(
							"{row}", String.valueOf(row + 1)));
				}
				rtnValue2 = !(checkValueNull(tableIndex, row, COL_PON_NO, errorList));
				if (!rtnValue2){
					errorList.add(ResourceManager.getMessage(PPPoEWithNGNUplinkedExtraHandler.class, "nullPonNoErrorMsg").replace(
							"{row}", String.valueOf(row + 1)));
				}
				rtnValue3 = !(checkValueNull(tableIndex, row, COL_ONU_NO, errorList));
				if (!rtnValue3){
					errorList.add(ResourceManager.getMessage(PPPoEWithNGNUplinkedExtraHandler.class, "nullOnuNoErrorMsg").replace(
							"{row}", String.valueOf(row + 1)));
				}
				// Duplicate checks on slot/PON/ONU run for every row, even one that already had
				// null errors.
				errorList.addAll(checkValueSame(tableIndex, row,
						new int[]{ COL_SLOT_NO, COL_PON_NO, COL_ONU_NO }));
			}
			// With zero rows, or no messages, this returns true without calling handErrorMag.
			if (!MiscUtils.isNullOrEmpty(errorList)){
				rtnValue = false;
				handErrorMag(errorList);
			}
		}
		return rtnValue;
	}
}
