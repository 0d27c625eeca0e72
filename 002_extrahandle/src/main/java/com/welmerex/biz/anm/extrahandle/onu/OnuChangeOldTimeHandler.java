/*
 * Binds configuration 1075 to DefaultHandler with no extra behaviour, since preHandle only calls
 * the parent.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * <p>
 * 功能：ONU老化时间配置查询扩展处理类
 * </p>
 * 
 */
public class OnuChangeOldTimeHandler extends DefaultHandler{
	
	@Override
	public int[] getConfigIds() {
		return new int[]{1075};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
}
