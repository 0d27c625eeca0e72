/*
 * Locates one binding target by NE, board, port, ONU and ONU port numbers, plus an objectId.
 * IGlobalTemplateHelper.bindTemplateToPort and bindConfigToDevice take lists of these grouped by
 * NodeType.
 */
package com.welmerex.interfaces.anm.globaltemplate;

/** An object a template binds to: NE, board, port, ONU and ONU port (-1 where not used). */
public class BindingPortBean {
    private int objectId;
    private int neId;
    private int boardNo;
    private int portNo;
    private int onuNo;
    private int onuPortNo;

    /**
     * Leaves every field at 0, not -1, so levels that are not used must be set to -1 explicitly.
     */
    public BindingPortBean() {
    }

    /**
     * Sets the five position numbers but not objectId, which stays 0 until setObjectId is called.
     * Unused levels still need -1 passed in.
     */
    public BindingPortBean(int neId, int boardNo, int portNo, int onuNo, int onuPortNo) {
        this.neId = neId;
        this.boardNo = boardNo;
        this.portNo = portNo;
        this.onuNo = onuNo;
        this.onuPortNo = onuPortNo;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOnuPortNo() {
        return onuPortNo;
    }

    public void setOnuPortNo(int onuPortNo) {
        this.onuPortNo = onuPortNo;
    }
}
