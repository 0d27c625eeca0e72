package com.welmerex.interfaces.anm.inspection;

/** A choice of an inspection parameter: stored value and display text. */
public class ItemPair {
    private String strValue;
    private String strCDisplay;

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public String getStrCDisplay() {
        return strCDisplay;
    }

    public void setStrCDisplay(String strCDisplay) {
        this.strCDisplay = strCDisplay;
    }
}
