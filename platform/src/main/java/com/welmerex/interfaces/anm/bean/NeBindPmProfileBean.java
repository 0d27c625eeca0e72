/*
 * Pairs an NE id with a PON PM profile id; IPonPmProfileHelper binds and unbinds lists of these.
 */
package com.welmerex.interfaces.anm.bean;

/** A PON PM profile bound to an NE. */
public class NeBindPmProfileBean {
    private int neId;
    private int profileId;

    /**
     * The no-argument constructor leaves both ids at zero.
     */
    public NeBindPmProfileBean() {
    }

    public NeBindPmProfileBean(int neId, int profileId) {
        this.neId = neId;
        this.profileId = profileId;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
}
