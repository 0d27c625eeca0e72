/*
 * Binds configuration 899 to DefaultHandler with no extra behaviour, since preHandle only calls
 * the parent.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * <p>
 * 功能：ONU自动更新日志查询扩展处理类
 * </p>
 * 
 */
public class OnuAutoUpdateLogHandler extends DefaultHandler{
	
	@Override
	public int[] getConfigIds() {
		return new int[]{899};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	
}
