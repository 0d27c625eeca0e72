package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.AbstractPullCallBack;

/** Receives the progress messages of an ONU replacement. */
public abstract class IOnuReplaceStatusCallBack extends AbstractPullCallBack {
    public abstract void onReceiveDatas(int type, String msg);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();
}
