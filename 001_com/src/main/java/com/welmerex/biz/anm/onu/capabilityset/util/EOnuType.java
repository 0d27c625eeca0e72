/*
 * Converts between the five ONU type codes 0 to 4 and their display names; SFU, HGU and DPU use
 * fixed text, while BOX_MDU and CARD_MDU take their names from the resource bundle.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public enum EOnuType {
    SFU(0), HGU(1), BOX_MDU(2), CARD_MDU(3), DPU(4);
    private int value;

    private EOnuType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches trimmed text against each display name, e.g. " HGU " becomes "HGU" and returns 1;
     * null, or a bundle name from another locale, gives -1.
     */
    public static int getValue(String temp) {
        if (temp == null) {
            return -1;
        }
        temp = temp.trim();
        EOnuType[] u = EOnuType.values();
        for (EOnuType i : u) {
            if (i.toString().equals(temp)) {
                return i.getValue();
            }
        }

        return -1;
    }

    /**
     * Codes outside 0 to 4 return null.
     */
    public static EOnuType getEOnuType(int value2) {
        switch (value2) {
        case 0:
            return SFU;
        case 1:
            return HGU;
        case 2:
            return BOX_MDU;
        case 3:
            return CARD_MDU;
        case 4:
            return DPU;
        default:
            return null;
        }
    }

    @Override
    public String toString() {
        // Only cases 2 and 3 read the bundle, as onuType3 and onuType4, though it is fetched on
        // every call.
        ResourceBundle mapRes = ResourceManager.getBundle(EOnuType.class);
        switch (this.value) {
        case 0:
            return "SFU";
        case 1:
            return "HGU";
        case 2:
            return mapRes.getString("onuType3");
        case 3:
            return mapRes.getString("onuType4");
        case 4:
            return "DPU";
        default:
            return "";
        }
    }

}
