/*
 * Holds one ONU type entry as a serializable value object that callers fill and read through plain
 * accessors, with no validation: the ints start at 0, and the strings and the digest start at
 * null.
 */
package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

/** An ONU type of the catalog: number, names, device type and capability digest. */
public class OntTypeBean implements Serializable {
    private int uniTypeNo;
    private String name;
    private String ename;
    private int deviceType;
    private int deviceOnuType;
    /**
     * The digest array is kept and handed back by reference, so changing it after setMd5 or getMd5
     * also changes this bean's digest.
     */
    private byte[] md5;

    public int getUniTypeNo() {
        return uniTypeNo;
    }

    public void setUniTypeNo(int uniTypeNo) {
        this.uniTypeNo = uniTypeNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceOnuType() {
        return deviceOnuType;
    }

    public void setDeviceOnuType(int deviceOnuType) {
        this.deviceOnuType = deviceOnuType;
    }

    public byte[] getMd5() {
        return md5;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }
}
