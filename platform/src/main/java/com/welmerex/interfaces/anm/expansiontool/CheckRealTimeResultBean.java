/*
 * Carries one real-time inspection update for one NE of one task. It holds the task and NE ids,
 * the client it belongs to, the CheckItemResultBean for the checked item and an error text. Every
 * field stays null or zero until it is set.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

public class CheckRealTimeResultBean {
    private long taskId;
    private int neId;
    private String errInfo;
    private ClientInfoBean clientInfoBean;
    private CheckItemResultBean checkItemResultBean;

    /**
     * The field is boxed so that it can be null. A caller that unboxes it into a boolean while it
     * is null gets a NullPointerException.
     */
    private Boolean success;

    /** Whether the item's check worked; null while it runs. */
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public ClientInfoBean getClientInfoBean() {
        return clientInfoBean;
    }

    public void setClientInfoBean(ClientInfoBean clientInfoBean) {
        this.clientInfoBean = clientInfoBean;
    }

    public CheckItemResultBean getCheckItemResultBean() {
        return checkItemResultBean;
    }

    public void setCheckItemResultBean(CheckItemResultBean checkItemResultBean) {
        this.checkItemResultBean = checkItemResultBean;
    }
}
