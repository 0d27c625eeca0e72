/*
 * Starts a download sync task for the selected elements, sending selectedNeIds and the
 * CFGSYNCDOWNLOAD ordinal to the helper from the base class's worker.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;

import unmapi.cfgsync.CfgSyncOperType;
import unmapi.cfgsync.CfgSyncTaskStatus;

public class DownloadAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;

	@Override
	public String getActionNameKey() {
		return "DownloadAction";
	}

	@Override
	public ErrorCode action(ActionEvent e) {
		return helper.execSyncTask(selectedNeIds, CfgSyncOperType.CFGSYNCDOWNLOAD.ordinal());
	}

	@Override
	protected boolean isEnable() {
		if(!CurrentUser.isHasPermission(800268)){
			return false;
		}
		for(ConfigSyncNe csne:selectedNes){
			Integer status = csne.getStatus();
			// The first row with no status, or an idle or complete task, enables the action; rows
			// with running or waiting tasks are passed over.
			if((status!=null)&&(status!=CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal())&&(status!=CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal())){
				continue;
			}else{
				return true;
			}
		}
		return false;
	}
	
}
