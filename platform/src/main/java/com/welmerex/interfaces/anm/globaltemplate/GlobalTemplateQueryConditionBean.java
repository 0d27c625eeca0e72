/*
 * Passed to getGlobalTemplate and getGlobalConfig to choose templates. The enum's one constant
 * names querying by device type and template type, and queryProtocolMode travels along with them.
 */
package com.welmerex.interfaces.anm.globaltemplate;

/** Which global templates to query. */
public class GlobalTemplateQueryConditionBean {
    /**
     * Only the default constructor exists, so queryType stays null until it is set.
     */
    private GlobalTemplateQueryType queryType;
    private int templateType;
    /**
     * TemplateDetailInfoBean has a field of the same name, and nothing here links the two.
     */
    private int queryProtocolMode;
    private int deviceType;

    /** What the query is keyed by. */
    public enum GlobalTemplateQueryType {
        GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE
    }

    public GlobalTemplateQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(GlobalTemplateQueryType queryType) {
        this.queryType = queryType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getQueryProtocolMode() {
        return queryProtocolMode;
    }

    public void setQueryProtocolMode(int queryProtocolMode) {
        this.queryProtocolMode = queryProtocolMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
