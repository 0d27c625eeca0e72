/*
 * Describes one port of a board: its number, names, type id and type name, board number and id, NE
 * and shelf. For ONU user ports it also holds the slot, PON and ONU numbers, an object id and
 * object text. Each field is set on its own and nothing keeps related fields in step. clone gives
 * a second bean with the same values.
 */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractTypeBean;

/** A port: its NE, board, number, type and names; for ONU user ports also slot, PON and ONU numbers. */
public class PortBean extends AbstractTypeBean {
    /**
     * The Integer fields here (portNo, portTypeId, boardNo, slotNO, ponNO, onuNo) are null until
     * set, unlike the int fields, which start at 0.
     */
    private Integer portNo;
    private String portName;
    private Integer portTypeId;
    private Integer boardNo;
    /**
     * boardId is the board's id and is kept apart from boardNo, the board's number.
     */
    private int boardId;
    private int neId;
    private String portDisplayName;
    private int type;
    /**
     * slotNO, ponNO and onuNo are filled for ONU user ports and are otherwise left null.
     */
    private Integer slotNO;
    private Integer ponNO;
    private Integer onuNo;
    /**
     * This is a long, unlike the int ids of the board and NE.
     */
    private long objID;
    private String objInfo;
    /**
     * This is a separate int from portNo, and neither getter reads the other.
     */
    private int typePortNO;
    /**
     * This is the readable type name, set independently of portTypeId.
     */
    private String portType;
    private int shelfId;

    public Integer getPortNo() {
        return portNo;
    }

    public void setPortNo(Integer portNo) {
        this.portNo = portNo;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public Integer getPortTypeId() {
        return portTypeId;
    }

    public void setPortTypeId(Integer portTypeId) {
        this.portTypeId = portTypeId;
    }

    public Integer getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(Integer boardNo) {
        this.boardNo = boardNo;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getPortDisplayName() {
        return portDisplayName;
    }

    public void setPortDisplayName(String portDisplayName) {
        this.portDisplayName = portDisplayName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getSlotNO() {
        return slotNO;
    }

    public void setSlotNO(Integer slotNO) {
        this.slotNO = slotNO;
    }

    public Integer getPonNO() {
        return ponNO;
    }

    public void setPonNO(Integer ponNO) {
        this.ponNO = ponNO;
    }

    public Integer getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(Integer onuNo) {
        this.onuNo = onuNo;
    }

    public long getObjID() {
        return objID;
    }

    public void setObjID(long objID) {
        this.objID = objID;
    }

    public String getObjInfo() {
        return objInfo;
    }

    public void setObjInfo(String objInfo) {
        this.objInfo = objInfo;
    }

    public int getTypePortNO() {
        return typePortNO;
    }

    public void setTypePortNO(int typePortNO) {
        this.typePortNO = typePortNO;
    }

    /** The name of the port's type, as a user reads it (its type id: {@link #getPortTypeId()}). */
    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public int getShelfId() {
        return shelfId;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    /** A copy of the bean. */
    @Override
    public PortBean clone() throws CloneNotSupportedException {
        // The cast needs super.clone() to return a PortBean. Every field declared in this class is
        // a primitive, a String or an Integer, none of which can be changed in place, so a field
        // copy shares no changeable state from this class. Any CloneNotSupportedException passes
        // to the caller.
        return (PortBean) super.clone();
    }
}
