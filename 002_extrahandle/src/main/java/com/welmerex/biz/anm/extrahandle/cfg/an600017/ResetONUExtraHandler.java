/*
 * For config 3483, after the base pre-handling, caps the row count of table 1 at the maximum ONU
 * count the static data provider gives for this config, and returns the base result.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class ResetONUExtraHandler extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 3483;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        int onuCount = cmStaticDataProvider.getPonMaxONUCount(getConfigId());
        getTableElement(1).setMaxrows(onuCount);
        return rtnValue;
    }
}
