/*
 * Reads an integer cell value as the ordinal of CfgSyncResult and returns a localized label for
 * it. CFGSYNCRESULT_INVALID shows as an empty string. A null value gives null.
 */
package com.welmerex.biz.anm.configsync.render;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ano.AbstractColumnValueRender;

import unmapi.cfgsync.CfgSyncResult;

public class OptionResultRender extends AbstractColumnValueRender{
	@Override
	public Object render(Object rowObject, Object colValueObject) {
		if(colValueObject==null){
			return null;
		}
		int iv=(Integer)colValueObject;
		// The bounds check keeps values() from throwing; for example, -1 or a value equal to
		// values().length returns the unknown message.
		if((iv>=0)&&(iv<CfgSyncResult.values().length)){
			CfgSyncResult opt = CfgSyncResult.values()[iv];
			switch(opt){
				case CFGSYNCRESULT_INVALID:					
					return "";
				case CFGSYNCRESULT_SUCCESS:
					return ResourceManager.getMessage(getClass(), "SUCCESS");
				case CFGSYNCRESULT_PARTIALSUCCESS:
					return ResourceManager.getMessage(getClass(), "PARTIALSUCCESS");
				case CFGSYNCRESULT_FAIL:
					return ResourceManager.getMessage(getClass(), "FAIL");
				case CFGSYNCRESULT_USERCANCEL:
					return ResourceManager.getMessage(getClass(), "USERCANCEL");
				default:
					return ResourceManager.getMessage(getClass(), "UNKNOW");
			}
		}
		return ResourceManager.getMessage(getClass(), "UNKNOW");
	}
}
