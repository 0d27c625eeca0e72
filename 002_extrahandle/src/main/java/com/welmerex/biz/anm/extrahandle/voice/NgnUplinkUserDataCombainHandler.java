/*
 * Manages a two-level voice uplink page: a main table with one row per uplink entry, and under
 * each main row a sub table of user entries. dealRelatedData reads two other configurations to
 * fill the service dropdown, the VLAN range of each service and the protocol type of each service.
 * afterEdit uses the protocol type to pick the default port and to decide which SIP columns can be
 * edited. Every sub row shows two extra leading columns, an ID and a copy of the gateway;
 * updateData fills them in and beforeSend removes them before the parent sends. When SIP phone
 * uniqueness is on, beforeEdit keeps the first phone value of each sub row in mirroringBeans, and
 * beforeSend compares new and changed numbers locally and through a helper service.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.NGnUpLinkUniqueBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * Extends the password-aware base handler. The base class calls the hooks here around read, edit,
 * update and send, and all of them share the page data held by the base class.
 */
public class NgnUplinkUserDataCombainHandler extends DefaultPasswordPreExtraHandle {

	/**
	 * Column positions in the main table, which is tableIndex1.
	 */
	public static final int COL_SERVICE_NAME = 1;
	public static final int COL_SVLAN_STATE = 3;
	public static final int COL_IP_CFGMODE = 7;
	public static final int COL_ONU_GATEWAY_1 = 8;
	public static final int COL_PPPOE_USER_PASSWORD = 11;
	public static final int COL_ENDPOINT_NAME_SIP_USER_NAME = 14;
	public static final int COL_ONU_PROTOCOL_PORT_NO = 15;

	/**
	 * Column positions in the sub table, counted after initConfigData has added its two leading
	 * columns. COL_ID is also the first column of the main table.
	 */
	public static final int COL_ID = 0;
	public static final int COL_ONU_GATEWAY_2 = 1;
	public static final int COL_USER_INDEX = 2;
	public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 3;
	public static final int COL_SIP_USER_NAME = 4;
	public static final int COL_SIP_USER_PASSWORD = 5;
	public static final int COL_SIP_USER_PASSWORD_CONFIRM = 6;

	/**
	 * Table 0 is the main table and table 1 is the nested sub table; most methods address them by
	 * these two values.
	 */
	private int tableIndex1 = 0;
	private int tableIndex2 = 1;
	/**
	 * Read once, when the handler is constructed. It turns on snapshot keeping in beforeEdit and
	 * the phone uniqueness check in beforeSend.
	 */
	private boolean isSipPhoneNoUniqueEnabled = PlatFormLoaderFilter.isSipPhoneNoUniqueEnabled();

	/**
	 * Maps each service name from config 3040 to the Long in its column 2. getProtocolType reads
	 * it, and dealRelatedData rebuilds it on every call.
	 */
	private Map<String, Long> serviceMap = new HashMap();
	/**
	 * Maps each VLAN service name to its begin and end VLAN, read by dealRelatedData. beforeSend
	 * checks user SVLAN values against these ranges.
	 */
	private Map<String, Range<Long>> mapVlanRanges = new HashMap();

	/**
	 * beforeRead and remodeExtendData turn a main-row ID into a Long when this validator accepts
	 * its text, and set the ID to null otherwise.
	 */
	private PatternValidater validater = new PatternValidater("-?[1-9]\\d*$|0");

	/**
	 * Upper limit on the number of NEW main rows in one device send. It applies only to the board
	 * types and NE types checked in beforeSend.
	 */
	private int maxNewlySentItems = 2000;

