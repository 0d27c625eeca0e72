/*
 * Holds one RTP quality result of the kind IIptvHelper.getRtpQualityResult puts in a caller's
 * list: where it was measured, period and error counters, and the raw samples. Every field is
 * independent mutable state and none is derived from another, so lostRatio agrees with the
 * counters only if whoever fills the bean makes it agree.
 */
package com.welmerex.interfaces.anm.iptv;

import java.util.Vector;

public class RtpQualityResultBean {
    private int neId;
    private int instanceId;
    /**
     * Position fields are plain ints starting at zero, so a zero can mean either position zero or
     * a field that was never set.
     */
    private int slotNo;
    private int portNo;
    private int onuNo;
    private int onuPortNo;
    private int remainingTime;
    /**
     * Three separate period counts; nothing checks that they add up to any total or that any of
     * them is non-negative.
     */
    private int normalPeriods;
    private int nullPeriods;
    private int lostPeriods;
    private int errorRtpPacketNum;
    private int duplicatePacketNum;
    private int maximumJitter;
    private int maximumTimeBetweenRTCP;
    /**
     * Null until set; DetectionPoint.toString gives the numeric value, not the constant name, so
     * string concatenation prints a number.
     */
    private DetectionPoint detectionPoint;
    private String startTime;
    /**
     * Kept as text and not computed from the period counters, so its format is whatever the code
     * that fills the bean chose.
     */
    private String lostRatio;
    /**
     * A raw Vector, so element types are unchecked and every read needs a cast; Vector methods are
     * synchronized, and the getter hands out this same instance.
     */
    private Vector rtpData;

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

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOnuPortNo() {
        return onuPortNo;
    }

    public void setOnuPortNo(int onuPortNo) {
        this.onuPortNo = onuPortNo;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getNormalPeriods() {
        return normalPeriods;
    }

    public void setNormalPeriods(int normalPeriods) {
        this.normalPeriods = normalPeriods;
    }

    public int getNullPeriods() {
        return nullPeriods;
    }

    public void setNullPeriods(int nullPeriods) {
        this.nullPeriods = nullPeriods;
    }

    public int getLostPeriods() {
        return lostPeriods;
    }

    public void setLostPeriods(int lostPeriods) {
        this.lostPeriods = lostPeriods;
    }

    public int getErrorRtpPacketNum() {
        return errorRtpPacketNum;
    }

    public void setErrorRtpPacketNum(int errorRtpPacketNum) {
        this.errorRtpPacketNum = errorRtpPacketNum;
    }

    public int getDuplicatePacketNum() {
        return duplicatePacketNum;
    }

    public void setDuplicatePacketNum(int duplicatePacketNum) {
        this.duplicatePacketNum = duplicatePacketNum;
    }

    public int getMaximumJitter() {
        return maximumJitter;
    }

    public void setMaximumJitter(int maximumJitter) {
        this.maximumJitter = maximumJitter;
    }

    public int getMaximumTimeBetweenRTCP() {
        return maximumTimeBetweenRTCP;
    }

    public void setMaximumTimeBetweenRTCP(int maximumTimeBetweenRTCP) {
        this.maximumTimeBetweenRTCP = maximumTimeBetweenRTCP;
    }

    public DetectionPoint getDetectionPoint() {
        return detectionPoint;
    }

    public void setDetectionPoint(DetectionPoint detectionPoint) {
        this.detectionPoint = detectionPoint;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLostRatio() {
        return lostRatio;
    }

    public void setLostRatio(String lostRatio) {
        this.lostRatio = lostRatio;
    }

    public Vector getRtpData() {
        return rtpData;
    }

    public void setRtpData(Vector rtpData) {
        this.rtpData = rtpData;
    }
}
