/*
 * Holds a management area's users as an array; the getter hands back the same array, so edits to
 * it show in the bean.
 */
package com.welmerex.interfaces.bean.user;

import java.io.Serializable;

/** A management area and its users. */
public class MgrAreaBean implements Serializable {
    private UserBean[] vecUser;

    public UserBean[] getVecUser() {
        return vecUser;
    }

    public void setVecUser(UserBean[] vecUser) {
        this.vecUser = vecUser;
    }
}
