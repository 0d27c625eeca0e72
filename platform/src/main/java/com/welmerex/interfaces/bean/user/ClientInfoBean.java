/*
 * Names the caller of a server operation; the helper interfaces take it as their first argument,
 * as in IBoardStatusHelper.queryBoardStatus and INorthRuleHelper.queryIps. All six fields are
 * plain get/set pairs with no checks.
 */
package com.welmerex.interfaces.bean.user;

import java.io.Serializable;

/** Who makes a call to the server: user, login, client address and the access (operation) id. */
public class ClientInfoBean implements Serializable {
    private int accessId;
    /**
     * A long here, while UserBean keeps its user id as an Integer.
     */
    private long userId;
    private int loginIndex;
    private String clientIP;
    private String userName;
    /**
     * Text here, while PrivilegeBean holds the user type as an int.
     */
    private String userType;

    public int getAccessId() {
        return accessId;
    }

    public void setAccessId(int accessId) {
        this.accessId = accessId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getLoginIndex() {
        return loginIndex;
    }

    public void setLoginIndex(int loginIndex) {
        this.loginIndex = loginIndex;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
