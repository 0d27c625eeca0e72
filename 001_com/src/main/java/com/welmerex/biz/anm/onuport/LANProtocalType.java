/*
 * Lists LAN protocol variants and maps each to a command code through getLANCmdCodeByType.
 */
package com.welmerex.biz.anm.onuport;

public enum LANProtocalType {
    TYPE_AN5516_GPONOld,
    TYPE_AN5516_GPONNew,
    TYPE_AN5516_EPONUnCTC,
    TYPE_AN5516_EPONCTC,
    TYPE_AN5116_UnCTC,// AN5116-EPON非CTC
    TYPE_AN5116_CTC, // AN5116-EPON CTC
    TYPE_AN5116_UnCTCB,// ANM2000-EPON非CTC
    TYPE_5516_07C,
    TYPE_5116_07C,
	TYPE_AN5516_V4,
	TYPE_AN5116_UnCTC_UnQinQ ,
	TYPE_AN5116_CTC_UnQinQ,
	TYPE_AN5116_UnCTCB_UnQinQ;

    /**
     * Every constant has a branch, so 0 comes back only for null. For example, TYPE_AN5116_UnCTCB
     * gives 227, but its UnQinQ variant gives 15, and TYPE_AN5516_V4 gives 2060. A constant added
     * to the enum without a branch here would also return 0.
     */
    public static int getLANCmdCodeByType(LANProtocalType lanProtocalType) {
        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
            return 602;
        }

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew
                || lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
            return 227;
        }

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_CTC
                || lanProtocalType == LANProtocalType.TYPE_5516_07C
                || lanProtocalType == LANProtocalType.TYPE_5116_07C) {
            return 228;
        }
		//v4
		if(lanProtocalType == LANProtocalType.TYPE_AN5516_V4){
			return 2060;
		}
		
        if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ ||
                lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
        	return 15;
        }

        if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
        	return 67;
        }
        return 0;
    }

};
