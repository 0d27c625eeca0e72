/*
 * Guards and tidies the soft-switch profile table of config 1057. preHandle loads config 1058 for
 * the same NE and caches column 3 of its first table as the profile names already in use.
 * beforeDelete then refuses to delete any row whose name column matches a cached name, so
 * preHandle must run first for that check to see anything. updateData renumbers the sequence
 * column and rewrites one stored code in column 14 before the superclass save. validateData checks
 * the scan range and the detect-time rule, and only for the cell being edited.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SOFTSWITCH_PROFILE_511602配置的扩展处理
 */
public class SoftSwitchProfile511602ExtraHandle extends AbstractExtraHandle {
	//configID
	public static final int CONFIG_ID = 1057;
	
	public static final int COL_SEQ = 0;
	public static final int COL_PROFILE_NAME = 1;
	
	public static final int COL_STARTVALUE = 3;
	public static final int COL_ENDVALUE = 4;
	public static final int COL_STEP = 5;
	
	public static final int COL_VBDCODE = 14;
	
	public static final int COL_FLASHLENGHH = 16;
	
	public static final int COL_DETECTTIME = 22;
	
	//用户引用的软交换业务参数模板
	private List<String> profileNameList = new ArrayList<String>();
	
	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
	 */
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
	 */
	@Override
	public boolean preHandle() {
		// Clearing first stops names from an earlier load from blocking deletes after a reload.
		profileNameList.clear();
		
		//获取用户引用的软交换业务参数模板
		ConfigurationBean cfgBean = new ConfigurationBean(); 
		// On a failed fetch the error is shown and preHandle returns false with the name list left
		// empty.
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1058, business.getNeID(), business.getNeID(), -1, -1),
				cfgBean);
		if(!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		} 
		// Only the first table of the fetched page is read; an empty page leaves the list empty
		// and still returns true.
		if(cfgBean.getPageData().getTableSize() > 0) {
			TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
			for(int i= 0; i < dataBean.getRowCount(); i++) {
				String name = dataBean.getNodeData(i, 3).getValue().toString();
				profileNameList.add(name);
			}
		}
		return true;
	}
	@Override
	public boolean updateData() {
		long lRows = getTableRowCount(0);
		// Sequence numbers are rewritten as 1..n in the current row order, so gaps left by deleted
		// rows close on save.
		for (int i = 0; i < lRows; i++) {
			// 设置序号
			this.getNodeDataBean(0, i, COL_SEQ).setValue(i+1);
			
			//255代表自协商
			if(Long.valueOf(255l).equals(getTableLongValue(0, i, COL_VBDCODE))) {
				// The Long.valueOf(255L).equals(...) test is null-safe: an empty cell just fails
				// the comparison and is left alone.
				setTableCellValue(0, i, COL_VBDCODE, -1);
			} 
		}
		return super.updateData();
		
	}
	@Override
	public boolean afterAddNewRows(int tableIndex, int newRowCount) {
		TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
		return ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, COL_SEQ);
	}
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		List<String> errorList = new ArrayList<String>();
		//扫描步长变更或设备最大/最小扫描频率值变更
		if (curCol == COL_STARTVALUE || curCol == COL_ENDVALUE || curCol == COL_STEP) {
			Long startValue = getTableLongValue(tableIndex, curRow, COL_STARTVALUE);
			Long endValue = getTableLongValue(tableIndex, curRow, COL_ENDVALUE);
			// A null start or end value skips every check in this block, including the step check.
			if (startValue != null && endValue != null) {
				if (startValue >= endValue) {
					errorList.add(ResourceManager.getMessage(getClass(), "startEndValueErrorMsg"));
				}
				Long stepValue = getTableLongValue(tableIndex, curRow, COL_STEP);
				// A null or zero step skips the point-count check, which also keeps the division
				// below from running with a zero divisor.
				if (stepValue == null || stepValue.longValue() == 0) {
				} else {
					//最大频率减末端半导频率/频率扫描步长≤5000(即漫游范围最大支持5000个频率点)
					long speed = (endValue - startValue) / stepValue;
					// Integer division truncates. Example: start 1000, end 6000, step 1 gives 5000
					// and passes; end 6001 gives 5001 and fails; step 2 with end 11001 gives 5000
					// and passes.
					if (speed > 5000l) {
						errorList.add(ResourceManager.getMessage(getClass(), "ripValueOutOfRangeTip"));
					}
				}
			}
		} //检测占用时长小于闪断时长
		if (curCol == COL_DETECTTIME || curCol == COL_FLASHLENGHH) {
			Long detectTime = getTableLongValue(tableIndex, curRow, COL_DETECTTIME);
			Long flashSize = getTableLongValue(tableIndex, curRow, COL_FLASHLENGHH);
			if (detectTime != null && flashSize != null) {
				// Detect time must be strictly greater than flash length, so equal values such as
				// 100 and 100 fail.
				if (detectTime <= flashSize) {
					errorList.add(ResourceManager.getMessage(getClass(), "detectTimeSmallErrorMsg"));
				}
			}
		}
		// The range block can add two messages for one edit, and both are reported together.
		if(errorList.size() > 0) {
			this.handErrorMag(errorList);
			rtnResult = false;
		}
		// The non-short-circuit & makes the superclass validation run even when a local check has
		// already failed.
		return super.validateData(tableIndex, curRow, curCol) & rtnResult;
	}
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// The first row whose name is in use stops the loop. Its error is shown and the whole
		// delete is refused, including rows that could have been deleted.
		for (int row : rows) {
			Object nameValue = getNodeDataBean(tableIndex, row, COL_PROFILE_NAME).getValue();
			String serviceName = nameValue == null ? null : nameValue.toString();
			if(!MiscUtils.isNullOrEmpty(serviceName)) {
				if(profileNameList.contains(serviceName)) {
					String errorMsg = ResourceManager.getMessage(getClass(), "profileToBeDeletedInUserErrorMsg");
					// The {parameter1} placeholder in the resource text is replaced with the
					// blocked profile name.
					this.handErrorMag(errorMsg.replace("{parameter1}", serviceName));
					return false;
				}
			}
		}
		return true;
	}
}
