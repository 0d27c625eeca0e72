/*
 * Describes a migration task, generic over the id type T. That type is shared by taskID,
 * DefaultBean and each MigrateGroupBean in groupBeans, so a task and its groups use the same id
 * type. Besides naming and status fields, it carries the migrate direction, the groups, an FTP
 * setting, the VLAN mappings and timing. Every time except lastChangeTime is kept as a String that
 * nothing here parses, so the code that fills them must agree on the format.
 */
package com.welmerex.interfaces.anm.migrate;

import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import java.util.List;

/** A PON migration task; T is the id type. */
public class MigrateTaskBean<T> extends DefaultBean<T> {
    /**
     * Of type T, the same type argument given to DefaultBean; this class does not relate the two
     * values.
     */
    private T taskID;
    private Integer createUserID;
    private String taskName;
    private String taskParam;
    private String taskRemark;
    private String taskResult;
    /**
     * Null until set; the enum values run from INIT through SRCONUDELETED.
     */
    private TaskStatus enStatus;
    /**
     * Chooses between GOFORWORD and ROLLBACK; null until set.
     */
    private MigrateType migrateType;
    /**
     * Typed by the same T as the task, so a MigrateTaskBean<Long> only takes a list of
     * MigrateGroupBean<Long>.
     */
    private List<MigrateGroupBean<T>> groupBeans;
    private FtpBean ftpBean;
    private List<MigrateVlan> vlans;
    /**
     * The primitive int and boolean fields from here on read 0 or false until set, so an unset
     * check result, progress or success cannot be told from a real zero or false.
     */
    private int checkResult;
    private int progress;
    private boolean success;
    /**
     * A Long rather than a String, unlike the other time fields; null until set.
     */
    private Long lastChangeTime;
    private String startTime;
    private String endTime;
    private String checkTime;
    private String updateTime;

    public T getTaskID() {
        return taskID;
    }

    public void setTaskID(T taskID) {
        this.taskID = taskID;
    }

    public Integer getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(Integer createUserID) {
        this.createUserID = createUserID;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskParam() {
        return taskParam;
    }

    public void setTaskParam(String taskParam) {
        this.taskParam = taskParam;
    }

    public String getTaskRemark() {
        return taskRemark;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public String getTaskResult() {
        return taskResult;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }

    public TaskStatus getEnStatus() {
        return enStatus;
    }

    public void setEnStatus(TaskStatus enStatus) {
        this.enStatus = enStatus;
    }

    public MigrateType getMigrateType() {
        return migrateType;
    }

    public void setMigrateType(MigrateType migrateType) {
        this.migrateType = migrateType;
    }

    public List<MigrateGroupBean<T>> getGroupBeans() {
        return groupBeans;
    }

    public void setGroupBeans(List<MigrateGroupBean<T>> groupBeans) {
        this.groupBeans = groupBeans;
    }

    public FtpBean getFtpBean() {
        return ftpBean;
    }

    public void setFtpBean(FtpBean ftpBean) {
        this.ftpBean = ftpBean;
    }

    public List<MigrateVlan> getVlans() {
        return vlans;
    }

    public void setVlans(List<MigrateVlan> vlans) {
        this.vlans = vlans;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
