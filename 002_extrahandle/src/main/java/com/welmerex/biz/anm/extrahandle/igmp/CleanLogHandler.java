/*
 * Binds config 1013 to the default handler behaviour; preHandle only delegates to the base class.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class CleanLogHandler extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[] { 1013 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

}
