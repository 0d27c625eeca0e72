/*
 * Stand-in for the management server's password display rights (IWifiWebPasswordHelper): per user,
 * for each business (types.txt "pwbiz"), whether its passwords show in clear; kept in memory.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.biz.BizConfigBean;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.anm.biz.IWifiWebPasswordHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/** The password modes of each user, by user id. */
public class WifiWebPasswordHelper implements IWifiWebPasswordHelper {

    private static final Map<Integer, List<BizPasswordBean>> MODES = new ConcurrentHashMap<Integer, List<BizPasswordBean>>();

    private static BizPasswordBean copy(BizPasswordBean bean) {
        BizPasswordBean copy = new BizPasswordBean();
        copy.setBizId(bean.getBizId());
        copy.setPassWordMode(bean.getPassWordMode());
        return copy;
    }

    /** Each user's modes as last written; an empty list for a user who has none. */
    @Override
    public ErrorCode readDatabase(ClientInfoBean clientInfo, Vector<Integer> userIds, Map<Integer, List<BizPasswordBean>> result) {
        for (Integer userId : userIds) {
            List<BizPasswordBean> list = new ArrayList<BizPasswordBean>();
            for (BizPasswordBean bean : MODES.getOrDefault(userId, new ArrayList<BizPasswordBean>())) {
                list.add(copy(bean));
            }
            result.put(userId, list);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode writeDatabase(ClientInfoBean clientInfo, int userId, List<BizPasswordBean> modes) {
        List<BizPasswordBean> list = new ArrayList<BizPasswordBean>();
        for (BizPasswordBean bean : modes) {
            if (ServerData.get().find("pwbiz", bean.getBizId()) == null) {
                return Results.fail(Results.NOT_FOUND, "no business " + bean.getBizId());
            }
            list.add(copy(bean));
        }
        MODES.put(userId, list);
        return Results.ok();
    }

    @Override
    public ErrorCode readBizConfigInfo(ClientInfoBean clientInfo, Collection<BizConfigBean> result) {
        for (ServerData.Rec r : ServerData.get().all("pwbiz")) {
            BizConfigBean bean = new BizConfigBean();
            bean.setBizId(r.i(1));
            bean.setCnName(r.s(2));
            bean.setEnName(r.s(2));
            bean.setPageIndex(r.ints(3));
            result.add(bean);
        }
        return Results.ok();
    }
}
