/*
 * Starts a compare sync task for the selected network elements, passing selectedNeIds and the
 * CFGSYNCCOMPARE ordinal to the helper on the base class's background worker.
 */
package com.welmerex.biz.anm.configsync.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;

import java.awt.event.ActionEvent;

import unmapi.cfgsync.CfgSyncOperType;
import unmapi.cfgsync.CfgSyncTaskStatus;

public class CompareAction extends ConfigSyncAction{

	private static final long serialVersionUID = 5508476552584970835L;

	public CompareAction() {
		
	}

	@Override
	public String getActionNameKey() {
		return "CompareAction";
	}

	@Override
	public ErrorCode action(ActionEvent e) {		
		return helper.execSyncTask(selectedNeIds, CfgSyncOperType.CFGSYNCCOMPARE.ordinal());
	}

	@Override
	protected boolean isEnable() {
		if(!CurrentUser.isHasPermission(800258)){
			return false;
		}
		for(ConfigSyncNe csne:selectedNes){
			Integer status = csne.getStatus();
			// Enabled once any selected row has no status or an idle or complete task; an empty
			// selection leaves it disabled.
			if((status!=null)&&(status!=CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal())&&(status!=CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal())){
				continue;
			}else{
				return true;
			}
		}
		return false;
	}
	
}
