/*
 * Bundles what the client knows of its own session: the UserBean, the nested OnlineUserInfo for
 * this login, a PrivilegeBean and the server's address. Each part is set on its own and stays null
 * until then. Nothing here ties privilegeBean to the privilege held inside the UserBean.
 */
package com.welmerex.interfaces.bean.user;

import java.io.Serializable;

/** The logged-in user: the user, this login and its rights, and the server's address. */
public class CurrentUserInfoBean implements Serializable {
    private UserBean userInfo;
    private OnlineUserInfo onlineUserInfo;
    private PrivilegeBean privilegeBean;
    private String serverIP;

    public UserBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public OnlineUserInfo getOnlineUserInfo() {
        return onlineUserInfo;
    }

    public void setOnlineUserInfo(OnlineUserInfo onlineUserInfo) {
        this.onlineUserInfo = onlineUserInfo;
    }

    public PrivilegeBean getPrivilegeBean() {
        return privilegeBean;
    }

    public void setPrivilegeBean(PrivilegeBean privilegeBean) {
        this.privilegeBean = privilegeBean;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    /** One login: its index on the server, the client's address and the user type. */
    public static class OnlineUserInfo implements Serializable {
        /**
         * OnlineUserInfo is static nested, so it can be built and serialized without any
         * CurrentUserInfoBean instance.
         */
        private int loginIndex;
        /**
         * Spelled clientIp here, against clientIP in ClientInfoBean; the getter names differ the
         * same way.
         */
        private String clientIp;
        private String userType;

        public int getLoginIndex() {
            return loginIndex;
        }

        public void setLoginIndex(int loginIndex) {
            this.loginIndex = loginIndex;
        }

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
