/*
 * Checks on both edit and validation that the user index typed into column 0 of table 0 exists on
 * a related page. preHandle reads page 833 for board type 972 or page 1448 otherwise, for this NE
 * and object, and keeps column 3 of each row as a string. validate compares the cell's string form
 * against that list, so preHandle must run before edits are checked.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class NgnUserPortStatus500615ExtraHandler extends AbstractExtraHandle {

	private int configID = 3341;
	/**
	 * Column checked in the edited table.
	 */
	private int userIndex = 0;
	private int tableIndex = 0;
	
	private List<String> userIndexs = new ArrayList<String>();

	/**AC16单板*/
	public static final int AC16 = 972;
	
	/**
	 * Column of the source page that holds user indexes.
	 */
	private int srcUserIndexCol = 3;
	
	/**
	 * @see com.welmerex.biz.core.extrahandle.IExtraHandle#getConfigId()
	 */
	@Override
	public int getConfigId() {
		return configID;
	}

	/**
	 * @see com.welmerex.biz.core.extrahandle.IExtraHandle#preHandle()
	 */
	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		
		// Cleared so that a reload does not keep indexes from an earlier read.
		userIndexs.clear();
		
		ConfigurationBean cfgBean = new ConfigurationBean();
		int pageIndex = business.getBoardType() == AC16 ? 833 : 1448;
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(pageIndex, business.getNeID(), business.getObjectID(),-1, -1), cfgBean);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			// Only table 0 of the source page is read; a page with no tables leaves the list
			// empty, and then every non-null value fails.
			if (cfgBean.getPageData().getTableSize() > 0) {
				TableDataBean dataBean = cfgBean.getPageData().getTableData(tableIndex);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					userIndexs.add(dataBean.getNodeData(i, srcUserIndexCol).getValue().toString());
				}
			}
		}

		return rtnValue;
	}
	
	/**
	 * @see com.welmerex.biz.core.extrahandle.IExtraHandle#afterEdit(int, int, int)
	 */
	@Override
	public boolean afterEdit(int tabIndex, int curRow, int curCol) {
		return validate(tabIndex, curRow, curCol);
	}

	/**
	 * @see com.welmerex.biz.core.extrahandle.IExtraHandle#validateData(int, int, int)
	 */
	@Override
	public boolean validateData(int tabIndex, int curRow, int curCol) {
		return validate(tabIndex, curRow, curCol);
	}
	
	private boolean validate(int tabIndex, int curRow, int curCol) {
		// Other tables and columns pass without a check.
		if (tableIndex != tabIndex || curCol != userIndex)
			return true;
		
		Object value = getNodeDataBean(tabIndex, curRow, curCol).getValue();
		// Comparison uses toString, so a Long 5 matches the stored text '5'; a null value passes.
		if (value != null && !userIndexs.contains(value.toString())) {
			handErrorMag(ResourceManager.getMessage(NgnUserPortStatus500615ExtraHandler.class, "phoneNotExistsError").replace("{parameter}", value.toString()));
			return false;
		}
		return true;
	}
	
}
