package com.welmerex.interfaces.anm.globaltemplate;

import java.util.List;

/** Told of the per-NE results of global-template operations. */
public interface IGlobalDeviceListener {
    void onRecieveDeviceMsg(TemplateRpcDetailErrInfoBean deviceRpcDetailErrInfoBean);

    void onRecieveDeviceMsgEnd(List<TemplateRpcDetailErrInfoBean> deviceRpcDetailErrInfoBeans);
}
