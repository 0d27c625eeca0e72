/*
 * Maps protection mode codes 0, 1 and 2 to display names and back; only NONE is localized, while
 * TYPEC and TYPED show literal text.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public enum EProtectedMode {
    NONE(0), TYPEC(1), TYPED(2);
    private int value;

    private EProtectedMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Trims the input and compares it with each display name, so "type D" returns 2; null or
     * unmatched text gives -1.
     */
    public static int getValue(String temp) {
        if (temp == null)
            return -1;

        EProtectedMode e[] = EProtectedMode.values();
        for (EProtectedMode i : e) {
            if (i.toString().equals(temp.trim())) {
                return i.value;
            }
        }

        return -1;
    }

    /**
     * Unknown codes return null rather than NONE.
     */
    public static EProtectedMode getEProtectedMode(int value2) {
        switch (value2) {
        case 0:
            return NONE;
        case 1:
            return TYPEC;
        case 2:
            return TYPED;
        default:
            return null;
        }
    }

    @Override
    public String toString() {
        // The bundle is loaded on every call, though only case 0 reads from it.
        ResourceBundle mapRes = ResourceManager.getBundle(EProtectedMode.class);
        switch (this.value) {
        case 0:
            return mapRes.getString("protectMode1");
        case 1:
            return "type C";
        case 2:
            return "type D";
        default:
            return "";
        }
    }

}
