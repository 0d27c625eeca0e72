/*
 * Holds one inspection template: id, name, remark, default flag, its kind and the settings for
 * each item. clone copies down to each CheckTemplateItem, so a template can be edited on a copy
 * while the original stays as it was.
 */
package com.welmerex.interfaces.anm.inspection;

import java.util.ArrayList;
import java.util.List;

/** An inspection template: the items it checks and their parameter values. */
public class InspectionProfileBean implements Cloneable {
    private int id;
    private String name;
    private String remark;
    private boolean defaultTempl;
    private CheckType templateType;
    /**
     * Null until set; the setter keeps the caller's list itself, unlike clone, which builds a
     * fresh one.
     */
    private List<CheckTemplateItem> templateItems;

    /** A copy whose item list and items are copies too, so editing it leaves this template unchanged. */
    @Override
    public InspectionProfileBean clone() {
        try {
            // super.clone first copies every field as is, which suffices for the int, the strings,
            // the boolean and the enum, but leaves templateItems pointing at the original list
            // until it is replaced below.
            InspectionProfileBean copy = (InspectionProfileBean) super.clone();
            if (templateItems != null) {
                copy.templateItems = new ArrayList<>();
                for (CheckTemplateItem item : templateItems) {
                    // A null entry in the list makes this call throw NullPointerException, which
                    // the catch does not handle, so it reaches the caller.
                    copy.templateItems.add(item.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isDefaultTempl() {
        return defaultTempl;
    }

    public void setDefaultTempl(boolean defaultTempl) {
        this.defaultTempl = defaultTempl;
    }

    public CheckType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(CheckType templateType) {
        this.templateType = templateType;
    }

    public List<CheckTemplateItem> getTemplateItems() {
        return templateItems;
    }

    public void setTemplateItems(List<CheckTemplateItem> templateItems) {
        this.templateItems = templateItems;
    }
}
