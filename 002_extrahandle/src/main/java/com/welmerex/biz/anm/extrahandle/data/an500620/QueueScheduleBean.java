/*
 * Plain holder for one queue's scheduling settings: its priority, its mode as a name/value pair
 * and its wrr value, read and written only through getters and setters.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.interfaces.bean.NameValue;

public class QueueScheduleBean {
    /**
     * The boxed fields stay null until set, so callers that unbox them must set them first.
     */
    private Integer queuePrior;
    private NameValue modetype;
    private Integer wrrValue;
    public NameValue getModetype() {
        return modetype;
    }
    public void setModetype(NameValue modetype) {
        this.modetype = modetype;
    }
    public Integer getQueuePrior() {
        return queuePrior;
    }
    public void setQueuePrior(Integer queuePrior) {
        this.queuePrior = queuePrior;
    }
    public Integer getWrrValue() {
        return wrrValue;
    }
    public void setWrrValue(Integer wrrValue) {
        this.wrrValue = wrrValue;
    }
    
}
