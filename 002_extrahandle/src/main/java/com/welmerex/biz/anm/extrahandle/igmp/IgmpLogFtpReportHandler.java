/*
 * Binds configuration 1074 to DefaultHandler's standard processing without extra behaviour.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * <p>类<code>IgmpLogFtpReportHandler</code></p>
 */
public class IgmpLogFtpReportHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[] { 1074 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
