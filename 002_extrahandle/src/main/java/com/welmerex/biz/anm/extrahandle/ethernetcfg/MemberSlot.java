/*
 * Holds a slot number and board name together with a selection flag that any caller can set or
 * read.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

class MemberSlot {

    private int slotNo;
    private String boardName;
    private boolean isSelected;

    public MemberSlot(int id, String name) {
        this.slotNo = id;
        this.boardName = name;
    }

    /**
     * Any display that renders this object through toString shows the board name.
     */
    @Override
    public String toString() {
        return boardName;
    }

    public int value() {
        return slotNo;
    }

    public String getName() {
        return boardName;
    }

    public void setSelected(boolean s) {
        isSelected = s;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
