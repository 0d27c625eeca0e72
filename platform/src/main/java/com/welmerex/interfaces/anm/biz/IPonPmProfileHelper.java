/*
 * Calls on PON PM profiles and their NE bindings. Each returns an ErrorCode and passes data back
 * through the caller's lists or map. The modify, delete, bind, unbind and sync calls also fill an
 * errors list with one PmProfileErrMsgBean per failed item.
 */
package com.welmerex.interfaces.anm.biz;

import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;

/** PON performance profiles and their binding to NEs. */
public interface IPonPmProfileHelper {
    ErrorCode queryPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles);

    /**
     * addPonPmProfile takes no errors list, so a failure shows only in its ErrorCode.
     */
    ErrorCode addPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles);

    ErrorCode modifyPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors);

    ErrorCode deletePonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors);

    /** Fills neId to bound profile ids for the given NEs. */
    ErrorCode queryProfileNeBindStatus(ClientInfoBean clientInfo, int[] neIds, Map<Integer, List<Integer>> result);

    /** Fills profile id to bound NE ids. */
    ErrorCode queryNeProfileBindStatus(ClientInfoBean clientInfo, Map<Integer, List<Integer>> result);

    ErrorCode ponPmProfileBindingToNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors);

    ErrorCode deleteBindedProfileFromNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors);

    /**
     * Sync works on NE ids rather than profile beans, and reports each failure in errors.
     */
    ErrorCode syncProfiles(ClientInfoBean clientInfo, int[] neIds, List<PmProfileErrMsgBean> errors);
}
