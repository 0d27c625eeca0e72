/*
 * Handles configuration 3317. Before the parent's preHandle runs, it marks the business
 * incremental type as unavailable, so the operation acts as non-incremental.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.IncrementalType;

/**
 * 功能：ONU认证方式扩展处理类
 * 
 */
public class OnuAuthWayHandler extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[] { 3317 };
	}

	@Override
	public boolean preHandle() {
		/*
		 * 将增量类型设置为不可用,相当于非增量操作
		 */
		this.getBusiness().setIncrementalType(IncrementalType.UNAVAILABLE);
		return super.preHandle();
	}
}
