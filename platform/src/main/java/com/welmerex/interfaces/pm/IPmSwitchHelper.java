package com.welmerex.interfaces.pm;

import com.welmerex.interfaces.IPmSwitchPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;
import java.util.Map;

/**
 * The performance-collection switches of objects. Both calls return at once: they attach the
 * call's {@link com.welmerex.interfaces.IPullCallable} to the call back, which then receives the
 * results once the caller starts receiving.
 */
public interface IPmSwitchHelper {

    /** Reads the switches of the objects, given per NE id. */
    ErrorCode getPmSwitchConfigPullCall(ClientInfoBean info, Map<Integer, List<PmSwitchObjectBean>> objects,
            ConfigErrorMessage errorMessage, IPmSwitchPullCallBack callBack);

    /** Changes the switches of the objects, given per NE id. */
    ErrorCode modifyPmSwitchConfigPullCall(ClientInfoBean info, Map<Integer, List<PmSwitchObjectBean>> objects,
            ConfigErrorMessage errorMessage, IPmSwitchPullCallBack callBack);
}
