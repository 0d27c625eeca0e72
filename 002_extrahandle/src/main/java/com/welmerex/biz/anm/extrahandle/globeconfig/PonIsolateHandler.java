/*
 * Handles configs 851, 3113 and 8027. In general config it runs the parent set-up and fills the
 * slot and enable choice lists of table 0. Any other config type hides a field of table 1 instead
 * and skips the parent set-up.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.bean.biz.ConfigType;

public class PonIsolateHandler extends DefaultHandler {
    private static final int SLOT_NO = 0;
    private static final int ENABLE = 1;
	@Override
	public int[] getConfigIds() {
		return new int[] { 851, 3113, 8027};
	}

	@Override
	public boolean preHandle(){
		// Other config types return true at once, so the parent preHandle never runs for them.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
			setFieldElementHidden(0,configuration.getPageElement().getTableElement(1));
			return true;
		}
        boolean rtnValue = super.preHandle();
        setSelectPair(0, SLOT_NO,ENABLE, getIntegerSelectItem(1,8,11,18));
        // Column ENABLE gets the enable choices, passed with Integer.valueOf(0) as the third
        // argument.
        setSelectPair(0, ENABLE, Integer.valueOf(0), getEnableSelectItem());
        return rtnValue;
	}
	

	
}
