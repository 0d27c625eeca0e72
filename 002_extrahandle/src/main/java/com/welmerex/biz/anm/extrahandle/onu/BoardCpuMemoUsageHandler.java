/*
 * Runs the standard DefaultHandler behaviour for the single config id 1104. preHandle only
 * delegates, so no page-specific setup is added.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 功能描述：板卡CPU和内存使用
 */
public class BoardCpuMemoUsageHandler extends DefaultHandler {
    @Override
    public int[] getConfigIds() {
        final int[] ids = new int[1];
        ids[0] = 1104;
        return ids;
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
