/*
 * Deletes selected sub-rows of one main-table row through any ConfiguraController. It validates
 * with beforeDelete, then sends either the whole page or a one-row page whose type-5 cells keep
 * only the chosen sub-rows. It then calls the controller's three-argument deleteDevice without a
 * type check. After a success it refreshes with updateData and a device re-read.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroupParameterConfigDataBox extends HuntingGroupConfigDataBox {

	public HuntingGroupParameterConfigDataBox(BusinessBean business) {
		super(business);
	}

	/**
	 * The one-argument super constructor is used, so the controller is set and initialized only
	 * once, here.
	 */
	public HuntingGroupParameterConfigDataBox(BusinessBean business, ConfiguraController controller) {
		super(business);
		super.controller = controller;
		controller.initialize(getPageData(), getPageElement());
	}
	/**
	 * 
	 * @param clientInfo
	 * @param tableIndex
	 *            操作主表
	 * @param selectMainTableIndex
	 *            主表选中表行索引
	 * @param rowIndexs
	 *            复表行记录索引
	 * @return
	 */
	@Override
	public boolean deleteDevice(ClientInfoBean clientInfo, int tableIndex, int selectMainTableIndex, int[] rowIndexs) {
		// 删除前校验
		boolean state = controller.beforeDelete(tableIndex, rowIndexs, true);
		// 校验失败直接返回
		if (!state) {
			return false;
		}

		// 获取删除数据
		PageDataBean pageDataBean = null;
		if (rowIndexs == null || rowIndexs.length == 0) {
			pageDataBean = getPageData();
		} else {
			// Builds a one-row page whose sub-rows are limited to rowIndexs.
			pageDataBean = getSelectedPageData(selectMainTableIndex, rowIndexs, true);
		}

		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ErrorCode errCode = null;
		try {
			// Unlike the parent, this needs no controller subtype.
			errCode = controller.deleteDevice(clientInfo, pageDataBean, errMessage);
		} catch (Exception e) {
			logger.error(e, e);
		}

		if (isSuccess(errCode, errMessage)) {
			state = controller.updateData();
			if (!state) {
				return false;
			}
			return readDevice(clientInfo, true);
		}
		putErrorMessage(errCode, errMessage);
		return false;
	}
	
	/**
	 * Same layout as the parent's one-row page, but the cells are filtered through rowIndexs.
	 */
	public PageDataBean getSelectedPageData(int selectMainTableIndex, int[] rowIndexs, boolean isDeleted) {
		PageDataBean pageDataBean = new PageDataBean();
		PageDataBean cachePageData = getPageData();

		TableDataBean tableData = new TableDataBean();
		NodeDataBean rootNode = new NodeDataBean();
		rootNode.setNodes(new ArrayList<NodeDataBean>());
		tableData.setNodeData(rootNode);

		// 主表
		TableDataBean cachedTableData = cachePageData.getTableData(0);
		NodeDataBean rowData = cachedTableData.getNodeData(selectMainTableIndex);
		rootNode.addNode(copyRowData(rowData, rowIndexs));

		tableData.setIndex(cachedTableData.getIndex());
		tableData.setItemNode(new NodeDataBean(1, 1));
		pageDataBean.addTableData(tableData);

		return pageDataBean;
	}
	protected NodeDataBean copyRowData(NodeDataBean rowData, int[] rowIndexs) {
		NodeDataBean newRowData = new NodeDataBean();
		List<NodeDataBean> nodes = rowData.getNodes();
		for (NodeDataBean node : nodes) {
			NodeDataBean newNode = new NodeDataBean(node.getValue(), node.getDataType());
			// Type-5 cells get only the sub-rows picked by rowIndexs.
			if (node.getDataType() == 5) {
				newNode.setNodes(getSelectedSubNodes(node.getNodes(), rowIndexs));
			}
			newRowData.addNode(newNode);
		}
		return newRowData;
	}

	/**
	 * Returns the sub-nodes in rowIndexs order: {2, 0} gives the third and then the first,
	 * duplicates repeat, and an out-of-range index throws IndexOutOfBoundsException.
	 */
	private List<NodeDataBean> getSelectedSubNodes(List<NodeDataBean> nodes, int[] rowIndexs) {
		List<NodeDataBean> selectedSubNodes = new ArrayList<NodeDataBean>();
		for (int rowIndex : rowIndexs) {
			selectedSubNodes.add(nodes.get(rowIndex));
		}
		return selectedSubNodes;
	}
}
