/*
 * Builds and checks uplink voice user rows for one network element. preHandle calls
 * dealRelatedData, which runs two configuration queries to fill the service-name dropdown and
 * serviceMap (service name to protocol type), then shows the password columns as plain text if
 * passwords are visible. getProtocolType reads serviceMap per row, and updateData and afterEdit
 * use that type to lock or unlock the password columns, set tooltips and, in afterEdit, set the
 * port. beforeSend first shows a message if the user index was edited, then, for non-admin users,
 * requires each password to equal its confirmation.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NGN上行用户数据配置的扩展处理类
 */
public class NgnUplinkUserDataIntegralHandler extends DefaultPasswordPreExtraHandle {

	//页面第一个表 各列的位置索引
	public static final int COL_SERVICE_NAME = 0;
	/**
	 * These indices must follow the field order of table 0; getProtocolType reads the service name
	 * by the literal column 0, so COL_SERVICE_NAME must stay 0.
	 */
	public static final int COL_USER_INDEX = 1;
	public static final int COL_ONU_PUBLIC_IP = 2;
	public static final int COL_ONU_PUBLIC_IP_SUBNET = 3;
	public static final int COL_ONU_PUBLIC_IP_GATEWAY = 4;
	public static final int COL_ENDPOINT_NAME_SIP_USER_NAME = 5;

	/**
	 * afterAddNewRows and afterEdit write 2944, 2427 or 5060 into this column.
	 */
	public static final int COL_ONU_PROTOCOL_PORT_NO = 6;

	public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 7;

	public static final int COL_SIP_USER_NAME = 8;

	public static final int COL_SIP_USER_PASSWORD = 9;

	/**
	 * When passwords are shown this column is hidden, and updateData copies the password into it
	 * so beforeSend still finds a match.
	 */
	public static final int COL_SIP_USER_PASSWORD_CONFIRM = 10;

	//业务名称 -> 协议类型
	private Map<String, Long> serviceMap = new HashMap<String, Long>();

	/**
	 * Set by afterEdit on the user index column and cleared by beforeSend after it shows its
	 * message once.
	 */
	private boolean isModifiedUserIndex = false;

	@Override
	public int getConfigId() {
		return 3042;
	}

	/*
	 * 前处理
	 */
	@Override
	public boolean preHandle() {
		//调整超时时间
		business.setTimeOutSeconds(600);
		// dealRelatedData must run first so serviceMap is filled before any protocol lookup; if it
		// fails, the && below skips super.preHandle and preHandle returns false.
		boolean retValue = this.dealRelatedData();
		//需要显示密码时，将SIP用户密码改为普通文本单元格
		if(this.showPassword()){
			TableElement tableElement  = this.getPageElement().getTableElement(0);
			//密码改为字符串类型
			FieldElement fieldElement   = tableElement.getFieldElements().get(COL_SIP_USER_PASSWORD);
			//密码确认改为字符串类型
			FieldElement fieldElement_   = tableElement.getFieldElement(COL_SIP_USER_PASSWORD_CONFIRM);
			fieldElement.setStyle(FieldStyle.STRING);
			fieldElement_.setStyle(FieldStyle.STRING);
			//密码确认字段隐藏
			fieldElement_.setHide(true);
		}
		
		return retValue && super.preHandle();
	}
	@Override
	public boolean dealRelatedData() {
		TableElement tableElement  = getPageElement().getTableElement(0);
		FieldElement fieldElement   = tableElement.getFieldElements().get(COL_SERVICE_NAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// This list goes to the cell model before the queries run, and rows kept from the service
		// list are appended to this same list below.
		List<SelectItem> items = new ArrayList<SelectItem>();;
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(items);
		}
		// 查询VLAN业务表，获取VLAN业务名称
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Stays 0 when no frame is open for the element, which selects page 1251 and column 0.
		int vlanCapability = 0;//VLAN 能力类型，默认为0
		// 获取VLAN能力
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}
		// The VLAN version picks both page and column: version 1 reads column 1 of page 2896, and
		// version 0 reads column 0 of page 1251.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;
		int serviceVlanNameCol = vlanCapability;
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(serviceVlanPageId, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);

