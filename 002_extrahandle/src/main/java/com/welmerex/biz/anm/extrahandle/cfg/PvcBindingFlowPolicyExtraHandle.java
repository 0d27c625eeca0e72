/*
 * Drives a two-table page where each row of table 0 selects a slot and port and owns eight
 * sub-rows in table 1, whose column 1 holds a byte array edited through a policy dialog. preHandle
 * fills the slot and port fields, puts an empty port choice first, then calls dealRelatedData.
 * dealRelatedData reloads the ingress policy choices from config 1784 into nameValueList and
 * installs a fresh dialog model. startEdit later hands that same list, with the cell's decoded
 * bytes, to the dialog, so the list must be loaded before editing. New parent rows get eight blank
 * sub-rows, and beforeSend blocks sending unless every parent row has exactly eight.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.data.an500620.PortBindingFlowPolicy;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PvcBindingFlowPolicyExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * Index of the sub-table whose column 1 holds the policy bytes; dealRelatedData and startEdit
	 * both look up that field through it.
	 */
	private int tableIndex2 = 1;

	private static final int POLICY_NUM = 1;

	private int ingressPolicyId;

	private String ingressPolicyName;

	/**
	 * Shared by getFlowPolicy, which refills it, and the dialog built in dealRelatedData and
	 * refreshed in startEdit; it is cleared before each refill so repeated loads don't pile up
	 * duplicate choices.
	 */
	private List<NameValue> nameValueList = new ArrayList<NameValue>();


	@Override
	public int getConfigId() {
		return 1786;
	}

	@Override
	public boolean preHandle() {

		TableElement tableElement = this.getPageElement().getTableElement(0);
		FieldElement feSlot = tableElement.getFieldElements()
				.get(0);
		FieldElement fePort = tableElement.getFieldElements()
				.get(1);
		// Board type codes passed to bindSlotPort together with the slot and port fields; 6 is
		// only the initial capacity.
		HashSet<Integer> hsSupportBoardType = new HashSet<Integer>(6);
		hsSupportBoardType.add(1047);
		hsSupportBoardType.add(2009);
		hsSupportBoardType.add(1048);
		hsSupportBoardType.add(2112);
		PortBindingFlowPolicy.bindSlotPort(this.business.getNeID(), feSlot,
				fePort, hsSupportBoardType);

		SelectCellModel model = (SelectCellModel) fePort.getCellModel();
		List<Serializable> items = model.getItems();
		// Inserts a blank choice with value 65535 at index 0 of the port items, so the real ports
		// move down one position.
		items.add(0, new SelectItem("", 65535));
		// Goes straight on to load the related policy data, so preHandle fails whenever that load
		// fails.
		return this.dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		nameValueList.clear();
		// The &= records a failed load but still lets the dialog be installed and the error be
		// reported below.
		rtnValue &= getFlowPolicy(errorList);
		FieldElement field1 = this.getFieldElement(tableIndex2, 1);
		field1.setStyle(FieldStyle.DIALOG);
		// The dialog starts with an empty bean list because cell data is bound per edit in
		// startEdit; it is handed nameValueList itself.
		PvcBindingFlowPolicyDialog model = new PvcBindingFlowPolicyDialog(
				new ArrayList<PvcBindingFlowPolicyBean>(), nameValueList,
				4);
		field1.setCellModel(model);

		// Errors are reported before the superclass step runs, and the result is the AND of both
		// steps.
		this.handErrorMag(errorList);
		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if (tableIndex == 0) {
			int dataCount = this.getTableRowCount(0);
			// Added rows sit at the end of table 0: with dataCount 5 and rowCount 2, rows 4 and 3
			// are initialized.
			for (int i = 0; i < rowCount; i++) {
				int index = dataCount - i - 1;
				addInitRows(index);
			}
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	/**
	 * 新增行时，初始化相应的数据
	 * 
	 * @param row
	 */
	@SuppressWarnings("unchecked")
	private void addInitRows(int row) {
		PageDataBean pageData = this.getPageData();
		TableDataBean tableData = pageData.getTableData(0);
		// 获取到相应行的父节点对象
		NodeDataBean root = tableData.getNodeData();
		// The first loop node of the new row is the container that its sub-table rows hang under.
		NodeDataBean parentNode = root.getNodes().get(row)
				.getFirstLoopNode();
		List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
		// 构造新增加的节点
		TableElement tableElement = this.getPageElement().getTableElement(1);
		List<FieldElement> elements = tableElement.getFieldElements();
		// Builds eight sub-rows, the count beforeSend requires. Column 0 gets the sub-row number 0
		// to 7 as a Long, and every other column gets a two-byte zero array.
		for (int i = 0; i < 8; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (int j = 0; j < elements.size(); j++) {
				FieldElement element = elements.get(j);
				if (j == 0) {
					columnNodes.add(new NodeDataBean(Long.valueOf(i), element
							.getDataStyle().ordinal()));
				} else {
					columnNodes.add(new NodeDataBean(new byte[2], element
							.getDataStyle().ordinal()));
				}
			}
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
			parentNode.setNodes(rowNodes);
		}
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Any parent row whose sub-table does not have exactly eight rows stops the send. {param}
		// is replaced with the 1-based row number, so the third row reports 3.
		for (int i = 0; i < getTableRowCount(0); i++) {
			int subRows = getTableRowCount(1, i);
			if (subRows != 8) {
				String message = ResourceManager.getMessage(this.getClass(),
						"pvcConfigError");
				handErrorMag(message.replace("{param}", (i + 1) + ""));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		FieldElement field1 = this.getFieldElement(tableIndex2, 1);
		NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow,
				curCol);
		// Loads the policies cell's bytes and the current policy list into the dialog; this always
		// returns true, so editing is never blocked here.
		if (nodeDataBean != null && tableIndex == tableIndex2 && curCol == 1) {
			if (field1.getCellModel() != null) {
				if (field1.getCellModel() instanceof PvcBindingFlowPolicyDialog) {
					PvcBindingFlowPolicyDialog cellModel = (PvcBindingFlowPolicyDialog) field1
							.getCellModel();
					// 获取数据
					byte[] byteData = (byte[]) nodeDataBean.getValue();
					// 将数据绑定到表格
					List<PvcBindingFlowPolicyBean> list = PvcBindingFlowPolicyDialog
							.changeByteDataToBean(byteData);
					// Passing nameValueList here gives the dialog the choices from the last
					// dealRelatedData load.
					cellModel.initData(list, nameValueList);
				}
			}
		}
		return rtnValue;
	}



	/**
	 * 获取相关策略
	 * 
	 * @param errorList
	 * @return 是否成功
	 */
	private boolean getFlowPolicy(List<String> errorList) {

		boolean rtnValue = true;
		// 获取流策略的配置信息
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Reads config 1784 for the same NE, using the NE id as the object id as well.
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(this.business.getNeID());
		newBusinessBean.setObjectID(this.business.getNeID());
		newBusinessBean.setConfigID(1784);
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean,
				newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			// 如果执行成功的话
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			// Missing table data counts as success and leaves the policy list empty.
			if (dataBean == null) {
				return rtnValue;
			}
			// Each row becomes one choice. Column 0 is parsed as an integer id, and a non-numeric
			// value throws NumberFormatException; column 1 is the name. For example, id 12 named
			// P1 becomes NameValue("P1", "12").
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				NodeDataBean rowData = dataBean.getNodeData(i);
				ingressPolicyId = Integer.valueOf(rowData.getChildAt(0)
						.getValue().toString());
				ingressPolicyName = rowData.getChildAt(1).getValue().toString();
				PvcBindingFlowPolicyBean bean = new PvcBindingFlowPolicyBean();
				bean.setIngressPolicyId(ingressPolicyId);
				bean.setIngressPolicyName(ingressPolicyName);
				String name = bean.getIngressPolicyName();
				int value = bean.getIngressPolicyId();
				nameValueList.add(new NameValue(name, String.valueOf(value)));
			}
		}
		return rtnValue;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		// Registers a relevance on config 1784, the same config getFlowPolicy reads.
		relevances.add(createRelevanceBean(business.getNeID(), 3360, 1784));

		return relevances;
	}

}
