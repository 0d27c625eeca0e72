/*
 * Holds one failure of a PON PM profile operation: the NE, the profile's name, the error type and
 * code, and the command's error details. The modify, delete, bind, unbind and sync calls of
 * IPonPmProfileHelper collect these in their errors list.
 */
package com.welmerex.interfaces.anm.bean;

import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;

public class PmProfileErrMsgBean {
    private int neId;
    private int errorType;
    private int errorCode;
    private String profileName;
    /**
     * The detailed error of the failed configuration command stays null unless it is set.
     */
    private CfgCmdErrorInfoBean cfgCmdErrorInfoBean;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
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

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public CfgCmdErrorInfoBean getCfgCmdErrorInfoBean() {
        return cfgCmdErrorInfoBean;
    }

    public void setCfgCmdErrorInfoBean(CfgCmdErrorInfoBean cfgCmdErrorInfoBean) {
        this.cfgCmdErrorInfoBean = cfgCmdErrorInfoBean;
    }
}
