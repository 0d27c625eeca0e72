package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.subscriber.IOnuCapabilitySetBindNeCallBack;

import java.util.Map;

/**
 * The ONU capability sets held by the client, keyed by ONU type.
 */
public interface IOnuCapStaticDataProvider {

    /** (Re)loads the capability sets from the server. */
    void loadData();

    /** The capability sets, keyed by ONU type. */
    Map<Integer, OnuCapabilityTemplateBean> getOnuCapsMap();

    void addOnuCapToMap(OnuCapabilityTemplateBean set);

    /** Removes the capability set with the object id. */
    void removeOnuCapFromMap(int objId);

    /** Sends the binding changes of capability sets to the call back. */
    void subscribeOnuCapabilitySetBindNeMessage(ClientInfoBean info, IOnuCapabilitySetBindNeCallBack callBack, int type);

    void unSubscribeOnuCapabilitySetBindNeMessage();
}
