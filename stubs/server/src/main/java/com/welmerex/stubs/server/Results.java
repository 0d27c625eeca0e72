/*
 * Stand-in for the management server: the result codes its calls return.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

/** Builds the server's answers: success, or a failure with its message. */
final class Results {

    /** ConfigErrorMessage code of a command the device carried out. */
    static final int DEVICE_OK = 1;

    /** ErrorCode code of an object the server does not know. */
    static final long NOT_FOUND = 2;

    /** ErrorCode code of a request the server refuses. */
    static final long REFUSED = 3;

    /** ErrorCode code of an object that is offline (an ONU an upgrade task names). */
    static final long OFFLINE = 7;

    private Results() {
    }

    static ErrorCode ok() {
        return new ErrorCode(0, 0);
    }

    static ErrorCode fail(long code, String msg) {
        ErrorCode error = new ErrorCode(1, code);
        error.setMsg(msg);
        error.setDetailMsg(msg);
        return error;
    }

    /**
     * Records the device's answer in the message (when given): its error code and the device's text of that
     * code, the result keeping the server's own account of the refusal; returns the matching result.
     */
    static ErrorCode device(ConfigErrorMessage message, ErrorCode result) {
        if (message != null) {
            boolean ok = result.getType() == 0 && result.getCode() == 0;
            message.setErrorCode(ok ? DEVICE_OK : (int) result.getCode());
            message.setMainError(ok ? null : new BusinessErrorCodeHelper().getErrorStrByCode((int) result.getCode()));
        }
        return result;
    }
}
