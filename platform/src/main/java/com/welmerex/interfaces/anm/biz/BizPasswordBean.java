/*
 * Pairs a business id with a password mode; IWifiWebPasswordHelper reads and writes lists of these
 * per user id.
 */
package com.welmerex.interfaces.anm.biz;

public class BizPasswordBean {
    private int bizId;
    private int passWordMode;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPassWordMode() {
        return passWordMode;
    }

    public void setPassWordMode(int passWordMode) {
        this.passWordMode = passWordMode;
    }
}
