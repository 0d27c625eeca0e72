package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;

import java.util.List;
import java.util.Map;

/**
 * Receives the results of reading or changing the performance-collection switches of objects.
 */
public abstract class IPmSwitchPullCallBack extends AbstractPullCallBack {

    /**
     * Results of a change: the changed objects per NE id and the result per object id, published
     * on the topic.
     */
    public abstract void onReceiveConfigMsgs(Map<Integer, List<PmSwitchObjectBean>> pmObjectConfigs,
            Map<Integer, PmSwitchObjectBean> configResult, String strTopicName);

    /** Results of a read: the objects per NE id and the result per object id. */
    public abstract void onReceiveGetMsgs(Map<Integer, List<PmSwitchObjectBean>> pmObjects,
            Map<Integer, PmSwitchObjectBean> result, String strTopicName);

    /** The topic was removed on the server; no more results come. */
    public abstract void onTopicRemoved();
}
