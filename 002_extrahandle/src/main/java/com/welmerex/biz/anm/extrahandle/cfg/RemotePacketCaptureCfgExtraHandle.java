/*
 * Drives the remote packet capture configuration page. Before display, preHandle picks the
 * flow-rule page by device type and VLAN version. It then fills the interface-number choice lists
 * (uplink ports, trunk groups, slots) and the flow-rule name/ID list, and puts a dialog cell model
 * on the flow-rule column. While editing, afterEdit swaps the interface-number choices to match
 * the chosen interface type, startEdit loads a row's stored flow-rule bytes into the dialog, and
 * validateData rejects duplicate rows. beforeSend fills a default remote IP and refuses rows whose
 * flow-rule value is missing or too short. The lists built in preHandle are state that the later
 * callbacks read, so preHandle has to run first.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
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
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RemotePacketCaptureCfgExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * Column indexes. ipCol is read in table 0 and the rest in table 1. interfaceType and
	 * interfaceNo form the pair checked for duplicate rows, and flowRule holds the byte-encoded
	 * flow-rule list edited through the dialog.
	 */
	private int ipCol = 1;
	private int interfaceType = 1;
	private int interfaceNo = 2;
	private int flowRule = 4;
	private final static String PREFIX_PON = "Slot";
	/**
	 * Localized label put in front of a trunk group number, so group 3 is shown as this label
	 * followed by "3".
	 */
	private String prefixTrunk = ResourceManager.getMessage(this.getClass(), "trunkGroup");
	private final static int STARTVLAUE_TRUNK = 50;
	/**
	 * Rebuilt on each handPortCol call; afterEdit picks one of them for the interface-number
	 * column by interface type value 1, 2 or 3.
	 */
	private List<SelectItem> slotPorts;
	private List<SelectItem> uplinkPorts;
	private List<SelectItem> trunkPorts;
	// 流规则名与ID的对应关系
	private List<NameValue> nameValueList = new ArrayList<NameValue>();
	// 流规则页面id
	private int flowRulePageId = 1924; 

	@Override
	public int getConfigId() {
		return 1864;
	}

	@Override
	public boolean preHandle() {
		// For any device type other than 253, 503, 504, 505 and 500, VLAN version 1 keeps page
		// 1924 and any other version selects 3359. That includes version 0, which is used when no
		// frame is open for the element. The listed types keep the field's current value.
		if (253 != this.business.getNeType() && 503 != this.business.getNeType()
				&& 504 != this.business.getNeType() && 505 != this.business.getNeType()
				&& 500 != this.business.getNeType()) {
			// 其他设备根据vlan能力选择流规则页面
			int vlanCapability = 0;
			AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(this.business.getNeID());
			if (frame != null) {
				DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
				vlanCapability = capabilityBean.getCapability().getVlanVersion();
			}
			flowRulePageId = vlanCapability == 1 ? 1924 : 3359;
		}
		// Runs after the page id is settled because getFlowRule, reached through dealRelatedData,
		// queries flowRulePageId.
		return dealRelatedData();
	}

	/**
	 * 处理联动控件内容
	 */
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		// Collected query errors are shown even when handPortCol fails. Because of the
		// short-circuit &&, the base class dealRelatedData runs only when handPortCol succeeded.
		rtnValue &= handPortCol(errorList);
		handErrorMag(errorList);
		return rtnValue && super.dealRelatedData();
	}

	/**
	 * Returns false when the trunk-interface query on page 4141 fails (its message is shown at
	 * once) or when the flow-rule lookup fails. Failures of the uplink or trunk map queries only
	 * add messages to errorList and leave the result true.
	 */
	private boolean handPortCol(List<String> errorList) {
		boolean rtnValue = true;
		int neId = this.business.getNeID();
		String errorMsg = "";

		// 填充插槽接口
		slotPorts = new ArrayList<SelectItem>();

		int neType = this.business.getNeType();
		// Each slot item is labelled "Slot" plus the number and carries the number as value. For
		// example, type 119 gets Slot11 to Slot16, and any unlisted type gets 1 to 8 and 11 to 18.
		if (220 == neType || 505 == neType) {
			for (int i = 1; i <= 2; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		} else if (119 == neType) {
			for (int i = 11; i <= 16; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		} else if (253 == neType) {
			for (int i = 1; i <= 8; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
			for (int i = 11; i <= 19; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		} else if (503 == neType) {
			for (int i = 1; i <= 7; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		} else if (504 == neType) {
			for (int i = 1; i <= 7; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
			for (int i = 10; i <= 17; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		} else if (500 == neType) {
			slotPorts.add(new SelectItem(PREFIX_PON + 1, 1));
		} else if (501 == neType) {
			slotPorts.add(new SelectItem(PREFIX_PON + 1, 1));
			slotPorts.add(new SelectItem(PREFIX_PON + 2, 2));
		} else {
			for (int i = 1; i <= 8; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
			for (int i = 11; i <= 18; i++) {
				slotPorts.add(new SelectItem(PREFIX_PON + i, i));
			}
		}
		// 上联口
		uplinkPorts = new ArrayList<SelectItem>();
		Map<Integer, String> uplinkMap = null;
		try {
			// On failure uplinkMap stays null, so no uplink ports are offered apart from the 65535
			// entry added later.
			uplinkMap = AnmObjectAccess.getUpLinkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") + msg;
		}
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			// Cleared so the trunk query's error check does not pick up the uplink message again.
			errorMsg = "";
		}

		// 全部trunk
		trunkPorts = new ArrayList<SelectItem>();
		Map<Integer, List<Integer>> trunkMap = null;
		try {
			trunkMap = AnmObjectAccess.getTrunkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyTrunkPortErrorMsg") + msg;
		}
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
		}
		// trunk组中接口
		List<SelectItem> ports = new ArrayList<SelectItem>();
		// Gathers the member ports of every trunk group so they can be taken out of the uplink
		// choices.
		List<Integer> portSet = new ArrayList<Integer>();
		if (null != trunkMap) {
			for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
				String name = prefixTrunk + entry.getKey();
				Long value = entry.getKey().longValue();
				portSet.addAll(entry.getValue());
				ports.add(new SelectItem(name, value));
			}
		}

		// 从上联口中去除trunk成员接口
		if (null != uplinkMap) {
			for (Integer portNo : portSet) {
				uplinkMap.remove(portNo);
			}
			for (Map.Entry<Integer, String> entry : uplinkMap.entrySet()) {
				uplinkPorts.add(new SelectItem(entry.getValue(), entry.getKey().longValue()));
				ports.add(new SelectItem(entry.getValue(), entry.getKey().longValue()));
			}
		}

		// 查询单板接口中trunk接口
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// The trunk choice list comes from column 0 of the first table on page 4141, not from
		// trunkMap. On failure the message is shown directly and the method returns before the
		// flow-rule list is loaded.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(4141, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeData = dataBean.getNodeData(i, 0);
			if (null != nodeData.getValue()) {
				String name = prefixTrunk + nodeData.getValue().toString();
				// The cell text is parsed as an int and widened to long; text that is not numeric
				// throws NumberFormatException.
				Long value = Integer.valueOf(nodeData.getValue().toString()).longValue();
				SelectItem selectItem = new SelectItem(name, value);
				ports.add(selectItem);
				trunkPorts.add(selectItem);
			}
		}
		// 添加接口0xffff
		uplinkPorts.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "interface0xffff"), 65535L));
		slotPorts.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "allSlots"), 65535L));
		Collections.sort(uplinkPorts, new ItemComparetor());
		Collections.sort(trunkPorts, new ItemComparetor());
		// The interface-number column starts with the uplink choices, which match interface type
		// value 1 in afterEdit.
		FieldElement fieldElement = this.getFieldElement(1, this.interfaceNo);
		if (fieldElement != null && fieldElement.getCellModel() instanceof SelectCellModel) {
			((SelectCellModel) fieldElement.getCellModel()).setItems(uplinkPorts);
		}

		// 流规则需要配置的单板业务端口接口框-流规则ID显示
		nameValueList.clear();
		rtnValue &= getFlowRule(errorList);
		FieldElement fieldElement2 = this.getFieldElement(1, this.flowRule);
		// The flow-rule column becomes a dialog cell that starts empty, is capped at 16 rows and
		// is given the name/ID pairs. startEdit fills it for each row as that row is edited.
		fieldElement2.setStyle(FieldStyle.DIALOG);
		RemotePacketCaptureCfgDialog model = new RemotePacketCaptureCfgDialog(new ArrayList<RemotePacketCaptureCfgBean>(), nameValueList, 16);
		fieldElement2.setCellModel(model);

        return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Reacts only to a change of interface type in table 1. Type 1 offers uplinks, 2 trunks
		// and 3 slots, and any other value clears the interface number. The number column stays
		// editable for every value except 4.
		if (1 == tableIndex && this.interfaceType == curCol) {

			NodeDataBean typeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			// The type cell's value is expected to be non-null numeric text here.
			int value = Integer.valueOf(typeDataBean.getValue().toString());
			NodeDataBean noDataBean = getNodeDataBean(tableIndex, curRow, this.interfaceNo);
			AbstractCellModel cellModel = noDataBean.getAtrribute().getCellModel();

			// A select model is created for the number cell when it has none, so the choice list
			// can be attached.
			if (cellModel == null) {
				cellModel = new SelectCellModel();
				noDataBean.getAtrribute().setCellModel(cellModel);
			}

			if (cellModel instanceof SelectCellModel) {

				if (value == 1) {
					((SelectCellModel) cellModel).setItems(this.uplinkPorts);
				} else if (value == 2) {
					((SelectCellModel) cellModel).setItems(this.trunkPorts);
				} else if (value == 3) {
					((SelectCellModel) cellModel).setItems(this.slotPorts);
				} else {
					noDataBean.setValue(null);
				}

				setColEditable(tableIndex, curRow, this.interfaceNo, value != 4);
			}
		}
		return true;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// Rows of table 0 are always accepted.
		if (0 == tableIndex) {
			return true;
		}
		// Duplicates are judged on the type and number pair, so two rows both holding type 1 and
		// port 5 conflict.
		List<String> checkSameError = checkValueSame(tableIndex, curRow, new int[] { this.interfaceType, this.interfaceNo });
		NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, this.interfaceType);
		int value = 0;
		List<String> checkTypeSameError = new ArrayList<String>();
		String name = "";
		// The fourth choice of the type column (index 3) supplies the label added to the type-4
		// duplicate message; it stays empty if that column offers three or fewer choices.
		AbstractCellModel cellModel = this.getFieldElement(tableIndex, this.interfaceType).getAttribute().getCellModel();
		if (cellModel != null && cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			List<Serializable> selectItems = selectCellModel.getItems();
			if (selectItems.size() > 3) {
				SelectItem selectItem = (SelectItem) selectItems.get(3);
				name = selectItem.getName();
			}
		}
		if (null != nodeDataBean && null != nodeDataBean.getValue()) {
			value = Integer.valueOf(nodeDataBean.getValue().toString());
		}
		// Type 4 rows carry no interface number, so only one row of that type is allowed, checked
		// by type alone.
		if (value == 4) {
			checkTypeSameError = checkValueSame(tableIndex, curRow, new int[] { this.interfaceType });
		}

		// A pair-duplicate error is reported in preference to the type-4 error.
		if (!checkSameError.isEmpty()) {
			handErrorMag(checkSameError);
			return false;
		}
		if (!checkTypeSameError.isEmpty()) {
			String errorStr = checkTypeSameError.get(0) + ":" + name;
			handErrorMag(errorStr);
			return false;
		}

		return true;
	}
	
	
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		
		// Each edit of a flow-rule cell in table 1 resets the dialog to 16 rows and reloads it
		// with that row's decoded beans and the name/ID pairs, then attaches it to the node. An
		// empty cell loads an empty list.
		if(1 == tableIndex && flowRule == curCol){
			FieldElement field1 = getFieldElement(1, this.flowRule);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex,curRow,curCol);
			if(null != nodeDataBean && null != field1.getCellModel() && field1.getCellModel() instanceof RemotePacketCaptureCfgDialog){
				RemotePacketCaptureCfgDialog cellModel =  (RemotePacketCaptureCfgDialog) field1.getCellModel();
				List<RemotePacketCaptureCfgBean> beans= new ArrayList<RemotePacketCaptureCfgBean>();
				if(null != nodeDataBean.getValue()){
					// A non-null cell value must be a byte array, otherwise the cast throws
					// ClassCastException.
					byte[] byteData = (byte[]) nodeDataBean.getValue();
					beans = RemotePacketCaptureCfgDialog.changeByteDataToBean(byteData);
				}
				cellModel.setMaxRow(16);
				cellModel.initData(beans,nameValueList);
				nodeDataBean.getAtrribute().setCellModel(cellModel);
			}
		}
		return rtnValue;
	}

	// 如果远程IP为空填上默认值
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		NodeDataBean ipDataBean = this.getNodeDataBean(0, 0, this.ipCol);
		if (ipDataBean.getValue() == null) {
			ipDataBean.setValue("IPv4;0.0.0.0");
		}
		
		// Every row of table 1 needs a flow-rule value. A null value or a byte array of at most 2
		// bytes rejects the whole send with the "moreThan1" message; non-null values of other
		// types pass this check.
		for (int i = 0; i < this.getTableRowCount(1); i++) {
			NodeDataBean nodeDataBean = getNodeDataBean(1, i , this.flowRule);
			Object value = nodeDataBean.getValue();
			if(null == value){
				String errorStr = ResourceManager.getMessage(this.getClass(), "moreThan1");
				handErrorMag(errorStr);
				return false;
			}else if(value instanceof byte[] ){
				byte[] bytes = (byte[])value;
				if(bytes.length <= 2){
					String errorStr = ResourceManager.getMessage(this.getClass(), "moreThan1");
					handErrorMag(errorStr);
					return false;
				}
			}
		}

		// The base class beforeSend runs only after every row has passed.
		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * 获取流规则
	 */
	private boolean getFlowRule(List<String> errors) {
		// Reads the first table of page flowRulePageId, with the ID in column 0 and the name in
		// column 1, and appends one pair per row. A row (7, "ruleA") gives NameValue("ruleA",
		// "7"). On failure it adds the message, leaves the list as it was and returns false.
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(this.business.getNeID());
        newBusinessBean.setObjectID(this.business.getNeID());
        newBusinessBean.setConfigID(flowRulePageId);
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			if (dataBean != null) {
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					NodeDataBean rowData = dataBean.getNodeData(i);
					// Both cells are expected to be non-null, and the ID must parse as an int.
					int flowRuleID = Integer.valueOf(rowData.getChildAt(0).getValue().toString());
					String flowRuleIdName = (rowData.getChildAt(1).getValue().toString());
					RemotePacketCaptureCfgBean bean = new RemotePacketCaptureCfgBean();
					bean.setFlowRuleID(flowRuleID);
					bean.setFlowRuleIDName(flowRuleIdName);
					nameValueList.add(new NameValue(flowRuleIdName, String.valueOf(flowRuleID)));
				}
			}
		}

		return rtnValue;
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Registers three related pages with the base class. The third passes flowRulePageId as it
		// is at call time, so it reflects preHandle's choice only when called after preHandle.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));
		relevances.add(createRelevanceBean(business.getNeID(), 4141, 4141));
		relevances.add(createRelevanceBean(business.getNeID(), 3359, flowRulePageId));// 流规则配置
		return relevances;
	}
	
	// 类:对接口名比较排序
	private class ItemComparetor implements Comparator<SelectItem> {
		@Override
		public int compare(SelectItem o1, SelectItem o2) {
			// Names are compared with String.compareTo, so ordering is lexicographic and
			// case-sensitive ("10" before "9"), and a null name throws NullPointerException.
			return o1.getName().compareTo(o2.getName());
		}
	}
}
