/*
 * One ONU count limit rule, read and written through the IOntBizHelper limit rule methods.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuNumLimitRuleBean {
    private int ruleId;
    private LimitType type;
    /**
     * An Integer, so null means no limit was set; unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer limitNum;
    private String objInfo;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public LimitType getType() {
        return type;
    }

    public void setType(LimitType type) {
        this.type = type;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public String getObjInfo() {
        return objInfo;
    }

    public void setObjInfo(String objInfo) {
        this.objInfo = objInfo;
    }
}
