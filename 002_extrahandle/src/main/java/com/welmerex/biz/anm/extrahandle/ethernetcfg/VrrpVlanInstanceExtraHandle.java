/*
 * Binds config 4086 to the base class handling, adding no behavior.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class VrrpVlanInstanceExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 4086;
    }

}
