/*
 * Pairs a config command's name with the device's error message in one serializable value that is
 * set and read field by field.
 */
package com.welmerex.interfaces.bean.pm;

import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.io.Serializable;

/** The result of one config command: its name and the device's error message. */
public class CfgCmdErrorInfoBean implements Serializable {
    /**
     * The message is held by reference and is null until set, so callers must check for null
     * before reading it.
     */
    private ConfigErrorMessage configErrorMessage;
    private String strCmdName;

    public ConfigErrorMessage getConfigErrorMessage() {
        return configErrorMessage;
    }

    public void setConfigErrorMessage(ConfigErrorMessage configErrorMessage) {
        this.configErrorMessage = configErrorMessage;
    }

    public String getStrCmdName() {
        return strCmdName;
    }

    public void setStrCmdName(String strCmdName) {
        this.strCmdName = strCmdName;
    }
}
