package com.welmerex.interfaces.subscriber;

import java.util.List;

/**
 * A panel that receives pushed beans while it is open.
 *
 * @param <T> the type of the beans
 */
public interface ICommunicateListener<T> {

    /** The panel opened: it starts receiving. */
    void onOpen();

    /** The panel closed: it stops receiving. */
    void onClose();

    void onRecive(List<T> beans);
}
