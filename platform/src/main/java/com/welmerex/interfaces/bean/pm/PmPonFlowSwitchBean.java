/*
 * Holds, for one NE, three parallel collection settings for PON statistics: flow, power and
 * distance. Each is made of a state, a time span and an int delay, and the bean also carries the
 * NE id. The fields are plain get/set pairs with no checks or links between them. clone gives a
 * field-by-field copy, so a setting can be edited without touching the original.
 */
package com.welmerex.interfaces.bean.pm;

import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;

import java.io.Serializable;

/** What an NE collects for PON statistics: flow, power and distance, each with state, interval and delay. */
public class PmPonFlowSwitchBean implements Serializable, Cloneable {
    /**
     * The three groups are independent: setting one statistic's state, span or delay never touches
     * the others. Changing all three statistics therefore takes three calls of each kind.
     */
    private CollectSwitchState flowState;
    private CollectSwitchState powerState;
    private CollectSwitchState distanceState;
    private CollectTimeSpace flowTimeSpace;
    private CollectTimeSpace powerTimeSpace;
    private CollectTimeSpace distanceTimeSpace;
    /**
     * The delays are plain ints with no range check; a new bean holds 0 for each until set.
     */
    private int flowDelayTime;
    private int powerDelayTime;
    private int distanceDelayTime;
    /**
     * An int here, while PmPonFlowUploadBean keeps its NE id as a long.
     */
    private int neID;

    public CollectSwitchState getFlowState() {
        return flowState;
    }

    public void setFlowState(CollectSwitchState flowState) {
        this.flowState = flowState;
    }

    public CollectSwitchState getPowerState() {
        return powerState;
    }

    public void setPowerState(CollectSwitchState powerState) {
        this.powerState = powerState;
    }

    public CollectSwitchState getDistanceState() {
        return distanceState;
    }

    public void setDistanceState(CollectSwitchState distanceState) {
        this.distanceState = distanceState;
    }

    public CollectTimeSpace getFlowTimeSpace() {
        return flowTimeSpace;
    }

    public void setFlowTimeSpace(CollectTimeSpace flowTimeSpace) {
        this.flowTimeSpace = flowTimeSpace;
    }

    public CollectTimeSpace getPowerTimeSpace() {
        return powerTimeSpace;
    }

    public void setPowerTimeSpace(CollectTimeSpace powerTimeSpace) {
        this.powerTimeSpace = powerTimeSpace;
    }

    public CollectTimeSpace getDistanceTimeSpace() {
        return distanceTimeSpace;
    }

    public void setDistanceTimeSpace(CollectTimeSpace distanceTimeSpace) {
        this.distanceTimeSpace = distanceTimeSpace;
    }

    public int getFlowDelayTime() {
        return flowDelayTime;
    }

    public void setFlowDelayTime(int flowDelayTime) {
        this.flowDelayTime = flowDelayTime;
    }

    public int getPowerDelayTime() {
        return powerDelayTime;
    }

    public void setPowerDelayTime(int powerDelayTime) {
        this.powerDelayTime = powerDelayTime;
    }

    public int getDistanceDelayTime() {
        return distanceDelayTime;
    }

    public void setDistanceDelayTime(int distanceDelayTime) {
        this.distanceDelayTime = distanceDelayTime;
    }

    public int getNeID() {
        return neID;
    }

    public void setNeID(int neID) {
        this.neID = neID;
    }

    /** A copy of the bean. */
    @Override
    public PmPonFlowSwitchBean clone() {
        try {
            // Object.clone copies each field as it stands: the ints are independent in the copy,
            // but the state and time-space objects are shared by both beans. The catch cannot fire
            // because the class implements Cloneable; it is there only because the exception is
            // checked.
            return (PmPonFlowSwitchBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
