/*
 * Describes one video quality task, passed in lists to IIptvHelper to start or stop it: target
 * element and instance, interval, timeout and kind of monitoring.
 */
package com.welmerex.interfaces.anm.iptv;

public class IptvQualityTaskBean {
    private int neId;
    private int instanceId;
    private int interval;
    private int timeout;
    /**
     * Null until set; MonitorType.NULL is a separate constant, so code reading this has both cases
     * to handle.
     */
    private MonitorType monitorType;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public MonitorType getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(MonitorType monitorType) {
        this.monitorType = monitorType;
    }
}
