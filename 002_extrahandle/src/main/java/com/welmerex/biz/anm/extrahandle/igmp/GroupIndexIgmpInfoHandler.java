/*
 * Binds config 780 to the default handler; preHandle only delegates to the base class.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class GroupIndexIgmpInfoHandler extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[] { 780 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
}
