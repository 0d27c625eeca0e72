package com.welmerex.interfaces.bean.user;

import java.io.Serializable;

/** A user's rights: the user type (2 is an administrator group member) and whether the user manages users. */
public class PrivilegeBean implements Serializable {
    private int userType;
    private boolean mgrUser;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isMgrUser() {
        return mgrUser;
    }

    public void setMgrUser(boolean mgrUser) {
        this.mgrUser = mgrUser;
    }
}
