/*
 * Interface that fills a caller-supplied list with the QinQ bindings of one ONU, given by NE and
 * ONU id.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IOnuBindQinqInfoHelper {
    ErrorCode queryOnuBindQinqInfo(ClientInfoBean clientInfo, int neId, int onuId, List<OnuQinqResultBean> result);
}
