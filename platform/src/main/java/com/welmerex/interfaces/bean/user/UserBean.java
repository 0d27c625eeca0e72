/*
 * A user record with id, name, admin flag, privilege and description, put in order by user name.
 */
package com.welmerex.interfaces.bean.user;

import java.io.Serializable;

/** A user of the management system: id, name, description and rights. Users sort by name. */
public class UserBean implements Serializable, Comparable<UserBean> {
    private Integer userId;
    private String userName;
    private boolean admin;
    private PrivilegeBean privilege;
    private String description;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public PrivilegeBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeBean privilege) {
        this.privilege = privilege;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(UserBean other) {
        // String.valueOf turns a null name into the text null, so it sorts as that word: it comes
        // after admin, since n follows a. For ASCII letters capitals sort before lowercase, and
        // other must not be null. Two users with the same name compare as 0, so a TreeSet keeps
        // only one of them.
        return String.valueOf(userName).compareTo(String.valueOf(other.userName));
    }
}
