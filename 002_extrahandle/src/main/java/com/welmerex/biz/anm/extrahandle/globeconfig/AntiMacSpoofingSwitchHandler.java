/*
 * Binds config 3206 to the default handler behaviour. preHandle only defers to DefaultHandler.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class AntiMacSpoofingSwitchHandler extends DefaultHandler {
	
	private static final int ENABLE = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3206 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
}
