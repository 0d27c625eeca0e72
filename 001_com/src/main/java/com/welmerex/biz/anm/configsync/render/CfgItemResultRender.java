/*
 * Turns an integer result code in a table cell into localized text: -1 fail, 0 success, 1
 * compare-same, 2 compare-different, and any other number unknown. A null value gives null, and a
 * non-Integer value throws ClassCastException at the cast.
 */
package com.welmerex.biz.anm.configsync.render;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ano.AbstractColumnValueRender;

public class CfgItemResultRender extends AbstractColumnValueRender{
	@Override
	public Object render(Object rowObject, Object colValueObject) {
		if(colValueObject==null){
			return null;
		}
		int iv=(Integer)colValueObject;
		switch(iv){
			case -1:{
				return ResourceManager.getMessage(getClass(), "FAIL");
			}
			case 0:{
				return ResourceManager.getMessage(getClass(), "SUCCESS");
			}
			case 1:{
				return ResourceManager.getMessage(getClass(), "COMPARE_SAME");
			}
			case 2:{
				return ResourceManager.getMessage(getClass(), "COMPARE_DIFFERENT");
			}
			default:
				return ResourceManager.getMessage(getClass(), "UNKNOW");
		}
	}
}
