/*
 * Gathers the outcome codes of a capability template operation into one serializable value,
 * together with the command details, the template's profile name and the NE's id; each field is
 * set on its own, with no checks.
 */
package com.welmerex.interfaces.bean.cm.ont;

import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;

import java.io.Serializable;

/** The result of an ONU capability template operation on an NE. */
public class OnuCapErrorMsgBean implements Serializable {
    private int errorCode;
    private int errorType;
    /**
     * This is null until set, so code that reads the command name or the device message through it
     * must test for null first.
     */
    private CfgCmdErrorInfoBean cfgCmdErrorInfoBean;
    private String profileName;
    private int neId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public CfgCmdErrorInfoBean getCfgCmdErrorInfoBean() {
        return cfgCmdErrorInfoBean;
    }

    public void setCfgCmdErrorInfoBean(CfgCmdErrorInfoBean cfgCmdErrorInfoBean) {
        this.cfgCmdErrorInfoBean = cfgCmdErrorInfoBean;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }
}
