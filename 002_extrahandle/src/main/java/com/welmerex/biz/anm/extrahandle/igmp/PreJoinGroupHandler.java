/*
 * Binds config 773 to DefaultHandler with no added behaviour; preHandle just returns the
 * superclass result.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * prejoin配置
 *
 */
public class PreJoinGroupHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{773};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }
}
