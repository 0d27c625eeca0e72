/*
 * Keeps at most one profile-change subscription and one bind subscription with the message
 * dispatcher found in the default Lookup. Each subscribe method first drops the earlier
 * subscription of its kind, then registers the new receiver under its topic; the unsubscribe
 * methods remove the stored receiver and clear the field. Profile changes go straight to the
 * caller's listener. Bind messages go to a BindReceiver, whose annotated methods pass sub type 1
 * and 2 lists on to the callback. All four methods synchronize on this object, so a subscribe and
 * an unsubscribe never interleave.
 */
package com.welmerex.platform.services;

import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileMsgProcess;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.ISubscribable;
import java.util.List;
import org.openide.util.Lookup;

/**
 * Subscribes to the server's PON PM profile messages through the message dispatcher: profile
 * changes (topic {@link #PROFILE_TOPIC}) reach the profile listener, bindings to NEs (topic
 * {@link #BIND_TOPIC}, sub type 1 bound, 2 unbound) reach the bind callback. One subscription of
 * each kind at a time.
 */
public class PonPmProfileMsgProcess implements IPonPmProfileMsgProcess {

    /**
     * Topic name given to the dispatcher for profile changes; it is the listener interface's
     * qualified class name.
     */
    public static final String PROFILE_TOPIC = "com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener";

    public static final String BIND_TOPIC = "com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack";

    /**
     * Kept so that unsubscribing removes the same object that was registered; null while no
     * profile subscription is active.
     */
    private IPonPmProfileListener profileListener;

    private BindReceiver bindReceiver;

    private static IMsgDispather dispatcher() {
        return Lookup.getDefault().lookup(IMsgDispather.class);
    }

    @Override
    public synchronized void subscribePmProfileMsg(ClientInfoBean clientInfo, IPonPmProfileListener listener,
            int flag) {
        // Replaces rather than adds: a second call leaves only the new listener registered, and a
        // null listener just ends the current subscription.
        unsubscribePmProfileMsg();
        if (listener != null) {
            profileListener = listener;
            dispatcher().addListener(listener, clientInfo, PROFILE_TOPIC);
        }
    }

    @Override
    public synchronized void unsubscribePmProfileMsg() {
        if (profileListener != null) {
            dispatcher().removeListener(profileListener);
            profileListener = null;
        }
    }

    @Override
    public synchronized void subscribePmProfileBindMsg(ClientInfoBean clientInfo,
            IPonPmProfileBindNeCallBack callBack, int flag) {
        unsubscribePmProfileBindMsg();
        if (callBack != null) {
            // The dispatcher gets the wrapper, not the callback, so the wrapper is what must be
            // stored for removal.
            bindReceiver = new BindReceiver(callBack);
            dispatcher().addListener(bindReceiver, clientInfo, BIND_TOPIC);
        }
    }

    @Override
    public synchronized void unsubscribePmProfileBindMsg() {
        if (bindReceiver != null) {
            dispatcher().removeListener(bindReceiver);
            bindReceiver = null;
        }
    }

    /** Hands the bind messages to the callback. */
    public static final class BindReceiver implements ISubscribable {

        private final IPonPmProfileBindNeCallBack callBack;

        BindReceiver(IPonPmProfileBindNeCallBack callBack) {
            this.callBack = callBack;
        }

        @BindSubListener(bindClass = BIND_TOPIC, subTypes = 1)
        public void onBind(List<NeBindPmProfileBean> beans) {
            callBack.onProfileBindNe(beans);
        }

        @BindSubListener(bindClass = BIND_TOPIC, subTypes = 2)
        public void onUnbind(List<NeBindPmProfileBean> beans) {
            callBack.onProfileUnbindNe(beans);
        }
    }
}
