/*
 * Interface for MDU requests: a device version sync that reports through a statistic query
 * callback, and reading and saving the intercept switch setting of each NE as
 * HybridInterceptSwitchBean entries.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.anm.statistic.IStatisticQueryCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface IQueryMduPhoneNumHelper {
    ErrorCode synDeviceVersion(ClientInfoBean clientInfo, List<Integer> neIds, IStatisticQueryCallBack callBack);

    /**
     * Appends entries to result, a Vector the caller creates.
     */
    ErrorCode getNeInterceptSwitchConfig(ClientInfoBean clientInfo, Vector<HybridInterceptSwitchBean> result);

    ErrorCode saveNeInterceptSwitchConfig(ClientInfoBean clientInfo, Map<Integer, Boolean> neSwitchMap,
            Map<Integer, HybridInterceptSwitchBean> neMap, Vector<HybridInterceptSwitchBean> beans);
}
