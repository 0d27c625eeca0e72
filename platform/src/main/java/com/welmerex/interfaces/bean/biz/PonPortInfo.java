/*
 * Plain holder for one PON port entry. The numbers start at 0, isUsed starts false and the names
 * start null until set. Nothing here checks slot or port numbers.
 */
package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;

/** A PON port in a port list: slot, number, name, type, board and whether it is in use. */
public class PonPortInfo implements Serializable {
    private int portNo;
    private int slotNo;
    private boolean isUsed;
    private String portName;
    private int portType;
    private String boardName;

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    /**
     * This getter and setter follow the field name isUsed, so JavaBeans introspection sees a
     * boolean property named isUsed.
     */
    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
