/*
 * Pairs the base info and the detail info of one template. IGlobalTemplateHelper fills and saves
 * lists of these, and IGlobalTemplateListener receives them when templates are added or modified.
 */
package com.welmerex.interfaces.anm.globaltemplate;

/** A global template or config: its identity and its content. Templates sort by id. */
public class GlobalTemplateBean implements Comparable<GlobalTemplateBean> {
    private TemplateBaseInfoBean templateBaseInfoBean;
    private TemplateDetailInfoBean templateDetailInfoBean;

    @Override
    public int compareTo(GlobalTemplateBean other) {
        // Integer.compare avoids the overflow that subtracting ids could give; for example, ids 3
        // and 7 give a negative result. A bean whose base info is unset, on either side, throws
        // NullPointerException here.
        return Integer.compare(templateBaseInfoBean.getTemplateId(), other.templateBaseInfoBean.getTemplateId());
    }

    public TemplateBaseInfoBean getTemplateBaseInfoBean() {
        return templateBaseInfoBean;
    }

    public void setTemplateBaseInfoBean(TemplateBaseInfoBean templateBaseInfoBean) {
        this.templateBaseInfoBean = templateBaseInfoBean;
    }

    public TemplateDetailInfoBean getTemplateDetailInfoBean() {
        return templateDetailInfoBean;
    }

    public void setTemplateDetailInfoBean(TemplateDetailInfoBean templateDetailInfoBean) {
        this.templateDetailInfoBean = templateDetailInfoBean;
    }
}
