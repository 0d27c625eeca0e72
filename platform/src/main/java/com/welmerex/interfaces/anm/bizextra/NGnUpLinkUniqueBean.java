/*
 * Serves as both input and output of ISpecialBusinessHelper.checkPhoneUsername, which takes a list
 * of these beans. strPhone, with the user index and the main and sub row numbers, describes the
 * entry being checked, and bUnique and repeatedInfos take the answer.
 */
package com.welmerex.interfaces.anm.bizextra;

import java.util.List;

/** Result of checking that an NGN uplink phone number is unique; lists where it repeats. */
public class NGnUpLinkUniqueBean {
    private int iUserIndex;
    private int mainRow;
    private int subRow;
    private String strPhone;
    private boolean bUnique;
    /**
     * Left null until set, so code reading it, for example for a unique number, must allow for
     * null.
     */
    private List<RepeatedInfo> repeatedInfos;

    /** Where a repeated number is used. */
    public static class RepeatedInfo {
        /**
         * Only the NE id is recorded for each repeat.
         */
        private int neid;

        public int getNeid() {
            return neid;
        }

        public void setNeid(int neid) {
            this.neid = neid;
        }
    }

    public int getiUserIndex() {
        return iUserIndex;
    }

    public void setiUserIndex(int iUserIndex) {
        this.iUserIndex = iUserIndex;
    }

    public int getMainRow() {
        return mainRow;
    }

    public void setMainRow(int mainRow) {
        this.mainRow = mainRow;
    }

    public int getSubRow() {
        return subRow;
    }

    public void setSubRow(int subRow) {
        this.subRow = subRow;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    /**
     * bUnique defaults to false until set, so a bean that was never checked reads as not unique.
     */
    public boolean isbUnique() {
        return bUnique;
    }

    public void setbUnique(boolean bUnique) {
        this.bUnique = bUnique;
    }

    public List<RepeatedInfo> getRepeatedInfos() {
        return repeatedInfos;
    }

    public void setRepeatedInfos(List<RepeatedInfo> repeatedInfos) {
        this.repeatedInfos = repeatedInfos;
    }
}
