/*
 * Holds one NE's result from IOltRegManageHelper.queryRMSEnableState, which takes a list of these:
 * iNeId names the NE, iState holds its own state and listCardRms holds one CardRmsInfo per card.
 */
package com.welmerex.interfaces.anm.bizextra;

import java.util.List;

/** RMS enable state of an OLT and its cards. */
public class OltRmsBean {
    private int iNeId;
    /**
     * A raw int state with no named values here.
     */
    private int iState;
    private List<CardRmsInfo> listCardRms;

    /** RMS state of one card. */
    public static class CardRmsInfo {
        private int iSlotNo;
        /**
         * Per-slot state, stored apart from the NE-wide iState, so the two can differ.
         */
        private int iSlotState;

        public int getiSlotNo() {
            return iSlotNo;
        }

        public void setiSlotNo(int iSlotNo) {
            this.iSlotNo = iSlotNo;
        }

        public int getiSlotState() {
            return iSlotState;
        }

        public void setiSlotState(int iSlotState) {
            this.iSlotState = iSlotState;
        }
    }

    public int getiNeId() {
        return iNeId;
    }

    public void setiNeId(int iNeId) {
        this.iNeId = iNeId;
    }

    public int getiState() {
        return iState;
    }

    public void setiState(int iState) {
        this.iState = iState;
    }

    public List<CardRmsInfo> getListCardRms() {
        return listCardRms;
    }

    public void setListCardRms(List<CardRmsInfo> listCardRms) {
        this.listCardRms = listCardRms;
    }
}
