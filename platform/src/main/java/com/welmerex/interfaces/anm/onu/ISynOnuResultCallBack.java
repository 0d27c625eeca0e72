package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.AbstractPullCallBack;

/** Receives the results of an ONU synchronisation. */
public abstract class ISynOnuResultCallBack extends AbstractPullCallBack {
    public abstract void onReceiveDatas(SyncResultBean result);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();
}
