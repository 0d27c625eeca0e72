package com.welmerex.interfaces.anm;

import com.welmerex.interfaces.bean.ErrorCode;

/** Receives the rows of a paged read as they arrive. */
public interface IPageBizReadCallBack {
    void startReceiveDatas();

    void onReceiveDatas(Object... objs);

    void endReceiveDatas(ErrorCode stRetCode, String strExtInfo);
}
