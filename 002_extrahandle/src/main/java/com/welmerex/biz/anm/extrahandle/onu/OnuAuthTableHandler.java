/*
 * Binds configuration 714 to DefaultHandler with no extra behaviour, since preHandle only calls
 * the parent.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * <p>
 * 功能：ONU认证表扩展处理类
 * </p>
 * 
 */
public class OnuAuthTableHandler extends DefaultHandler{
	
	@Override
	public int[] getConfigIds() {
		return new int[]{714};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	
}
