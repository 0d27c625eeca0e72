package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.pm.PmCodeBean;

import java.util.List;

/**
 * The catalog of performance counters (PM codes).
 */
public interface IPmStaticDataProvider {

    /** The whole PM code catalog. */
    List<PmCodeBean> getAllPmCodes();

    /** The PM code with the access-network (device) id, or null. */
    PmCodeBean getPmCodeByANMId(int anmId);
}
