package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.anm.northinterface.CmdAllResultBean;
import java.util.List;

/** Receives the command results of an ONU config migration. */
public abstract class IOnuConfigMigrateCallBack extends AbstractPullCallBack {
    public abstract void onReceiveDatas(List<CmdAllResultBean> beans);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();
}
