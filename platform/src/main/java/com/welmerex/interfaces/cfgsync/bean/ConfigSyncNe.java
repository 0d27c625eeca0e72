/*
 * One row of the configuration-sync task list, which ICfgSyncHelper.getCfgSyncTaskList adds to the
 * caller's list. The NE fields describe the device. Each annotated field names, as a string, the
 * class that renders its column.
 */
package com.welmerex.interfaces.cfgsync.bean;

import com.welmerex.interfaces.bean.ano.ColumnRender;

/**
 * An NE in the configuration-sync task list: the NE, the sync option, and the task's status,
 * progress (percent) and result.
 */
public class ConfigSyncNe {

    /**
     * A primitive int, so it reads 0 when unset, unlike the Integer fields below, which read null.
     */
    private int neId;

    private String neName;

    private String neIP;

    private Integer neType;

    private String neTypeStr;

    /**
     * The renderer names are plain strings, so the compiler does not check them; renaming or
     * moving such a class leaves the string pointing nowhere.
     */
    @ColumnRender("com.welmerex.biz.anm.configsync.render.OptionTypeRender")
    private Integer optType;

    @ColumnRender("com.welmerex.biz.anm.configsync.render.OptionStatusRender")
    private Integer status;

    /**
     * A percentage; as an Integer it may be null, so unbox it only after a null check.
     */
    @ColumnRender("com.welmerex.biz.anm.configsync.render.cell.ProgressRender")
    private Integer progress;

    @ColumnRender("com.welmerex.biz.anm.configsync.render.OptionResultRender")
    private Integer result;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getNeIP() {
        return neIP;
    }

    public void setNeIP(String neIP) {
        this.neIP = neIP;
    }

    public Integer getNeType() {
        return neType;
    }

    public void setNeType(Integer neType) {
        this.neType = neType;
    }

    public String getNeTypeStr() {
        return neTypeStr;
    }

    public void setNeTypeStr(String neTypeStr) {
        this.neTypeStr = neTypeStr;
    }

    public Integer getOptType() {
        return optType;
    }

    public void setOptType(Integer optType) {
        this.optType = optType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
