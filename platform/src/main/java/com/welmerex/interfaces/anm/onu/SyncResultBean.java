/*
 * Reports one NE's sync progress and outcome: completeNum items done out of totalNum, plus an
 * error code and the device's message.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

public class SyncResultBean {
    private int neId;
    /**
     * Nothing keeps completeNum at or below totalNum. A caller turning this into a percentage, for
     * example 3 of 10 as 30, must guard against totalNum being 0.
     */
    private int completeNum;
    private int totalNum;
    private ErrorCode errorCode;
    private ConfigErrorMessage errorMessage;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ConfigErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ConfigErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }
}
