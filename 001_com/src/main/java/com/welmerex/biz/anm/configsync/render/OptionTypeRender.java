/*
 * Reads an integer cell value as the ordinal of CfgSyncOperType and returns the localized name for
 * compare, upload, or download. A null value gives null, and any other constant or an out-of-range
 * number gives unknown.
 */
package com.welmerex.biz.anm.configsync.render;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ano.AbstractColumnValueRender;

import unmapi.cfgsync.CfgSyncOperType;

public class OptionTypeRender extends AbstractColumnValueRender{
	@Override
	public Object render(Object rowObject, Object colValueObject) {
		if(colValueObject==null){
			return null;
		}
		int iv=(Integer)colValueObject;
		// The range check comes before indexing values(), so bad numbers produce text instead of
		// an exception.
		if((iv>=0)&&(iv<CfgSyncOperType.values().length)){
			CfgSyncOperType opt = CfgSyncOperType.values()[iv];
			switch(opt){
				case CFGSYNCCOMPARE:
					return ResourceManager.getMessage(getClass(), "CFGSYNCCOMPARE");
				case CFGSYNCUPLOAD:
					return ResourceManager.getMessage(getClass(), "CFGSYNCUPLOAD");
				case CFGSYNCDOWNLOAD:
					return ResourceManager.getMessage(getClass(), "CFGSYNCDOWNLOAD");
				default:
					return ResourceManager.getMessage(getClass(), "UNKNOW");
			}
		}
		return ResourceManager.getMessage(getClass(), "UNKNOW");
	}
}
