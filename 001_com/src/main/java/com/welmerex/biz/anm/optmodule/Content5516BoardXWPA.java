/*
 * Builds a read-only, one-row table for a PON or interface board, with a slot column and one
 * column per actual port. Each port column holds a nested table that starts with a single blank
 * field. When a port cell is expanded, OptModuleBlockTable runs CallBackCommandSender off the
 * event thread. The sender reads the device configuration for that board and port, then on the
 * event thread marks the cell with success or error text and rebuilds the port's nested fields and
 * values from returned table 1. loadConfig must run before careteComponent, because it sets
 * portBeans and bizBean. The two port maps, keyed by port number, are filled when the table is
 * built and refilled after each query.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockPath;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ICommandSender;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * 光板光模块内容窗口<br>
 * 光模块功率信息功能
 *
 */
public class Content5516BoardXWPA extends AbstractContent {

	private ResourceBundle bundle = ResourceManager.getBundle(Content5516BoardXWPA.class);
	/**
	 * Identifier passed to createBusinessBean in loadConfig to build bizBean.
	 */
	private static final int CONFIG_ID = 6220;
	/**
	 * Page layout read in careteComponent; createPortTableData takes its field names from table 1,
	 * and initQueryData builds the query row from table 0.
	 */
	private PageElement pageElement;
	/**
	 * Port columns are added in this list's order, and the sender maps an expanded block back to
	 * its port through this list.
	 */
	private List<PortBean> portBeans;
	private OptModuleBlockTable table = null;
	/**
	 * Nested table layout and value node per port number; createPortTableData clears and refills
	 * both entries for the queried port.
	 */
	private Map<Integer, TableElement> ponTableElementMap = new HashMap<Integer, TableElement>();
	private Map<Integer, NodeDataBean> ponTableNodeMap = new HashMap<Integer, NodeDataBean>();

	public Content5516BoardXWPA() {

	}

	/**
	 * True only for a BoardBean whose type the provider reports as a PON or interface board; any
	 * other bean yields false.
	 */
	public boolean accept(int neType, AbstractBean bean) {
		if (bean instanceof BoardBean) {
			BoardBean boardBean = (BoardBean) bean;
			int boardType = boardBean.getBoardType();
			return provider.isPonBoard(boardType) || provider.isInterfaceBoard(boardType);
		} else {
			return false;
		}
	}

	/**
	 * A bean that is not a BoardBean leaves portBeans and bizBean as they were.
	 */
	public void loadConfig(int neType, AbstractBean bean) {
		if (bean instanceof BoardBean) {

			BoardBean boardBean = (BoardBean) bean;
			portBeans = NeObjectUtil.getActualPortsOfBoard(boardBean);
			this.bizBean = createBusinessBean(neType, CONFIG_ID, boardBean);
		}
	}

	@SuppressWarnings("unchecked")
	public JComponent careteComponent() {
		setErrorMessage("");
		// A null bizBean gives the not-supported panel, and an unreadable page layout gives the
		// init-error panel.
		if (bizBean == null) {
			return createNotSupportPanel();
		}
		pageElement = readPageElement(ClientInfoFactory.create(0), bizBean);
		if (pageElement == null) {
			return createInitErrorPanel();
		}
		TableElement tableElement = new TableElement();
		List<FieldElement> fields = new ArrayList<FieldElement>();
		tableElement.setFieldElements(fields);

		TableDataBean tableData = new TableDataBean();
		NodeDataBean rowNode = new NodeDataBean();
		tableData.getNodeData().addNode(rowNode);

		FieldElement soltElement = createFieldElement(bundle.getString("slotNo"), false);
		fields.add(soltElement);
		NodeDataBean slotNode = new NodeDataBean(new Integer(bizBean.getBoardNo()), 1);
		rowNode.addNode(slotNode);

		// Each port column starts with one blank-named field and an empty row, so the cell can be
		// expanded before any query has run.
		for (PortBean portBean : portBeans) {
			TableElement ponTableElement = new TableElement();
			NodeDataBean ponTableNode = new NodeDataBean(null, 1);
			FieldElement ponElement = createFieldElement(portBean.getPortName(), false);
			fields.add(ponElement);
			ponElement.setNestedTable(ponTableElement);
			ponTableElement.addFieldElement(createFieldElement("", false));

			NodeDataBean subRow = new NodeDataBean();
			subRow.addNode(this.createEmptyRowData(ponTableElement));

			ponTableNode.addNode(subRow);
			rowNode.addNode(ponTableNode);

			ponTableElementMap.put(portBean.getPortNo(), ponTableElement);
			ponTableNodeMap.put(portBean.getPortNo(), ponTableNode);
		}

		// The block is read-only, and the sender queries the device only when a port cell is
		// expanded.
		DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
		block.setEditable(false);
		CallBackCommandSender sender = new CallBackCommandSender();
		table = new OptModuleBlockTable(block, sender);
		return table;
	}

