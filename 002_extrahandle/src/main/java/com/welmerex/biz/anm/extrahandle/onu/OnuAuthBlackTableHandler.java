/*
 * Handles configuration 3315 through DefaultHandler. After the parent's preHandle, it calls
 * initOnu with fixed arguments and returns the parent's result.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * <p>
 * 功能：ONU认证黑名单表扩展处理类
 * </p>
 * 
 */
public class OnuAuthBlackTableHandler extends DefaultHandler{
	
	/**
	 * 槽位号
	 */
	private final static int SLOT_NO = 0;
	
	/**
	 * PON口
	 */
	private final static int PON_NO = 1;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3315};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		initOnu(0, 0, 0, 1, 0, -1, 0, -1);
		return rtnValue;
	}

	
}
