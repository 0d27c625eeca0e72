package com.welmerex.interfaces.anm.biz;

/** Called when a general init command has finished. */
public interface IGeneralInitCallBack {
    void call();
}