	/**
	 * portNo must be a port registered in careteComponent, and the method always returns true.
	 */
	private boolean createPortTableData(int portNo, PageDataBean pageData) {

		TableElement ponTableElement = ponTableElementMap.get(portNo);
		NodeDataBean ponTableNode = ponTableNodeMap.get(portNo);
		// Old fields and values are cleared so that a repeated query replaces the port's data
		// instead of appending to it.
		ponTableElement.getFieldElements().clear();

		NodeDataBean row = ponTableNode.getNodes().get(0);
		row.getNodes().clear();

		// 返回的表格Id为1
		List<FieldElement> fieldElements = pageElement.getTableElement(1).getFieldElements();
		TableDataBean portTableData = pageData.getTableData(1);

		List<NodeDataBean> listChannelNode = portTableData.getNodeData().getNodes();
		for (NodeDataBean channelNode : listChannelNode) {

			List<NodeDataBean> subListChannelNode = channelNode.getNodes();
			// Child i is labelled by field i of table 1. For example, a channel with 4 children
			// gives an unindented field 0, fields 1 and 2 indented by two spaces, and child 3
			// decoded as ONU details. With a single child, i == 0 wins, so no detail is added.
			// Every channel node appends to the same single row.
			for (int i = 0; i < subListChannelNode.size(); i++) {

				String fieldName = fieldElements.get(i).getName();
				NodeDataBean itemNode = subListChannelNode.get(i);

				// 第一列不缩进
				if (i == 0) {
					ponTableElement.addFieldElement(createFieldElement(fieldName, false));
					NodeDataBean valueNode = new NodeDataBean(itemNode.getValue(), 4);
					row.addNode(valueNode);
					// 最后一列为ONU详细信息
				} else if (i == subListChannelNode.size() - 1) {
					this.addOnuInfoDetail(itemNode, ponTableElement, row);
				}
				// 其他字段在调整一下缩进
				else {
					ponTableElement.addFieldElement(createFieldElement("  " + fieldName, false));
					NodeDataBean valueNode = new NodeDataBean(itemNode.getValue(), 4);
					row.addNode(valueNode);
				}

			}

		}

		return true;

	}

	/**
	 * Always adds the detail field, but adds a value node only for a byte[] value. On an
	 * IOException it logs the error and adds no value.
	 */
	private void addOnuInfoDetail(NodeDataBean itemNode, TableElement ponTableElement, NodeDataBean row) {
		// 加入返回的Onu信息
		ponTableElement.addFieldElement(createFieldElement("  " + bundle.getString("detailInfo"), false));
		StringBuilder value = new StringBuilder();
		if (itemNode.getValue() != null && itemNode.getValue() instanceof byte[]) {
			byte[] datas = ((byte[]) itemNode.getValue());
			int totalLength = datas.length;
			// The item count is a 4-byte int, so 4 or fewer bytes can hold no items and an empty
			// string is shown.
			if (totalLength <= 4) {
				row.addNode(new NodeDataBean(value.toString(), 4));
				return;
			}
			DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));

