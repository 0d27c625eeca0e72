/*
 * Result of one named command: an error message object together with an int error type and an int
 * error code, both of which read 0 until set.
 */
package com.welmerex.interfaces.anm.northinterface;

import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

public class CmdAllResultBean {
    private String cmdName;
    private ConfigErrorMessage configErrorMessage;
    /**
     * Nothing here maps these ints to meanings, and a 0 cannot be told apart from an unset value.
     */
    private int errType;
    private int errCode;

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public ConfigErrorMessage getConfigErrorMessage() {
        return configErrorMessage;
    }

    public void setConfigErrorMessage(ConfigErrorMessage configErrorMessage) {
        this.configErrorMessage = configErrorMessage;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
