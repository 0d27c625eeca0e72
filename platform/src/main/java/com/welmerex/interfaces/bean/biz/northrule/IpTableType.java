package com.welmerex.interfaces.bean.biz.northrule;

/** The IP table a north rule sets; its value is what the server stores. */
public enum IpTableType {
    IPTABLE_TYPE_SVRCFG(0), IPTABLE_TYPE_10GPON(1);

    private final int value;

    IpTableType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The table of a value, or null for an unknown value. */
    public static IpTableType getIpTableType(int value) {
        for (IpTableType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
