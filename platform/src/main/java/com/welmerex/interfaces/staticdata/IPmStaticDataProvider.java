package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.pm.PmCodeBean;

/**
 * The catalog of performance counters (PM codes).
 */
public interface IPmStaticDataProvider {

    /** The PM code with the access-network (device) id, or null. */
    PmCodeBean getPmCodeByANMId(int anmId);
}
