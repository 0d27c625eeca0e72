/*
 * Serves three RSTP config IDs. Before display, it gives column 0 of table 0 the base class's
 * enable selection list, with 1 as the third argument.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * @description RSTP配置中的enable扩展处理类
 */
public class RstpEnableHandler extends DefaultHandler {

    private static final int ENABLE = 0;

    @Override
    public int[] getConfigIds() {
        return new int[]{737, 616, 731};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        super.setSelectPair(0, 0, Integer.valueOf(1), getEnableSelectItem());

        return rtnValue;
    }
}
