/*
 * Checks, for config 1062, that each endpoint name entered in table 0 exists among the endpoint
 * names of config 723 on the same NE. preHandle loads those names once, and afterEdit and
 * validateData test edits against that list, so preHandle must have run first.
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

public class IADMD5511602ExtraHandler extends AbstractExtraHandle {

	public static final int CONFIG_ID = 1062;// 配置ID

	public static final int COL_SEQ = 0;
	public static final int COL_ENDPOINT_DOMAIN_NAME = 1;

	/**
	 * Distinct names from column 5 of config 723, filled in preHandle; while the list is empty,
	 * every non-null name fails validation.
	 */
	private List<String> endPointUserNames = new ArrayList<String>();

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;

		setFieldElementHidden(0, configuration.getPageElement().getTableElement(0));
		// Cleared so a repeated preHandle call rebuilds the list instead of appending to it.
		endPointUserNames.clear();
		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(723, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);

		// On a failed read the error is shown and preHandle fails, leaving the list empty.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (cfgBean.getPageData().getTableSize() > 0) {
				TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String endPointUserName = dataBean.getNodeData(i, 5)
							.getValue().toString();
					if (!endPointUserNames.contains(endPointUserName)) {
						endPointUserNames.add(endPointUserName);
					}
				}
			}
		} else {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}

		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		return this.validateData(tableIndex, curRow, curCol);
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// Only the endpoint name column is checked; edits to other columns, or a null value,
		// always pass.
		if (curCol == COL_ENDPOINT_DOMAIN_NAME) {
			String curEndPointUserName = getTableStrValue(tableIndex, curRow,
					curCol);
			if (curEndPointUserName != null
					&& !endPointUserNames.contains(curEndPointUserName)) {
				// The {endpoint} placeholder in the resource text is replaced by the rejected
				// name.
				handErrorMag(ResourceManager.getMessage(this.getClass(),
						"curEndPointUserName").replace("{endpoint}",
						curEndPointUserName));
				return false;
			}

		}
		return true;
	}
}
