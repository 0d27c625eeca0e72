/*
 * Runs the standard DefaultHandler behaviour for the single config id 712. preHandle only
 * delegates, so no page-specific setup is added.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 功能描述：板卡软硬件版本
 */
public class BoardSHVersionHandler extends DefaultHandler {
    @Override
    public int[] getConfigIds() {
        final int[] ids = new int[1];
        ids[0] = 712;
        return ids;
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
