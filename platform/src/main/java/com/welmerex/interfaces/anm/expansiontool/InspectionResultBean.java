/*
 * Holds one flat row of an inspection report. The row names the object checked and its type, the
 * item, the output parameter with its indicator, the analysis result and a level, and it carries
 * two scores. Every value except the two scores is a string, stored as given with no parsing or
 * checking, so a caller can put in any text, including null.
 */
package com.welmerex.interfaces.anm.expansiontool;

public class InspectionResultBean {
    private String objectName;
    private String objectType;
    private String logical;
    private String inpectionItem;
    private String outputParameter;
    /**
     * Kept apart from outputParameter; the bean keeps no link between the two strings.
     */
    private String outputParameterIndicator;
    private String analysisResult;
    /**
     * level is free text, not an enum, so any value is accepted here.
     */
    private String level;
    /**
     * Both scores are stored exactly as set. Nothing in this bean derives deviceScore from score
     * or the other way round, so the caller must fill each one.
     */
    private double score;
    private double deviceScore;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getLogical() {
        return logical;
    }

    public void setLogical(String logical) {
        this.logical = logical;
    }

    public String getInpectionItem() {
        return inpectionItem;
    }

    public void setInpectionItem(String inpectionItem) {
        this.inpectionItem = inpectionItem;
    }

    public String getOutputParameter() {
        return outputParameter;
    }

    public void setOutputParameter(String outputParameter) {
        this.outputParameter = outputParameter;
    }

    public String getOutputParameterIndicator() {
        return outputParameterIndicator;
    }

    public void setOutputParameterIndicator(String outputParameterIndicator) {
        this.outputParameterIndicator = outputParameterIndicator;
    }

    public String getAnalysisResult() {
        return analysisResult;
    }

    public void setAnalysisResult(String analysisResult) {
        this.analysisResult = analysisResult;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getDeviceScore() {
        return deviceScore;
    }

    public void setDeviceScore(double deviceScore) {
        this.deviceScore = deviceScore;
    }
}
