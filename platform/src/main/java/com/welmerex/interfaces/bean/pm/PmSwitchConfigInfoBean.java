/*
 * Groups the five performance switches of one object as plain ints: resource statistics, light
 * parameters, environment, CPU use and VoIP statistics. It also carries the error info of the
 * command that set them. PmSwitchObjectBean holds one of these for each tree object.
 */
package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/**
 * The performance switches of an object (resource, light, environment, CPU, VoIP) and the result of
 * setting them.
 */
public class PmSwitchConfigInfoBean implements Serializable {
    /**
     * No check limits the switch values; each is 0 in a new bean until set.
     */
    private int iSwitchPmResstat;
    private int iSwitchLightParam;
    private int iSwitchEnvironment;
    private int iSwitchCpuUse;
    private int iVoipStatistic;
    /**
     * Null until set, so a new bean carries no error info.
     */
    private CfgCmdErrorInfoBean cfgCmdErrorInfoBean;

    public int getiSwitchPmResstat() {
        return iSwitchPmResstat;
    }

    public void setiSwitchPmResstat(int iSwitchPmResstat) {
        this.iSwitchPmResstat = iSwitchPmResstat;
    }

    public int getiSwitchLightParam() {
        return iSwitchLightParam;
    }

    public void setiSwitchLightParam(int iSwitchLightParam) {
        this.iSwitchLightParam = iSwitchLightParam;
    }

    public int getiSwitchEnvironment() {
        return iSwitchEnvironment;
    }

    public void setiSwitchEnvironment(int iSwitchEnvironment) {
        this.iSwitchEnvironment = iSwitchEnvironment;
    }

    public int getiSwitchCpuUse() {
        return iSwitchCpuUse;
    }

    public void setiSwitchCpuUse(int iSwitchCpuUse) {
        this.iSwitchCpuUse = iSwitchCpuUse;
    }

    public int getiVoipStatistic() {
        return iVoipStatistic;
    }

    public void setiVoipStatistic(int iVoipStatistic) {
        this.iVoipStatistic = iVoipStatistic;
    }

    public CfgCmdErrorInfoBean getCfgCmdErrorInfoBean() {
        return cfgCmdErrorInfoBean;
    }

    public void setCfgCmdErrorInfoBean(CfgCmdErrorInfoBean cfgCmdErrorInfoBean) {
        this.cfgCmdErrorInfoBean = cfgCmdErrorInfoBean;
    }
}
