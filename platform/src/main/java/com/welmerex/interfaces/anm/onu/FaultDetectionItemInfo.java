/*
 * Describes a detection item as a FaultDetectionTemplate stores it. It holds an id, a display
 * name, an item type, the stage it checks, a common flag, its parameters and its fault reason and
 * advice entries. All fields are plain get/set properties with no checks, and both collections are
 * Vectors kept by reference.
 */
package com.welmerex.interfaces.anm.onu;

import java.util.Vector;

/** One detection item: what it checks, its parameters and the handling suggestions. */
public class FaultDetectionItemInfo {
    /**
     * FaultDetectionTemplate.containDetectionItem compares items by this field alone with ==. Two
     * items with the same enum constant therefore count as one, whatever their name, parameters or
     * reasons.
     */
    private FaultDetectionItemIDEnum detectionItemID;
    private String detectionItemName;
    /**
     * FaultDetectionItemTypeEnum declares only ALARM, so this is either ALARM or null.
     */
    private FaultDetectionItemTypeEnum detectionType;
    /**
     * Takes one of OLT, PON, ODN or ONU, the stages FaultDetectionStageResult also uses.
     */
    private FaultDetectionObjectTypeEnum detectionObjectType;
    private boolean common;
    /**
     * Parameters are name and value string pairs. Those built with the two-argument
     * FaultDetectionParam constructor have no value until setParamValue is called.
     */
    private Vector<FaultDetectionParam> faultDetectionParams;
    /**
     * Each FaultInfoBean pairs an int reason index with reason and advice text.
     */
    private Vector<FaultInfoBean> vecFaultInfoBeans;

    public FaultDetectionItemIDEnum getDetectionItemID() {
        return detectionItemID;
    }

    public void setDetectionItemID(FaultDetectionItemIDEnum detectionItemID) {
        this.detectionItemID = detectionItemID;
    }

    public String getDetectionItemName() {
        return detectionItemName;
    }

    public void setDetectionItemName(String detectionItemName) {
        this.detectionItemName = detectionItemName;
    }

    public FaultDetectionItemTypeEnum getDetectionType() {
        return detectionType;
    }

    public void setDetectionType(FaultDetectionItemTypeEnum detectionType) {
        this.detectionType = detectionType;
    }

    public FaultDetectionObjectTypeEnum getDetectionObjectType() {
        return detectionObjectType;
    }

    public void setDetectionObjectType(FaultDetectionObjectTypeEnum detectionObjectType) {
        this.detectionObjectType = detectionObjectType;
    }

    public boolean isCommon() {
        return common;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }

    public Vector<FaultDetectionParam> getFaultDetectionParams() {
        return faultDetectionParams;
    }

    public void setFaultDetectionParams(Vector<FaultDetectionParam> faultDetectionParams) {
        this.faultDetectionParams = faultDetectionParams;
    }

    public Vector<FaultInfoBean> getVecFaultInfoBeans() {
        return vecFaultInfoBeans;
    }

    public void setVecFaultInfoBeans(Vector<FaultInfoBean> vecFaultInfoBeans) {
        this.vecFaultInfoBeans = vecFaultInfoBeans;
    }
}
