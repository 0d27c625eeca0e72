package com.welmerex.biz.anm.consoluser;

/**
 * The level of a console user of an NE, by the code the device uses.
 */
public enum UserLevelEnum {
    ADMINISTRATOR(0, "Administrator"),
    OPERATOR(1, "Operator"),
    MANAGER(2, "Manager"),
    GUEST(3, "Guest");

    private final int code;
    private final String name;

    UserLevelEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The level with the device code, or null. */
    public static UserLevelEnum valueOf(int code) {
        for (UserLevelEnum level : values()) {
            if (level.code == code) {
                return level;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
