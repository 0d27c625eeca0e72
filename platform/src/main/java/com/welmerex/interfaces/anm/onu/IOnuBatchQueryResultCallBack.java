package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.AbstractPullCallBack;
import java.util.Vector;

/** Receives the ONUs a batch query finds. */
public abstract class IOnuBatchQueryResultCallBack extends AbstractPullCallBack {
    public abstract void onReceiveDatas(Vector<OnuBatchQueryResultBean> beans);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();
}
