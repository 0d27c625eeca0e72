/*
 * A parameter of a detection item with an id, a name and a string value.
 */
package com.welmerex.interfaces.anm.onu;

public class FaultDetectionParam {
    private String id;
    private String paramName;
    private String paramValue;

    /**
     * Leaves all three fields null.
     */
    public FaultDetectionParam() {
    }

    /**
     * Sets only id and name, so paramValue stays null until setParamValue is called.
     */
    public FaultDetectionParam(String id, String paramName) {
        this.id = id;
        this.paramName = paramName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
