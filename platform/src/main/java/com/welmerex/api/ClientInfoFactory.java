package com.welmerex.api;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

/**
 * Builds the client information that goes with each request to the server: the logged-in user
 * and the operation (access) id the request is checked and logged under.
 */
public final class ClientInfoFactory {

    private ClientInfoFactory() {
    }

    /** A new client info of the current session for operation {@code accessId} (0: none). */
    public static ClientInfoBean create(int accessId) {
        ClientInfoBean session = CurrentUser.getClientInfo();
        ClientInfoBean info = new ClientInfoBean();
        info.setUserId(session.getUserId());
        info.setUserName(session.getUserName());
        info.setUserType(session.getUserType());
        info.setLoginIndex(session.getLoginIndex());
        info.setClientIP(session.getClientIP());
        info.setAccessId(accessId);
        return info;
    }
}
