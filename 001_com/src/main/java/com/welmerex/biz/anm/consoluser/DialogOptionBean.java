/*
 * Holds what a console user dialog collected, as plain get/set fields. Until set, selectedNeIds
 * and the strings are null, isEnable is false, and userRole and userLevel are 0.
 */
package com.welmerex.biz.anm.consoluser;

import java.util.List;

/**
 * What a console user dialog collected: the NEs, the user's name, passwords, enable state, role
 * and level.
 */
public class DialogOptionBean {

    /**
     * IDs of the NEs the dialog applies to.
     */
    private List<Integer> selectedNeIds;
    private String userName;
    /**
     * The current password, kept apart from the new one so both can be passed on together.
     */
    private String oldPassWord;
    private String newPassWord;
    private boolean isEnable;
    private int userRole;
    private int userLevel;

    public List<Integer> getSelectedNeIds() {
        return selectedNeIds;
    }

    public void setSelectedNeIds(List<Integer> selectedNeIds) {
        this.selectedNeIds = selectedNeIds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOldPassWord() {
        return oldPassWord;
    }

    public void setOldPassWord(String oldPassWord) {
        this.oldPassWord = oldPassWord;
    }

    public String getNewPassWord() {
        return newPassWord;
    }

    public void setNewPassWord(String newPassWord) {
        this.newPassWord = newPassWord;
    }

    /**
     * Getter of the isEnable field under the bean name isIsEnable.
     */
    public boolean isIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
