/*
 * Data held by each global template tree node: its display name, NE type, page index, whether it
 * is an actual node, its template type and a list of excluded NE types. Query-mode and
 * table-display settings are set after construction through setters. The tree renderer reads these
 * fields to choose a node's icon and tooltip, and toString returns the name so the node's text is
 * that name.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import java.util.ArrayList;
import java.util.List;

public class GlobalTemplateTreeNodeUserObject {
	
	private String nodeName;
	/**
	 * Defaults to -1 when the one-argument constructor is used.
	 */
	private int nodeNeType;
	/**
	 * -1 marks a node without a page; the shorter constructors set it, together with isActualNode
	 * false and a null template type.
	 */
	private int nodePageIndex;
	private boolean isActualNode;
	/**
	 * 当pageIndex大于-1时，此值才有效。
	 */
	private GlobalTemplateType templateType = null;

	private String nodeTooltipDes;
	/**
	 * 查询协议模式
	 */
	private int queryProtocolMode = 0;
	
	/**
	 * 是否可以绑定到网元资源
	 */
	private boolean canBindToNeResource = true;
	
	/**
	 * 是否设置了单表属性
	 */
	private boolean configuredSingleTable = false;
	
	/**
	 * 是否仅仅显示设置的从表
	 */
	private boolean onlyShowSubTable = false;
	
	/**
	 * Never null from the shorter constructors, which create an empty list; the full constructor
	 * stores whatever list it is given, including null, without copying it.
	 */
	private List<Integer> excludeNETypes;
	
	public GlobalTemplateTreeNodeUserObject(String nodeName){
		this(nodeName, -1);
	}

	public GlobalTemplateTreeNodeUserObject(String nodeName, int nodeNeType) {
		this(nodeName, nodeNeType, -1, false, null, new ArrayList<Integer>());
	}

	public GlobalTemplateTreeNodeUserObject(String nodeName, int nodeNeType, int nodePageIndex,
			boolean isActualNode, GlobalTemplateType templateType, List<Integer> excludeNETypes) {
		super();
		this.nodeName = nodeName;
		this.nodeNeType = nodeNeType;
		this.nodePageIndex = nodePageIndex;
		this.isActualNode = isActualNode;
		this.templateType = templateType;
		this.excludeNETypes = excludeNETypes;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getNodeNeType() {
		return nodeNeType;
	}

	public int getNodePageIndex() {
		return nodePageIndex;
	}

	public GlobalTemplateType getTemplateType() {
		return templateType;
	}

	public boolean isActualNode() {
		return isActualNode;
	}

	public List<Integer> getExcludeNETypes() {
		return excludeNETypes;
	}
	
	public String getNodeTooltipDes(){
		return nodeTooltipDes;
	}

	public void setNodeTooltipDes(String nodeTooltipDes){
		this.nodeTooltipDes = nodeTooltipDes;
	}
	 
	@Override
	public String toString(){
		return getNodeName();
	}


	public int getQueryProtocolMode() {
		return queryProtocolMode;
	}

	public void setQueryProtocolMode(int queryProtocolMode) {
		this.queryProtocolMode = queryProtocolMode;
	}

	public boolean canBindToNeResource() {
		return canBindToNeResource;
	}

	public void setCanBindToNeResource(boolean canBindToNeResource) {
		this.canBindToNeResource = canBindToNeResource;
	}

	public boolean isConfiguredSingleTable() {
		return configuredSingleTable;
	}

	public void setConfiguredSingleTable(boolean configuredSingleTable) {
		this.configuredSingleTable = configuredSingleTable;
	}

	public boolean isOnlyShowSubTable() {
		return onlyShowSubTable;
	}

	public void setOnlyShowSubTable(boolean onlyShowSubTable) {
		this.onlyShowSubTable = onlyShowSubTable;
	}
	
	/**
	 * 
	* Description: 获取当前节点的一个拷贝对象
	* @return GlobalTemplateTreeNodeUserObject
	 */
	public GlobalTemplateTreeNodeUserObject copyInstance(){
		// The copy shares the same excludeNETypes list instance, so changes to that list show in
		// both objects; the query mode and the three flags are copied through their setters.
		GlobalTemplateTreeNodeUserObject copyInstance = new GlobalTemplateTreeNodeUserObject(nodeName, nodeNeType, 
				nodePageIndex, isActualNode, templateType, excludeNETypes);
		copyInstance.setQueryProtocolMode(queryProtocolMode);
		copyInstance.setConfiguredSingleTable(configuredSingleTable);
		copyInstance.setOnlyShowSubTable(onlyShowSubTable);
		copyInstance.setCanBindToNeResource(canBindToNeResource);
		return copyInstance;
	}
	
}
