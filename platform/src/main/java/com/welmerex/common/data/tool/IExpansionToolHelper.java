package com.welmerex.common.data.tool;

import com.welmerex.common.data.tracert.TracertCmdReturnBean;
import com.welmerex.common.data.tracert.TracertOntEndParamBean;
import com.welmerex.common.data.tracert.TracertOntParamBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/**
 * The server's diagnostic tools on devices. The management server registers it as a service.
 */
public interface IExpansionToolHelper {

    /** Starts a tracert from the ONU; the answer carries the test task's id. */
    ErrorCode tracertOnt(ClientInfoBean info, BusinessBean business, TracertOntParamBean param,
            TracertCmdReturnBean result, ConfigErrorMessage errorMessage);

    /** Ends the tracert test task. */
    ErrorCode tracertOntEnd(ClientInfoBean info, BusinessBean business, TracertOntEndParamBean param,
            ConfigErrorMessage errorMessage);
}
