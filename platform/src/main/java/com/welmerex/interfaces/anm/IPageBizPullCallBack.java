package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;

/** Pull callback of a paged read: hands what arrives to the page's read callback. */
public abstract class IPageBizPullCallBack extends AbstractPullCallBack {
    private final IPageBizReadCallBack readCallBack;

    public IPageBizPullCallBack(IPageBizReadCallBack readCallBack) {
        this.readCallBack = readCallBack;
    }

    /** Passes received rows on to the read callback. */
    public void onReceiveDatas(Object... objs) {
        readCallBack.onReceiveDatas(objs);
    }

    /** Ends the read: the read callback learns the result. */
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
        readCallBack.endReceiveDatas(stRetCode, strExtInfo);
    }

    public abstract void onRemoveKeyMsg(long i64Key);

    public abstract void onTopicRemoved();
}
