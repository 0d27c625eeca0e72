/*
 * Holds the header text of a fault detection report: report and sheet names, NE and board, the
 * ONU's name, type, software and hardware versions, the operator, the detection time and the
 * conclusions. Every field is a String with a plain getter and setter, so each value reaches this
 * bean already as text.
 */
package com.welmerex.interfaces.anm.onu;

public class FaultDetectionReportCommonInfo {
    private String reportName;
    private String sheetName;
    private String neName;
    private String boardInfo;
    private String onuName;
    private String onuTypeName;
    private String onuSoftVersion;
    /**
     * The field and its accessors are spelled onuHardVesion, so callers must use getOnuHardVesion
     * and setOnuHardVesion exactly.
     */
    private String onuHardVesion;
    private String operator;
    /**
     * Stored as a String, not a date type, so no parsing or time zone handling happens here.
     */
    private String detectionTime;
    /**
     * A single String; nothing here links it to FaultDetectionConclusion objects.
     */
    private String conclusions;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(String boardInfo) {
        this.boardInfo = boardInfo;
    }

    public String getOnuName() {
        return onuName;
    }

    public void setOnuName(String onuName) {
        this.onuName = onuName;
    }

    public String getOnuTypeName() {
        return onuTypeName;
    }

    public void setOnuTypeName(String onuTypeName) {
        this.onuTypeName = onuTypeName;
    }

    public String getOnuSoftVersion() {
        return onuSoftVersion;
    }

    public void setOnuSoftVersion(String onuSoftVersion) {
        this.onuSoftVersion = onuSoftVersion;
    }

    public String getOnuHardVesion() {
        return onuHardVesion;
    }

    public void setOnuHardVesion(String onuHardVesion) {
        this.onuHardVesion = onuHardVesion;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDetectionTime() {
        return detectionTime;
    }

    public void setDetectionTime(String detectionTime) {
        this.detectionTime = detectionTime;
    }

    public String getConclusions() {
        return conclusions;
    }

    public void setConclusions(String conclusions) {
        this.conclusions = conclusions;
    }
}
