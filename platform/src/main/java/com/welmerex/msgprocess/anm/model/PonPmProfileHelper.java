/*
 * Passes every PON performance profile call to another registered implementation of the same
 * interface. It finds that implementation through the global Lookup on each call. Arguments go
 * through unchanged, and the result is returned as is, so the error lists and result maps the
 * caller supplies reach that implementation untouched.
 */
package com.welmerex.msgprocess.anm.model;

import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.biz.IPonPmProfileHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;
import org.openide.util.Lookup;

/**
 * The client end of the PON performance profile operations: each goes to the management server's
 * {@link IPonPmProfileHelper} service.
 */
public class PonPmProfileHelper implements IPonPmProfileHelper {

    /**
     * Takes the registered implementations in lookup order and returns the first that is not this
     * class or a subclass of it. Skipping them keeps a call from forwarding back to itself without
     * end. The lookup runs again on every call, so a service registered later is still found. If
     * only instances of this class are registered, it throws IllegalStateException.
     */
    private static IPonPmProfileHelper server() {
        for (IPonPmProfileHelper helper : Lookup.getDefault().lookupAll(IPonPmProfileHelper.class)) {
            if (!(helper instanceof PonPmProfileHelper)) {
                return helper;
            }
        }
        throw new IllegalStateException("No PON PM profile service is registered");
    }

    /**
     * Each operation calls server() first, so when no service is registered it fails with that
     * exception before anything is sent.
     */
    @Override
    public ErrorCode queryPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles) {
        return server().queryPonPmProfile(clientInfo, profiles);
    }

    @Override
    public ErrorCode addPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles) {
        return server().addPonPmProfile(clientInfo, profiles);
    }

    @Override
    public ErrorCode modifyPonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors) {
        return server().modifyPonPmProfile(clientInfo, profiles, errors);
    }

    @Override
    public ErrorCode deletePonPmProfile(ClientInfoBean clientInfo, List<PonPmProfileBean> profiles,
            List<PmProfileErrMsgBean> errors) {
        return server().deletePonPmProfile(clientInfo, profiles, errors);
    }

    @Override
    public ErrorCode queryProfileNeBindStatus(ClientInfoBean clientInfo, int[] neIds,
            Map<Integer, List<Integer>> result) {
        // The NE id array and the result map go to the service as given; nothing is read back or
        // checked here.
        return server().queryProfileNeBindStatus(clientInfo, neIds, result);
    }

    @Override
    public ErrorCode queryNeProfileBindStatus(ClientInfoBean clientInfo, Map<Integer, List<Integer>> result) {
        return server().queryNeProfileBindStatus(clientInfo, result);
    }

    @Override
    public ErrorCode ponPmProfileBindingToNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors) {
        return server().ponPmProfileBindingToNe(clientInfo, beans, errors);
    }

    @Override
    public ErrorCode deleteBindedProfileFromNe(ClientInfoBean clientInfo, List<NeBindPmProfileBean> beans,
            List<PmProfileErrMsgBean> errors) {
        return server().deleteBindedProfileFromNe(clientInfo, beans, errors);
    }

    @Override
    public ErrorCode syncProfiles(ClientInfoBean clientInfo, int[] neIds, List<PmProfileErrMsgBean> errors) {
        // The NE ids and the error list pass through untouched, like every other operation here.
        return server().syncProfiles(clientInfo, neIds, errors);
    }
}
