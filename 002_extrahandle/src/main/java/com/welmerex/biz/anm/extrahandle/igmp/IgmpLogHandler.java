/*
 * Binds configuration 783 to DefaultHandler's standard processing without extra behaviour.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * <p>类<code>IgmpLogHandler</code></p>
 */
public class IgmpLogHandler extends DefaultHandler {
    @Override
    public int[] getConfigIds() {
        return new int[] { 783 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
