/*
 * Describes a business page configuration: its id, two names (cnName and enName) and a list of
 * page indexes. IWifiWebPasswordHelper.readBizConfigInfo fills a collection of these.
 */
package com.welmerex.interfaces.anm.biz;

import java.util.List;

public class BizConfigBean {
    private int bizId;
    private String cnName;
    private String enName;
    /**
     * The list is stored by reference, so the caller and the bean share it.
     */
    private List<Integer> pageIndex;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public List<Integer> getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(List<Integer> pageIndex) {
        this.pageIndex = pageIndex;
    }
}
