/*
 * One object's outcome from an NE's last sync, added by ICfgSyncHelper.getCfgSyncResultList.
 * target and targetType name the object, and reason explains the result.
 */
package com.welmerex.interfaces.cfgsync.bean;

import com.welmerex.interfaces.bean.ano.ColumnRender;

/**
 * The sync result of one object (target) of an NE: negative results are failures.
 */
public class ConfigSyncResult {

    private String target;

    private String targetType;

    /**
     * May be null; test for null before checking for a negative value, since unboxing null throws
     * NullPointerException.
     */
    @ColumnRender("com.welmerex.biz.anm.configsync.render.CfgItemResultRender")
    private Integer result;

    private String reason;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
