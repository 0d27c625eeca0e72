/*
 * Describes one file transfer server entry: its id, display name, address, a second address, port,
 * protocol, account and path. The fields are set one by one and carry no checks. toString joins
 * the name and the main address into the label that lists show.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An FTP server entry: name, address, port, protocol, account and path. */
public class FtpBean implements Serializable {
    /**
     * Holds the int value of a ProtocolTypeEnum, where 0 is FTP, 1 is SFTP and 2 is TFTP.
     * ProtocolTypeEnum.getNodeType turns it back into the enum and gives null for any other value.
     */
    private int protocolType;
    private String ftpIp;
    private String userName;
    /**
     * The password is kept exactly as it was set and returned unchanged.
     */
    private String password;
    private String ftpName;
    private String path;
    private int port;
    /**
     * This second address is separate from ftpIp, and toString does not use it.
     */
    private String ftpCommonIp;
    private int id;

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFtpName() {
        return ftpName;
    }

    public void setFtpName(String ftpName) {
        this.ftpName = ftpName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFtpCommonIp() {
        return ftpCommonIp;
    }

    public void setFtpCommonIp(String ftpCommonIp) {
        this.ftpCommonIp = ftpCommonIp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The server's label: its name and address, e.g. "backup(10.0.0.5)". */
    @Override
    public String toString() {
        return ftpName + "(" + ftpIp + ")";
    }
}
