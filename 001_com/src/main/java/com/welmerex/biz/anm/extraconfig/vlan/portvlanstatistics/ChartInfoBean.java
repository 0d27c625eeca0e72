/*
 * Holds one traffic sample of a port VLAN as plain get/set fields. PortVLANStatisticBuilder uses
 * name as the prefix of the series the sample feeds and plots the four rates.
 */
package com.welmerex.biz.anm.extraconfig.vlan.portvlanstatistics;

/**
 * One sample of a port VLAN's traffic: the series name (port and VLAN), when it was taken, and
 * the up/down speed and bandwidth use.
 */
public class ChartInfoBean {

    /**
     * Series prefix; each name yields an up and a down series in both the speed and the
     * utilization collections.
     */
    private String name;
    /**
     * Time of the sample as text.
     */
    private String strDate;
    /**
     * The float fields default to 0 until set, so an unset rate is drawn as 0.
     */
    private float upSpeed;
    private float downSpeed;
    /**
     * Upload bandwidth use, drawn in the utilization chart.
     */
    private float upBandwidthUtilization;
    private float downBandwidthUtilization;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public float getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(float upSpeed) {
        this.upSpeed = upSpeed;
    }

    public float getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(float downSpeed) {
        this.downSpeed = downSpeed;
    }

    public float getUpBandwidthUtilization() {
        return upBandwidthUtilization;
    }

    public void setUpBandwidthUtilization(float upBandwidthUtilization) {
        this.upBandwidthUtilization = upBandwidthUtilization;
    }

    public float getDownBandwidthUtilization() {
        return downBandwidthUtilization;
    }

    public void setDownBandwidthUtilization(float downBandwidthUtilization) {
        this.downBandwidthUtilization = downBandwidthUtilization;
    }
}
