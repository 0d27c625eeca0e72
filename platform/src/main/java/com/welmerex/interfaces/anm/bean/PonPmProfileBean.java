/*
 * Describes a PON performance profile on an NE: its id, name, default-profile flag and the PM
 * codes it selects. IPonPmProfileHelper queries, adds, modifies and deletes lists of these beans.
 */
package com.welmerex.interfaces.anm.bean;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NameValue;
import java.util.List;

public class PonPmProfileBean extends AbstractBean {
    private int profileId;
    private int neId;
    /**
     * pmCodeCount is a separate field and is not computed from selectedPmCodes, so the two agree
     * only if the caller sets both.
     */
    private int pmCodeCount;
    private String profileName;
    private NameValue defaultProfileFlag;
    /**
     * The list is stored as given and not copied, so later changes to it show in the bean.
     */
    private List<Integer> selectedPmCodes;

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getPmCodeCount() {
        return pmCodeCount;
    }

    public void setPmCodeCount(int pmCodeCount) {
        this.pmCodeCount = pmCodeCount;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public NameValue getDefaultProfileFlag() {
        return defaultProfileFlag;
    }

    public void setDefaultProfileFlag(NameValue defaultProfileFlag) {
        this.defaultProfileFlag = defaultProfileFlag;
    }

    public List<Integer> getSelectedPmCodes() {
        return selectedPmCodes;
    }

    public void setSelectedPmCodes(List<Integer> selectedPmCodes) {
        this.selectedPmCodes = selectedPmCodes;
    }
}
