/*
 * Binds configuration 3447 to the default handling; preHandle only delegates to the parent and
 * returns its result.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuUnAuthHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
		return new int[]{3447};
	}

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
