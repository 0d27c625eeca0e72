package com.welmerex.interfaces.anm.onu;

import java.util.List;

/** Result of one stage (OLT, PON, ODN, ONU) of a fault detection. */
public class FaultDetectionStageResult {
    private FaultDetectionObjectTypeEnum stageType;
    private List<FaultDetectionResult> results;

    private boolean isContinue;

    /** Whether the detection goes on to the next stage. */
    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public FaultDetectionObjectTypeEnum getStageType() {
        return stageType;
    }

    public void setStageType(FaultDetectionObjectTypeEnum stageType) {
        this.stageType = stageType;
    }

    public List<FaultDetectionResult> getResults() {
        return results;
    }

    public void setResults(List<FaultDetectionResult> results) {
        this.results = results;
    }
}
