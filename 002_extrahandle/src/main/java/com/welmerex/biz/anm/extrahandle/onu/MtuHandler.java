/*
 * Binds configuration 3757 to DefaultHandler, and everything else is inherited.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class MtuHandler extends DefaultHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 3757 };
	}



}
