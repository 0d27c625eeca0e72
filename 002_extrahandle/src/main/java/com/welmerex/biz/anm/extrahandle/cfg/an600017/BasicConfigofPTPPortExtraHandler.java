/*
 * Serves configurations 10074 and 10075 and, for NE types 504, 253, 503 and 505, caps table 0 at
 * 20 rows before the default pre-handling runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

import java.util.Arrays;

public class BasicConfigofPTPPortExtraHandler extends AbstractExtraHandle {

    public int[] getConfigIds() {
        return new int[]{10074, 10075};
    }

    @Override
    public boolean preHandle() {
        if (Arrays.asList(504, 253, 503, 505 ).contains(business.getNeType())) {
            getPageElement().getTableElement(0).setMaxrows(20);
        }
        return super.preHandle();
    }

}
