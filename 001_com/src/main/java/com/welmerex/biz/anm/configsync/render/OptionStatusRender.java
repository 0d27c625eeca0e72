/*
 * Reads an integer cell value as the ordinal of CfgSyncTaskStatus and returns the localized label
 * for wait, running, complete, or idle. A null value gives null, and any other constant or an
 * out-of-range number gives the unknown message.
 */
package com.welmerex.biz.anm.configsync.render;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ano.AbstractColumnValueRender;

import unmapi.cfgsync.CfgSyncTaskStatus;

public class OptionStatusRender extends AbstractColumnValueRender{
	@Override
	public Object render(Object rowObject, Object colValueObject) {
		if(colValueObject==null){
			return null;
		}
		int iv=(Integer)colValueObject;
		// An ordinal below zero, or at or beyond the number of constants, skips the switch and
		// falls to the unknown message at the end.
		if((iv>=0)&&(iv<CfgSyncTaskStatus.values().length)){
			CfgSyncTaskStatus opt = CfgSyncTaskStatus.values()[iv];
			switch(opt){
				case TASKSTATUS_WAIT:
					return ResourceManager.getMessage(getClass(), "TASKSTATUS_WAIT");
				case TASKSTATUS_RUNNING:
					return ResourceManager.getMessage(getClass(), "TASKSTATUS_RUNNING");
				case TASKSTATUS_COMPLETE:
					return ResourceManager.getMessage(getClass(), "TASKSTATUS_COMPLETE");
				case TASKSTATUS_IDLE:
					return ResourceManager.getMessage(getClass(), "TASKSTATUS_IDLE");
				default:
					return ResourceManager.getMessage(getClass(), "UNKNOW");
			}
		}
		return ResourceManager.getMessage(getClass(), "UNKNOW");
	}

}
