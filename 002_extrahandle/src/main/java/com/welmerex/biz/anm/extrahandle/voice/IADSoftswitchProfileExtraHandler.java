/*
 * Manages the IAD voice profile table of config 3044 and keeps profiles still used elsewhere from
 * being deleted or renamed. updateBindProfile rebuilds two shared lists: profile names from column
 * 3 of config 3045 and profile IDs from column 4 of config 3797. preHandle, beforeDelete and
 * updateData rerun it, while addRowsCount only reads the lists and so relies on an earlier
 * rebuild. beforeDelete refuses rows whose name or ID is listed; updateData and addRowsCount
 * renumber rows and lock the name column of such rows. validateData checks the edited row's RTP
 * range, timing and port fields and sets a tooltip for the three-party mode.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.ExtraHandleUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class IADSoftswitchProfileExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 3044;

	public static final int COL_PROFILE_NAME = 1;
	public static final int COL_RTP_VAR_BEGIN = 3;
	public static final int COL_RTP_VAR_END = 4;
	public static final int COL_RTP_VAR_STEP = 5;
	public static final int COL_VBDCODE = 14;
	public static final int COL_FLASH_THRESHOLD = 16;
	public static final int COL_HOOK_DETECT_TIME = 22;
	public static final int COL_PROFILE_ID = 30;
	public static final int COL_3PARTY_MODE = 35;
	public static final int COL_RTP_MINPORT = 38;
	public static final int COL_RTP_MAXPORT = 39;
	
	/**
	 * Names of profiles in use, stored through toString so they compare with getTableStrValue
	 * results; only updateBindProfile fills it.
	 */
	private List<String> listProfNameOccu = new ArrayList<String>();
	private List<String> listProfIdOccu = new ArrayList<String>();

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;

		// Outside GENERAL_CONFIG the in-use lists are not built and true is returned.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return rtnValue;

		// 构造 listProfNameOccu listProfIdOccu
		rtnValue = updateBindProfile();
        
        return rtnValue;
    }

	private boolean updateBindProfile(){
		boolean rtnValue = true;

		int neObjectId = this.business.getNeID();
		// With no valid NE ID the lists are neither cleared nor refilled, so they keep what an
		// earlier call left.
		if(neObjectId <= 0)
			return rtnValue;
		
		// Both lists are cleared before any fetch, so a failed fetch leaves its list empty; an
		// empty list blocks nothing.
		listProfNameOccu.clear();
		listProfIdOccu.clear();

		ConfigurationBean cfgBeanBand = new ConfigurationBean();
		//得到业务Bean
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3045, neObjectId, neObjectId, -1, -1), cfgBeanBand);
		
		// Each fetch is handled on its own: a failure shows its error and makes the result false,
		// but the second fetch still runs.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			
			//主表,所绑定的业务数据
			TableDataBean dataBean = cfgBeanBand.getPageData().getTableData(0);			
			if (dataBean != null) {
	            for (int i = 0; i < dataBean.getRowCount(); i++) {
	            	// Column 3 of the binding table holds the bound profile name.
	            	String strProfName = dataBean.getNodeData(i, 3).getValue().toString();
	            	listProfNameOccu.add(strProfName);
	            }
	        }
			
		}

		ConfigurationBean cfgBeanBatch = new ConfigurationBean();
		//得到业务Bean
		errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3797, neObjectId, neObjectId, -1, -1), cfgBeanBatch);
		
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			
			//主表,所绑定的批量业务数据
			TableDataBean dataBean = cfgBeanBatch.getPageData().getTableData(0);			
			if (dataBean != null) {
	            for (int i = 0; i < dataBean.getRowCount(); i++) {
	            	// Column 4 of the batch table holds the profile ID.
	            	String lProfId = dataBean.getNodeData(i, 4).getValue().toString();
	            	listProfIdOccu.add(lProfId);
	            }
	        }
			
		}

		return rtnValue;
	}

	/*  IAD语音Profile配置删除与IAD语音Profile绑定配置、IAD语音Profile批量修改配置协同
	 * 删除前会启动 updateBindProfile()重新构造 listProfNameOccu listProfIdOccu，并判断删除项是否被 bind 或 batch 所占用
	 * 如被占用则不可删除
	 */
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean toDevice) {
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return true;

		boolean rtnValue = true;
		
		// 重新构造 listProfNameOccu listProfIdOccu
		updateBindProfile();
		
		// The rebuild's result is ignored, so if a fetch failed, deletion is judged against
		// whatever list was built.
		String strProfName, strProfId;
		List<String> errorList = new ArrayList<String>();

		// Every row is checked and all messages are collected into one report. A row used both
		// ways adds two messages, name then ID, each filling {parameter1}.
		for (int row : rows) {
			strProfName = getTableStrValue(tableIndex, row, COL_PROFILE_NAME);
			strProfId = getTableStrValue(tableIndex, row, COL_PROFILE_ID);
			// bind profile
			if (strProfName != null && !listProfNameOccu.isEmpty() && listProfNameOccu.contains(strProfName)) {
				rtnValue = false;
				String strEMsg = ResourceManager.getMessage(this.getClass(), "profileToBeDeletedInUserErrorMsg").replace("{parameter1}", strProfName);
				errorList.add(strEMsg);
			}
			// batch profile
			if (strProfId != null && !listProfIdOccu.isEmpty() && listProfIdOccu.contains(strProfId)) {
				rtnValue = false;
				String strEMsg = ResourceManager.getMessage(this.getClass(), "profileToBeDeletedInUserErrorMsg").replace("{parameter1}", strProfId);
				errorList.add(strEMsg);
			}
		}
		if(!errorList.isEmpty()) {
			handErrorMag(errorList);
		}
		return rtnValue;
	}

	/*  RTP变量标识与FlashThreshold与OnHookDetectTime关联性校验
	 * RTP变量起始标识(RTP Variable Identifier Begin)要小于RTP变量结束标识(RTP Variable Identifier End)；
	 * RTP变量结束标识（RTP Variable Identifier End）-RTP变量起始标识（RTP Variable Identifier Begin）/步长<6000
	 * 摘机检测时间（onhookDetectTime）必须是10ms的整数倍；
	 * 闪断触发阈值（flashThreshold）必须是10ms的整数倍；
	 * 摘机检测时间（onhookDetectTime）-闪断触发阈值（flashThreshold）>=10ms；
	 */
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		
		int iColRtpBegin = COL_RTP_VAR_BEGIN;
		int iColRtpEnd = COL_RTP_VAR_END;
		int iColRtpStep = COL_RTP_VAR_STEP;
		int iColFlashTh = COL_FLASH_THRESHOLD;
		int iColHookDetTime = COL_HOOK_DETECT_TIME;
		int iColRtpMinport = COL_RTP_MINPORT;
		int iColRtpMaxport = COL_RTP_MAXPORT;
		int iCol3PartyMode = COL_3PARTY_MODE;


		// Outside GENERAL_CONFIG the table has two more leading columns, so each checked index
		// moves by 2. For example, RTP begin moves from column 3 to 5 and the RTP max port from 39
		// to 41.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
			iColRtpBegin += 2;
			iColRtpEnd += 2;
			iColRtpStep += 2;
			iColFlashTh += 2;
			iColHookDetTime += 2;
			iColRtpMinport += 2;
			iColRtpMaxport += 2;
			iCol3PartyMode += 2;
		}

		List<String> errorList = new ArrayList<String>();
		
		// The RTP variable checks run when begin, end or step is edited, and only if begin and end
		// hold Long values.
		if (curCol == iColRtpBegin || curCol == iColRtpEnd || curCol == iColRtpStep) {
			Object oRtpVarBegin = getNodeDataBean(tableIndex, curRow, iColRtpBegin).getValue();
			Object oRtpVarEnd = getNodeDataBean(tableIndex, curRow, iColRtpEnd).getValue();
			Object oRtpVarStep = getNodeDataBean(tableIndex, curRow, iColRtpStep).getValue();
			
			if (oRtpVarBegin != null && oRtpVarEnd != null && oRtpVarBegin instanceof Long && oRtpVarEnd instanceof Long) {
				Long lRtpVarBegin = (Long)oRtpVarBegin;
				Long lRtpVarEnd = (Long)oRtpVarEnd;
				
				if (lRtpVarBegin >= lRtpVarEnd) {
					rtnValue = false;
					String strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "ripBeginSmallerThanEnd"), curRow+1);
					errorList.add(strEMsg);
				}
				if (oRtpVarStep != null && oRtpVarStep instanceof Long && (Long)oRtpVarStep != 0L) {
					Long lRtpVarStep = (Long)oRtpVarStep;
					// Integer division of the span by the step. Begin 100, end 13000, step 2 gives
					// 6450 and is refused; step 3 gives 4300 and passes. A missing or zero step
					// skips this check.
					if ((lRtpVarEnd-lRtpVarBegin)/lRtpVarStep >= 6000) {
						rtnValue = false;
						String strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "ripResourceRangeLarge"), curRow+1);
						errorList.add(strEMsg);
					}
				}
			}
		}
		// Both times must be multiples of 10, and the hook detect time must be at least 10 above
		// the flash threshold. Flash 90 with hook 100 passes, flash 100 with hook 100 fails the
		// gap, and flash 95 with hook 110 fails only the multiple check.
		if (curCol == iColFlashTh || curCol == iColHookDetTime) {
			long lFlashThreshold = this.getTableLongValue(tableIndex, curRow, iColFlashTh);
			long lHookDetectTime = this.getTableLongValue(tableIndex, curRow, iColHookDetTime);
			if (lFlashThreshold%10L != 0) {
				rtnValue = false;
				String strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "CheckFlashThreshold"), curRow+1);
				errorList.add(strEMsg);
			}
			if (lHookDetectTime%10L != 0) {
				rtnValue = false;
				String strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "CheckOnHookDetectTime"), curRow+1);
				errorList.add(strEMsg);
			}
			if (lFlashThreshold+10L > lHookDetectTime) {
				rtnValue = false;
				String strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "OnHookDetectTimeTooshort"), curRow+1);
				errorList.add(strEMsg);
			}
		}

		if (curCol == iCol3PartyMode) {
			String flash3Into3Party, flashInto3Party, partyModeColAllowRange;
			flash3Into3Party = ResourceManager.getMessage(this.getClass(), "flash3Into3Party");
			flashInto3Party = ResourceManager.getMessage(this.getClass(), "flashInto3Party");
			partyModeColAllowRange = ResourceManager.getMessage(this.getClass(), "partyModeColAllowRange");
			NodeDataBean partyModeNode = getNodeDataBean(tableIndex, curRow, iCol3PartyMode);
			// The mode is parsed from its text. 0 and 1 each get their own tooltip and any other
			// value gets the allowed-range tooltip; no error is raised.
			Integer intPartyMode = Integer.valueOf(partyModeNode.getValue().toString());
			if (0 == intPartyMode) {
				partyModeNode.getAtrribute().setTooltip(flash3Into3Party);
			} else if (1 == intPartyMode) {
				partyModeNode.getAtrribute().setTooltip(flashInto3Party);
			} else {
				partyModeNode.getAtrribute().setTooltip(partyModeColAllowRange);
			}
		}
		
		if (curCol == iColRtpMinport || curCol == iColRtpMaxport) {
			Object min = getNodeDataBean(tableIndex, curRow, iColRtpMinport).getValue();
			Object max = getNodeDataBean(tableIndex, curRow, iColRtpMaxport).getValue();
			// 起止端口都为0时不校验，否则RTP起始端口必须小于止端口
			if (!(ExtraHandleUtil.compareLongValue(min, 0) == 0 && ExtraHandleUtil.compareLongValue(max, 0) == 0)
					&& ExtraHandleUtil.compareLongValue(min, max) >= 0) {

				// Ports are checked unless both are 0, and min must then be below max, so 5000 and
				// 5000 fails. This error goes straight to the collector without a column, not
				// through errorList.
				rtnValue = false;
				ErrorInfo info = new ErrorInfo(tableIndex, curRow, ResourceManager.getMessage(this.getClass(), "RTPMinPorSmallerThanMax"));
				getErrorCollector().add(info);
			}
		}
		
		if(!errorList.isEmpty()) {
			handErrorMag(errorList);
		}
		return rtnValue;
	}

	/*数据刷新后进行如下更改：
	 * 1. 第一列的序号从1向后排序；
	 * 2. “VBD编码”值为0xff时改为-1；
	 * 3. 当业务绑定列表或业务批量配置列表已使用的Profile，其“Profile Name”列不能修改；
	 */
	
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		// Outside GENERAL_CONFIG rows are not renumbered or locked, and the parent's updateData is
		// skipped.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return rtnValue;
		// 构造 listProfNameOccu listProfIdOccu
		updateBindProfile();
		
		// Runs after the lists are rebuilt, so locks match current bindings, and before the
		// parent's updateData.
		for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow ++) {
			updateColsEditable(mainRow);
		}
		
		rtnValue = super.updateData();
		return rtnValue;
	}
	
	/**
	 * Column 0 is overwritten with the 1-based position, so index 0 shows 1 whatever was read.
	 */
	private void updateColsEditable(int row) {
		// 第一列的序号从1向后排序
		getNodeDataBean(0, row, 0).setValue(row + 1);
		
		// 当业务绑定列表已使用的Profile，其“Profile Name”列不能修改
		String strProfName = getTableStrValue(0, row, COL_PROFILE_NAME);
		String strProfId = getTableStrValue(0, row, COL_PROFILE_ID);
		
		if (strProfName != null && listProfNameOccu.contains(strProfName)) {
			setColEditable(0, row, COL_PROFILE_NAME, false);
		}
		// A profile used by ID in the batch table locks the name column too.
		if (strProfId != null && listProfIdOccu.contains(strProfId)) {
			setColEditable(0, row, COL_PROFILE_NAME, false);
		}
		
		// A VBD code of 255 is shown as -1.
		if (getTableLongValue(0, row, COL_VBDCODE) == 255) {
			this.setTableCellValue(0, row, COL_VBDCODE, -1);
		}
	}

	@Override
	public int addRowsCount(int tableIndexr) {
		int tableIndex = 0;
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return super.addRowsCount(tableIndexr);
		
		// Renumbers and locks rows using the lists from the last rebuild; no fetch is made here.
		long lRows = getTableRowCount(tableIndex);
		String strProfName, strProfId;
		
		for (int i = 0; i < lRows; i++) {
			getNodeDataBean(tableIndex, i, 0).setValue(i + 1);
			strProfName = getTableStrValue(tableIndex, i, COL_PROFILE_NAME);
			strProfId = getTableStrValue(tableIndex, i, COL_PROFILE_ID);
			
			if (strProfName != null && listProfNameOccu.contains(strProfName)) {
				setColEditable(tableIndex, i, COL_PROFILE_NAME, false);
			}
			if (strProfId != null && listProfIdOccu.contains(strProfId)) {
				setColEditable(tableIndex, i, COL_PROFILE_NAME, false);
			}
		}
		return super.addRowsCount(tableIndexr);
	}
}
