package com.welmerex.interfaces.bean.biz;

/** The interval of a PON statistics collection; its code is what the device stores. */
public enum CollectTimeSpace {
    FIVETEEN_MIN(1), DAY(2), FIVE_MIN(5);

    private final int code;

    CollectTimeSpace(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The interval of a code; an unknown code gives FIVETEEN_MIN. */
    public static CollectTimeSpace getCollectTimeSpace(int code) {
        for (CollectTimeSpace space : values()) {
            if (space.code == code) {
                return space;
            }
        }
        return FIVETEEN_MIN;
    }
}
