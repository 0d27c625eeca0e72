/*
 * Supplies config id 668 and leaves pre-handling unchanged to the default handler.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class FDBconfigHandler  extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		return new int[]{668};
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
}
