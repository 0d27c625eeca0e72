/*
 * Gathers the state of one migration check: an id, a progress number, a completion time as text,
 * the findings and a map of errors keyed by int.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;
import java.util.Map;

public class MigrateCheckResultBean {
    /**
     * A boxed Long, so it starts null rather than zero, and unboxing it before it is set throws
     * NullPointerException.
     */
    private Long mId;
    private int progress;
    private String complateTime;
    private List<MigrateCheckItem> checkItems;
    private Map<Integer, MigrateError> errorMap;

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

    public String getComplateTime() {
        return complateTime;
    }

    public void setComplateTime(String complateTime) {
        this.complateTime = complateTime;
    }

    public List<MigrateCheckItem> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<MigrateCheckItem> checkItems) {
        this.checkItems = checkItems;
    }

    public Map<Integer, MigrateError> getErrorMap() {
        return errorMap;
    }

    public void setErrorMap(Map<Integer, MigrateError> errorMap) {
        this.errorMap = errorMap;
    }
}
