package com.welmerex.interfaces.anm.statistic;

import com.welmerex.interfaces.AbstractPullCallBack;
import java.util.List;

/** Receives statistic results. */
public abstract class IStatisticQueryCallBack extends AbstractPullCallBack {
    public abstract void onReceiveDatas(List<StstisticResultBean> results);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();
}
