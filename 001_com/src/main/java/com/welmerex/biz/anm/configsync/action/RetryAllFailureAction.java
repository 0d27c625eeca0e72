/*
 * Retries every table row whose last result is a failure or partial success, ignoring the current
 * selection. action collects those rows' ids from the whole model for the helper's retryFailue,
 * and isEnable applies the same test, so the action is enabled only while such a row exists and
 * the user has the permission.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import unmapi.cfgsync.CfgSyncResult;

public class RetryAllFailureAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;

	@Override
	public String getActionNameKey() {
		return "RetryAllFailureAction";
	}

	@Override
	public ErrorCode action(ActionEvent e) {
		List<Integer> ids = new LinkedList<Integer>();
		int count = model.getRowCount();
		for(int i=0;i<count;i++){
			ConfigSyncNe ne = model.getObjectByRow(i);
			// A null result never counts as a failure.
			if (ne.getResult() != null
					&& (ne.getResult() == CfgSyncResult.CFGSYNCRESULT_FAIL.ordinal() || ne
							.getResult() == CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal())) {
				ids.add(ne.getNeId());
			}
		}
		return helper.retryFailue(ids);
	}
	@Override
	protected boolean isEnable() {
		if(!CurrentUser.isHasPermission(800269)){
			return false;
		}
		boolean existsFilue = false;
		int count = model.getRowCount();
		for(int i=0;i<count;i++){
			ConfigSyncNe ne = model.getObjectByRow(i);
			if (ne.getResult() != null
					&& (ne.getResult() == CfgSyncResult.CFGSYNCRESULT_FAIL.ordinal() || ne
							.getResult() == CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal())) {
				existsFilue = true;
			}
		}
		return existsFilue;
	}
}
