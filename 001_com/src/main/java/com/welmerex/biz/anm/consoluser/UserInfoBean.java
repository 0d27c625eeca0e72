package com.welmerex.biz.anm.consoluser;

/**
 * A console user of an NE as the user table shows it: name, enable state, role and level.
 */
public class UserInfoBean {

    private final String userName;
    private final String enable;
    private final String userRole;
    private final String userLevel;

    public UserInfoBean(String userName, String enable, String userRole, String userLevel) {
        this.userName = userName;
        this.enable = enable;
        this.userRole = userRole;
        this.userLevel = userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public String getEnable() {
        return enable;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserLevel() {
        return userLevel;
    }
}
