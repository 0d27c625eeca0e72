/*
 * Registers E1 port loopback configs 810, 3142 and 1501, and keeps each step of the DefaultHandler
 * behaviour.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class E1PortLoopBackHandler extends DefaultHandler {
	
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 1;
	private static final int ONU_NO = 2;
	private static final int E1_NO = 0;
	private static final int STATE = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 810, 3142, 1501 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
}
