package com.welmerex.interfaces.exception;

import com.welmerex.interfaces.bean.ErrorCode;

/** The server or the device refused or failed a query; the error code says why. */
public class QueryException extends RuntimeException {
    private final ErrorCode errorCode;

    public QueryException(ErrorCode errorCode) {
        super(errorCode == null ? null : errorCode.getDetailMsg());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
