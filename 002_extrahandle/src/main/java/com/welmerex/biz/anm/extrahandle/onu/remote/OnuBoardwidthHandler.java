/*
 * Reports config id 1382, and in preHandle runs the parent's pre-handling first, then sets the
 * table index positions to slot 0, PON 1 and ONU 2, returning the parent's result.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuBoardwidthHandler extends DefaultHandler{
	//索引节点
	private static final int SLOT = 0;
	private static final int PON = 1;
	private static final int ONU = 2;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{1382};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		// 初始化表格索引值
		initQueryObjectData(SLOT, PON, ONU);
		return rtnValue;
	}
}
