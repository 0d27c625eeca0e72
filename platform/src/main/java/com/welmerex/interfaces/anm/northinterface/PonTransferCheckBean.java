/*
 * One element of queryPonTransferCheck's result vector. It holds the checked object's location, a
 * map from check item strings to string values, an error type and code, and detail text.
 */
package com.welmerex.interfaces.anm.northinterface;

import java.util.Map;

public class PonTransferCheckBean {
    private ObjectGoalBean objectGoalBean;
    /**
     * The map is kept by reference and may be null; a caller's later changes to the map show
     * through getPonCheckMap.
     */
    private Map<String, String> ponCheckMap;
    private int errorType;
    private int errorCode;
    private String detail;

    public ObjectGoalBean getObjectGoalBean() {
        return objectGoalBean;
    }

    public void setObjectGoalBean(ObjectGoalBean objectGoalBean) {
        this.objectGoalBean = objectGoalBean;
    }

    public Map<String, String> getPonCheckMap() {
        return ponCheckMap;
    }

    public void setPonCheckMap(Map<String, String> ponCheckMap) {
        this.ponCheckMap = ponCheckMap;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
