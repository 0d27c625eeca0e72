/*
 * Holds a detection template: an id, a name, type names, a creator, remarks, two flags and a
 * vector of detection items. Its one piece of logic, containDetectionItem, checks whether an item
 * with the same detection item id is already in the vector. IFaultAssistantLocationHelper takes
 * this type to query, add and modify templates and to run a detection.
 */
package com.welmerex.interfaces.anm.onu;

import java.util.Vector;

/** A named set of fault detection items. */
public class FaultDetectionTemplate {
    private int templateId;
    private String templateName;
    private String templateTypeNames;
    private String creator;
    private String templateRemarks;
    private boolean allSelected;
    private boolean defaulted;
    private Vector<FaultDetectionItemInfo> vecFaultDetectionItemInfos;

    /** Whether this template holds an item with the same detection item id. */
    public boolean containDetectionItem(FaultDetectionItemInfo info) {
        // A template with no item vector, or a null argument, contains nothing and yields false.
        if (vecFaultDetectionItemInfos == null || info == null) {
            return false;
        }
        // Linear scan that returns on the first match, so duplicate ids in the vector don't change
        // the result.
        for (FaultDetectionItemInfo item : vecFaultDetectionItemInfos) {
            // == on enum constants compares identity, which is what equals would do for them. Only
            // the id is compared, so an item with another name or parameters still matches, and
            // two null ids also match.
            if (item.getDetectionItemID() == info.getDetectionItemID()) {
                return true;
            }
        }
        return false;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateTypeNames() {
        return templateTypeNames;
    }

    public void setTemplateTypeNames(String templateTypeNames) {
        this.templateTypeNames = templateTypeNames;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getTemplateRemarks() {
        return templateRemarks;
    }

    public void setTemplateRemarks(String templateRemarks) {
        this.templateRemarks = templateRemarks;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    public Vector<FaultDetectionItemInfo> getVecFaultDetectionItemInfos() {
        return vecFaultDetectionItemInfos;
    }

    public void setVecFaultDetectionItemInfos(Vector<FaultDetectionItemInfo> vecFaultDetectionItemInfos) {
        this.vecFaultDetectionItemInfos = vecFaultDetectionItemInfos;
    }
}
