package com.welmerex.biz.anm.iptv.bean;

import java.util.List;

/**
 * A video quality monitoring task: the video stream (VLAN, destination and source IP as
 * "IPV4;a.b.c.d" or "IPV6;...", destination port), how long and how often to monitor, and the
 * points it is watched at.
 */
public class VedioTaskBean {

    private int vedioVlan;
    private String dstIP;
    private String srcIP;
    private int dstPort;
    private int monitoringTime;
    private int interval;
    private List<MonitorPoint> monitoPoints;

    public int getVedioVlan() {
        return vedioVlan;
    }

    public void setVedioVlan(int vedioVlan) {
        this.vedioVlan = vedioVlan;
    }

    public String getDstIP() {
        return dstIP;
    }

    public void setDstIP(String dstIP) {
        this.dstIP = dstIP;
    }

    public String getSrcIP() {
        return srcIP;
    }

    public void setSrcIP(String srcIP) {
        this.srcIP = srcIP;
    }

    public int getDstPort() {
        return dstPort;
    }

    public void setDstPort(int dstPort) {
        this.dstPort = dstPort;
    }

    public int getMonitoringTime() {
        return monitoringTime;
    }

    public void setMonitoringTime(int monitoringTime) {
        this.monitoringTime = monitoringTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<MonitorPoint> getMonitoPoints() {
        return monitoPoints;
    }

    public void setMonitoPoints(List<MonitorPoint> monitoPoints) {
        this.monitoPoints = monitoPoints;
    }
}
