/*
 * Pairs a slot number with the board that sits in the slot. It is held by ShelfBean's slot list.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A slot of a shelf and the board in it. */
public class SlotBean implements Serializable {
    /**
     * This is null until a board is set, and also for an empty slot.
     */
    private BoardBean currentBoardBean;
    private Integer slotno;

    public BoardBean getCurrentBoardBean() {
        return currentBoardBean;
    }

    public void setCurrentBoardBean(BoardBean currentBoardBean) {
        this.currentBoardBean = currentBoardBean;
    }

    public Integer getSlotno() {
        return slotno;
    }

    public void setSlotno(Integer slotno) {
        this.slotno = slotno;
    }
}
