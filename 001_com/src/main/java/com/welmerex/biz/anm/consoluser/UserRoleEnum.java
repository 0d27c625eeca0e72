package com.welmerex.biz.anm.consoluser;

/**
 * The role of a console user of an NE, by the code the device uses.
 */
public enum UserRoleEnum {
    NORMAL(0, "Normal"),
    ADMIN(1, "Admin"),
    LOCAL_ADMIN(2, "Local admin");

    private final int code;
    private final String name;

    UserRoleEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The role with the device code, or null. */
    public static UserRoleEnum valueOf(int code) {
        for (UserRoleEnum role : values()) {
            if (role.code == code) {
                return role;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
