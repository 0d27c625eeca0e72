/*
 * Carries one numbered, typed and named group of inspection items, the unit a CheckProject lists.
 * The item list is held by reference, so the list setCheckItems receives is the one getCheckItems
 * hands back, and edits through either reach every holder.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.List;

public class CheckGroup {
    private int index;
    private int type;
    private String strName;
    private List<CheckItem> checkItems;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<CheckItem> checkItems) {
        this.checkItems = checkItems;
    }
}
