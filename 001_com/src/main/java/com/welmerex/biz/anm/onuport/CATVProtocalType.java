/*
 * Maps each CATV protocol type to its command code: both constants give 17, and only null falls
 * through to 0.
 */
package com.welmerex.biz.anm.onuport;

public enum CATVProtocalType {
    TYPE_AN5516,
    TYPE_AN5116;

    public static int getCATVCmdCodeByType(CATVProtocalType CATVProtocalType) {
        if (CATVProtocalType == CATVProtocalType.TYPE_AN5516) {
            return 17;
        }
        if (CATVProtocalType == CATVProtocalType.TYPE_AN5116) {
            return 17;
        }
        return 0;
    }
};
