/*
 * Tree node for a detection item in a fault-detection result tree, built from an object id and
 * name, reporting DETECTION_ITEM_NODE.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

/**
 * 故障诊断结果里的检测项node
 */
public class FaultDetectionItemNode extends DefaultDualTreeNode {

	public FaultDetectionItemNode() {
		super();
	}

	public FaultDetectionItemNode(long objectId, String nodeName) {
		super(objectId, nodeName);
	}

	public FaultDetectionNodeTypeEnum getFaultNodeType() {
		return FaultDetectionNodeTypeEnum.DETECTION_ITEM_NODE;
	}
}
