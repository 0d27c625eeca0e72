/*
 * Carries what a file download to an NE needs: the NE id, file name, VRF name, the an6000Series
 * flag and a vlanIp byte array.
 */
package com.welmerex.interfaces.anm.bizextra;

public class DownloadFileInfoBean {
    private int neId;
    private String fileName;
    private String vrfName;
    private boolean an6000Series;
    /**
     * vlanIp is stored and returned by reference and not copied, so changes to the array show in
     * the bean.
     */
    private byte[] vlanIp;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVrfName() {
        return vrfName;
    }

    public void setVrfName(String vrfName) {
        this.vrfName = vrfName;
    }

    public boolean isAn6000Series() {
        return an6000Series;
    }

    public void setAn6000Series(boolean an6000Series) {
        this.an6000Series = an6000Series;
    }

    public byte[] getVlanIp() {
        return vlanIp;
    }

    public void setVlanIp(byte[] vlanIp) {
        this.vlanIp = vlanIp;
    }
}
