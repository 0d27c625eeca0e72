package com.welmerex.interfaces.anm.northinterface;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

/** ONU pre-configuration records and the ONU white list. */
public interface IPreConfigHelper {
    ErrorCode doPreConfig(ClientInfoBean clientInfo, List<PreConfigStructBean> beans);

    ErrorCode queryPreConfig(ClientInfoBean clientInfo, ObjectGoalBean goal, List<PreConfigStructBean> result);

    /** The ids of the NEs that have pre-configuration records. */
    ErrorCode queryPreCfgNe(ClientInfoBean clientInfo, List<Integer> result);

    ErrorCode addWhiteList(ClientInfoBean clientInfo, List<OnuWhiteListBean> beans);

    ErrorCode deleteWhiteList(ClientInfoBean clientInfo, List<OnuWhiteListBean> beans);
}
