/*
 * Maps each E1 protocol type to its command code: both constants give 18, and only null falls
 * through to 0.
 */
package com.welmerex.biz.anm.onuport;

public enum E1ProtocalType {
    TYPE_AN5516,
    TYPE_AN5116;

    public static int getE1CmdCodeByType(E1ProtocalType e1ProtocalType) {
        if (e1ProtocalType == E1ProtocalType.TYPE_AN5516) {
            return 18;
        }
        if (e1ProtocalType == E1ProtocalType.TYPE_AN5116) {
            return 18;
        }
        return 0;
    }
};
