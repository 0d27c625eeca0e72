package com.welmerex.interfaces.anm.subscriber;

import com.welmerex.interfaces.subscriber.ISubscribable;

/** Shown PON PM profile data that follows the server's profile messages. */
public interface IPonPmProfileListener extends ISubscribable {
    void onOpen();

    void onClose();
}
