package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

public class OnuCapErrorMsgBean implements Serializable {
    private int errorCode;
    private int errorType;
    private int cfgCmdErrorInfoBean;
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

    public int getCfgCmdErrorInfoBean() {
        return cfgCmdErrorInfoBean;
    }

    public void setCfgCmdErrorInfoBean(int cfgCmdErrorInfoBean) {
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
