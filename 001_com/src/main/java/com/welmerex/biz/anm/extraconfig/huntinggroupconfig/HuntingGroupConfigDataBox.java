/*
 * Deletes records through the controller and then refreshes the page. Deletion first passes
 * beforeDelete, then sends either the whole cached page or a one-row copy of the selected
 * main-table row. The four-argument controller delete runs only when the controller is a
 * HuntingGroupConfigController. On success, updateData and a device re-read follow; otherwise the
 * error is stored with putErrorMessage.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 呼叫组查询数据
 */
public class HuntingGroupConfigDataBox extends BusinessDataBox {
	/**
	 * Logs under the BusinessDataBox category, not this class.
	 */
	protected Logger logger = Logger.getLogger(BusinessDataBox.class);

	public HuntingGroupConfigDataBox(BusinessBean business) {
		super(business);
	}

	/**
	 * The controller is set before initialize so that it is set up with this box's page data and
	 * page element.
	 */
	public HuntingGroupConfigDataBox(BusinessBean business, ConfiguraController controller) {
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
	public boolean deleteDevice(ClientInfoBean clientInfo, int tableIndex, int selectMainTableIndex, int[] rowIndexs) {
		// 删除前校验
		boolean state = controller.beforeDelete(tableIndex, rowIndexs, true);
		// 校验失败直接返回
		if (!state) {
			return false;
		}

		// 获取删除数据
		PageDataBean pageDataBean = null;
		// With no row indexes, the whole cached page is sent for deletion.
		if (rowIndexs == null || rowIndexs.length == 0) {
			pageDataBean = getPageData();
		} else {
			pageDataBean = getSelectedPageData(selectMainTableIndex);
		}

		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ErrorCode errCode = null;
		try {
			// Any other controller type leaves errCode null, which isSuccess treats as failure.
			if (controller instanceof HuntingGroupConfigController) {
				errCode = ((HuntingGroupConfigController) controller).deleteDevice(clientInfo, pageDataBean, rowIndexs, errMessage);

			}
		} catch (Exception e) {
			// The exception is only logged; if it is thrown before errCode is set, errCode stays
			// null and the delete is reported as failed.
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

	protected boolean isSuccess(ErrorCode errCode, ConfigErrorMessage errMessage) {

		// A null code means the delete never ran or threw.
		if (errCode == null) {
			return false;
		}
		return ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errMessage);
	}

	/**
	 * 构建删除时需要的数据参数
	 * 
	 * @param selectMainTableIndex
	 * @return
	 */
	protected PageDataBean getSelectedPageData(int selectMainTableIndex) {
		// Builds a page holding one table with just one copied row of cached table 0, keeping
		// table 0's index; selectMainTableIndex 2 copies the third row.
		PageDataBean pageDataBean = new PageDataBean();
		PageDataBean cachePageData = getPageData();

		TableDataBean tableData = new TableDataBean();
		NodeDataBean rootNode = new NodeDataBean();
		rootNode.setNodes(new ArrayList<NodeDataBean>());
		tableData.setNodeData(rootNode);

		// 主表
		TableDataBean cachedTableData = cachePageData.getTableData(0);
		NodeDataBean rowData = cachedTableData.getNodeData(selectMainTableIndex);
		rootNode.addNode(copyRowData(rowData));

		tableData.setIndex(cachedTableData.getIndex());
		tableData.setItemNode(new NodeDataBean(1, 1));
		pageDataBean.addTableData(tableData);

		return pageDataBean;
	}

	/**
	 * Each cell becomes a new node with the same value and data type. Only type-5 cells get
	 * children, namely the source cell's child list.
	 */
	protected NodeDataBean copyRowData(NodeDataBean rowData) {
		NodeDataBean newRowData = new NodeDataBean();
		List<NodeDataBean> nodes = rowData.getNodes();
		for (NodeDataBean node : nodes) {
			NodeDataBean newNode = new NodeDataBean(node.getValue(), node.getDataType());
			if (node.getDataType() == 5) {
				newNode.setNodes(node.getNodes());
			}
			newRowData.addNode(newNode);
		}
		return newRowData;
	}
}
