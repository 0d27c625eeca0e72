/*
 * Holds a tone and a power value for both the upstream and the downstream direction, with tones
 * stored as int and values as double. UpPSDNumVDSLCustomPSDProfileModel fills only the upstream
 * pair, so the downstream fields stay 0 in beans it builds.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * VDSL 自定义功率表
 * 
 * 
 */
public class VDSLCustomPSDProfileBean {
    /**
     * 上行功率表Tone
     */
    private int upPSDTone;

    /**
     * 上行功率表Value
     */
    private double upPSDValue;

    /**
     * 下行功率表Tone
     */
    private int dnPSDTone;

    /**
     * 下行功率表Value
     */
    private double dnPSDValue;

    /**
     * 获取下行功率表Tone
     * 
     * @return
     */
    public int getDnPSDTone() {
        return dnPSDTone;
    }

    /**
     * 设置下行功率表Tone
     * 
     * @param dnPSDTone
     */
    public void setDnPSDTone(int dnPSDTone) {
        this.dnPSDTone = dnPSDTone;
    }

    /**
     * 获取下行功率表Value
     * 
     * @return
     */
    public double getDnPSDValue() {
        return dnPSDValue;
    }

    /**
     * 设置下行功率表Value
     * 
     * @param dnPSDValue
     */
    public void setDnPSDValue(double dnPSDValue) {
        this.dnPSDValue = dnPSDValue;
    }

    /**
     * 获取上行功率表Tone
     * 
     * @return
     */
    public int getUpPSDTone() {
        // Read by UpPSDNumVDSLCustomPSDProfileModel as the first column of a row.
        return upPSDTone;
    }

    /**
     * 设置的上行功率表Tone
     * 
     * @param upPSDTone
     */
    public void setUpPSDTone(int upPSDTone) {
        this.upPSDTone = upPSDTone;
    }

    /**
     * 获取上行功率表Value
     * 
     * @return
     */
    public double getUpPSDValue() {
        // Read by UpPSDNumVDSLCustomPSDProfileModel as the second column, and set back from that
        // cell through Double.valueOf.
        return upPSDValue;
    }

    /**
     * 设置上行功率表Value
     * 
     * @param upPSDValue
     */
    public void setUpPSDValue(double upPSDValue) {
        this.upPSDValue = upPSDValue;
    }
}
