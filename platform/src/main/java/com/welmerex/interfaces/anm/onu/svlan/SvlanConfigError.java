/*
 * Records one failed SVLAN command. Lists of these sit in OnuSvlanInfo's configErrors, and the
 * type is also passed to onPullCallEnd when a sync or batch change ends.
 */
package com.welmerex.interfaces.anm.onu.svlan;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PBProtocolType;

/** An error of an SVLAN command: which command, read or write, and the device's message. */
public class SvlanConfigError {
    private SvlanCmdType cmdType;
    private PBProtocolType sendType;
    /**
     * The platform's result for the command; compare getType and getCode with 0 to tell success,
     * as ErrorCode defines it.
     */
    private ErrorCode errorCode;
    /**
     * The device's own message, held apart from errorCode; either may be null when not set.
     */
    private ConfigErrorMessage deviceError;

    public SvlanCmdType getCmdType() {
        return cmdType;
    }

    public void setCmdType(SvlanCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public PBProtocolType getSendType() {
        return sendType;
    }

    public void setSendType(PBProtocolType sendType) {
        this.sendType = sendType;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ConfigErrorMessage getDeviceError() {
        return deviceError;
    }

    public void setDeviceError(ConfigErrorMessage deviceError) {
        this.deviceError = deviceError;
    }
}
