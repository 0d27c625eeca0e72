package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Per-user password display modes of the business pages. */
public interface IWifiWebPasswordHelper {
    /** Fills user id to that user's password modes. */
    ErrorCode readDatabase(ClientInfoBean clientInfo, Vector<Integer> userIds, Map<Integer,
            List<BizPasswordBean>> result);

    ErrorCode writeDatabase(ClientInfoBean clientInfo, int userId, List<BizPasswordBean> modes);

    ErrorCode readBizConfigInfo(ClientInfoBean clientInfo, Collection<BizConfigBean> result);
}