	private ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);

	/**
	 * Keyed by main row, then by sub row. Holds the index and phone number a sub row had before
	 * its first edit, so isNetOnly can tell which numbers changed.
	 */
	private Map<Integer, Map<Integer, NGnUpLinkUniqueBean>> mirroringBeans = new HashMap<Integer, Map<Integer, NGnUpLinkUniqueBean>>();

	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		TableElement tableElement1 = pageElement.getTableElement(tableIndex1);
		// A maximum of 0 leaves the table's own row limit in place.
		int maxRows = NeObjectUtil.getMaxOnuNum(bean);
		if (maxRows != 0) {
			tableElement1.setMaxrows(maxRows);
		}
		// The main table's ID column is always shown but can never be edited.
		FieldElement indexField1 = tableElement1.getFieldElement(0);
		indexField1.setHide(false);
		indexField1.setEditable(false);
		// Fixes the input of the gateway column (8) only when double IP voice is enabled and
		// config 6954 reports port-level uplink.
		if (PlatFormLoaderFilter.isVoiceDoubleIpEnabled() && isPortLevelConfigEnable(bean)) {
			FieldElement publicIpFieldElement = tableElement1.getFieldElement(8);
			publicIpFieldElement.setInputFixed(0);
		}

		TableElement tableElement2 = pageElement.getTableElement(tableIndex2);

		List<FieldElement> fieldList2 = tableElement2.getFieldElements();
		// Runs again after each read: a sub table that already leads with the two columns keeps them.
		if (!fieldList2.isEmpty() && ResourceManager.getMessage(getClass(), "itemIndex").equals(fieldList2.get(0).getName())) {
			super.initConfigData(pageData, pageElement, bean);
			return;
		}
		// The new column list puts the item index and the ONU gateway ahead of the existing
		// fields. This shifts every original sub column right by two, which is why the COL_* sub
		// table constants start with COL_ID at 0.
		List<FieldElement> list2 = new ArrayList<FieldElement>();


		FieldElement indexField2 = new FieldElement();
		indexField2.setEditable(false);
		indexField2.setName(ResourceManager.getMessage(getClass(), "itemIndex"));
		indexField2.setStyle(FieldStyle.STRING);
		indexField2.setDataStyle(PBDataStyle.STRVALUE);
		list2.add(indexField2);

		FieldElement onugateway = new FieldElement();
		onugateway.setEditable(false);
		onugateway.setName(ResourceManager.getMessage(getClass(), "onuIPGateway"));
		onugateway.setStyle(FieldStyle.GENERALIP);
		onugateway.setDataStyle(PBDataStyle.STRVALUE);
		GeneralIPCellModel cellModel = new GeneralIPCellModel(0, false);
		onugateway.setCellModel(cellModel);
		list2.add(onugateway);


		for (FieldElement field : fieldList2) {
			list2.add(field);
		}
		tableElement2.setFieldElements(list2);

		super.initConfigData(pageData, pageElement, bean);
	}

	/**
	 * 查询POTS端口是否使用port级上联端口
	 *
	 * @param businessBean
	 * @return
	 */
	private boolean isPortLevelConfigEnable(BusinessBean businessBean) {
		// 查询是否port级上联端口
		ConfigurationBean banWidthBean = new ConfigurationBean();
		// Queries config 6954 at NE and object level, with board type and port set to -1. The
		// result is true only when the first cell of the first row holds the value 1. An error
		// code, a missing table or any exception (for example a value that does not cast to long)
		// gives false.
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(businessBean.getNeID());
		newBusinessBean.setObjectID(businessBean.getObjectID());
		newBusinessBean.setBoardType(-1);
		newBusinessBean.setPortNO(-1);
		newBusinessBean.setConfigID(6954);
		ErrorCode banWidthErrorCode = getOtherCfgByConfigId(false, newBusinessBean,
				banWidthBean);
		if (banWidthErrorCode.getType() == 0 && banWidthErrorCode.getCode() == 0) {
			try {
				// 根据上联接口带宽类型查询
				TableDataBean dataBean = banWidthBean.getPageData().getTableData(0);
				if (dataBean == null)
					return false;
				NodeDataBean rowNode = dataBean.getNodeData(0);
				long id = (long) rowNode.getChildAt(0).getValue();
				if (id == 1) {
					return true;
				}
				return false;
			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
		return false;
	}

	/**
	 * For AN6000 series and NE type 500, the row limit comes from the NE type and replaces the
	 * value set in initConfigData. super.preHandle runs only if dealRelatedData succeeds.
	 */
	public boolean preHandle() {
		int neType = business.getNeType();
		if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
			getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
		}

		return dealRelatedData() && super.preHandle();
	}

	public boolean dealRelatedData() {
		// Both maps are cleared so that each call rebuilds them from fresh queries; no entries are
		// left over from an earlier NE state.
		serviceMap.clear();
		mapVlanRanges.clear();
		TableElement tableElement = this.getPageElement().getTableElement(tableIndex1);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// This list is handed to the select model while still empty and is filled in the 3040 loop
		// below.
		List<SelectItem> items = new ArrayList<SelectItem>();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(items);
		}
		int vlanCapability = 0;
		// Without an open frame the VLAN capability stays 0, so the older page 1251 and its column
		// layout are used.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(this.business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion() == 1 ? 1 : 0;
		}

		// The VLAN capability picks both the page to query and the column offsets below. With
		// capability 1 the name, begin and end are in columns 1, 3 and 4; with capability 0 they
		// are in columns 0, 2 and 3.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;

		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				buildOtherBusinessBean(serviceVlanPageId, this.business.getNeID(), this.business.getNeID(), -1, -1),
				cfgBean);
		List<String> vlanServiceNames = new ArrayList();
		int vlanServieName = vlanCapability;
		int BEGIN_VLAN_VID = 2 + vlanCapability;
		int END_VLAN_VID = 3 + vlanCapability;
		// A failed query reports its message and stops preHandle, because dealRelatedData
		// returning false skips super.preHandle.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		PageDataBean pageDataBean = cfgBean.getPageData();

		if (pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				String value = dataBean.getNodeData(i, vlanServieName).getValue().toString();
				long lVlanBegin = (long) dataBean.getNodeData(i, BEGIN_VLAN_VID).getValue();
				long lVlanEnd = (long) dataBean.getNodeData(i, END_VLAN_VID).getValue();
				Range<Long> range = new Range<Long>(lVlanBegin, lVlanEnd);
				vlanServiceNames.add(value);
				// If a service name repeats, its later range replaces the earlier one in the map.
				mapVlanRanges.put(value, range);
			}
		}

		cfgBean = new ConfigurationBean();
		// In config 3040 the service name is in column 0, so the offset is reset before the second
		// query.
		vlanServieName = 0;
		errorCode = this.getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3040, this.business.getNeID(), this.business.getNeID(), -1, -1),
				cfgBean);

		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}

		pageDataBean = cfgBean.getPageData();

		if (pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				String serviceName = dataBean.getNodeData(i, vlanServieName).getValue().toString();
				// 基于vlan的没有@分隔，基于vlan map的则根据@前的服务名是否已配置VLAN来进行判断
				if (serviceName.indexOf("@") < 0 || vlanServiceNames.contains(serviceName.split("@")[0])) {
					// A service whose column 2 is not a Long still appears in the dropdown, but
					// getProtocolType then returns 0 for it.
					Object value = dataBean.getNodeData(i, 2).getValue();
					if (value instanceof Long) {
						serviceMap.put(serviceName, (Long) value);
					}
					SelectItem selectItem = new SelectItem(serviceName, serviceName);
					items.add(selectItem);
				}
			}
		}

		FieldElement pppoeUserPasswordElement = getFieldElement(tableIndex1, COL_PPPOE_USER_PASSWORD);

		// Table 1 is the sub table; its columns 5 and 6 are the SIP password and its confirmation.
		TableElement mainElement = this.getPageElement().getTableElement(1);
		FieldElement userElement = mainElement.getFieldElements().get(5);
		FieldElement fieldElement1 = mainElement.getFieldElement(6);
		// In plain-text mode the confirmation column is hidden. Only in masked mode does
		// beforeSend compare the password with its confirmation.
		if (showPassword()) {
			pppoeUserPasswordElement.setStyle(FieldStyle.STRING);
			userElement.setStyle(FieldStyle.STRING);
			fieldElement1.setStyle(FieldStyle.STRING);
			fieldElement1.setHide(true);
		} else {
			pppoeUserPasswordElement.setStyle(FieldStyle.FIXEDPASSWORD);
			userElement.setStyle(FieldStyle.FIXEDPASSWORD);
			fieldElement1.setStyle(FieldStyle.FIXEDPASSWORD);
		}

		FieldElement publicIpField = getFieldElement(0, COL_ONU_GATEWAY_1);
		publicIpField.setColumnWidth(250);

		// On AN6000 with VLAN capability, VLAN columns 2 and 4 accept 1 to 4085 and also 4090 to
		// 4091. Both fields share one NumberCellModel instance.
		if (NeObjectUtil.isAN6000Series(this.business.getNeType()) && vlanCapability == 1) {
			FieldElement vlanIdFieldElement = getFieldElement(tableIndex1, 2);
			FieldElement cvIdFieldElement = getFieldElement(tableIndex1, 4);
			NumberCellModel numberCellModel = new NumberCellModel(1, 4085);
			List<NumberCellModel.NumberRange> numberRanges = numberCellModel.getNumberRanges();
			numberRanges.add(new NumberCellModel.NumberRange(Double.valueOf(4090), Double.valueOf(4091)));
			vlanIdFieldElement.setCellModel(numberCellModel);
			cvIdFieldElement.setCellModel(numberCellModel);
			vlanIdFieldElement.setRangeStr("(1~4085/4090/4091)");
			cvIdFieldElement.setRangeStr("(1~4085/4090/4091)");
		}

		return super.dealRelatedData();
	}

	/**
	 * Re-applies row styling to loaded data. It calls the update-mode afterEdit on every cell from
	 * startRow on, using the first row's child count as the column count, and collects error info
	 * for any cell that fails.
	 */
	@Override
	protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow,
			List<String> errorList) {
		boolean rtnValue = true;
		if (tableNode == null || tableNode.getChildCount() == 0) {
			return rtnValue;
		}

		int rowCount = tableNode.getChildCount();
		if (rowCount > 0) {
			NodeDataBean rowNode = tableNode.getChildAt(0);
			int colCount = rowNode.getChildCount();
			for (int row = startRow; row < rowCount; row++) {
				for (int col = 0; col < colCount; col++) {
					boolean isOk = afterEdit(tableIndex, row, col, true);
					rtnValue &= isOk;
					if (!isOk) {
						errorList.addAll(getErrorInfo());
					}
				}
			}
		}

		return rtnValue;

	}

	/**
	 * The user edit path. bUpdate is false, so selecting a service or leaving IP mode 0 may also
	 * overwrite values.
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		return afterEdit(tableIndex, curRow, curCol, false);
	}

	/**
	 * With bUpdate true, only editability and tooltips are set; no default values are written.
	 */
	private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bUpdate) {

		if (tableIndex == tableIndex1 && curCol == COL_SERVICE_NAME) {
			// -1 means no service is selected; the row is left as it is.
			long protocolType = getProtocolType(curRow);
			if (protocolType == -1) {
				return true;
			}
			if (!bUpdate) {
				// Default port by protocol type: 0 gives 2427, 2 gives 5060, and any other value
				// gives 2944.
				if (protocolType == 0) {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
				} else if (protocolType == 2) {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
				} else {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
				}
			}

			// Each sub row of this main row gets a tooltip that matches the protocol. The SIP
			// name, password and confirmation become editable only when the protocol type is 2.
			long lRows = getTableRowCount(tableIndex2, curRow);
			for (int i = 0; i < lRows; i++) {
				boolean bool = protocolType == 2;
				NodeDataBean node = getNodeDataBean(tableIndex2, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO, curRow);
				String tooltip = "";
				if (bool) {
					tooltip = ResourceManager.getMessage(getClass(), "usedAsSTPTelTip");
				} else {
					tooltip = ResourceManager.getMessage(getClass(), "usedAsEndPointTip");
				}
				node.getAtrribute().setTooltip(tooltip);
				this.getNodeDataBean(tableIndex2, i, COL_SIP_USER_NAME, curRow).setEditable(bool);
				this.getNodeDataBean(tableIndex2, i, COL_SIP_USER_PASSWORD, curRow).setEditable(bool);
				this.getNodeDataBean(tableIndex2, i, COL_SIP_USER_PASSWORD_CONFIRM, curRow).setEditable(bool);
				NodeDataBean aBean = this.getNodeDataBean(tableIndex2, i, COL_SIP_USER_PASSWORD, curRow);
				NodeDataBean aConfirmBean = this.getNodeDataBean(tableIndex2, i, COL_SIP_USER_PASSWORD_CONFIRM, curRow);
				// The confirmation is set equal to the password, so the equality check in
				// beforeSend passes for values that came from the device.
				if(aBean != null && aBean.getValue() != null && aConfirmBean != null){
					aConfirmBean.setValue(aBean.getValue());
				}
			}
		} else if (tableIndex == tableIndex1 && curCol == COL_SVLAN_STATE) {
			// Column 4 holds the custom SVLAN value and can be edited only when the state is
			// non-null and non-zero.
			Long svlanState = this.getTableLongValue(tableIndex, curRow, curCol);
			setColEditable(tableIndex, curRow, COL_SVLAN_STATE + 1, svlanState != null && svlanState != 0);
		} else if (tableIndex == tableIndex1 && curCol == COL_IP_CFGMODE) {
			Long ipCfgMode = this.getTableLongValue(tableIndex, curRow, curCol);
			// IP mode 0 opens the gateway columns 8 and 9, modes 1 and 3 open columns 10 and 11,
			// and modes 2 and 4 open columns 12 and 13. A null mode closes all of them.
			setColsEditable(tableIndex, curRow, COL_ONU_GATEWAY_1, 9, ipCfgMode != null && ipCfgMode == 0);
			setColsEditable(tableIndex, curRow, 10, 11, ipCfgMode != null && (ipCfgMode == 1 || ipCfgMode == 3));
			setColsEditable(tableIndex, curRow, 12, 13, ipCfgMode != null && (ipCfgMode == 2 || ipCfgMode == 4));

			// When the user switches away from mode 0, the gateway values in columns 8 and 9 are
			// cleared, so values that can no longer be edited are not sent.
			if (!bUpdate && (ipCfgMode == null || ipCfgMode != 0)) {
				NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, COL_ONU_GATEWAY_1);
				nodeDataBean.setValue(null);

				nodeDataBean = getNodeDataBean(tableIndex, curRow, 9);
				nodeDataBean.setValue(null);
			}
		}else if (tableIndex == tableIndex1 && curCol == COL_ONU_GATEWAY_1) {
			// A changed main-row gateway is copied into the gateway column of every sub row under
			// that main row.
			NodeDataBean rowNode = this.getNodeDataBean(tableIndex).getChildAt(curRow);
			Object onuGatewayValue = rowNode.getChildAt(COL_ONU_GATEWAY_1).getValue();
			NodeDataBean subRootNode = rowNode.getFirstLoopNode();
			int rowCount = subRootNode.getChildCount();
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean subRowNode = subRootNode.getChildAt(row);
				NodeDataBean onuGatewayNode = subRowNode.getChildAt(COL_ONU_GATEWAY_2);
				onuGatewayNode.setValue(onuGatewayValue);
			}
		}
		return true;
	}

	public boolean beforeRead(boolean readFromdevice) {
		// 读取前将ID列规范化：数字字符串转为Long，否则置空
		NodeDataBean rootNode = this.getPageData().getTableData(this.tableIndex1).getNodeData();
		int tableCount = this.getTableRowCount(this.tableIndex1);
		for(int i=0;i<tableCount;i++){
			NodeDataBean rowNode = rootNode.getChildAt(i);
			NodeDataBean userIndexNode = rowNode.getChildAt(NgnUplinkUserDataCombainHandler.COL_ID);
			// For example, a placeholder ID such as "new3" from createID is set to null, while a
			// numeric string becomes a Long.
			String userIndex = userIndexNode.getValue().toString();
			if(validater.accept(userIndex)){
				userIndexNode.setValue(Long.parseLong(userIndex));
			}else{
				userIndexNode.setValue(null);
			}
		}
		boolean bool = super.beforeRead(readFromdevice);
		// After a successful read the snapshots no longer match the table, so they are dropped.
		if(bool && isSipPhoneNoUniqueEnabled){
			mirroringBeans.clear();
		}
		return bool;
	}

	public boolean beforeEdit(int tableIndex, int curRow, int curCol){
		// Takes a snapshot only for edits to the phone column (3) of the sub table, and only when
		// uniqueness checking is on.
		if(isSipPhoneNoUniqueEnabled && tableIndex == 1 && curCol == 3){
			NGnUpLinkUniqueBean bean = new NGnUpLinkUniqueBean();
			NodeDataBean dataBean1 = this.getPageData().getTableData(1).getNodeData(curRow).getChildAt(2);//用户序号节点
			if(dataBean1 !=null && (dataBean1.getAtrribute().getDataSourceType().equals(DataSourceType.NEW)||dataBean1.getAtrribute().getDataSourceType().equals(DataSourceType.DATABASE))){//新行或者复制新行，不记录原始数据
				return true;
			}
			NodeDataBean dataBean2 = this.getPageData().getTableData(1).getNodeData(curRow).getChildAt(3);//电话号节点
			if(dataBean1 != null && super.getLongValue(dataBean1) !=null){
				long index = (long)dataBean1.getValue();
				int index1 = (int)index;
				bean.setiUserIndex(index1);
			}
			if(dataBean2 != null && dataBean2.getValue() != null){
				String phoneStr = (String)dataBean2.getValue();
				bean.setStrPhone(phoneStr);
			}
			int mainRow = -1;
			List<?> mainNodeDates = this.getPageData().getTableData(0).getNodeData().getNodes();
			for(Object mainNodeData : mainNodeDates){
				// Finds the main row whose sub table contains the edited row. The sub row index
				// inside that sub table then becomes the second key.
				if(((NodeDataBean)mainNodeData).getFirstLoopNode().getIndex(dataBean1.getParent()) > -1){//索引大于-1，表示在此主表里
					mainRow = this.getPageData().getTableData(0).getNodeData().getNodes().indexOf(mainNodeData);//得到该字表的编辑框所在主表的行
					break;
				}
			}
			bean.setMainRow(mainRow);
			int subRow =this.getPageData().getTableData(0).getNodeData(mainRow).getFirstLoopNode().getIndex(dataBean1.getParent());
			bean.setSubRow(subRow);
			// Only the first edit of a sub row is recorded. Later edits keep the original phone,
			// which isNetOnly compares against.
			if(mirroringBeans.get(mainRow) == null){
				Map<Integer,NGnUpLinkUniqueBean> subBeans = new HashMap<Integer, NGnUpLinkUniqueBean>();
				mirroringBeans.put(mainRow,subBeans);
			}
			if(this.mirroringBeans.get(mainRow).get(subRow) == null){//如果未放入表
				this.mirroringBeans.get(mainRow).put(subRow, bean);
			}

		}
		return super.beforeEdit(tableIndex, curRow, curCol);
	}

	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The tip dialog is shown every time beforeSend runs, before any check.
		JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "ngnUplinkUserDataTipMsg"), null);

		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();

		Set<Long> setUserIndex  = new HashSet<Long>();
		long setSize = 0;

		for (int i = 0; i < this.getTableRowCount(tableIndex1); i++) {
			// Only the part before "@" names the VLAN service; for example, "voip@2" is checked
			// against the range of "voip".
			String serviceName = this.getTableStrValue(0, i, COL_SERVICE_NAME);
			String name = null;
			if (serviceName.contains("@")) {
				name = serviceName.substring(0, serviceName.indexOf("@"));
			} else {
				name = serviceName;
			}

			if (name == null || name.isEmpty()) {
				continue;
			}

			// -SVLAN检查处理，用户自定义值必须为本协议端口服务相应的VLAN范围某个值
			Long svlanState = this.getTableLongValue(tableIndex1, i, COL_SVLAN_STATE);

			// Only rows whose SVLAN state is 1 are range-checked.
			if (svlanState == null || svlanState != 1) {
				continue;
			}

			Long sVlan = this.getTableLongValue(tableIndex1, i, 4);

			// A service with no VLAN row cannot be checked; the row number in the message is
			// 1-based.
			if (mapVlanRanges == null || !mapVlanRanges.containsKey(name)) {
				errors.add(String.format(ResourceManager.getMessage(getClass(), "svlanRangeCheck1"), i + 1));
				rtnValue = false;
				continue;
			}

			Range<Long> range = mapVlanRanges.get(name);
			if (range == null) {
				continue;
			}

			// The range includes both ends. For a range of 100 to 200, the value 200 passes and
			// 201 fails, and so does an empty value.
			if (sVlan == null || sVlan < range.getStart() || sVlan > range.getEnd()) {
				errors.add(String.format(ResourceManager.getMessage(getClass(), "svlanRangeCheck"), i + 1, range.getStart(), range.getEnd()));
				rtnValue = false;
			}
		}

		//遍历每个主表行的子表，检查第3列用户序号是否重复
		for(int j = 0;j<this.getTableRowCount(tableIndex1)&& rtnValue;j++){
			NodeDataBean table2 = this.getTableNodeDataByPath(tableIndex1,j);
			if(null != table2){
				for(int row2 = 0;row2 < table2.getChildCount();row2++){
					NodeDataBean table2Row = table2.getChildAt(row2);
					NodeDataBean userIndexNode = table2Row.getChildAt(2);
					Long value = (Long)userIndexNode.getValue();
					setUserIndex.add(value);
					if(setSize >= setUserIndex.size()){
						errors.add(String.format(ResourceManager.getMessage(getClass(), "userIndexRepeat"), value));
						rtnValue = false;
						break;
					}
					setSize = setUserIndex.size();
				}
			}
		}

		// In masked mode the password and its confirmation must either both be null or be equal; a
		// mismatch stops the scan at that main row.
		if (!showPassword()) { // 校验密码和确认密码
			NodeDataBean rootNode = this.getPageData().getTableData(this.tableIndex1).getNodeData();
			int tableCount = this.getTableRowCount(this.tableIndex1);
			for (int i = 0; i < tableCount && rtnValue; i++) {
				NodeDataBean rowNode = rootNode.getChildAt(i);
				NodeDataBean subRootNode = rowNode.getFirstLoopNode();
				if (subRootNode != null) {
					int rowCount = subRootNode.getChildCount();
					for (int j = 0; j < rowCount; j++) {
						NodeDataBean subRowNode = subRootNode.getChildAt(j);
						Object strPassWordValue = subRowNode.getChildAt(COL_SIP_USER_PASSWORD).getValue();
						NodeDataBean aBean = subRowNode.getChildAt(COL_SIP_USER_PASSWORD_CONFIRM);
						if (strPassWordValue != null && aBean.getValue() != null) {
							String strConfirmPassWordValue = aBean.getValue().toString();
							if (!strPassWordValue.equals(strConfirmPassWordValue)) {
								errors.add(String.format(ResourceManager.getMessage(getClass(), "passWordError"), i + 1));
								rtnValue = false;
								break;
							}
						} else if (strPassWordValue != null || aBean.getValue() != null) {
							//  其中一个为空，另一个字段有值的情况下，不能下发
							errors.add(String.format(ResourceManager.getMessage(getClass(), "passWordError"), i + 1));
							rtnValue = false;
							break;
						}
					}
				}
			}
		}

		// Uses the business board type. When that is 0, it uses the type of the board in the first
		// main card slot; if that lookup fails, the type stays 0.
		int boardType = 0;
		if (this.business.getBoardType() != 0) {
			boardType = this.business.getBoardType();
		} else {
			ClientInfoBean info = ClientInfoFactory.create(0);
			List<Integer> mainSlotNoList = new ArrayList<Integer>();
			IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
			ErrorCode er = help.getMainCardSlotNo(info, this.business.getNeID(), new ConfigErrorMessage(), mainSlotNoList);
			int slotNo = -1;
			if (ErrorCodeUtil.isSuccess(er) && !mainSlotNoList.isEmpty()) {
				slotNo = mainSlotNoList.get(0);
			}
			if (slotNo != -1) {
				List<BoardBean> boardBeanList = NeObjectUtil.getBoards(this.business.getNeID());
				for (BoardBean board : boardBeanList) {
					if (board.getSlotNo() == slotNo) {
						boardType = board.getBoardType();
						break;
					}
				}
			}
		}

		int neType = this.business.getNeType();

		if ((boardType == 9620 || boardType == 9577 || NeObjectUtil.isAN6000Series(neType)
				|| neType == 500) && sendToDevice) {
			int newCount = 0;
			// A null or empty rows array means the whole main table is being sent.
			if (rows == null || rows.length == 0) {
				for (int i = 0; i < this.getTableRowCount(0); i++) {
					NodeDataBean nodeDataBean = this.getPageData().getTableData(0).getNodeData(i);
					if (nodeDataBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
						newCount++;
					}
				}
			} else {
				for (int rowIndex : rows) {
					NodeDataBean nodeDataBean = this.getPageData().getTableData(0).getNodeData(rowIndex);
					if (nodeDataBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
						newCount++;
					}
				}
			}

			if (newCount > maxNewlySentItems) {
				errors.add(
						ResourceManager.getMessage(getClass(), "newCountGreaterThan") + maxNewlySentItems + ResourceManager.getMessage(getClass(), "newItem"));
				rtnValue = false;
			}
		}

		if (isSipPhoneNoUniqueEnabled) {
			// When the uniqueness check fails, the send ends here. isNetOnly has already reported
			// its own messages through handleErrorMsg or handErrorMag.
			if (!isNetOnly(rows)) {//待查询完毕后再保存
				return false;
			}
		}

		if (!errors.isEmpty()) {
			handErrorMag(errors);
		}

		if(rtnValue){
			// The two added sub columns are removed before super.beforeSend, which then sees sub
			// rows without the ID and gateway copies.
			remodeExtendData();
			rtnValue = super.beforeSend(sendToDevice, rows);
		}

		return rtnValue;
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {

		// After a successful database or device write, the snapshots are cleared, so the next send
		// compares against the newly written numbers. The method always returns true.
		if (isSipPhoneNoUniqueEnabled && isSendSuccess && (type.equals(OperationType.WRITE_DATABASE) || type.equals(OperationType.WRITE_DEVICE))) {
			this.mirroringBeans.clear();//成功，清除再次下发时报错
		}
		return true;
	}

	public boolean updateData() {
		// The extra sub columns are added again before the base update, so sub rows have the
		// layout that afterEdit and the COL_* constants expect.
		addExtendData();
		return super.updateData();
	}

	public boolean afterAddNewRows(int tableIndex, int rows) {
		if (tableIndex == tableIndex1) {
			int count = super.getTableRowCount(tableIndex);
			// Each new main row gets the ID "new" plus its row index, and a single default sub row
			// that carries that ID.
			for (int row = count - rows; row < count; row++) {
				NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, row, COL_ID);
				nodeDataBean.setValue(createID(row));
				addInitRows(row, nodeDataBean.getValue());
			}
		} else {
			// Reaches the owning main row through three getParent steps from the sub table's first
			// ID cell. It then copies the row's ID and gateway into every sub row, including the
			// new ones.
			NodeDataBean rowNode = this.getNodeDataBean(tableIndex, 0, COL_ID).getParent().getParent().getParent();

			Object idValue = rowNode.getChildAt(COL_ID).getValue();
			Object onuGatewayValue = rowNode.getChildAt(COL_ONU_GATEWAY_1).getValue();
			NodeDataBean subRootNode = rowNode.getFirstLoopNode();
			int rowCount = subRootNode.getChildCount();
			for (int row = rowCount - 1; row >= 0; row--) {
				NodeDataBean subRowNode = subRootNode.getChildAt(row);
				NodeDataBean idNode = subRowNode.getChildAt(COL_ID);
				idNode.setValue(idValue);

				NodeDataBean onuGatewayNode = subRowNode.getChildAt(COL_ONU_GATEWAY_2);
				onuGatewayNode.setValue(onuGatewayValue);
			}
		}

		return true;
	}

	/**
	 * Replaces the sub table of the given main row with exactly one row. Each cell takes its
	 * field's default value and data style ordinal, except that column 0 takes the main row ID.
	 */
	private void addInitRows(int row, Object idValue) {
		TableDataBean tableData = getPageData().getTableData(tableIndex1);
		NodeDataBean root = tableData.getNodeData();
		NodeDataBean parentNode = root.getNodes().get(row).getFirstLoopNode();
		List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
		TableElement tableElement = getPageElement().getTableElement(tableIndex2);
		List<FieldElement> elements = tableElement.getFieldElements();
		List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
		for (int j = 0; j < elements.size(); j++) {
			FieldElement element = elements.get(j);
			Object value = element.getDefaultValue();
			int dataType = element.getDataStyle().ordinal();
			if (j == COL_ID) {
				columnNodes.add(new NodeDataBean(idValue, dataType));
			} else {
				columnNodes.add(new NodeDataBean(value, dataType));
			}
		}
		NodeDataBean rowNode = new NodeDataBean();
		rowNode.setNodes(columnNodes);
		rowNodes.add(rowNode);
		parentNode.setNodes(rowNodes);
	}


	/**
	 * Returns -1 when no service is chosen, the mapped Long when the service is in serviceMap, and
	 * 0 otherwise.
	 */
	private long getProtocolType(int row) {
		String serviceName = this.getTableStrValue(0, row, COL_SERVICE_NAME);
		if (serviceName == null || serviceName.isEmpty()) {
			return -1;
		}
		if (this.serviceMap != null && this.serviceMap.containsKey(serviceName)) {
			return this.serviceMap.get(serviceName);
		}
		return 0;
	}

	/**
	 * Undoes addExtendData before a send. It normalizes each main ID as beforeRead does, then
	 * removes index 0 twice from every sub row: first the ID, then the gateway, which has moved to
	 * index 0.
	 */
	private void remodeExtendData() {
		NodeDataBean rootNode = this.getPageData().getTableData(this.tableIndex1).getNodeData();
		int tableCount = this.getTableRowCount(this.tableIndex1);
		for (int i = 0; i < tableCount; i++) {
			NodeDataBean rowNode = rootNode.getChildAt(i);
			NodeDataBean userIndexNode = rowNode.getChildAt(COL_ID);
			String userIndex = userIndexNode.getValue().toString();
			if(validater.accept(userIndex)){
				userIndexNode.setValue(Long.parseLong(userIndex));
			}else{
				userIndexNode.setValue(null);
			}
			NodeDataBean subRootNode = rowNode.getFirstLoopNode();
			int rowCount = subRootNode.getChildCount();
			for (int j = 0; j < rowCount; j++) {
				NodeDataBean subRowNode = subRootNode.getChildAt(j);
				subRowNode.removeNode(0);// ID
				subRowNode.removeNode(0);// 网关IP
			}
		}
	}

	/**
	 * Adds the ID and gateway columns to each sub row. A main row without an ID gets "new" plus
	 * its index, and the ID is stored back as a String.
	 */
	private void addExtendData() {
		NodeDataBean rootNode = this.getPageData().getTableData(this.tableIndex1).getNodeData();
		int tableCount = this.getTableRowCount(this.tableIndex1);
		for (int i = 0; i < tableCount; i++) {
			NodeDataBean rowNode = rootNode.getChildAt(i);

			NodeDataBean idNode = rowNode.getChildAt(COL_ID);
			String userIndex = "";
			if (idNode.getValue() == null) {
				userIndex = createID(i);
			} else {
				userIndex = idNode.getValue().toString();
			}
			idNode.setValue(userIndex);

			NodeDataBean onuGatewayNode = rowNode.getChildAt(COL_ONU_GATEWAY_1);
			Object onuGateway = onuGatewayNode.getValue();

			NodeDataBean subRootNode = rowNode.getFirstLoopNode();
			if (subRootNode != null) {
				int rowCount = subRootNode.getChildCount();
				for (int j = 0; j < rowCount; j++) {
					NodeDataBean subRowNode = subRootNode.getChildAt(j);
					// Rows that already have the two added columns have more than six children and
					// are skipped, so repeated calls do not insert the columns twice.
					if (subRowNode.getChildCount() <= COL_SIP_USER_PASSWORD_CONFIRM) {
						NodeDataBean newIdNode = new NodeDataBean(userIndex, 4);
						subRowNode.insertNode(newIdNode, COL_ID);

						NodeDataBean newOnuGatewayNode = new NodeDataBean(onuGateway, 4);
						subRowNode.insertNode(newOnuGatewayNode, COL_ONU_GATEWAY_2);

						// The confirmation starts as a copy of the stored password, as in
						// afterEdit.
						Object passWordValue = subRowNode.getChildAt(COL_SIP_USER_PASSWORD).getValue();
						if (passWordValue != null) {
							subRowNode.getChildAt(COL_SIP_USER_PASSWORD_CONFIRM).setValue(passWordValue);
						}

						// User indexes that came from the device or the database are locked; only
						// NEW rows can have their index edited.
						NodeDataBean userIndexNode = subRowNode.getChildAt(COL_USER_INDEX);
						if(userIndexNode.getAtrribute().getDataSourceType().equals(DataSourceType.DEVICE) || userIndexNode.getAtrribute().getDataSourceType().equals(DataSourceType.DATABASE)){//用户序号来自设备侧或数据库查询
							userIndexNode.getAtrribute().setEditable(false);
						}else if(userIndexNode.getAtrribute().getDataSourceType().equals(DataSourceType.NEW)){
							userIndexNode.getAtrribute().setEditable(true);
						}
					}
				}
			}
		}
	}

	/**
	 * For example, row 3 gets "new3"; beforeRead and remodeExtendData later set this value to
	 * null.
	 */
	private String createID(int count) {
		return "new" + count;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
		return relevances;
	}

	/**
	 * 判断电话号码是否唯一，新建项和修改项
	 * 将修改项和新建项放入集合进行判断
	 * 0 对比新的配置数据和编辑前记录的数据得到修改的项
	 * 1 对比每个表格的数据得到新增的项
	 * @param rows 要下发的主表行，为空表示全部
	 * @return
	 */
	private boolean isNetOnly(int[] rows) {
		// New sub rows with a phone are collected from every main row, whatever the rows filter
		// says. Changed numbers come only from snapshots of the selected main rows.
		List<NGnUpLinkUniqueBean> updateBeans = new ArrayList<NGnUpLinkUniqueBean>();
		List<NGnUpLinkUniqueBean> addBeans = new ArrayList<NGnUpLinkUniqueBean>();
		for (int i = 0; i < getTableRowCount(0); i++) {
			for (int j = 0; j < getTableRowCount(1, i); j++) {
				getRecentBean(i, j, addBeans);
			}
		}
		for (Map.Entry<Integer, Map<Integer, NGnUpLinkUniqueBean>> entry : this.mirroringBeans.entrySet()) {
			if (rows != null && rows.length != 0 && !ArrayUtils.toList(rows).contains(entry.getKey())) {
				continue;
			}

			for (Map.Entry<Integer, NGnUpLinkUniqueBean> entry2 : entry.getValue().entrySet()) {
				String oldPhoneStr = entry2.getValue().getStrPhone();
				NGnUpLinkUniqueBean bean = getRecentBean(entry.getKey(), entry2.getKey(), null);
				String newPhoneStr = bean.getStrPhone();
				// A changed number counts as an update only when the new number is not empty.
				if (!MiscUtils.isNullOrEmpty(newPhoneStr) && !(newPhoneStr.equals(oldPhoneStr))) {//如果电话号码为空不下发至设备侧
					updateBeans.add(bean);
				}
			}
		}
		List<NGnUpLinkUniqueBean> compareBeans = new ArrayList<NGnUpLinkUniqueBean>();

		compareBeans.addAll(updateBeans);
		compareBeans.addAll(addBeans);
		// With no new or changed numbers there is nothing to check, so the send continues.
		if (compareBeans.isEmpty()) {
			return true;
		}
		Set<String> comparePhoneNum = new HashSet<String>();
		boolean isUnique = true;
		for (NGnUpLinkUniqueBean bean : compareBeans) {
			String phoneStr = bean.getStrPhone();
			// Every repeat after the first occurrence is reported against its main row. The loop
			// continues, so all local duplicates are listed before false is returned.
			if (!MiscUtils.isNullOrEmpty(phoneStr) && comparePhoneNum.contains(phoneStr)) {
				isUnique = false;
				String msg = ResourceManager.getMessage(getClass(), "NGnUpLinkUnique_local").replace("{index}", ("" + bean.getiUserIndex())).replace("{phoneNO}", ("" + bean.getStrPhone()));
				handleErrorMsg(0, bean.getMainRow(),-1, msg);
				continue;
			}
			comparePhoneNum.add(phoneStr);
		}
		if (!isUnique) {
			return false;
		}


		try {
			ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
			// The helper marks each bean as unique or not against the NE. Each bean that is not
			// unique is reported with the NE names from getNesStr.
			ErrorCode errorCode = iSpecialBusinessHelper.checkPhoneUsername(ClientInfoFactory.create(0), this.business.getNeID(), compareBeans);
			if (errorCode != null && errorCode.getCode() == 0 && errorCode.getType() == 0) {
				boolean nonuniqueness = false;
				for (NGnUpLinkUniqueBean bean : compareBeans) {
					if (bean.isbUnique()) {
						continue;
					}
					nonuniqueness = true;
					String msg = ResourceManager.getMessage(getClass(), "NGnUpLinkUnique").replace("{index}", ("" + bean.getiUserIndex())).replace("{phoneNO}", ("" + bean.getStrPhone())).replace("{nes}", (getNesStr(bean)));
					handleErrorMsg(0, bean.getMainRow(), 0, msg);
				}
				if (nonuniqueness) {//电话号码不唯一
					return false;
				} else {
					return true;
				}
			} else if (ErrorCodeUtil.isSuccess(errorCode)) {
				return true;
			} else {
				handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
				return false;
			}
		} catch (Exception e) {
			// An exception from the lookup or the check is logged and blocks the send.
			LogUtil.error(e);
			return false;
		}
	}
	/**
	 *  获取编辑页面的服务端口索引
	 * @param curMainRow
	 * @param curSubRow
	 * @param addBeans 新建项的电话号
	 * @return
	 */
	public NGnUpLinkUniqueBean getRecentBean(int curMainRow, int curSubRow, List<NGnUpLinkUniqueBean> addBeans) {
		NGnUpLinkUniqueBean bean = new NGnUpLinkUniqueBean();
		bean.setMainRow(curMainRow);
		bean.setSubRow(curSubRow);
		NodeDataBean userIndexBean = getNodeDataBeanByGeneralIndex(1, curSubRow, 2, curMainRow);
		NodeDataBean phoneNOBean = getNodeDataBeanByGeneralIndex(1, curSubRow, 3, curMainRow);
		if (userIndexBean != null && userIndexBean.getValue() != null && super.getLongValue(userIndexBean) != null) {
			long indexL = (long) userIndexBean.getValue(); // 序号
			int indexI = (int) indexL;
			bean.setiUserIndex(indexI);
		}
		if (phoneNOBean != null && phoneNOBean.getValue() != null) {
			String phoneStr = (String) phoneNOBean.getValue(); // 电话号
			bean.setStrPhone(phoneStr);
		}
		if (addBeans != null && userIndexBean.getAtrribute().getDataSourceType().equals(DataSourceType.NEW) && !MiscUtils.isNullOrEmpty(bean.getStrPhone())) {
			addBeans.add(bean);
		}
		return bean;
	}

	/**
	 * 构造字符串，具体对象  和描述
	 *
	 * @param bean
	 * @return
	 */
	private CharSequence getNesStr(NGnUpLinkUniqueBean bean) {
		String returnStr = "";
		List<Integer> neids = new ArrayList<Integer>();
		for (NGnUpLinkUniqueBean.RepeatedInfo info : bean.getRepeatedInfos()) {
			neids.add(info.getNeid());
		}

		List<NEBean> nebeans = new ArrayList<NEBean>();

		try {

			nebeans = cmModel.getNes(ClientInfoFactory.create(0), neids);
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);

		} catch (QueryException ex) {
			LogUtil.error(ex);

		}

		for (NEBean nEBean : nebeans) {
			returnStr += "[" + nEBean.getName() + "]" + ",";
		}

		if (returnStr.isEmpty()) {
			return returnStr;
		}
		// Drops the trailing comma left by the loop.
		return returnStr.substring(0, returnStr.length() - 1);
	}
}
