package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

/** Configuration-management requests to the server that concern whole NEs. */
public interface ICmHelper {

    /** Has the server synchronise the current alarms of the given NEs from the devices. */
    ErrorCode alarmSync(ClientInfoBean clientInfo, List<Long> neIds, int syncType);
}
