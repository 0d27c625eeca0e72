/*
 * Swing tree node holding a display name as its user object plus a TaskNodeType that tells which
 * task kind it stands for.
 */
package com.welmerex.biz.anm.iptv.bean;

import javax.swing.tree.DefaultMutableTreeNode;

public class IptvTypeNode extends DefaultMutableTreeNode{
	private TaskNodeType nodeType;
	
	public IptvTypeNode(TaskNodeType nodeType,String name) {
		super(name);
		this.nodeType = nodeType;
	}

	public TaskNodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(TaskNodeType nodeType) {
		this.nodeType = nodeType;
	}
	
}
