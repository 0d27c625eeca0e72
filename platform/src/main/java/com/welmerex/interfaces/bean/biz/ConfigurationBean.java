/*
 * Pairs a config page's layout with its data as two serializable properties. Both stay null until
 * set, and neither setter checks its value.
 */
package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;

/** A config page: its layout and its data. */
public class ConfigurationBean implements Serializable {
    private PageElement pageElement;
    private PageDataBean pageData;

    public PageElement getPageElement() {
        return pageElement;
    }

    public void setPageElement(PageElement pageElement) {
        this.pageElement = pageElement;
    }

    public PageDataBean getPageData() {
        return pageData;
    }

    public void setPageData(PageDataBean pageData) {
        this.pageData = pageData;
    }
}
