/*
 * Holds the error text and code for one object of a config command. toString gives the text alone.
 */
package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;

/** The error of one object of a config command. */
public class ObjectErrorMessage implements Serializable {
    private String errorString;
    private int errCode;

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        // Returns null when no text was set, not an empty string.
        return errorString;
    }
}
