package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;

/** Receives the stage results of a fault detection; remembers whether it ended or timed out. */
public abstract class IFaultDetectionCallback extends AbstractPullCallBack {
    private volatile boolean isCallEnd;
    private volatile boolean isTimeout;

    /** One stage finished. */
    public abstract void dataReceived(boolean isSuccess, FaultDetectionStageResult curStageResult);

    /** The detection ended with extra info from the server. */
    public abstract void onPullCallEnd(ErrorCode error, Object extradInfo);

    /** The server dropped the key of this pull. */
    public abstract void onRemoveKeyMsg(long i64Key);

    /** The server closed the topic of this pull. */
    public abstract void onTopicRemoved();

    public boolean getIsCallEnd() {
        return isCallEnd;
    }

    public void setIsCallEnd(boolean isCallEnd) {
        this.isCallEnd = isCallEnd;
    }

    public boolean getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout;
    }
}
