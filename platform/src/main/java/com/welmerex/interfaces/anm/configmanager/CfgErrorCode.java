/*
 * Combines one CfgErrorInfor with a list of further CfgErrorInfor entries.
 */
package com.welmerex.interfaces.anm.configmanager;

import java.util.List;

/** Result of a config-manager command: the main result and one per item. */
public class CfgErrorCode {
    private CfgErrorInfor errorInfor;
    /**
     * Null until set; setErrorInforItems keeps the caller's list rather than a copy.
     */
    private List<CfgErrorInfor> errorInforItems;

    public CfgErrorInfor getErrorInfor() {
        return errorInfor;
    }

    public void setErrorInfor(CfgErrorInfor errorInfor) {
        this.errorInfor = errorInfor;
    }

    public List<CfgErrorInfor> getErrorInforItems() {
        return errorInforItems;
    }

    public void setErrorInforItems(List<CfgErrorInfor> errorInforItems) {
        this.errorInforItems = errorInforItems;
    }
}
