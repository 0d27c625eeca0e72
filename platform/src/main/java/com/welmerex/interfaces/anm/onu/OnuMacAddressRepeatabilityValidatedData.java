/*
 * Describes one MAC address to check for duplicates: the NE, board, PON and ONU authorization
 * number where it sits, plus the address and a separate query form of it.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuMacAddressRepeatabilityValidatedData {
    private int neId;
    private int ponNo;
    private int onuAuthorizationNo;
    /**
     * An Integer, unlike the int position fields, so it may be null; unboxing it into an int
     * without a check throws NullPointerException.
     */
    private Integer boardId;
    private String macAddress;
    /**
     * Kept apart from macAddress, and the bean derives neither from the other.
     */
    private String queryMacAddress;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getOnuAuthorizationNo() {
        return onuAuthorizationNo;
    }

    public void setOnuAuthorizationNo(int onuAuthorizationNo) {
        this.onuAuthorizationNo = onuAuthorizationNo;
    }

    public Integer getBoardId() {
        return boardId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getQueryMacAddress() {
        return queryMacAddress;
    }

    public void setQueryMacAddress(String queryMacAddress) {
        this.queryMacAddress = queryMacAddress;
    }
}
