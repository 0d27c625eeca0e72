/*
 * Holds one board's data as a mutable bean: its slot, board type, object id, NE id, shelf id,
 * names and the front view with its ports. Callers fill it through the setters and read it back.
 * No method checks the fields or links them to each other, so each getter returns just what was
 * last set, or the default.
 */
package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.AbstractTypeBean;

/** A board: its NE, shelf, slot, type, names and front view. */
public class BoardBean extends AbstractTypeBean {
    /**
     * slotNo, boardType and objId are Integer rather than int, so they stay null until set, while
     * netId, shelfId and type start at 0.
     */
    private Integer slotNo;
    private Integer boardType;
    private Integer objId;
    private String boardDisplayName;
    private int netId;
    /**
     * Holds the ports drawn on the board's front view; it is null until a view is set.
     */
    private BoardViewBean frontView;
    private int shelfId;
    private String name;
    /**
     * This is a separate field from boardType, and setting one leaves the other as it was.
     */
    private int type;

    public Integer getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(Integer slotNo) {
        this.slotNo = slotNo;
    }

    public Integer getBoardType() {
        return boardType;
    }

    public void setBoardType(Integer boardType) {
        this.boardType = boardType;
    }

    public Integer getObjId() {
        return objId;
    }

    public void setObjId(Integer objId) {
        this.objId = objId;
    }

    public String getBoardDisplayName() {
        return boardDisplayName;
    }

    public void setBoardDisplayName(String boardDisplayName) {
        this.boardDisplayName = boardDisplayName;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public BoardViewBean getFrontView() {
        return frontView;
    }

    public void setFrontView(BoardViewBean frontView) {
        this.frontView = frontView;
    }

    public int getShelfId() {
        return shelfId;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    public String getName() {
        return name;
    }

    /** The board's name. */
    @Override
    public String toString() {
        // Returns the name field as it stands, so a board with no name set gives null here.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
