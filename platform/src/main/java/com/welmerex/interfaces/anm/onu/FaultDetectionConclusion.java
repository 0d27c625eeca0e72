/*
 * Sums up a detection item as a fault type string, a success flag and a list of
 * FaultHandlerSuggestion reason and suggestion pairs. FaultDetectionResult holds one as its
 * conclusion.
 */
package com.welmerex.interfaces.anm.onu;

import java.util.List;

public class FaultDetectionConclusion {
    private String faultType;
    private boolean isSuccess;
    /**
     * Stays null until setSuggestions is called, and the list is kept by reference.
     */
    private List<FaultHandlerSuggestion> suggestions;

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<FaultHandlerSuggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<FaultHandlerSuggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
