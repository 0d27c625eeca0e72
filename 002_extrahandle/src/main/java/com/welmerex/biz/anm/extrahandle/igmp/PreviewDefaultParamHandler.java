/*
 * Binds config 772 to DefaultHandler with no added behaviour; preHandle just returns the
 * superclass result.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 预览、默认参数配置
 *
 */
public class PreviewDefaultParamHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{772};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }
}
