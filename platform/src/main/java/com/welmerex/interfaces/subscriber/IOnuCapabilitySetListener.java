package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.bean.AbstractBean;

import java.util.List;

/**
 * Receives the ONU capability sets that were added, changed or deleted.
 */
public interface IOnuCapabilitySetListener extends ISubscribable {

    void onRecive(List<AbstractBean> beans);
}
