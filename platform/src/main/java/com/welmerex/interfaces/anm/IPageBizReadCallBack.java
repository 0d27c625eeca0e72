package com.welmerex.interfaces.anm;

public interface IPageBizReadCallBack {
}
