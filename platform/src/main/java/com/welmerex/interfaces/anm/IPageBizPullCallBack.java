package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;

/** Pull callback of a paged read: hands what arrives to the page's read callback. */
public abstract class IPageBizPullCallBack extends AbstractPullCallBack {
    private final IPageBizReadCallBack readCallBack;

    public IPageBizPullCallBack(IPageBizReadCallBack readCallBack) {
        this.readCallBack = readCallBack;
    }

    private boolean started;

    /** Passes received rows on to the read callback. */
    public void onReceiveDatas(Object... objs) {
        start();
        readCallBack.onReceiveDatas(objs);
    }

    /** Ends the read: the read callback learns the result. */
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
        start();
        readCallBack.endReceiveDatas(stRetCode, strExtInfo);
    }

    /** Tells the read callback, once per read, that the read's rows start arriving. */
    private synchronized void start() {
        if (!started) {
            started = true;
            readCallBack.startReceiveDatas();
        }
    }

    public abstract void onRemoveKeyMsg(long i64Key);

    public abstract void onTopicRemoved();
}
