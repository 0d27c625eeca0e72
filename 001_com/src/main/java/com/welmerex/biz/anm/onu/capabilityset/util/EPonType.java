/*
 * Maps numeric PON type codes to constants and to fixed English display names, and display names
 * back to codes. The codes are not contiguous, so both directions go through explicit switches on
 * the code rather than ordinals, and the order in which constants are declared plays no part in
 * lookup.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

public enum EPonType {
    EPON(933), EPON_10G_10G(1190), EPON_1G_10G(1131), GPON_1G(1081), GPON_2_5G_10G(
            2077), GPON_10G_10G(8706), GPON_XGPON_XGSPON_AUTO(9700), EPON_10GEPON_PON_AUTO(
            9703);
    private int type;

    private EPonType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    /**
     * Only the eight listed codes resolve, e.g. 1131 gives EPON_1G_10G; any other code falls
     * through to null.
     */
    public static EPonType getEPonType(int type) {
        switch (type) {
        case 933:
            return EPON;
        case 1081:
            return GPON_1G;
        case 1131:
            return EPON_1G_10G;
        case 1190:
            return EPON_10G_10G;
        case 2077:
            return GPON_2_5G_10G;
        case 8706:
            return GPON_10G_10G;
        case 9700:
            return GPON_XGPON_XGSPON_AUTO;
        case 9703:
            return EPON_10GEPON_PON_AUTO;
        }

        return null;
    }

    /**
     * Compares trimmed text with each toString result, e.g. "10G EPON 1G/10G" returns 1131; null
     * or an unmatched name gives -1. These names are not read from a bundle, so the match does not
     * depend on locale.
     */
    public static int getValue(String temp) {
        if (temp == null) {
            return -1;
        }
        temp = temp.trim();
        EPonType[] u = EPonType.values();
        for (EPonType i : u) {
            if (temp.equals(i.toString())) {
                return i.getValue();
            }
        }

        return -1;
    }

    /**
     * Each case must use the same code as its constant so that getValue(String) and getEPonType
     * stay inverse to this text.
     */
    @Override
    public String toString() {
        switch (this.type) {
        case 933:
            return "1G EPON";
        case 1081:
            return "1G GPON";
        case 1131:
            return "10G EPON 1G/10G";
        case 1190:
            return "10G EPON 10G/10G";
        case 2077:
            return "10G GPON 2.5G/10G";
        case 8706:
            return "10G GPON 10G/10G";
        case 9700:
            return "GPON/XGPON/XGS PON AUTO";
        case 9703:
            return "EPON/10GEPON PON AUTO";
        default:
            return "";
        }
    }

}
