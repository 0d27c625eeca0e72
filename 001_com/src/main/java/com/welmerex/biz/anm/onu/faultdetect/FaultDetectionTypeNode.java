/*
 * Tree node for a detection type in the fault-detection result tree, created from a name only,
 * reporting DETECTION_TYPE_NODE.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

/**
 * 故障诊断结果里的检测类型node
 */
public class FaultDetectionTypeNode extends DefaultDualTreeNode {

	public FaultDetectionTypeNode() {
		super();
	}

	public FaultDetectionTypeNode(String nodeName) {
		super(nodeName);
	}
	
	public FaultDetectionNodeTypeEnum getFaultNodeType() {
		return FaultDetectionNodeTypeEnum.DETECTION_TYPE_NODE;
	}
}
