/*
 * Handles the page for config 2610, which binds LAN ports to WAN connections of one slot, PON and
 * ONU. Before the page opens, and again when a WAN name cell is edited, it queries config 2612 for
 * the same ONU and fills the WAN name select of table 1 with name and id pairs. Port lists sit in
 * column 1 of each second-level row: updateData turns the device byte form into ';'-joined text,
 * and beforeSend turns that text back into bytes, so the two must stay symmetric. beforeEdit and
 * afterEdit keep a port from being bound twice under the same parent row.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * LAN上行分组业务绑定的WAN连接页面扩展事件类
 * 
 */
public class WanBindingRelationHandler extends RelevanceDefaultHandler {
	/**
	 * Column indexes of the query row, passed to initQueryObjectData in preHandle.
	 */
	private static final int SLOT = 0;
	private static final int PON = 1;
	private static final int ONU = 2;
	/**
	 * Column indexes in table 1: the WAN name select and the LAN port list that is edited through
	 * the dialog model.
	 */
	private static final int WAN_NAME = 0;
	private static final int LAN_PORT = 1;

	@Override
	public int[] getConfigIds() {
		// Config id of the page this handler serves; the WAN choices themselves are read from
		// config 2612.
		return new int[] { 2610 };
	}

	/**
	 * 执行前事件
	 */
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		initQueryObjectData(SLOT, PON, ONU);
		// The && short-circuits, so when super.preHandle fails the WAN list is not loaded and
		// false is returned.
		return rtnValue && dealRelatedData();
	}

	/**
	 * 
	 * 读取查询对象数据后，调用该方法，做相关处理，如select的选项等
	 */
	@Override
	public boolean dealRelatedData() {
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(
				IBusinessHelper.class);
		// The query bean copies the current ONU's location from business but targets config 2612
		// instead of this page's config.
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(this.business.getNeID());
		businessBean.setObjectID(this.business.getObjectID());
		businessBean.setBoardNo(this.business.getBoardNo());
		businessBean.setPortNO(this.business.getPortNO());
		businessBean.setOnuNo(this.business.getOnuNo());
		businessBean.setConfigID(2612);
		PageElement plement = businessHelper.readPageElement(businessBean);
		TableDataBean tableDataBean = new TableDataBean();
		// Builds one query row from table 0 of the 2612 layout, with one empty cell per field, so
		// cells (0,0) to (0,2) exist before the slot, PON and ONU values are written into them.
		int initRow = 1;
		tableDataBean.setItemNode(new NodeDataBean(initRow, 2));
		addFokeRows(tableDataBean, initRow, plement, 0);
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean slotBean = getNodeDataBean(tableDataBean, 0, 0);
		NodeDataBean ponBean = getNodeDataBean(tableDataBean, 0, 1);
		NodeDataBean onuBean = getNodeDataBean(tableDataBean, 0, 2);
		slotBean.setValue(businessBean.getBoardNo());
		ponBean.setValue(businessBean.getPortNO());
		onuBean.setValue(businessBean.getOnuNo());

		// The alert is shown for any returned code; on failure the select is left unchanged and
		// false is returned.
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(
				ClientInfoFactory.create(0), businessBean, pageDataBean);
		ErrorCodeUtil.showAlertMsg(errorCode);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return false;
		}

		List<SelectItem> items = new ArrayList<SelectItem>();
		Set<String> nameSet = new HashSet<String>();
		// Result rows are expected in the second table; when it is absent the select gets an empty
		// list.
		if (pageDataBean.getTableDatas().size() > 1) {
			tableDataBean = pageDataBean.getTableData(1);
			for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
				NodeDataBean nameBean = getNodeDataBean(tableDataBean, i, 1);
				NodeDataBean idBean = getNodeDataBean(tableDataBean, i, 0);
				NodeDataBean typeBean = getNodeDataBean(tableDataBean, i, 2);
				getNodeLongValue(typeBean);
				nameSet.add(nameBean.getValue().toString());
				// Each choice shows the name from column 1 and carries the id from column 0 as its
				// value.
				items.add(new SelectItem(getNodeStringValue(nameBean),
						getNodeLongValue(idBean)));
			}
		}
		// Binds the collected pairs as the choices of the WAN_NAME column of table 1.
		setSelectPair(1, WAN_NAME, items);
		return super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		super.updateData();

		// Converts the LAN port cell, column 1 of every second-table row under each table-0 row,
		// from device bytes into editable text.
		for (int i = 0; i < getTableRowCount(0); i++) {
			NodeDataBean rootNode = getSecondTableNode(i);

			for (int j = 0; j < getSecondTableRowCount(rootNode); j++) {
				NodeDataBean portNode = getSecondNodeBean(i, j, 1);

				Object objMemberPort = (portNode == null) ? null : portNode
						.getValue();
				String str = "";
				if (objMemberPort != null && objMemberPort instanceof byte[]) {
					byte[] bytes = (byte[]) objMemberPort;
					try {
						ByteArrayInputStream inputStream = new ByteArrayInputStream(
								bytes);
						DataInputStream dataStream = new DataInputStream(
								inputStream);
						// Layout is a short count followed by that many shorts; for example, count
						// 2 followed by 1 and 3 gives "1;3".
						short subItemCnt = dataStream.readShort();
						for (int m = 0; m < subItemCnt; m++) {
							str += dataStream.readShort() + ";";
						}
						// Drops the trailing ';'; a count of 0 leaves the empty string.
						if (str.length() > 0) {
							str = str.substring(0, str.length() - 1);
						}
						dataStream.close();
						inputStream.close();
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				} else if (objMemberPort != null
						&& objMemberPort instanceof String) {
					str = (String) objMemberPort;
				}

				// Values that are neither byte[] nor String become the empty string.
				portNode.setValue(str);
			}
		}
		return true;
	}

	/**
	 * 切换表格后，为LAN端口列设置对话框编辑模型
	 */
	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		super.afterSwitchTable(tableIndex, row);

		// Each row of table 1 gets its own dialog model on LAN_PORT, which beforeEdit later fills
		// with the cell value and port availability.
		for (int i = 0; i < getTableRowCount(1); i++) {

			WanBindingDialogCellModel cellModel = new WanBindingDialogCellModel(
					business);
			setDialogModel(1, i, WanBindingRelationHandler.LAN_PORT, cellModel);
		}
		return true;
	}

	/**
	 * 添加数据之前添加
	 * 
	 * @param configClick
	 *            :if configClick is true write data to device.else none.
	 * @param rows
	 *            int[]:current rows
	 */
	@Override
	public boolean beforeSend(boolean configClick, int[] rows) {
		super.beforeSend(configClick, rows);

		// Inverse of updateData: the text "1;3" is written as short 2, then 1 and 3, while null or
		// empty text becomes a lone count of 0.
		for (int i = 0; i < getTableRowCount(0); i++) {
			NodeDataBean rootNode = getSecondTableNode(i);

			for (int j = 0; j < getSecondTableRowCount(rootNode); j++) {
				NodeDataBean portNode = getSecondNodeBean(i, j, 1);
				Object objMemberPort = portNode.getValue();
				try {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(
							outputStream);
					if (objMemberPort == null
							|| objMemberPort.toString().isEmpty()) {
						dataStream.writeShort((short) 0);
					} else {
						String[] ports = objMemberPort.toString().split("\\;");
						dataStream.writeShort((short) ports.length);
						for (String str : ports) {
							// Each part goes through Short.parseShort, so the text must hold only
							// ';'-separated numbers in short range.
							dataStream.writeShort(Short.parseShort(str));
						}
					}
					portNode.setValue(outputStream.toByteArray());
					outputStream.close();
					dataStream.close();
				} catch (IOException ex) {
					LogUtil.error(ex);
					// A write failure stops the send by returning false.
					return false;
				}

			}

		}

		return true;
	}

	/**
	 * 开始编辑单元格时触发
	 * 
	 * @param curCol
	 *            int:current column
	 * @param curRow
	 *            int:current row
	 * @param tableIndex
	 *            int:table index
	 * @return true:triggered action after afterEdit false:do not trigger
	 *         afterEdit
	 */
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		super.beforeEdit(tableIndex, curRow, curCol);

		if (tableIndex == 1 && curCol == WanBindingRelationHandler.LAN_PORT) {
			NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
			AbstractCellModel cellModel = node.getAtrribute().getCellModel();
			if (cellModel != null && cellModel instanceof WanBindingDialogCellModel) {
				WanBindingDialogCellModel dialogCellModel = (WanBindingDialogCellModel) cellModel;
				// The dialog starts from the cell's current port text.
				dialogCellModel.setPortValueNow(node.getValue());
				// Ports bound by every second-table row of the edited row's parent, except the
				// one at index curRow, are collected. Each LAN port in the dialog is editable
				// only if it is not in that set.
				for (int i = 0; i < getTableRowCount(0); i++) {
					Set<String> set = new HashSet<String>();
					NodeDataBean rootNode = getSecondTableNode(i);
					// Skips parent rows whose child at index curRow is not the edited node, so
					// only the edited row's own parent supplies the set.
					if (curRow >= getSecondTableRowCount(rootNode)
							|| getSecondNodeBean(i, curRow, curCol) != node) {
						continue;
					}

					for (int j = 0; j < getSecondTableRowCount(rootNode); j++) {
						NodeDataBean portNode = getSecondNodeBean(i, j, 1);
						Object objMemberPort = portNode.getValue();
						if (objMemberPort != null
								&& !objMemberPort.toString().isEmpty()) {
							String[] ports = objMemberPort.toString().split(
									"\\;");
							if (curRow != j) {
								for (String str : ports) {
									set.add(str);
								}
							}
						}
					}
					List<LanPortBean> beans = dialogCellModel
							.getLanPortTopcomponent().getTableModel().getData();
					for (LanPortBean bean : beans) {
						// Port indexes are compared as decimal text, to match the strings produced
						// by the ';' split.
						if (set.contains(bean.getIndex() + "")) {
							bean.setEditable(false);
						} else {
							bean.setEditable(true);
						}
					}
				}
			}
		}

		// Reloads the WAN choices from config 2612 just before the name cell is edited, using the
		// same steps as dealRelatedData; a failed read refuses the edit by returning false.
		if (tableIndex == 1 && curCol == WanBindingRelationHandler.WAN_NAME) {
			IBusinessHelper businessHelper = Lookup
					.getDefault().lookup(IBusinessHelper.class);
			BusinessBean businessBean = new BusinessBean();
			PageDataBean pageDataBean = new PageDataBean();
			businessBean.setNeID(this.business.getNeID());
			businessBean.setObjectID(this.business.getObjectID());
			businessBean.setBoardNo(this.business.getBoardNo());
			businessBean.setPortNO(this.business.getPortNO());
			businessBean.setOnuNo(this.business.getOnuNo());
			businessBean.setConfigID(2612);
			PageElement plement = businessHelper.readPageElement(businessBean);
			TableDataBean tableDataBean = new TableDataBean();
			int initRow = 1;
			tableDataBean.setItemNode(new NodeDataBean(initRow, 2));
			addFokeRows(tableDataBean, initRow, plement, 0);
			pageDataBean.addTableData(tableDataBean);
			NodeDataBean slotBean = getNodeDataBean(tableDataBean, 0, 0);
			NodeDataBean ponBean = getNodeDataBean(tableDataBean, 0, 1);
			NodeDataBean onuBean = getNodeDataBean(tableDataBean, 0, 2);
			slotBean.setValue(businessBean.getBoardNo());
			ponBean.setValue(businessBean.getPortNO());
			onuBean.setValue(businessBean.getOnuNo());

			ErrorCode errorCode = businessHelper.readDatabaseConfiguration(
					ClientInfoFactory.create(0), businessBean, pageDataBean);
			ErrorCodeUtil.showAlertMsg(errorCode);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return false;
			}

			List<SelectItem> items = new ArrayList<SelectItem>();
			Set<String> nameSet = new HashSet<String>();
			if (pageDataBean.getTableDatas().size() > 1) {
				tableDataBean = pageDataBean.getTableData(1);
				for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
					NodeDataBean nameBean = getNodeDataBean(tableDataBean, i, 1);
					NodeDataBean idBean = getNodeDataBean(tableDataBean, i, 0);
					NodeDataBean typeBean = getNodeDataBean(tableDataBean, i, 2);
					getNodeLongValue(typeBean);
					nameSet.add(nameBean.getValue().toString());
					items.add(new SelectItem(getNodeStringValue(nameBean),
							getNodeLongValue(idBean)));
				}
			}

			setSelectPair(1, WanBindingRelationHandler.WAN_NAME, items);

		}
		return true;
	}

	/**
	 * Appends rows empty row nodes to tableData, creating the root node and its row list when they
	 * are missing. Each row gets one null-valued column node per field of table tableIndex in
	 * pageElement, typed by the field's data style ordinal.
	 */
	protected void addFokeRows(TableDataBean tableData, int rows,
			PageElement pageElement, int tableIndex) {
		NodeDataBean root = tableData.getNodeData();
		if (root == null) {
			root = new NodeDataBean();
			tableData.setNodeData(root);
		}
		List<NodeDataBean> rowNodes = root.getNodes();
		if (rowNodes == null) {
			rowNodes = new ArrayList<NodeDataBean>();
			root.setNodes(rowNodes);
		}

		// Assumes pageElement has a table at tableIndex and that this table has a field list.
		TableElement tableElement = pageElement.getTableElement(tableIndex);
		List<FieldElement> elements = tableElement.getFieldElements();

		for (int i = 0; i < rows; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (FieldElement element : elements) {
				columnNodes.add(new NodeDataBean(null, element.getDataStyle()
						.ordinal()));
			}

			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
		}
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);

		// A fresh set for each table-0 row, so the same port may appear under different parent
		// rows but not twice under one parent.
		for (int i = 0; i < getTableRowCount(0); i++) {
			Set<String> set = new HashSet<String>();
			NodeDataBean rootNode = getSecondTableNode(i);

			for (int j = 0; j < getSecondTableRowCount(rootNode); j++) {
				NodeDataBean portNode = getSecondNodeBean(i, j, 1);
				Object objMemberPort = portNode.getValue();
				if (objMemberPort != null && !objMemberPort.toString().isEmpty()) {
					String[] ports = objMemberPort.toString().split("\\;");
					for (String str : ports) {
						// The first repeat, whether across rows or within one row, adds a message
						// to errorInfo and rejects the edit; for example, rows "1;2" and "2;4"
						// fail on port 2.
						if (set.contains(str)) {
							errorInfo.add(ResourceManager.getBundle(
									WanBindingRelationHandler.class).getString("port")
									+ str
									+ ResourceManager.getBundle(
											WanBindingRelationHandler.class)
											.getString("existInOtherWanLink"));
							return false;
						}
						set.add(str);
					}
				}
			}
		}
		return true;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Returns a single relevance on config 2612 for this NE and object.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(
				business.getNeID(), business.getObjectID(), 2612, 2612, true));
		return relevances;
	}
}
