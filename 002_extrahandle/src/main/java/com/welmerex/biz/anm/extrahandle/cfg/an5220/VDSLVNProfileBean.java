/*
 * Holds one VN profile entry as an upstream tone and level and a downstream tone and level, all
 * plain ints defaulting to 0; the dialogs build lists of it from a cell's byte data.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * vdsl vn配置帧对应的bean VDSLVNProfileBean.java
 */
public class VDSLVNProfileBean {
    private int usTone;
    private int usLevel;
    private int dsTone;
    private int dsLevel;

    public int getDSLevel() {
        return dsLevel;
    }

    public void setDSLevel(int dslevel) {
        this.dsLevel = dslevel;
    }

    public int getDSTone() {
        return dsTone;
    }

    public void setDSTone(int dstone) {
        this.dsTone = dstone;
    }

    public int getUSLevel() {
        return usLevel;
    }

    public void setUSLevel(int uslevel) {
        this.usLevel = uslevel;
    }

    public int getUSTone() {
        return usTone;
    }

    public void setUSTone(int ustone) {
        this.usTone = ustone;
    }

}
