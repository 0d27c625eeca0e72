/*
 * Pairs a template kind with the groups of items it offers; both fields start null and are stored
 * and returned by reference.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.List;

public class CheckProject {
    private CheckType checkType;
    private List<CheckGroup> checkGroups;

    public CheckType getCheckType() {
        return checkType;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }

    public List<CheckGroup> getCheckGroups() {
        return checkGroups;
    }

    public void setCheckGroups(List<CheckGroup> checkGroups) {
        this.checkGroups = checkGroups;
    }
}
