/*
 * Pairs a page layout element with its data, plus a query protocol mode. GlobalTemplateBean holds
 * one of these beside the base info.
 */
package com.welmerex.interfaces.anm.globaltemplate;

import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/** Content of a global template: the page layout and its data. */
public class TemplateDetailInfoBean {
    private PageElement pageElement;
    private PageDataBean pageDataBean;
    /**
     * This is only set through its setter; the two-argument constructor leaves it at 0.
     */
    private int queryProtocolMode;

    public TemplateDetailInfoBean() {
    }

    /**
     * Stores both references without copying them, and either may be null.
     */
    public TemplateDetailInfoBean(PageElement pageElement, PageDataBean pageDataBean) {
        this.pageElement = pageElement;
        this.pageDataBean = pageDataBean;
    }

    public PageElement getPageElement() {
        return pageElement;
    }

    public void setPageElement(PageElement pageElement) {
        this.pageElement = pageElement;
    }

    public PageDataBean getPageDataBean() {
        return pageDataBean;
    }

    public void setPageDataBean(PageDataBean pageDataBean) {
        this.pageDataBean = pageDataBean;
    }

    public int getQueryProtocolMode() {
        return queryProtocolMode;
    }

    public void setQueryProtocolMode(int queryProtocolMode) {
        this.queryProtocolMode = queryProtocolMode;
    }
}
