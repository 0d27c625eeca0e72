/*
 * Gathers one ONU's pre-configuration: the authorization record, its QinQ and VEIP rules, and the
 * execution settings. The rule lists start empty, not null, but their setters store whatever list
 * is given, null included. The getters return the stored list itself, so callers may add rules to
 * it directly.
 */
package com.welmerex.interfaces.anm.newonuprefonfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One ONU's pre-configuration: the authorization and its QinQ and VEIP services (none until set), with
 * how it is run.
 */
public class VecDataBean {
    private OnuAuthorizDataBean dataBean;
    /**
     * Typed as AbstractDataBean, so the list accepts any subclass; nothing here limits it to
     * QinqDataBean.
     */
    private List<AbstractDataBean> qinqDataBeans = new ArrayList<AbstractDataBean>();
    private List<AbstractDataBean> veipDataBeans = new ArrayList<AbstractDataBean>();
    /**
     * The int fields and the boolean read 0 or false until set; this class gives their values no
     * meaning.
     */
    private int exeState;
    private int exeNum;
    private int timeOut;
    private int deployType;
    private boolean autoUpdate;

    public OnuAuthorizDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(OnuAuthorizDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public List<AbstractDataBean> getQinqDataBeans() {
        return qinqDataBeans;
    }

    public void setQinqDataBeans(List<AbstractDataBean> qinqDataBeans) {
        this.qinqDataBeans = qinqDataBeans;
    }

    public List<AbstractDataBean> getVeipDataBeans() {
        return veipDataBeans;
    }

    public void setVeipDataBeans(List<AbstractDataBean> veipDataBeans) {
        this.veipDataBeans = veipDataBeans;
    }

    public int getExeState() {
        return exeState;
    }

    public void setExeState(int exeState) {
        this.exeState = exeState;
    }

    public int getExeNum() {
        return exeNum;
    }

    public void setExeNum(int exeNum) {
        this.exeNum = exeNum;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getDeployType() {
        return deployType;
    }

    public void setDeployType(int deployType) {
        this.deployType = deployType;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
