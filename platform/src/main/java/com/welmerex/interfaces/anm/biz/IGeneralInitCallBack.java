package com.welmerex.interfaces.anm.biz;

public interface IGeneralInitCallBack {
}
