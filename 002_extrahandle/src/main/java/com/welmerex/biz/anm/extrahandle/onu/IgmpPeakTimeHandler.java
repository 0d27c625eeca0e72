/*
 * Binds configuration 3756 to DefaultHandler. preHandle only returns the base result, so all
 * behaviour is inherited.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class IgmpPeakTimeHandler extends DefaultHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 3756 };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#preHandle()
	 */
	public boolean preHandle() {
		return super.preHandle();
	}



}
