/*
 * Supplies config id 3761 and leaves pre-handling to the default handler unchanged.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class EnvirmentMonitorHandler extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[] { 3761 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

}
