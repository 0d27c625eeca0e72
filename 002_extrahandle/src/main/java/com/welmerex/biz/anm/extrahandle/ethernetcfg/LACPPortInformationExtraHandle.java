/*
 * Serves configurations 3174 and 8218. preHandle passes the NE id and the field at table 0, column
 * 0 to AnmTableExtraHandleUtil.resetVlanUplinkPortWithGSOF, reports any errors it collects, and
 * returns its success flag.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

import java.util.ArrayList;
import java.util.List;

public class LACPPortInformationExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 3174, 8218 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();

        rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPortWithGSOF(
                business.getNeID(), getFieldElement(0, 0), errorList);

        handErrorMag(errorList);
        return rtnValue;
    }
}
