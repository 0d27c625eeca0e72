/*
 * Fills the drop-down lists of the slot/aggregation-group and port columns on the bridge, STP and
 * MSTI pages of one network element. dealRelatedData reads that element's aggregation group and
 * trunk configurations and keeps two item lists: the group numbers, and the ports no trunk uses
 * yet. It then refreshes every row; updateData refreshes every row again, and afterEdit refreshes
 * one row when its port type changes. The shared index field names the table that holds those
 * rows: 0 on the STP page, 1 on the others. Each row's port type decides which list it gets and
 * whether its port cell is editable.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BridgeBasicProperties5220ExtraHandle extends RelevanceAbstractExtraHandle {
	
	/**
	 * Fixed slot number, offered and written into the cell when a row's port type is 0.
	 */
	private final static int SLOT_NO = 5; // 槽位
	private final static int PORT_TYPE_COL = 0;
	private final static int SLOT_TRUNK_COL = 4;
	private final static int PORT_COL = 5;
	/**
	 * Built by dealRelatedData and copied into each row's lists; if a fetch fails, they keep their
	 * previous contents.
	 */
	private List<SelectItem> aggregationGroupItems = new ArrayList<SelectItem>();
	private List<SelectItem> portItems = new ArrayList<SelectItem>();

	// 聚合组关联配置
	private final static int AGGREGATION_CONFIG_ID = 5525;
	private final static int AGGREGATION_GROUP_NO_COL = 0;
	
	// 干道关联配置
	private final static int TRUNK_CONFIG_ID = 5526;
	private final static int TRUNK_MASTER_PORT_COL = 5;
	private final static int TRUNK_MEMBER_PORT_COL = 4;
	
	private final static int BRIDGE_CONFIGID = 5700; // 网桥配置
	private final static int STP_CONFIGID = 5703; // STP配置
	private final static int INSTANCE_CONFIGID = 5707; // MSTI桥实例管理
	private final static int MSTI_CONFIGID = 5711; // MSTI端口配置
	private final static int MSTI_PARAM_CONFIGID = 5712; // MSTI端口参数配置
	/**
	 * Table holding the port-type rows, 0 on the STP page and 1 otherwise; afterEdit and
	 * updateAllSelectItems set it before updateSelectItems reads it.
	 */
	private int index = 0;
	
	@Override
	public int[] getConfigIds() {
		// Every page this handler serves; the two related configurations are used only in
		// dealRelatedData and createRelevanceBeans.
		return new int[] {
				BRIDGE_CONFIGID, STP_CONFIGID, INSTANCE_CONFIGID, MSTI_CONFIGID, MSTI_PARAM_CONFIGID
		};
	}
	
	/**
	 * {@inheritDoc}
	 * 刷新页面上的下拉列表框
	 */
	@Override
	public boolean updateData() {
		// Lists are refreshed before the base update runs.
		updateAllSelectItems();
		return super.updateData();
	}

	/**
	 * {@inheritDoc}
	 * 获取关联数据
	 */
	@Override
	public boolean preHandle() {
		// Related data is loaded first; if either fetch fails, the base preHandle is skipped and
		// false is returned.
		return dealRelatedData() && super.preHandle();
	}

	/**
	 * {@inheritDoc}
	 * 编辑后，若网桥配置的“端口类型”变化了，需要刷新“槽位 / 聚合组号”、“端口”的下拉列表
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		// Recomputed on every edit, so updateSelectItems reads the right table for the current
		// page.
		if (business.getConfigID() == STP_CONFIGID) {
			index = 0;
		}
		else {
			index = 1;
		}
		// Only a change in the port-type column of the row table refreshes lists, and only for the
		// edited row under the selected main row.
		if (tableIndex == index && curCol == PORT_TYPE_COL) {
			updateSelectItems(getSelectMainRow(), curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 获取聚合组、干道关联数据，生成下拉列表项
	 */
	@Override
	public boolean dealRelatedData() {
		
		// 通过关联配置获取聚合组号
		BusinessBean aggregationBusiness = new BusinessBean();
		aggregationBusiness.setObjectID(business.getNeID()); // 根对象
		aggregationBusiness.setNeID(business.getNeID()); // 父对象
		aggregationBusiness.setConfigID(AGGREGATION_CONFIG_ID); // 其他配置ID
		ConfigurationBean aggregationCon = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, aggregationBusiness, aggregationCon);
		// On failure the error is reported and false returned before the list is cleared and
		// before the trunk data is read.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			
			// 清空之前的项
			this.aggregationGroupItems.clear();
			
			// 设置聚合组
			if (aggregationCon != null && aggregationCon.getPageData() != null
					&& aggregationCon.getPageData().getTableSize() > 0) {
				
				TableDataBean tableData = aggregationCon.getPageData().getTableData(0);
				if (tableData != null) {
					int rowsCount = tableData.getRowCount();
					for (int i = 0; i < rowsCount; i++) {
						NodeDataBean rowData = tableData.getNodeData(i);
						if (rowData != null) {
							
							// The group number comes from column 0 of each aggregation row; rows
							// without a value add no item, and each item shows the number as its
							// text.
							Long groupNo = getLongValue(rowData.getChildAt(AGGREGATION_GROUP_NO_COL));
							
							if (groupNo != null) {
								this.aggregationGroupItems.add(new SelectItem(groupNo.toString(), groupNo));
							}
						}
					}
				}
			}
		}
		else {
			// 异常处理
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		
		// 查询干道数据配置表，排除已加入干道的端口
		BusinessBean trunkBusiness = new BusinessBean();
		trunkBusiness.setObjectID(business.getNeID()); // 根对象
		trunkBusiness.setNeID(business.getNeID()); // 父对象
		trunkBusiness.setConfigID(TRUNK_CONFIG_ID); // 其他配置ID
		ConfigurationBean trunkCon = new ConfigurationBean();
		errorCode = getOtherCfgByConfigId(true, trunkBusiness, trunkCon);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			
			// 清空之前的项
			this.portItems.clear();
			
			// 保存干道数据配置表中所有端口
			Set<Long> usedPorts = new HashSet<Long>();
			
			// 收集主端口和成员端口
			if (trunkCon != null && trunkCon.getPageData() != null
					&& trunkCon.getPageData().getTableSize() > 0) {
				
				TableDataBean tableData = trunkCon.getPageData().getTableData(0);
				if (tableData != null) {
					
					int mainRowsCount = tableData.getRowCount();
					for (int mainRow = 0; mainRow < mainRowsCount; mainRow++) {
						NodeDataBean mainRowData = tableData.getNodeData(mainRow);
						if (mainRowData != null) {
							
							// Ports named by any trunk are collected here, either as master in
							// column 5 or as a member in column 4 of the sub-rows under child 8;
							// all of them are kept out of the port list.
							Long masterPort = getLongValue(mainRowData.getChildAt(TRUNK_MASTER_PORT_COL));
							if (masterPort != null) {
								usedPorts.add(masterPort);
							}
							
							List<NodeDataBean> subNodes = mainRowData.getChildAt(8).getNodes();
							if (subNodes != null && !subNodes.isEmpty()) {
								for (NodeDataBean subNode : subNodes) {
									if (subNode != null) {
										Long memberPort = getLongValue(subNode.getChildAt(4));
										if (memberPort != null) {
											usedPorts.add(memberPort);
										}
									}
								}
							}
							
						}
					}
				}
			}
			
			// 单板类型8100的端口值为3、4、5、6，单板类型8108的端口值为1、2、3、4
			for (long port = 3; port <= 6; port++) {
				// On board type 8100, ports 3 to 6 are labelled GE1 to GE4; with port 4 in a
				// trunk, the list is GE1 (3), GE3 (5), GE4 (6). Board types other than 8100 and
				// 8108 get no port items.
				if (!usedPorts.contains(port) && business.getBoardType() == 8100) {
					this.portItems.add(new SelectItem("GE" + String.valueOf(port - 2), port));
				}
			}
			
			for (long port = 1; port <= 4; port++) {
				if (!usedPorts.contains(port) && business.getBoardType() == 8108) {
					// On board type 8108, ports 1 and 2 are XE1 and XE2, and ports 3 and 4 are GE1
					// and GE2.
					if (port <= 2) {
						this.portItems.add(new SelectItem("XE" + String.valueOf(port), port));
					}
					else {
						this.portItems.add(new SelectItem("GE" + String.valueOf(port - 2), port));
					}
				}
			}
		}
		else {
			// 异常处理
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		// 关联完后，刷新页面上的下拉列表框
		updateAllSelectItems();
		// Base handling runs only after updateAllSelectItems has given every row the new lists.
		return super.dealRelatedData();
	}

	/**
	 * 刷新单元格的下拉列表项
	 * @param mainRow 主表行号
	 * @param subRow 子表行号
	 */
	private void updateSelectItems(int mainRow, int subRow) {
		// A row without a port-type value is left untouched.
		Long portType = 0L;
		portType = getTableLongValue(index, subRow, PORT_TYPE_COL, mainRow);
		if (portType == null) {
			return;
		}
		
		NodeDataBean slotTrunkNode = getNodeDataBean(index, subRow, SLOT_TRUNK_COL, mainRow);
		if (slotTrunkNode != null && slotTrunkNode.getAtrribute() != null) {
			
			// 生成槽位 / 聚合组号的下拉项
			List<SelectItem> selectItems = new ArrayList<SelectItem>();
			// Type 0 offers only slot 5 and also writes 5 into the cell, type 1 offers the
			// aggregation groups, and any other type leaves the list empty.
			if (portType == 0) {// 端口
				selectItems.add(new SelectItem(String.valueOf(SLOT_NO), SLOT_NO)); // 槽位固定是5
				slotTrunkNode.setValue(SLOT_NO);
			} else if (portType == 1) {// 干道
				// Copied into a new list, so a later clear of aggregationGroupItems does not empty
				// the items already handed to this cell.
				selectItems.addAll(this.aggregationGroupItems);
			}
			
			// 更新下拉列表框
			AbstractCellModel slotTrunkModel = slotTrunkNode.getAtrribute().getCellModel();
			// A cell whose model is not a SelectCellModel gets a new one so setItems can be called
			// on it.
			if (!(slotTrunkModel instanceof SelectCellModel)) {
				slotTrunkModel = new SelectCellModel();
				slotTrunkNode.getAtrribute().setCellModel(slotTrunkModel);
			}
			((SelectCellModel) slotTrunkModel).setItems(selectItems);
		}
		
		
		// 根据端口类型选择填充下拉列表框，并设置默认值
		NodeDataBean portNode = getNodeDataBean(index, subRow, PORT_COL, mainRow);
		if (portNode == null || portNode.getAtrribute() == null) {
			return;
		}
		
		List<SelectItem> selectItems = new ArrayList<>();
		if (portType == 0) {// 端口
			selectItems.addAll(this.portItems);
			// On the two MSTI port pages, the port cell's editable flag is not switched on here.
			if (business.getConfigID() != MSTI_CONFIGID && business.getConfigID() != MSTI_PARAM_CONFIGID) {
				portNode.setEditable(true);
			}
		} else if (portType == 1) {// 干道
			// A trunk row's port cell is locked, set to 0 and given an empty list.
			portNode.setEditable(false);
			portNode.setValue(0);
		}

		AbstractCellModel portModel = portNode.getAtrribute().getCellModel();
		if (!(portModel instanceof SelectCellModel)) {
			portModel = new SelectCellModel();
			portNode.getAtrribute().setCellModel(portModel);
		}
		((SelectCellModel) portModel).setItems(selectItems);
	}
	
	private void updateAllSelectItems() {
		// Same rule as in afterEdit: table 0 on the STP page, table 1 elsewhere.
		index = business.getConfigID() == STP_CONFIGID ? 0 : 1;
		// The STP page's rows are those of table 0 alone.
		if (index == 0) {
			for (int row = 0; row < getTableRowCount(0); row++) {
				updateSelectItems(0, row);
			}
			return;
		}
		// On the other pages, each main row of table 0 owns sub-rows in table 1, and every sub-row
		// is refreshed.
		int mainRowsCount = getTableRowCount(0);
		for (int mainRow = 0; mainRow < mainRowsCount; mainRow++) {
			int subRowsCount = getTableRowCount(1, mainRow);
			for (int subRow = 0; subRow < subRowsCount; subRow++) {
				updateSelectItems(mainRow, subRow);
			}
		}
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Declares the element's aggregation and trunk configurations as related, passing each ID
		// as both of the last two arguments.
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// 聚合组
		relevances.add(createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID, AGGREGATION_CONFIG_ID));
		
		// 干道
		relevances.add(createRelevanceBean(business.getNeID(), TRUNK_CONFIG_ID, TRUNK_CONFIG_ID));
		return relevances;
	}
}
