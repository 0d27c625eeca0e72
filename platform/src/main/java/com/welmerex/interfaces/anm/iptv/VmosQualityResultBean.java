/*
 * Summarizes one VMOS measurement for a detection point between a start and an end time, with the
 * samples, overall values for vmos, df, mlr and plr, their extremes and a normal ratio. It carries
 * no element or instance id, so a result is tied to its task only by the neId and instanceId of
 * the getVmosQualityResult call that filled the list.
 */
package com.welmerex.interfaces.anm.iptv;

import java.util.List;

public class VmosQualityResultBean {
    private DetectionPoint detectionPoint;
    private String startTime;
    private String endTime;
    /**
     * Nothing recomputes the summary fields from this list; changing the details leaves vmos, df
     * and the extremes as they were.
     */
    private List<VmosQualityDetailBean> detailList;
    private double vmos;
    private double df;
    private double mlr;
    private double plr;
    /**
     * Extremes start at zero, not at infinity or at the first sample, so an unset minimum reads as
     * 0, just like a real zero reading.
     */
    private double maxDf;
    private double minDf;
    private double vmosNormalRatio;
    /**
     * The mlr and plr extremes are ints while their overall values are doubles, matching the int
     * fields of VmosQualityDetailBean.
     */
    private int maxMlr;
    private int minMlr;
    private int maxPlr;
    private int minPlr;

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<VmosQualityDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<VmosQualityDetailBean> detailList) {
        this.detailList = detailList;
    }

    public double getVmos() {
        return vmos;
    }

    public void setVmos(double vmos) {
        this.vmos = vmos;
    }

    public double getDf() {
        return df;
    }

    public void setDf(double df) {
        this.df = df;
    }

    public double getMlr() {
        return mlr;
    }

    public void setMlr(double mlr) {
        this.mlr = mlr;
    }

    public double getPlr() {
        return plr;
    }

    public void setPlr(double plr) {
        this.plr = plr;
    }

    public double getMaxDf() {
        return maxDf;
    }

    public void setMaxDf(double maxDf) {
        this.maxDf = maxDf;
    }

    public double getMinDf() {
        return minDf;
    }

    public void setMinDf(double minDf) {
        this.minDf = minDf;
    }

    public double getVmosNormalRatio() {
        return vmosNormalRatio;
    }

    public void setVmosNormalRatio(double vmosNormalRatio) {
        this.vmosNormalRatio = vmosNormalRatio;
    }

    public int getMaxMlr() {
        return maxMlr;
    }

    public void setMaxMlr(int maxMlr) {
        this.maxMlr = maxMlr;
    }

    public int getMinMlr() {
        return minMlr;
    }

    public void setMinMlr(int minMlr) {
        this.minMlr = minMlr;
    }

    public int getMaxPlr() {
        return maxPlr;
    }

    public void setMaxPlr(int maxPlr) {
        this.maxPlr = maxPlr;
    }

    public int getMinPlr() {
        return minPlr;
    }

    public void setMinPlr(int minPlr) {
        this.minPlr = minPlr;
    }
}
