/*
 * Removes the selected network elements from the config sync view: rows with no status are removed
 * from the model directly, and if any selected row has a status the helper deletes sync tasks for
 * the whole selection.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import unmapi.cfgsync.CfgSyncTaskStatus;

public class DeleteNeAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;

	@Override
	public String getActionNameKey() {
		return "DeleteItemAction";
	}

	@Override
	public ErrorCode action(ActionEvent e) {
		List<Object> ids = new LinkedList<Object>();
		for(ConfigSyncNe csne:selectedNes){
			Integer status = csne.getStatus();
			if(status==null){
				ids.add(csne.getNeId());
			}
		}
		if(!MiscUtils.isNullOrEmpty(ids)){
			model.removeByIds(ids);
		}
		ErrorCode errorCode = new ErrorCode();
		// With three rows selected and one of them null-status, one row is removed locally and
		// delSyncTask still gets all three ids; if every row is null, no helper call is made.
		if(selectedNeIds.size()>ids.size()){
			errorCode = helper.delSyncTask(selectedNeIds);
		}
		return errorCode;
	}
	@Override
	protected boolean isEnable() {
		if(getConfigSyncTopComponent()!=null&&getConfigSyncTopComponent().isIsNe()){
			return false;
		}
		if(!CurrentUser.isHasPermission(800271)){
			return false;
		}
		for(ConfigSyncNe csne:selectedNes){
			Integer status = csne.getStatus();
			if(status==null){
				return true;
			}
			if((status!=CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal())&&(status!=CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal())){
				continue;
			}else{
				return true;
			}
		}
		return false;
	}
	
}
