/*
 * Holds one checked row of an item result: the object it was checked on, an error code, and a map
 * from Integer keys to value text. The map is stored as given, not copied, and is null until it is
 * set.
 */
package com.welmerex.interfaces.anm.expansiontool;

import java.util.Map;

public class SingleRowResultBean {
    private int errorCode;
    private CheckObjectBean rowObject;
    private Map<Integer, String> paramValues;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CheckObjectBean getRowObject() {
        return rowObject;
    }

    public void setRowObject(CheckObjectBean rowObject) {
        this.rowObject = rowObject;
    }

    public Map<Integer, String> getParamValues() {
        return paramValues;
    }

    public void setParamValues(Map<Integer, String> paramValues) {
        this.paramValues = paramValues;
    }
}
