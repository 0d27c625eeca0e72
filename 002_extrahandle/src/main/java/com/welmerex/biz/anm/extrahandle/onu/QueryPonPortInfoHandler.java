/*
 * Registers config 3631 with the default handler and adds no behaviour: preHandle only delegates
 * to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class QueryPonPortInfoHandler extends DefaultHandler {
    

    public int[] getConfigIds() {
        return new int[] { 3631 };
    }

    public boolean preHandle() {
        return super.preHandle();
    }

}
