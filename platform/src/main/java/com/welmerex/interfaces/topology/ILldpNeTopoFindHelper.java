package com.welmerex.interfaces.topology;

import com.welmerex.interfaces.bean.ErrorCode;

/**
 * Finds the links between NEs through LLDP.
 */
public interface ILldpNeTopoFindHelper {

    /** Polls the NEs once now. */
    ErrorCode startPolling();

    LldpNeTopoBean getLldpNeTopoBean();

    ErrorCode setLldpNeTopoBean(LldpNeTopoBean bean);
}
