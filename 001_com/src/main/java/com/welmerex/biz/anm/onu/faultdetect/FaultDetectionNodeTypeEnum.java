/*
 * Kinds of node in the fault-detection result tree, returned by the node classes'
 * getFaultNodeType.
 */
package com.welmerex.biz.anm.onu.faultdetect;

public enum FaultDetectionNodeTypeEnum {
    DETECTION_ROOT_NODE,
    DETECTION_STAGE_NODE,
    DETECTION_TYPE_NODE,
    DETECTION_ITEM_NODE,
}
