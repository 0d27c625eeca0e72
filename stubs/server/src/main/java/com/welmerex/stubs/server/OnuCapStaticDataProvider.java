/*
 * Stand-in for the management server's ONU capability set data as the client holds it
 * (IOnuCapStaticDataProvider): loaded from OnuCapabilitySetHelper's sets, keyed by template id (the ONU type id the set defines);
 * binding changes reach the subscribed call back.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.subscriber.IOnuCapabilitySetBindNeCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The capability sets by template id. */
public class OnuCapStaticDataProvider implements IOnuCapStaticDataProvider {

    private static final Map<Integer, OnuCapabilityTemplateBean> BY_TYPE =
            new ConcurrentHashMap<Integer, OnuCapabilityTemplateBean>();
    private static volatile IOnuCapabilitySetBindNeCallBack subscriber;
    private static volatile boolean loaded;

    /** Tells the subscriber of bindings made ({@code bind}) or removed. */
    static void bound(List<OnuCapSetRelateNeBean> beans, boolean bind) {
        IOnuCapabilitySetBindNeCallBack callBack = subscriber;
        if (callBack != null && !beans.isEmpty()) {
            if (bind) {
                callBack.onTemplateBindNe(beans);
            } else {
                callBack.onTemplateUnbindNe(beans);
            }
        }
    }

    @Override
    public void loadData() {
        synchronized (OnuCapabilitySetHelper.class) {
            BY_TYPE.clear();
            for (OnuCapabilityTemplateBean set : OnuCapabilitySetHelper.sets().values()) {
                BY_TYPE.put(set.getTemplateId(), set);
            }
        }
        loaded = true;
    }

    @Override
    public Map<Integer, OnuCapabilityTemplateBean> getOnuCapsMap() {
        if (!loaded) {
            loadData();
        }
        return BY_TYPE;
    }

    @Override
    public void addOnuCapToMap(OnuCapabilityTemplateBean set) {
        getOnuCapsMap().put(set.getTemplateId(), set);
    }

    /** Removes the set whose template id is {@code objId}. */
    @Override
    public void removeOnuCapFromMap(int objId) {
        getOnuCapsMap().remove(objId);
    }

    @Override
    public void subscribeOnuCapabilitySetBindNeMessage(ClientInfoBean info, IOnuCapabilitySetBindNeCallBack callBack,
            int type) {
        subscriber = callBack;
    }

    @Override
    public void unSubscribeOnuCapabilitySetBindNeMessage() {
        subscriber = null;
    }
}
