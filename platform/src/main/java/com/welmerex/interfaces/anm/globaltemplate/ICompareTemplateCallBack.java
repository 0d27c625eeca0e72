package com.welmerex.interfaces.anm.globaltemplate;

import com.welmerex.interfaces.bean.ErrorCode;

/** Receives the results of comparing a template with the NEs' data. */
public interface ICompareTemplateCallBack {
    void onRecieveCompareTemplate(int templateCompareResult, int neId, GlobalTemplateBean globalTemplateBean,
            GlobalTemplateBean deviceTemplateBean);

    void onEndCompareTemplate(ErrorCode errorCode, String strExtInfo);
}
