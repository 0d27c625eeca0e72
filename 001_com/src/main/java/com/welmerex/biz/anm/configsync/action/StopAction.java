/*
 * Stops the sync tasks of the selected elements by sending all selectedNeIds to the helper. It is
 * enabled when at least one selected row has a running or waiting task; rows with no status never
 * enable it, yet their ids are still sent.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;

import unmapi.cfgsync.CfgSyncTaskStatus;

public class StopAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;

	@Override
	public String getActionNameKey() {
		return "StopAction";
	}

	@Override
	public ErrorCode action(ActionEvent e) {		
		return helper.stopSyncTask(selectedNeIds);
	}

	@Override
	protected boolean isEnable() {
		if(!CurrentUser.isHasPermission(800270)){
			return false;
		}
		for(ConfigSyncNe csne:selectedNes){
			Integer status = csne.getStatus();
			if((status!=null)&&((status==CfgSyncTaskStatus.TASKSTATUS_RUNNING.ordinal())||(status==CfgSyncTaskStatus.TASKSTATUS_WAIT.ordinal()))){
				return true;
			}
		}
		return false;
	}
	

}
