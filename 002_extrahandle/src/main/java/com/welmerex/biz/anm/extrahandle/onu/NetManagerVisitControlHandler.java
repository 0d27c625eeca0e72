/*
 * Binds configuration 806 to DefaultHandler. getConfigIds is the only change, since preHandle just
 * returns the base result.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 远端网管访问ONU控制<BR>
 * NO.806 
 */
public class NetManagerVisitControlHandler extends DefaultHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 806 };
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
