/*
 * Describes one FTP user account: the login name, its password and the home path of the account.
 * The values are stored as given, with no checks.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An FTP user account: name, password and home path. */
public class FtpUserManagementBean implements Serializable {
    private String name;
    private String password;
    /**
     * The account's home path is kept as plain text.
     */
    private String userPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPath() {
        return userPath;
    }

    public void setUserPath(String userPath) {
        this.userPath = userPath;
    }
}
