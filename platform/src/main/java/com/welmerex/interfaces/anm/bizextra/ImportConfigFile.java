/*
 * Plain holder of an import source: the fields are public and have setters but no getters, so
 * readers access them directly.
 */
package com.welmerex.interfaces.anm.bizextra;

/** Where an ONU imports its config file from. */
public class ImportConfigFile {
    /**
     * The server address is held as an int, not as text.
     */
    public int serverIp;
    public String username;
    public String password;
    public String fileName;

    public void setServerIp(int serverIp) {
        this.serverIp = serverIp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
