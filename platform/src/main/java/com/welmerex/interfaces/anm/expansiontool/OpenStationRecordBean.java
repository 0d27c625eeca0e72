/*
 * Records one open-station operation on one NE. It holds the template used, the operation type and
 * result, the error type and code, the user, and the start and end times.
 * IOpenStationStateCallBack.updateOpenStationState receives these, and queryAllTemplate fills a
 * list of them.
 */
package com.welmerex.interfaces.anm.expansiontool;

public class OpenStationRecordBean {
    private int neId;
    private int templateId;
    /**
     * The operation type and result are bare ints, and no meaning for their values is fixed in
     * this bean.
     */
    private int operationType;
    private int operationResult;
    private int errorType;
    private int errorCode;
    /**
     * This is a long, while OpenStationTemplateBean.userId is an int.
     */
    private long uerId;
    /**
     * Times are kept as strings, so the bean does no parsing, checking or ordering of them. A
     * caller comparing records must parse them first.
     */
    private String startTime;
    private String endTime;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationResult() {
        return operationResult;
    }

    public void setOperationResult(int operationResult) {
        this.operationResult = operationResult;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getUerId() {
        return uerId;
    }

    public void setUerId(long uerId) {
        this.uerId = uerId;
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
}
