package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.List;

/**
 * The device's answer to a config command: code (1 is success; -1 while no device has answered),
 * main error and per-object errors.
 */
public class ConfigErrorMessage implements Serializable {
    private int errorCode = -1;
    private List<ObjectErrorMessage> objectError;
    private String mainError;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<ObjectErrorMessage> getObjectError() {
        return objectError;
    }

    public void setObjectError(List<ObjectErrorMessage> objectError) {
        this.objectError = objectError;
    }

    public String getMainError() {
        return mainError;
    }

    public void setMainError(String mainError) {
        this.mainError = mainError;
    }
}
