/*
 * Takes OnuTypeReplaceInfo entries, each naming an ONU with its new type and physical id, and
 * returns an ErrorCode.
 */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IOnuTypeReplaceHelper {
    ErrorCode onuTypeInfoReplace(ClientInfoBean clientInfo, List<OnuTypeReplaceInfo> infos);
}
