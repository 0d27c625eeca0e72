/*
 * Reads a tracert result into pageData, taking the same parameter list as
 * IBusinessHelper.readDeviceConfiguration and returning an ErrorCode.
 */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface ITracertResultBusinessHelper {
    ErrorCode readTracertResult(ClientInfoBean clientInfo, BusinessBean business, PageDataBean pageData,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage);
}
