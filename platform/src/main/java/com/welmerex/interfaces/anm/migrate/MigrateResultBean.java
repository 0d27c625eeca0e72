/*
 * Result of one migration phase: an id, a progress count, a type text, a completion time kept as a
 * String, and the results of each group in the phase.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;

public class MigrateResultBean {
    private Long mId;
    /**
     * A primitive int, so it reads 0 before any setter call rather than null; no range is checked.
     */
    private int progress;
    private String type;
    private String completeTime;
    private List<MigrateObjectResultBean> objectBeans;

    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public List<MigrateObjectResultBean> getObjectBeans() {
        return objectBeans;
    }

    public void setObjectBeans(List<MigrateObjectResultBean> objectBeans) {
        this.objectBeans = objectBeans;
    }
}
