/*
 * One row of a migration result table, extending DefaultBean with Long as its type argument, that
 * pairs a source and a target object text with a result and a detailed result.
 */
package com.welmerex.interfaces.anm.migrate;

import com.welmerex.interfaces.DefaultBean;

public class MigrateResultRowBean extends DefaultBean<Long> {
    /**
     * The field and accessor names keep the spelling gourpId, and JavaBeans property lookup sees
     * the property under that name, so renaming only one side breaks the match.
     */
    private Long gourpId;
    private String sourceObject;
    private String targetObject;
    private String result;
    private String detailResult;

    public Long getGourpId() {
        return gourpId;
    }

    public void setGourpId(Long gourpId) {
        this.gourpId = gourpId;
    }

    public String getSourceObject() {
        return sourceObject;
    }

    public void setSourceObject(String sourceObject) {
        this.sourceObject = sourceObject;
    }

    public String getTargetObject() {
        return targetObject;
    }

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDetailResult() {
        return detailResult;
    }

    public void setDetailResult(String detailResult) {
        this.detailResult = detailResult;
    }
}
