/*
 * Passed to IGlobalTemplateHelper.getQueryDeviceBindingInfo to choose which template bindings to
 * read. The enum has one constant, which names querying by template id.
 */
package com.welmerex.interfaces.anm.globaltemplate;

/** Which binding info to query. */
public class DeviceBindingInfoQueryConditionBean {
    private DeviceBindingQueryType queryType;
    private int[] templateIds;
    private int[] neIds;

    /** What the query is keyed by. */
    public enum DeviceBindingQueryType {
        DEVBINDING_QUERY_BY_TEMPLATE_ID
    }

    /**
     * There is no no-argument constructor, so all three values are given at creation. Both arrays
     * are stored as given rather than copied, so later changes to them show through, and either
     * may be null.
     */
    public DeviceBindingInfoQueryConditionBean(DeviceBindingQueryType queryType, int[] templateIds, int[] neIds) {
        this.queryType = queryType;
        this.templateIds = templateIds;
        this.neIds = neIds;
    }

    public DeviceBindingQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(DeviceBindingQueryType queryType) {
        this.queryType = queryType;
    }

    public int[] getTemplateIds() {
        return templateIds;
    }

    public void setTemplateIds(int[] templateIds) {
        this.templateIds = templateIds;
    }

    public int[] getNeIds() {
        return neIds;
    }

    public void setNeIds(int[] neIds) {
        this.neIds = neIds;
    }
}
