package com.welmerex.interfaces.anm.onu.svlan;

import java.util.List;

/** Receives the progress of an SVLAN sync or batch change. */
public abstract class IOnuSvlanResultCallBack {
    public abstract void dataReceived(List<OnuSvlanInfo> results, int progress);

    public abstract void onPullCallEnd(SvlanConfigError error, Object extendInfo);
}
