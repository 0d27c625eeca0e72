/*
 * Holds the parameters of one hard-coded device command: the command code, an int named
 * acitonValue, the protocol head text and the HardCodingMsgType of the message.
 */
package com.welmerex.interfaces.anm.biz;

/** A hard-coded device command: its code, payload type and protocol head. */
public class CommandParamBean {
    private int cmdCode;
    private int acitonValue;
    private String protocolHead;
    /**
     * Despite the ID in its name, this field holds a HardCodingMsgType value, not a number.
     */
    private HardCodingMsgType hardCodingMsgID;

    public int getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getAcitonValue() {
        return acitonValue;
    }

    public void setAcitonValue(int acitonValue) {
        this.acitonValue = acitonValue;
    }

    public String getProtocolHead() {
        return protocolHead;
    }

    public void setProtocolHead(String protocolHead) {
        this.protocolHead = protocolHead;
    }

    public HardCodingMsgType getHardCodingMsgID() {
        return hardCodingMsgID;
    }

    public void setHardCodingMsgID(HardCodingMsgType hardCodingMsgID) {
        this.hardCodingMsgID = hardCodingMsgID;
    }
}
