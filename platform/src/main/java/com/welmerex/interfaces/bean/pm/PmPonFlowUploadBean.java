/*
 * Carries one NE's upload target for PON statistics files: the FTP server's name, address, port
 * and account, a validity flag, and the VRF name and VLAN address. The seven-argument constructor
 * fills all but the VRF name and VLAN address, which stay null until set. toString gives the
 * server's display text and clone a copy.
 */
package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/** Where an NE uploads its PON statistics files: FTP server, account, VRF and VLAN address. */
public class PmPonFlowUploadBean implements Serializable, Cloneable {
    private long neID;
    private String ftpUserName;
    private String ftpIP;
    private String ftpPassword;
    private String ftpName;
    /**
     * Read with isbValid and written with setbValid; false in a bean from the no-argument
     * constructor.
     */
    private boolean bValid;
    private String vrfName;
    private String vlanIp;
    private int ftpPort;

    public PmPonFlowUploadBean() {
    }

    /**
     * The int NE id widens to the long field, so ids above Integer.MAX_VALUE can only come in
     * through setNeID.
     */
    public PmPonFlowUploadBean(int neID, boolean bValid, String ftpName, String ftpIP, int ftpPort,
            String ftpUserName, String ftpPassword) {
        this.neID = neID;
        this.bValid = bValid;
        this.ftpName = ftpName;
        this.ftpIP = ftpIP;
        this.ftpPort = ftpPort;
        this.ftpUserName = ftpUserName;
        this.ftpPassword = ftpPassword;
    }

    public long getNeID() {
        return neID;
    }

    public void setNeID(long neID) {
        this.neID = neID;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpIP() {
        return ftpIP;
    }

    public void setFtpIP(String ftpIP) {
        this.ftpIP = ftpIP;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpName() {
        return ftpName;
    }

    public void setFtpName(String ftpName) {
        this.ftpName = ftpName;
    }

    public boolean isbValid() {
        return bValid;
    }

    public void setbValid(boolean bValid) {
        this.bValid = bValid;
    }

    public String getVrfName() {
        return vrfName;
    }

    public void setVrfName(String vrfName) {
        this.vrfName = vrfName;
    }

    public String getVlanIp() {
        return vlanIp;
    }

    public void setVlanIp(String vlanIp) {
        this.vlanIp = vlanIp;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    /**
     * The server as an FTP server's text shows it: its name and address (the address alone while it has no name);
     * nothing while no server is set (no address, or 0.0.0.0).
     */
    @Override
    public String toString() {
        // Null is tested first so isEmpty never runs on a null address.
        if (ftpIP == null || ftpIP.isEmpty() || "0.0.0.0".equals(ftpIP)) {
            return "";
        }
        // For name A and address X the result is A(X); with a null or empty name it is X alone.
        return ftpName == null || ftpName.isEmpty() ? ftpIP : ftpName + "(" + ftpIP + ")";
    }

    /** A copy of the bean. */
    @Override
    public PmPonFlowUploadBean clone() {
        try {
            // Every field is a primitive or a String, and Strings cannot change, so the shallow
            // copy from Object.clone behaves as a fully separate bean.
            return (PmPonFlowUploadBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
