/*
 * Maps the three feed capability codes 0, 1 and 2 to localized display names and converts either
 * form back into the other.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public enum EFeedCapability {
    UNSUPPORT(0), REVERSE_FEED(1), POSITIVE_FEED(2);
    private int value;

    private EFeedCapability(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup by display text, so it matches only strings that toString produces under the
     * current bundle; input is trimmed first, and null or unknown text gives -1.
     */
    public static int getValue(String temp) {
        if (temp == null)
            return -1;

        EFeedCapability e[] = EFeedCapability.values();
        for (EFeedCapability i : e) {
            if (i.toString().equals(temp.trim())) {
                return i.value;
            }
        }

        return -1;
    }

    /**
     * Codes other than 0, 1 or 2 return null, so callers check before using the result.
     */
    public static EFeedCapability getEFeedCapability(int value2) {
        switch (value2) {
        case 0:
            return UNSUPPORT;
        case 1:
            return REVERSE_FEED;
        case 2:
            return POSITIVE_FEED;
        default:
            return null;
        }
    }

    @Override
    public String toString() {
        // The bundle is fetched on every call, and the keys follow value, e.g. REVERSE_FEED (1)
        // reads power2.
        ResourceBundle mapRes = ResourceManager.getBundle(EFeedCapability.class);
        switch (this.value) {
        case 0:
            return mapRes.getString("power1");
        case 1:
            return mapRes.getString("power2");
        case 2:
            return mapRes.getString("power3");
        default:
            return "";
        }
    }

}
