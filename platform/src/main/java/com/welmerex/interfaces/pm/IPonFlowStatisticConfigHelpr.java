package com.welmerex.interfaces.pm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;
import java.util.Map;

/**
 * The PON flow statistics settings of the NEs: collection switches and the FTP upload of the
 * collected data.
 */
public interface IPonFlowStatisticConfigHelpr {

    /** Fills {@code statistics} with the settings of each NE, keyed by NE id. */
    ErrorCode pMGetPonFlowStatisticsConfigByNeID(ClientInfoBean info, Map<Integer, PmPonFlowStatisticsBean> statistics);

    ErrorCode pMSetPonFlowUploadConfig(ClientInfoBean info, List<PmPonFlowUploadBean> uploads);

    ErrorCode pMSetPonFlowSwitchConfig(ClientInfoBean info, List<PmPonFlowSwitchBean> switches);
}
