/*
 * Plain data for one page, as found in the page lists of CmdLeafParm, BuzTableUIParm and
 * IBuzMenuProvider.
 */
package com.welmerex.interfaces.anm.operationtree;

/** One config page of a command menu item. */
public class CmdPageBean {
    private int pageIndex;
    /**
     * An int code that reads 0 when unset; nothing here limits its values.
     */
    private int pageType;
    private String name;
    /**
     * A second display string kept beside name; either may be null.
     */
    private String enName;

    /**
     * Read and written through getOType and setOType; 0 when unset.
     */
    private int oType;

    public int getOType() {
        return oType;
    }

    public void setOType(int oType) {
        this.oType = oType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
