package com.welmerex.interfaces.anm.cm;

import com.welmerex.interfaces.anm.bizextra.OltRmsBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IOltRegManageHelper {
    /** The RMS enable state of the given NEs. */
    ErrorCode queryRMSEnableState(List<Integer> neIds, ClientInfoBean clientInfo, List<OltRmsBean> result,
            ConfigErrorMessage errorMessage, BusinessBean business);

    /** The error number inside an error code (0 when the call worked). */
    int getMyErrorCode(ErrorCode errorCode);
}
