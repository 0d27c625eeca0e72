/*
 * Holds where an ONU or board sits and the version strings it reports, as plain properties that
 * are serializable. Every setter stores its value unchecked. Int fields stay 0 and strings null
 * until they are set, so a 0 number cannot be told from one never set. toString picks the name
 * that the choosers and lists show.
 */
package com.welmerex.interfaces.bean.am;

import java.io.Serializable;

/** An ONU's versions: hardware, software, firmware, CPU, IAD and TDM, with its position. */
public class OnuVersionBean implements Serializable {
    /**
     * The position and identity numbers; none of them is range-checked, and each starts at 0.
     */
    private int slotNo;
    private int onuTypeNo;
    private int ponNo;
    private int onuNo;
    private int onuId;
    private int boardId;
    /**
     * The version strings are kept exactly as set: no trimming, and null until set.
     */
    private String hardwareVersion;
    private String boardName;
    /** The name of the board's type (the board-type filter and column of the upgrade list show it). */
    private String boardType;
    private String softwareVersion;
    /**
     * If set, even to an empty string, toString shows this name instead of the board name.
     */
    private String onuName;
    private String cpuVersion;
    private String firmwareVersion;
    private String iadHardwareVersion;
    private String iadSoftwareVersion;
    /**
     * This is the last version field; there are TDM hardware and IAD hardware and software
     * versions, but no TDM software version.
     */
    private String tdmHardwareVersion;

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getOnuTypeNo() {
        return onuTypeNo;
    }

    public void setOnuTypeNo(int onuTypeNo) {
        this.onuTypeNo = onuTypeNo;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOnuId() {
        return onuId;
    }

    public void setOnuId(int onuId) {
        this.onuId = onuId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getOnuName() {
        return onuName;
    }

    public void setOnuName(String onuName) {
        this.onuName = onuName;
    }

    public String getCpuVersion() {
        return cpuVersion;
    }

    public void setCpuVersion(String cpuVersion) {
        this.cpuVersion = cpuVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getIadHardwareVersion() {
        return iadHardwareVersion;
    }

    public void setIadHardwareVersion(String iadHardwareVersion) {
        this.iadHardwareVersion = iadHardwareVersion;
    }

    public String getIadSoftwareVersion() {
        return iadSoftwareVersion;
    }

    public void setIadSoftwareVersion(String iadSoftwareVersion) {
        this.iadSoftwareVersion = iadSoftwareVersion;
    }

    public String getTdmHardwareVersion() {
        return tdmHardwareVersion;
    }

    public void setTdmHardwareVersion(String tdmHardwareVersion) {
        this.tdmHardwareVersion = tdmHardwareVersion;
    }

    /**
     * The ONU's name, as the ONU choosers and the chosen-ONU fields show it; of a board's versions the board's name
     * (the Board name column of the upgrade's board list).
     */
    @Override
    public String toString() {
        // The choice is made on null only: onuName "" gives "", onuName null with boardName "B1"
        // gives "B1", and both null gives null.
        return onuName != null ? onuName : boardName;
    }
}
