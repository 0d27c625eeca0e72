/*
 * Two separate subscriptions, profile messages and profile bind messages. Each is started with a
 * client, a receiver and a flag, and each is ended by its own unsubscribe call.
 */
package com.welmerex.interfaces.anm.subscriber;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

/** Subscribes to the server's PON PM profile messages. */
public interface IPonPmProfileMsgProcess {
    void subscribePmProfileMsg(ClientInfoBean clientInfo, IPonPmProfileListener listener, int flag);

    /**
     * Takes no listener, so it ends the profile message subscription as a whole.
     */
    void unsubscribePmProfileMsg();

    void subscribePmProfileBindMsg(ClientInfoBean clientInfo, IPonPmProfileBindNeCallBack callBack, int flag);

    /**
     * Ends only the bind message subscription; the profile one is left as it is.
     */
    void unsubscribePmProfileBindMsg();
}
