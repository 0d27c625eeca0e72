package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.bean.AbstractBean;

import java.util.List;

/**
 * Receives the network objects that were added, changed or removed.
 */
public interface INmObjectLisntener extends ISubscribable {

    void onRecive(List<AbstractBean> beans);
}
