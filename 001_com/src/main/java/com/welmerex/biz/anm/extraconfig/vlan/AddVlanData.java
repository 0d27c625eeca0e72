/*
 * Carries one batch request to AddVlanDataBox.addData: each VLAN in vlanList is applied to each
 * port in portIndexs with tagType, and overrideValue decides whether a port already under that
 * VLAN gets the new tag.
 */
package com.welmerex.biz.anm.extraconfig.vlan;

import java.util.ArrayList;
import java.util.List;

public class AddVlanData {

    private long[] portIndexs;
    private long tagType;
    /**
     * Starts as an empty list, so if it is never set, addData adds nothing.
     */
    private List<Long> vlanList = new ArrayList<Long>();
    private boolean overrideValue;

    public long[] getPortIndexs() {
        return portIndexs;
    }

    public void setPortIndexs(long[] portIndex) {
        this.portIndexs = portIndex;
    }

    public long getTagType() {
        return tagType;
    }

    public void setTagType(long tagType) {
        this.tagType = tagType;
    }

    public List<Long> getVlanList() {
        return vlanList;
    }

    public void setVlanList(List<Long> vlanList) {
        this.vlanList = vlanList;
    }

    public boolean isOverrideValue() {
        return overrideValue;
    }

    public void setOverrideValue(boolean overrideValue) {
        this.overrideValue = overrideValue;
    }

}
