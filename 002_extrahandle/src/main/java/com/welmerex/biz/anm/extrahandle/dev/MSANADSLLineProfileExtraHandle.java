/*
 * Uses ADSLLineProfileExtraHandle unchanged, bound to config id 2025.
 */
package com.welmerex.biz.anm.extrahandle.dev;

public class MSANADSLLineProfileExtraHandle extends ADSLLineProfileExtraHandle {

    public int getConfigId() {
        return 2025;
    }
}
