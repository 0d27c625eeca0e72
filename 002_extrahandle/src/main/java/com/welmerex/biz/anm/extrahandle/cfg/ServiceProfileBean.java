package com.welmerex.biz.anm.extrahandle.cfg;

/**
 * One service of a GPON service profile: the service type and the id of its profile.
 */
public class ServiceProfileBean {

    private int type;
    private int profileId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }
}
