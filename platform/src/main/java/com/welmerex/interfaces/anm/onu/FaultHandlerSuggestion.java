/*
 * A reason text with the matching handling suggestion; FaultDetectionConclusion keeps a list of
 * these. The field and accessors are spelled reson.
 */
package com.welmerex.interfaces.anm.onu;

public class FaultHandlerSuggestion {
    private String reson;
    private String suggestion;

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
