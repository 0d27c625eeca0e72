/*
 * Carries a board's status: its slot, the authorised board type, whether it is the standby board
 * and its authorisation state. The fields are independent, and nothing here keeps slaver and
 * statusType consistent with each other.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A board's status: slot, authorised type, whether it is the standby board. */
public class BoardStatusBean implements Serializable {
    private boolean slaver;
    /**
     * This is an Integer, so it is null until set.
     */
    private Integer slotNo;
    private int authBoardType;
    /**
     * Holds one of the BoardStatuType states, whose toString gives the localised text, and is null
     * until set.
     */
    private BoardStatuType statusType;

    public boolean isSlaver() {
        return slaver;
    }

    public void setSlaver(boolean slaver) {
        this.slaver = slaver;
    }

    public Integer getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(Integer slotNo) {
        this.slotNo = slotNo;
    }

    public int getAuthBoardType() {
        return authBoardType;
    }

    public void setAuthBoardType(int authBoardType) {
        this.authBoardType = authBoardType;
    }

    public BoardStatuType getStatusType() {
        return statusType;
    }

    public void setStatusType(BoardStatuType statusType) {
        this.statusType = statusType;
    }
}