		List<String> vlanServiceNames = new ArrayList<String>();
		// On failure the error is shown and the service list is not queried, so the dropdown stays
		// empty.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean pageDataBean = cfgBean.getPageData();
			if (pageDataBean.getTableSize() > 0) {
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String value = dataBean.getNodeData(i,serviceVlanNameCol).getValue().toString();
					vlanServiceNames.add(value);
				}
			}
		} else {
			// 解析并提示错误信息
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}

		//查询 业务列表
		cfgBean = new ConfigurationBean();
		// The service name is read from column 0 of the service list.
		int vlanServieName = 0;
		errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3040, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			//清空serviceMap
			serviceMap.clear();
			PageDataBean pageDataBean = cfgBean.getPageData();
			if (pageDataBean.getTableSize() > 0) {
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String serviceName = dataBean.getNodeData(i, vlanServieName).getValue()
							.toString();
					//若业务名称包含@，且列表vlanServiceNames不包含@前的字符串，不再添加
					if(serviceName.indexOf("@") >= 0 && !vlanServiceNames.contains(serviceName.split("@")[0])){
						continue;
					}
					// 业务列表第3列为协议类型
					Object value = dataBean.getNodeData(i, 2).getValue();
					// A row whose protocol value is not a Long still appears in the dropdown, but
					// getProtocolType returns 0 for it.
					if(value instanceof Long){
						serviceMap.put(serviceName, (Long)value);
					}
					SelectItem selectItem = new SelectItem(serviceName, serviceName);
					items.add(selectItem);
				}
			}
		} else {
			// 解析并提示错误信息
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		// Reached only when both queries succeed.
		return super.dealRelatedData();
	}

	@SuppressWarnings("unused")
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = true;
		int totalRowCount = configuration.getPageData().getTableData(tableIndex).getRowCount();
		//新增行的协议端口默认为2944
		for (int i = totalRowCount - 1; i >= totalRowCount - rowCount; i--) {
			getNodeDataBean(tableIndex, i, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
		}
		return rtnValue;
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		return super.startEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean updateData() {
		// The parent update runs first; the loop then reapplies per-row edit state and tooltips to
		// every row.
		boolean rtnValue = super.updateData();
		int tableIndex = 0;
		//根据协议类型不同，SIP用户名及密码是否可配：协议类型为SIP时可配，否则不可配
		int col = COL_SIP_USER_NAME;

		long lRows = getTableRowCount(tableIndex);
		for (int i = 0; i < lRows; i++) {
			long protocolType = getProtocolType(i);
			// Rows with no service name (-1) are skipped entirely, including the password copy
			// below.
			if(protocolType != -1){
				// Protocol type 2 is SIP; only then are the password columns editable.
				if (protocolType == 2) {
					//SIP USER号码是可配的
					getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO)
					.getAtrribute().setTooltip(
							ResourceManager.getMessage(this.getClass(),
									"usedAsSTPTelTip"));
					//修改COL_SIP_USER_NAME 编辑状态
					this.setColsEditable(tableIndex, i, col, COL_SIP_USER_PASSWORD, true);
					this.setColsEditable(tableIndex, i, col, COL_SIP_USER_PASSWORD_CONFIRM, true);
				} else {
					//SIP USER号码是不可配的
					getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO)
					.getAtrribute().setTooltip(
							ResourceManager.getMessage(this.getClass(),
									"usedAsEndPointTip"));
					//将密码和确认密码锁住
					this.setColsEditable(tableIndex, i, col, COL_SIP_USER_PASSWORD, false);
					this.setColsEditable(tableIndex, i, col, COL_SIP_USER_PASSWORD_CONFIRM, false);
				}
				// Copying the password into the confirmation keeps the hidden or locked
				// confirmation equal, so beforeSend does not reject the row.
				NodeDataBean aBean = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD);
				NodeDataBean aConfirmBean = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM);
				if (aBean.getValue() != null) {
					if(aConfirmBean != null){
						aConfirmBean.setValue(aBean.getValue());
					}
				}
			}
		}		
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		// 编辑业务名称列时，按协议类型刷新编辑状态和协议端口
		if (curCol == COL_SERVICE_NAME) {
			//根据协议类型不同，SIP用户名及密码是否可配：协议类型为SIP时可配，否则不可配
			int col = COL_SIP_USER_NAME;
			long protocolType = getProtocolType(curRow);
			if(protocolType == -1){
				return rtnValue;
			}
			if (protocolType == 2) {
				//SIP USER号码是可配的
				getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO)
				.getAtrribute().setTooltip(
						ResourceManager.getMessage(this.getClass(),
								"usedAsSTPTelTip"));
				//修改COL_SIP_USER_NAME 编辑状态
				this.setColsEditable(tableIndex, curRow, col, COL_SIP_USER_PASSWORD, true);
				this.setColsEditable(tableIndex, curRow, col, COL_SIP_USER_PASSWORD_CONFIRM, true);
			} else {
				//SIP USER号码是不可配的
				getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO)
				.getAtrribute().setTooltip(
						ResourceManager.getMessage(this.getClass(),
								"usedAsEndPointTip"));
				//将密码和确认密码锁住
				this.setColsEditable(tableIndex, curRow, col, COL_SIP_USER_PASSWORD, false);
				this.setColsEditable(tableIndex, curRow, col, COL_SIP_USER_PASSWORD_CONFIRM, false);
			}
			//根据协议类型改变相应的协议类型端口
			if(protocolType == 1){
				//端口2944
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
			} else if(protocolType == 0){
				//端口2427
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
			} else if(protocolType == 2){
				//SIP
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
			}
		}else if(curCol == COL_USER_INDEX){
			// Only records the edit; the warning is shown at send time.
			isModifiedUserIndex = true;
		}
		return rtnValue;
	}

	/**
	 * 获取业务名称对应的协议类型
	 * @param row 业务名称所在的行
	 * @return 协议类型；业务名称为空时返回-1，未知业务返回0
	 */
	private long getProtocolType(int row) {
		// Always reads table 0, whatever table the caller edits.
		String serviceName = this.getTableStrValue(0, row, 0);
		if(serviceName == null || serviceName.isEmpty()){
			//业务名称不存在直接返回-1
			return -1;
		}
		if(serviceMap != null && serviceMap.containsKey(serviceName)){
			return serviceMap.get(serviceName);
		}
		// Unknown names fall back to 0, so they are handled like protocol type 0: passwords locked
		// and port 2427.
		return 0;
	}
	
	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// Clearing the row nodes before reading stops the new read from being added after the old
		// rows.
		List<NodeDataBean> rowNodes = getNodeDataBean(0).getNodes();
		if(rowNodes != null){
			rowNodes.clear();
		}
		return super.beforeRead(readFromDevice);
	}
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The message is informational: the flag is cleared and sending continues.
		if(isModifiedUserIndex){
			JideOptionPaneFactory.createMessageDialog(
					ResourceManager.getMessage(this.getClass(),
							"ngnUplinkUserDataErrorMsg"),
							null);
			isModifiedUserIndex = false;
		}
		//管理员用户不校验密码与确认密码
		if(CurrentUser.getCurrentUserInfo().getPrivilegeBean().isMgrUser()){
			return super.beforeSend(sendToDevice, rows);
		}
		List<String> errors = new ArrayList<String>();
		// Checking stops at the first bad row, and the message uses a 1-based row number: row
		// index 2 is reported as 3.
		for (int i = 0; i < this.getTableRowCount(0); i++) {
			Object passWordValue = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD).getValue();
			String strPassWordValue = passWordValue == null ? null : passWordValue.toString();
			// 取密码确认框的值
			getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM).getValue();
			NodeDataBean aBean = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM);
			// A password with a different confirmation, or with none, is rejected; a row with no
			// password is not checked.
			if (strPassWordValue != null && aBean.getValue() != null) {
				String strConfirmPassWordValue = aBean.getValue().toString();
				if (!strPassWordValue.equals(strConfirmPassWordValue)) {
					//密码输入不一致
					errors.add(String.format(ResourceManager.getMessage(this.getClass(),
							"passWordError"),i + 1));
					handErrorMag(errors);
					return false;
				}
			}else if(strPassWordValue != null && aBean.getValue() == null){
				//密码未输入确认密码
				errors.add(String.format(ResourceManager.getMessage(this.getClass(),
						"passWordError"),i + 1));
				handErrorMag(errors);
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Links this configuration to service list page 3040, the same page dealRelatedData reads
		// for service names and protocol types.
		relevances.add(createRelevanceBean(business.getNeID(),3049,3040));
		return relevances;
	}
}
