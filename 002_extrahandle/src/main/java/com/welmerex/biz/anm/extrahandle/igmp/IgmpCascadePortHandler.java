/*
 * Binds configuration 778 to DefaultHandler's standard processing without extra behaviour.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * <p>类<code>IgmpCascadePortHandler</code></p>
 */
public class IgmpCascadePortHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[] { 778 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
