/*
 * Reports the outcome of deauthorising one ONU. It names the ONU both by id and by its slot, PON
 * and ONU numbers, and holds the error code and message. Each field is independent and has no
 * default beyond Java's, 0 or null.
 */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.io.Serializable;

/** The result of deauthorising one ONU: its numbers and the error. */
public class DeauthorizeBean implements Serializable {
    /**
     * The ONU's id is kept apart from onuNo, which is its number on the PON port.
     */
    private int onuId;
    /**
     * errorCode and errorMessage are objects, so they are null until set, and the bean does not
     * require both or either.
     */
    private ErrorCode errorCode;
    private ConfigErrorMessage errorMessage;
    /**
     * slotNo, ponNo and onuNo together give the ONU's place.
     */
    private int slotNo;
    private int ponNo;
    private int onuNo;

    public int getOnuId() {
        return onuId;
    }

    public void setOnuId(int onuId) {
        this.onuId = onuId;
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

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }
}
