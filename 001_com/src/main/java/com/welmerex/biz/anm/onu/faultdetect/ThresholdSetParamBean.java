package com.welmerex.biz.anm.onu.faultdetect;

/**
 * One threshold of the optical module check: its id, the name shown, and the lower and upper
 * limits as text (empty until set).
 */
public class ThresholdSetParamBean {

    private final String id;
    private final String paramName;
    private String minThresholdValue = "";
    private String maxThresholdValue = "";

    public ThresholdSetParamBean(String id, String paramName) {
        this.id = id;
        this.paramName = paramName;
    }

    public String getId() {
        return id;
    }

    public String getParamName() {
        return paramName;
    }

    public String getMinThresholdValue() {
        return minThresholdValue;
    }

    public void setMinThresholdValue(String minThresholdValue) {
        this.minThresholdValue = minThresholdValue;
    }

    public String getMaxThresholdValue() {
        return maxThresholdValue;
    }

    public void setMaxThresholdValue(String maxThresholdValue) {
        this.maxThresholdValue = maxThresholdValue;
    }
}
