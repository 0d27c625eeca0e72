/*
 * Snapshot of a migration task as it runs: the task id, the last change time and the status, with
 * separate results for the check, migrate and rollback phases plus the rows of a result table. The
 * migrate and rollback phases share the MigrateResultBean type, so which phase a bean describes is
 * known only from the field it sits in.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;

public class MigrateRealTimeResultBean {
    private Long taskId;
    /**
     * A Long that stays null until set; this class fixes no unit for it.
     */
    private Long lastChangeTime;
    private TaskStatus status;
    private MigrateCheckResultBean checkResultBean;
    private MigrateResultBean migrateResultBean;
    private MigrateResultBean rollBackResultBean;
    /**
     * The rows are held by reference and are null until set.
     */
    private List<MigrateResultRowBean> resultRowsBean;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public MigrateCheckResultBean getCheckResultBean() {
        return checkResultBean;
    }

    public void setCheckResultBean(MigrateCheckResultBean checkResultBean) {
        this.checkResultBean = checkResultBean;
    }

    public MigrateResultBean getMigrateResultBean() {
        return migrateResultBean;
    }

    public void setMigrateResultBean(MigrateResultBean migrateResultBean) {
        this.migrateResultBean = migrateResultBean;
    }

    public MigrateResultBean getRollBackResultBean() {
        return rollBackResultBean;
    }

    public void setRollBackResultBean(MigrateResultBean rollBackResultBean) {
        this.rollBackResultBean = rollBackResultBean;
    }

    public List<MigrateResultRowBean> getResultRowsBean() {
        return resultRowsBean;
    }

    public void setResultRowsBean(List<MigrateResultRowBean> resultRowsBean) {
        this.resultRowsBean = resultRowsBean;
    }
}
