/*
 * Records a command code together with an error type, an error code and an error text.
 */
package com.welmerex.interfaces.anm.configmanager;

/** Result of one config-manager command on one object. */
public class CfgErrorInfor {
    private int cmdCode;
    /**
     * errType and errCode are separate ints, both zero until set.
     */
    private int errType;
    private int errCode;
    /**
     * Text, null until set.
     */
    private String errInfor;

    public int getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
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

    public String getErrInfor() {
        return errInfor;
    }

    public void setErrInfor(String errInfor) {
        this.errInfor = errInfor;
    }
}
