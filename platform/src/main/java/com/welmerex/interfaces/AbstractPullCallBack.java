package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.ErrorCode;

/**
 * Receives the results of a server call that publishes them on a topic. The helper that starts
 * the call attaches the call's {@link IPullCallable}; the end of the call is reported through
 * {@link #onPullCallEnd}.
 */
public abstract class AbstractPullCallBack {

    private volatile IPullCallable pullCallable;

    public IPullCallable getPullCallable() {
        return pullCallable;
    }

    public void setPullCallable(IPullCallable pullCallable) {
        this.pullCallable = pullCallable;
    }

    /** The call ended with the code; {@code strExtInfo} is the id of the call's topic. */
    public abstract void onPullCallEnd(ErrorCode stRetCode, String strExtInfo);
}