			try {
				// Layout: an int count, then for each item a short ONU number, a BDouble read from
				// the stream, and 16 bytes that are skipped. For two items the text reads
				// "onuNo:a,receiveOptPower:x onuNo:b,receiveOptPower:y ", with the labels taken
				// from the bundle.
				int itemNum = inStream.readInt();
				for (int i = 0; i < itemNum; i++) {
					// ONU序号
					int onuNo = inStream.readShort();
					value.append(bundle.getString("onuNo")).append(":").append(onuNo).append(",");

					BaseDataBean.BDouble bdouble = new BaseDataBean.BDouble(6, 2);
					bdouble.read(null, inStream);
					// 接受功率
					double receiveOptPower = bdouble.toDouble();
					// 跳过其余16字节
					inStream.skip(16);
					value.append(bundle.getString("receiveOptPower")).append(":").append(receiveOptPower).append(" ");

				}
				row.addNode(new NodeDataBean(value.toString(), 4));
			} catch (IOException ex) {
				Logger.getLogger(Content5516BoardXWPA.class).error(ex);

			}

		}

	}

	/**
	 * Only when pageData is empty, it creates one empty TableDataBean per table element, with a
	 * matching index and an item node of 0. It then replaces table 0's rows with one fresh row,
	 * whose first two cells the sender fills with board and port.
	 */
	@Override
	protected void initQueryData(PageElement pageElement, PageDataBean pageData, BusinessBean bizBean) {

		if (pageData.getTableDatas().isEmpty()) {
			List<TableElement> elements = pageElement.getTableElements();
			for (int i = 0; i < elements.size(); i++) {
				TableElement element = elements.get(i);
				TableDataBean tableData = new TableDataBean();
				tableData.setNodeData(new NodeDataBean());
				tableData.setIndex(element.getIndex());
				NodeDataBean itemNode = new NodeDataBean(new Integer(0), 2);
				tableData.setItemNode(itemNode);
				pageData.addTableData(tableData);
			}
		}
		TableDataBean tableData = pageData.getTableData(0);
		TableElement tableElement = pageElement.getTableElement(0);
		tableData.getNodeData().setNodes(ConfigUtils.createNewRowDataBean(tableElement, tableData, 1, bizBean));
	}

	/**
	 * Every column built here is a hidden-or-shown, read-only string column.
	 */
	private FieldElement createFieldElement(String name, boolean hide) {
		FieldElement fieldElement = new FieldElement();
		fieldElement.setStyle(FieldStyle.STRING);
		fieldElement.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement.setEditable(false);
		fieldElement.setName(name);
		fieldElement.setHide(hide);
		return fieldElement;
	}

	/**
	 * sendCommand runs on the SwingWorker background thread, so only the device read happens
	 * there; changes to the UI model are posted to the event thread.
	 */
	private class CallBackCommandSender implements ICommandSender {

		public ErrorCode sendCommand(DefaultTableBlock block, BlockPath path) {
			DefaultTableBlock parent = (DefaultTableBlock) block.getParent();
			PageDataBean pageData = new PageDataBean();
			initQueryData(pageElement, pageData, bizBean);
			TableDataBean tableData = pageData.getTableData(0);

			// The expanded block's position among its parent's children selects the port in
			// portBeans.
			int portNo = portBeans.get(parent.getIndex(block)).getPortNo();
			// Board and port numbers are written as Long values into the first two cells of the
			// query row.
			tableData.getNodeData().getChildAt(0).getChildAt(0).setValue(new Long(bizBean.getBoardNo()));
			tableData.getNodeData().getChildAt(0).getChildAt(1).setValue(new Long(portNo));
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bizBean, pageData, false, errorMessage);
			// The cell's nodes and the table are updated on the event thread, before the caller's
			// done() repaints the table.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					NodeDataBean rootNode = parent.getNodeDataBean(path.getRow(), path.getColumn());
					// Success needs both the error code and the error message to report success.
					// On failure, the error code's text takes precedence over the message.
					if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
						rootNode.getAtrribute().setForeground(Color.BLUE);
						rootNode.setValue(bundle.getString("success"));

						createPortTableData(portNo, pageData);

					} else {
						rootNode.getAtrribute().setForeground(Color.RED);
						if (!ErrorCodeUtil.isSuccess(errorCode)) {
							rootNode.setValue(ErrorCodeUtil.getErrorCodeMsg(errorCode));
						} else {
							rootNode.setValue(ErrorCodeUtil.getErrorMsg(errorMessage));
						}
					}
					block.removeAllChildren();
					if (table != null) {
						table.updateUI();
					}
				}
			});

			// The returned code reaches SwingWorker.get() in done(), which only acts on thrown
			// exceptions.
			return errorCode;
		}

	}

}
