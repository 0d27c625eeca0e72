/*
 * Represents a row in the configuration manager's tree table. It holds a node id, node and object
 * types, a command id, the supported commands, and support, operation and status values. Columns 1
 * to 3 show these three values instead of the row data kept by TreeTableNode. isLeaf lets NET
 * nodes appear expandable until they are marked as loaded.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.component.table.TreeTableNode;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.anm.configmanager.CfgSupportType;
import com.welmerex.interfaces.bean.NodeType;

import java.util.Vector;

public class CfgObjectNode extends TreeTableNode {

	private static final long serialVersionUID = 1L;
	// 节点的id
	private long nodeId;
	// 节点的类型
	private NodeType nodeType;
	// 对象的类型
	private int objectType;
	// 对象的命令id
	private int commandId;
	// 是否已经被加载
	private boolean load = false;
	// 对象所支持的命令列表
	private SupportedCommandItem[] supportedCommands;
	/**
	 * These three fields are returned for columns 1, 2 and 3 by getValueAt.
	 */
	private CfgSupportType support;
	private CfgOperationType operation;
	private CfgStatusType status;
	// 点击次数
	private int clickCount = 0;

	/**
	 * The row data goes to TreeTableNode, which supplies column 0 and any column above 3.
	 */
	public CfgObjectNode(Vector<Object> rowData) {
		super(rowData);
	}

	public CfgObjectNode(Object... rowData) {
		super(rowData);
	}

	/**
	 * Column 0 and columns past 3 fall through to the row data; columns 1 to 3 return fields that
	 * the setters keep current.
	 */
	@Override
	public Object getValueAt(int column) {
		if (column == 0)
			return super.getValueAt(column);
		else if (column == 1) {
			return support;
		} else if (column == 2) {
			return operation;
		} else if (column == 3) {
			return status;
		}
		return super.getValueAt(column);
	}

	/**
	 * An unloaded NET node reports that it is not a leaf, so it shows an expand handle before its
	 * children exist. After setLoad(true), the parent class decides.
	 */
	@Override
	public boolean isLeaf() {
		if (nodeType != null && nodeType.equals(NodeType.NET) && !isLoad())
			return false;
		return super.isLeaf();
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(NodeType nodeType) {
		this.nodeType = nodeType;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public SupportedCommandItem[] getSupportedCommands() {
		return supportedCommands;
	}

	public void setSupportedCommands(
			SupportedCommandItem[] supportedCommands) {
		this.supportedCommands = supportedCommands;
	}

	public CfgSupportType getSupport() {
		return support;
	}

	public void setSupport(CfgSupportType support) {
		this.support = support;
	}

	public CfgOperationType getOperation() {
		return operation;
	}

	public void setOperation(CfgOperationType operation) {
		this.operation = operation;
	}

	public CfgStatusType getStatus() {
		return status;
	}

	public void setStatus(CfgStatusType status) {
		this.status = status;
	}

	public boolean isLoad() {
		return load;
	}

	public void setLoad(boolean load) {
		this.load = load;
	}

	public int getClickCount() {
		return clickCount;
	}

	/**
	 * Wraps instead of overflowing: from Integer.MAX_VALUE - 1, one call reaches MAX_VALUE, which
	 * is reset at once to 1, so the count never goes negative.
	 */
	public void incrementClickCount() {
		clickCount++;
		if (clickCount == Integer.MAX_VALUE)
			clickCount = 1;
	}
}
