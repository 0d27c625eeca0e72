/*
 * Holds shared values and helpers for the configuration manager: a JVM-local data flavor for
 * moving TreePath arrays, pairs of inner and outer colors, packing of a parent id and command id
 * into one long, and searches for a child CfgObjectNode by id.
 */
package com.welmerex.biz.anm.configmanager;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import javax.activation.ActivationDataFlavor;
import javax.swing.tree.TreePath;

public class Common {

	/**
	 * The mime type "application/x-java-jvm-local-objectref" makes the TreePath[] move by
	 * reference inside the same JVM.
	 */
	public static final DataFlavor LOCALFLAVOR = new ActivationDataFlavor(
			TreePath[].class, "application/x-java-jvm-local-objectref",
			"Array of items");

	public static final Color DIFFERENT_INNER_COLOR = new Color(180, 200, 230);
	public static final Color DIFFERENT_OUTTER_COLOR = new Color(100, 140, 200);
	public static final Color SAME_INNER_COLOR = new Color(220, 240, 190);
	public static final Color SAME_OUTTER_COLOR = new Color(170, 230, 110);
	public static final Color PART_INNER_COLOR = new Color(250, 220, 180);
	public static final Color PART_OUTTER_COLOR = new Color(250, 180, 90);
	public static final Color DONE_INNER_COLOR = new Color(180, 220, 180);
	public static final Color DONE_OUTTER_COLOR = new Color(100, 200, 90);
	public static final Color FAIL_INNER_COLOR = new Color(230, 165, 165);
	public static final Color FIAL_OUTTER_COLOR = new Color(220, 90, 90);

	// 父节点id放在高32位，加上命令id
	public static long createConfigNodeId(long parentNodeId, int cmdId) {
		// Example: parent 3, cmdId 7 gives 12884901888 + 7 = 12884901895. Parent bits above 31 are
		// shifted out. A negative cmdId is sign-extended and borrows from the high part: parent 1
		// with cmdId -1 gives 4294967295.
		long high = parentNodeId << 32;
		return (high + cmdId);
	}
	
	/**
	 * Scans the children in order and returns the first one whose id matches, or null. Each child
	 * is cast to CfgObjectNode, so a child of another type throws ClassCastException.
	 */
	public static CfgObjectNode containChild(CfgObjectNode parentNode,
			long nodeId) {
		int count = parentNode.getChildCount();
		for (int j = 0; j < count; j++) {
			CfgObjectNode tableNode = (CfgObjectNode) parentNode
					.getChildAt(j);
			if (tableNode.getNodeId() == nodeId) {
				return tableNode;
			}
		}
		return null;
	}

	/**
	 * Performs the same scan as containChild but returns the child's index, or -1 when no child
	 * has the id.
	 */
	public static int containChildIndex(CfgObjectNode parentNode,long nodeId) {
		int count = parentNode.getChildCount();
		for (int j = 0; j < count; j++) {
			CfgObjectNode tableNode = (CfgObjectNode) parentNode
					.getChildAt(j);
			if (tableNode.getNodeId() == nodeId) {
				return j;
			}
		}
		return -1;
	}
}
