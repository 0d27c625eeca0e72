/*
 * Holds integer ONU type codes as named constants and groups them with static predicates that test
 * a given type code against fixed sets, mixing the named constants with bare numeric codes.
 * Callers pass a device's type code and branch on the boolean result.
 */
package com.welmerex.biz.anm.onuport.panels;

/**
 * ONU类型列表.
 *
 */
public final class ONUType {
    public final static int HG260       = 1144;// 0x478 RG260;
    public final static int AN5006_02   = 939; // 0x3ab, AN5006-02;
    public final static int AN5006_05   = 932; // 0x3a4  AN5006-05;
    public final static int AN5006_02A  = 940; // 0x3ac AN5006-02A
    public final static int AN5006_05A  = 943; // 0x3af
    public final static int AN5006_15   = 995; // 0x3e3
    public final static int AN5006_16   = 997; //0x3e5
    public final static int AN5006_20   = 1004;//0x3ec
    
    
    public final static int AN5006_02C  = 986; //   0x3da, AN5006-02C;
    public final static int AN5006_03   = 941; //   0x3ad, AN5006-03;
    public final static int AN5006_03C  = 988; //   0x3dc, AN5006-03C;
    public final static int AN5006_05C  = 987; //   0x3db, AN5006-05C;
    public final static int AN5200_04A  = 1180;//   0x49c, AN5200-04A
    public final static int OTHER1      = 944; //   0x3b0  other1
    public final static int OTHER3      = 946; //   0x3b2  other3
    public final static int EPON_UNKNOWN = 985;//   0x3d9 这个ONT类型实际上代表epon未知类型
    public final static int AN5200_07A	= 2104; //0x838
    public final static int AN5200_07B = 2105; 
    public final static int AN5200_09A = 2107;//0x83b
    public final static int AN5200_09B = 2106; //0x83a
    public final static int AN5200_10A = 1178; //0x49a
    public final static int AN5200_10B = 1179; //0x49b
    
    public final static int AN5506_02_A = 2135; //0x857
    public final static int AN5506_02_B = 2113; //0x841
    
    
    /**
     * 是否为AN5200增强上联口ONU类型.
     * @param onuType onu类型
     * @return boolean
     */
    public static boolean isSpecialAN5200Type(int onuType) {
        // True only for three codes: AN5200_04A, AN5200_10A and AN5200_10B.
        return (onuType == AN5200_04A) || (onuType == AN5200_10A) || (onuType == AN5200_10B);

    }
	/**
     * 针对CTC量产ONU，部分型号需求进行额外的接口限制，因此抽取此接口用以定义这类ONU
     * @param onuType  型号
     * @return boolean 
     */
    public static boolean isCTCSpecialBandType(int onuType) {
        // Membership is split across three groups only for layout; the result is true if the code
        // is in any group, and the bare numbers are codes with no named constant in this class.
        boolean b1 =(onuType == AN5006_02C)||(onuType == AN5006_05C)
                  ||(onuType == AN5006_03C)||(onuType == 989)
                  ||(onuType == 996);
        boolean b2 = (onuType == 994)||(onuType == AN5006_15)||(onuType == AN5006_16)
                  ||(onuType == OTHER1);
        boolean b3 = (onuType == 945)||(onuType == OTHER3)||(onuType == 947)||(onuType == 948)||
                (onuType == 949);
        return b1||b2||b3;
    }
    /**
     * Every code accepted here is also accepted by isCTCSpecialBandType, so this narrows that set
     * down to three codes.
     */
    public static boolean isCTCOneCastOneTagOnuType(int onuType) {
        return (onuType == AN5006_03C)||(onuType == 989)||(onuType == 996);
    }
    public static boolean isCTCTranEnableLimitOnuType(int onuType) {
        // 989 is also in both sets above, while 0x811 (2065) appears in no other check in this
        // class.
        return (onuType == 989)||(onuType == 0x811);
    }
}
