/*
 * Binds one CmdItemBean to its pages so a tree leaf can pass both together.
 */
package com.welmerex.interfaces.anm.operationtree;

import java.util.List;

/** A command and its pages, as a leaf of the command tree holds them. */
public class CmdLeafParm {
    private CmdItemBean cmdItem;
    private List<CmdPageBean> lstPage;

    /**
     * Both references are stored as passed, not copied, and either may be null.
     */
    public CmdLeafParm(CmdItemBean cmdItem, List<CmdPageBean> lstPage) {
        this.cmdItem = cmdItem;
        this.lstPage = lstPage;
    }

    public CmdItemBean getCmdItem() {
        return cmdItem;
    }

    public void setCmdItem(CmdItemBean cmdItem) {
        this.cmdItem = cmdItem;
    }

    public List<CmdPageBean> getLstPage() {
        return lstPage;
    }

    public void setLstPage(List<CmdPageBean> lstPage) {
        this.lstPage = lstPage;
    }

    /**
     * Returns the same cmdItem field as getCmdItem.
     */
    public CmdItemBean getCmdItemBean() {
        return cmdItem;
    }
}
