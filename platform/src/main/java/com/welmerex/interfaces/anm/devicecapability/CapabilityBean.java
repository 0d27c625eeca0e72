/*
 * Holds seventeen int capability values for an NE, each with a plain getter and setter and no
 * other logic. Because every field is a primitive int, a new bean reads zero for all of them,
 * which under the class's own rule means nothing is supported until the values are set.
 * DeviceCapabilityBean holds one of these next to its rms value and its batch-config list.
 */
package com.welmerex.interfaces.anm.devicecapability;

/** Capability flags of an NE (0 = not supported, otherwise the supported version). */
public class CapabilityBean {
    /**
     * A version number rather than a yes or no flag, so a caller can compare it with a minimum
     * version instead of testing only for nonzero.
     */
    private int vlanVersion;
    private int voiceCfgVersion;
    private int ngnCfgVersion;
    private int profileBindIdVersion;
    private int lanPortServiceCfgVersion;
    private int catvServiceVersion;
    /**
     * Named Config rather than Version, but stored as an int the same way as the Version fields.
     */
    private int veipDataServiceConfig;
    /**
     * An int like the rest, not a boolean, so any nonzero value counts as set under the class
     * rule.
     */
    private int haveAuthorizeOnu;
    private int ctrlMulticast;
    private int wanAndlanServiceVersion;
    /**
     * Ends in Cap rather than Version, yet is an int held in the same way.
     */
    private int vrfNameCap;
    private int ponUnique;
    private int macLearningTableOnPon;
    private int ipV6CfgVersion;
    private int cfgSynVersion;
    /**
     * dbaAndONUProfileConfig and gponDbaOnuProfileNew are independent fields, so both can be
     * nonzero at once.
     */
    private int dbaAndONUProfileConfig;
    private int gponDbaOnuProfileNew;

    public int getVlanVersion() {
        return vlanVersion;
    }

    public void setVlanVersion(int vlanVersion) {
        this.vlanVersion = vlanVersion;
    }

    public int getVoiceCfgVersion() {
        return voiceCfgVersion;
    }

    public void setVoiceCfgVersion(int voiceCfgVersion) {
        this.voiceCfgVersion = voiceCfgVersion;
    }

    public int getNgnCfgVersion() {
        return ngnCfgVersion;
    }

    public void setNgnCfgVersion(int ngnCfgVersion) {
        this.ngnCfgVersion = ngnCfgVersion;
    }

    public int getProfileBindIdVersion() {
        return profileBindIdVersion;
    }

    public void setProfileBindIdVersion(int profileBindIdVersion) {
        this.profileBindIdVersion = profileBindIdVersion;
    }

    public int getLanPortServiceCfgVersion() {
        return lanPortServiceCfgVersion;
    }

    public void setLanPortServiceCfgVersion(int lanPortServiceCfgVersion) {
        this.lanPortServiceCfgVersion = lanPortServiceCfgVersion;
    }

    public int getCatvServiceVersion() {
        return catvServiceVersion;
    }

    public void setCatvServiceVersion(int catvServiceVersion) {
        this.catvServiceVersion = catvServiceVersion;
    }

    public int getVeipDataServiceConfig() {
        return veipDataServiceConfig;
    }

    public void setVeipDataServiceConfig(int veipDataServiceConfig) {
        this.veipDataServiceConfig = veipDataServiceConfig;
    }

    public int getHaveAuthorizeOnu() {
        return haveAuthorizeOnu;
    }

    public void setHaveAuthorizeOnu(int haveAuthorizeOnu) {
        this.haveAuthorizeOnu = haveAuthorizeOnu;
    }

    public int getCtrlMulticast() {
        return ctrlMulticast;
    }

    public void setCtrlMulticast(int ctrlMulticast) {
        this.ctrlMulticast = ctrlMulticast;
    }

    public int getWanAndlanServiceVersion() {
        return wanAndlanServiceVersion;
    }

    public void setWanAndlanServiceVersion(int wanAndlanServiceVersion) {
        this.wanAndlanServiceVersion = wanAndlanServiceVersion;
    }

    public int getVrfNameCap() {
        return vrfNameCap;
    }

    public void setVrfNameCap(int vrfNameCap) {
        this.vrfNameCap = vrfNameCap;
    }

    public int getPonUnique() {
        return ponUnique;
    }

    public void setPonUnique(int ponUnique) {
        this.ponUnique = ponUnique;
    }

    public int getMacLearningTableOnPon() {
        return macLearningTableOnPon;
    }

    public void setMacLearningTableOnPon(int macLearningTableOnPon) {
        this.macLearningTableOnPon = macLearningTableOnPon;
    }

    public int getIpV6CfgVersion() {
        return ipV6CfgVersion;
    }

    public void setIpV6CfgVersion(int ipV6CfgVersion) {
        this.ipV6CfgVersion = ipV6CfgVersion;
    }

    public int getCfgSynVersion() {
        return cfgSynVersion;
    }

    public void setCfgSynVersion(int cfgSynVersion) {
        this.cfgSynVersion = cfgSynVersion;
    }

    public int getDbaAndONUProfileConfig() {
        return dbaAndONUProfileConfig;
    }

    public void setDbaAndONUProfileConfig(int dbaAndONUProfileConfig) {
        this.dbaAndONUProfileConfig = dbaAndONUProfileConfig;
    }

    public int getGponDbaOnuProfileNew() {
        return gponDbaOnuProfileNew;
    }

    public void setGponDbaOnuProfileNew(int gponDbaOnuProfileNew) {
        this.gponDbaOnuProfileNew = gponDbaOnuProfileNew;
    }
}
