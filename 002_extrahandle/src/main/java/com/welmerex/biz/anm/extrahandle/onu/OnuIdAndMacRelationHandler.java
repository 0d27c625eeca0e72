/*
 * Binds configuration 3313 to DefaultHandler with no extra behaviour, since preHandle only calls
 * the parent.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * <p>
 * 功能：ONU ID与MAC对应关系扩展处理类
 * </p>
 * 
 */
public class OnuIdAndMacRelationHandler extends DefaultHandler{
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3313};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
}
