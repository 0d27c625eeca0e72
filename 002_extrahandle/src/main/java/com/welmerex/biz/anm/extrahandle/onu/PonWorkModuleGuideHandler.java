/*
 * Registers config 896 with the default handler and adds no behaviour: preHandle only delegates to
 * the superclass.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class PonWorkModuleGuideHandler extends DefaultHandler {
    

    public int[] getConfigIds() {
        return new int[] { 896 };
    }

    public boolean preHandle() {
        return super.preHandle();
    }

}
