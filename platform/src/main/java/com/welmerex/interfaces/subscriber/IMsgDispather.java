package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

/**
 * Delivers the server's messages to subscribers: each method of the listener marked
 * {@link BindSubListener} receives the messages of its listener interface. Looked up with
 * {@code Lookup.getDefault().lookup(IMsgDispather.class)}.
 */
public interface IMsgDispather {

    /** Subscribes the listener, for the given topics (none: all of its bindings). */
    void addListener(ISubscribable listener, ClientInfoBean info, String... topics);

    void removeListener(ISubscribable listener);
}
