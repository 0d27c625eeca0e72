/*
 * Maps 0 and 1 to localized no and yes labels and converts labels back to codes.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public enum EYesOrNo {
    NO(0), YES(1);
    private int value;

    private EYesOrNo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches trimmed input against the labels of the current locale, so null or text from another
     * bundle gives -1.
     */
    public static int getValue(String temp) {
        if (temp == null)
            return -1;

        EYesOrNo e[] = EYesOrNo.values();
        for (EYesOrNo i : e) {
            if (i.toString().equals(temp.trim())) {
                return i.value;
            }
        }

        return -1;
    }

    /**
     * Codes other than 0 and 1 give null rather than a default.
     */
    public static EYesOrNo getEYesOrNo(int value2) {
        switch (value2) {
        case 0:
            return NO;
        case 1:
            return YES;
        default:
            return null;
        }
    }

    @Override
    public String toString() {
        // The keys are read on each call, so labels follow whichever bundle ResourceManager
        // returns at that moment.
        ResourceBundle mapRes = ResourceManager.getBundle(EYesOrNo.class);
        switch (this.value) {
        case 0:
            return mapRes.getString("no");
        case 1:
            return mapRes.getString("yes");
        default:
            return "";
        }
    }

}
