/*
 * Carries one ONU authorization record: its place by slot, PON and ONU number, its identity and
 * credential strings, its splitter position, its capability profile with a digest, and its vendor
 * and version text. IOntBizHelper fills lists of these for unauthorized ONUs, for the device and
 * database lists in getOntList, and for manualAddOnt. Every field is a plain accessor pair with
 * Java defaults: 0 for ints and null for strings and the byte array.
 */
package com.welmerex.interfaces.anm.onu;

/** An ONU as authorized (or found unauthorized) on a PON port. */
public class OnuAuthorizeDetailBean {
    /**
     * onuId and onuNo are independent fields; no accessor derives one from the other, so code that
     * sets one must set the other itself.
     */
    private int onuId;
    private int slotNo;
    private int ponNo;
    private int onuNo;
    /**
     * onuType and authMode are raw int codes that are stored without any range check.
     */
    private int onuType;
    private int authMode;
    /**
     * contrastResult is an int code kept on each bean, so the beans of both getOntList output
     * lists can carry it.
     */
    private int contrastResult;
    /**
     * splitterNO and splitterBranchNO are plain ints that default to 0, so an unset splitter
     * cannot be told apart from a splitter numbered 0.
     */
    private int splitterNO;
    private int splitterBranchNO;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so a change
     * through either side shows in both; copy the array before editing it.
     */
    private byte[] onuCapMd5;
    private String name;
    private String friendName;
    /**
     * phyId with phyPassword, and logicId with logicPassword, are two separate identity pairs,
     * each stored exactly as given.
     */
    private String phyId;
    private String phyPassword;
    private String logicId;
    private String logicPassword;
    /**
     * macAddr is kept as text with no format normalisation, so two spellings of one address
     * compare as different strings.
     */
    private String macAddr;
    /**
     * capablityProfile keeps its spelling in the field, getter and setter alike; renaming one
     * breaks callers of the others.
     */
    private String capablityProfile;
    private String vendorId;
    private String onuEquipmentId;
    private String softwareVersion;
    private String hardwareVersion;
    /**
     * upTime is text, not a number, so sorting or arithmetic on it needs parsing by the caller.
     */
    private String upTime;

    public int getOnuId() {
        return onuId;
    }

    public void setOnuId(int onuId) {
        this.onuId = onuId;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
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

    public int getOnuType() {
        return onuType;
    }

    public void setOnuType(int onuType) {
        this.onuType = onuType;
    }

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public int getContrastResult() {
        return contrastResult;
    }

    public void setContrastResult(int contrastResult) {
        this.contrastResult = contrastResult;
    }

    public int getSplitterNO() {
        return splitterNO;
    }

    public void setSplitterNO(int splitterNO) {
        this.splitterNO = splitterNO;
    }

    public int getSplitterBranchNO() {
        return splitterBranchNO;
    }

    public void setSplitterBranchNO(int splitterBranchNO) {
        this.splitterBranchNO = splitterBranchNO;
    }

    /**
     * Returns the stored array directly, or null when none was set.
     */
    public byte[] getOnuCapMd5() {
        return onuCapMd5;
    }

    public void setOnuCapMd5(byte[] onuCapMd5) {
        this.onuCapMd5 = onuCapMd5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getPhyId() {
        return phyId;
    }

    public void setPhyId(String phyId) {
        this.phyId = phyId;
    }

    public String getPhyPassword() {
        return phyPassword;
    }

    public void setPhyPassword(String phyPassword) {
        this.phyPassword = phyPassword;
    }

    public String getLogicId() {
        return logicId;
    }

    public void setLogicId(String logicId) {
        this.logicId = logicId;
    }

    public String getLogicPassword() {
        return logicPassword;
    }

    public void setLogicPassword(String logicPassword) {
        this.logicPassword = logicPassword;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getCapablityProfile() {
        return capablityProfile;
    }

    public void setCapablityProfile(String capablityProfile) {
        this.capablityProfile = capablityProfile;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getOnuEquipmentId() {
        return onuEquipmentId;
    }

    public void setOnuEquipmentId(String onuEquipmentId) {
        this.onuEquipmentId = onuEquipmentId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }
}
