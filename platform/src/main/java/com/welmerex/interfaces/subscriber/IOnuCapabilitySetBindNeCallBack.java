package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;

import java.util.List;

/**
 * Told when ONU capability sets are bound to or unbound from NEs.
 */
public interface IOnuCapabilitySetBindNeCallBack {

    void onTemplateBindNe(List<OnuCapSetRelateNeBean> beans);

    void onTemplateUnbindNe(List<OnuCapSetRelateNeBean> beans);
}
