/*
 * Holds the outcome of one detection item: its id and name, an error message, a fault flag, a
 * conclusion and the data tables. FaultDetectionStageResult lists these per stage. All fields are
 * plain get/set properties.
 */
package com.welmerex.interfaces.anm.onu;

import java.util.List;

/** Result of one detection item. */
public class FaultDetectionResult {
    /**
     * This is an int, while FaultDetectionItemInfo identifies items by a FaultDetectionItemIDEnum,
     * so any mapping between the two happens outside this class.
     */
    private int detItemId;
    private String detItemName;
    private String errorMessage;
    /**
     * Stored apart from the conclusion's own success flag; nothing here keeps the two consistent.
     */
    private boolean isFault;
    private FaultDetectionConclusion conclusion;
    /**
     * Each FaultDetectionData is a table of column names with rows of FaultDetectionDataValue
     * cells.
     */
    private List<FaultDetectionData> datas;

    public int getDetItemId() {
        return detItemId;
    }

    public void setDetItemId(int detItemId) {
        this.detItemId = detItemId;
    }

    public String getDetItemName() {
        return detItemName;
    }

    public void setDetItemName(String detItemName) {
        this.detItemName = detItemName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isIsFault() {
        return isFault;
    }

    public void setIsFault(boolean isFault) {
        this.isFault = isFault;
    }

    public FaultDetectionConclusion getConclusion() {
        return conclusion;
    }

    public void setConclusion(FaultDetectionConclusion conclusion) {
        this.conclusion = conclusion;
    }

    public List<FaultDetectionData> getDatas() {
        return datas;
    }

    public void setDatas(List<FaultDetectionData> datas) {
        this.datas = datas;
    }
}
