/*
 * Registers config item 129 and adds no behaviour beyond DefaultHandler, since preHandle only
 * delegates.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class XddnBoardConfigHandler  extends DefaultHandler {
	
	private static final int SLOT = 0X00;
	
	private static final int ONU = 0X01;

	@Override
	public int[] getConfigIds() {
		return new int[] { 129 };
	}

	@Override
	public boolean preHandle(){
		return super.preHandle();
	}
}
