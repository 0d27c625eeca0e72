/*
 * Tree node for a detection stage in the fault-detection result tree, created from a name only,
 * reporting DETECTION_STAGE_NODE.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

/**
 * 故障诊断结果里的阶段点node
 */
public class FaultDetectionStageNode extends DefaultDualTreeNode {

	public FaultDetectionStageNode() {
		super();
	}

	public FaultDetectionStageNode(String nodeName) {
		super(nodeName);
	}

	public FaultDetectionNodeTypeEnum getFaultNodeType() {
		return FaultDetectionNodeTypeEnum.DETECTION_STAGE_NODE;
	}
}
