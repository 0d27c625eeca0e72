/*
 * Holds what identifies a template: its id, type, NE type and name. GlobalTemplateBean.compareTo
 * reads templateId, so this field sets the sort order.
 */
package com.welmerex.interfaces.anm.globaltemplate;

/** Identity of a global template. */
public class TemplateBaseInfoBean {
    /**
     * Changing the id of a bean already inside a sorted collection breaks that collection's order.
     */
    private int templateId;
    private int templateType;
    private int neType;
    private String templateName;

    /**
     * All three ints start at 0 and the name starts null.
     */
    public TemplateBaseInfoBean() {
    }

    public TemplateBaseInfoBean(int templateId, int templateType, int neType, String templateName) {
        this.templateId = templateId;
        this.templateType = templateType;
        this.neType = neType;
        this.templateName = templateName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
