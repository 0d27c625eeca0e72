/*
 * Drives an editing page for uplink voice user rows: it builds the service-name dropdown from two
 * other configuration reads, derives each row's protocol type from the chosen service, and sets
 * port defaults, tooltips, editability and password checks from that type. preHandle runs
 * dealRelatedData first, which fills serviceMap; getProtocolType, updateData and afterEdit then
 * read that map, so they depend on that load having succeeded. Password columns are shown plain or
 * masked according to showPassword, and beforeSend compares password with confirmation only when
 * they are masked. beforeRead empties the table's rows before each read.
 */
package com.welmerex.biz.anm.extrahandle.voice;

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

public class NgnUplinkUserDataHandler extends DefaultPasswordPreExtraHandle {

	@Override
	public int getConfigId() {
		return 4178;
	}

	/**
	 * Column indexes into table 0 of the page; every row lookup in this class uses them with table
	 * index 0 or the caller's tableIndex.
	 */
	public static final int COL_SERVICE_NAME = 0;
	public static final int COL_USER_INDEX = 1;
	public static final int COL_ONU_PUBLIC_IP = 2;
	public static final int COL_ONU_PUBLIC_IP_SUBNET = 3;
	public static final int COL_ONU_PUBLIC_IP_GATEWAY = 4;
	public static final int COL_ENDPOINT_NAME_SIP_USER_NAME = 5;
	public static final int COL_ENDPOINT_NAME_SIP_USER_NAME_POSTFIX = 6;
	public static final int COL_ONU_PROTOCOL_PORT_NO = 7;
	public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 8;
	public static final int COL_SIP_USER_NAME = 9;
	public static final int COL_SIP_USER_PASSWORD = 10;
	public static final int COL_SIP_USER_PASSWORD_CONFIRM = 11;

	/**
	 * Maps a service name offered in the dropdown to the Long taken from column 2 of its row on
	 * page 3040, which getProtocolType returns as the protocol type.
	 */
	private Map<String, Long> serviceMap = new HashMap<String, Long>();

	@Override
	public boolean preHandle() {
		// The data load is called before super.preHandle, and because of the && the superclass
		// step runs only if that load succeeds; the column styles below are applied either way.
		business.setTimeOutSeconds(600);
		boolean retValue = dealRelatedData();
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_SIP_USER_PASSWORD);
		FieldElement fieldElement1 = tableElement.getFieldElement(COL_SIP_USER_PASSWORD_CONFIRM);
		// Plain mode shows the password as text and hides the confirmation column, since there is
		// nothing to re-type; masked mode keeps both columns as fixed-password fields.
		if (showPassword()) {
			if (null != fieldElement) {
				fieldElement.setStyle(FieldStyle.STRING);
			}
			if (null != fieldElement1) {
				fieldElement1.setStyle(FieldStyle.STRING);
				fieldElement1.setHide(true);
			}
		} else {
			if (null != fieldElement) {
				fieldElement.setStyle(FieldStyle.FIXEDPASSWORD);
			}
			if (null != fieldElement1) {
				fieldElement1.setStyle(FieldStyle.FIXEDPASSWORD);
			}
		}
		return retValue && super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(0);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> items = new ArrayList<>();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(items);
		}

		ConfigurationBean cfgBean = new ConfigurationBean();
		int vlanCapability = 0;
		final AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}
		// The device's VLAN version picks which page lists VLAN service names and which column
		// holds the name: version 1 reads column 1 of page 2896, any other value (including 0 when
		// no frame is open) reads column 0 of page 1251.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;
		int serviceVlanNameCol = vlanCapability == 1 ? 1 : 0;
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(serviceVlanPageId, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		List<String> vlanServiceNames = new ArrayList<String>();

		// A failed read reports the error and returns false without calling the superclass, which
		// also makes preHandle return false.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		PageDataBean pageDataBean = cfgBean.getPageData();
		if (pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				String value = dataBean.getNodeData(i, serviceVlanNameCol).getValue().toString();
				vlanServiceNames.add(value);
			}
		}

		cfgBean = new ConfigurationBean();
		int vlanServieName = 0;
		errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3040, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		// The map is cleared only after the second read succeeds, so on failure it keeps the
		// entries from the previous load.
		serviceMap.clear();
		pageDataBean = cfgBean.getPageData();
		if (pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				String serviceName = dataBean.getNodeData(i, vlanServieName).getValue().toString();
				// Names without "@" are always offered; names with "@" are offered only if the
				// text before the first "@" is a VLAN service name. With VLAN names {"voip"}:
				// "plain" is kept, "voip@a" is kept, "data@b" is skipped.
				if (serviceName.indexOf("@") < 0) {
					// 如果没有@,需要加到下拉框
				} else if (vlanServiceNames.contains(serviceName.split("@")[0])) {
					// 如果有@，并且前面的名字和vlan中的名字匹配，需要加到下拉框
				} else {
					// 其他的情况都忽略
					continue;
				}
				// A row whose column 2 is not a Long is still added to the dropdown but gets no
				// map entry, so getProtocolType later treats it as type 0.
				Object value = dataBean.getNodeData(i, 2).getValue();
				if (value instanceof Long) {
					serviceMap.put(serviceName, (Long) value);
				}

				SelectItem selectItem = new SelectItem(serviceName, serviceName);
				items.add(selectItem);
			}
		}

		return super.dealRelatedData();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = true;
		int totalRowCount = configuration.getPageData().getTableData(tableIndex).getRowCount();
		// New rows sit at the end of the table, so this walks back over the last rowCount rows:
		// with 5 rows in total and rowCount 2 it sets rows 4 and 3; with rowCount 0 it sets
		// nothing.
		for (int i = totalRowCount - 1; i >= totalRowCount - rowCount; i--) {
			getNodeDataBean(tableIndex, i , COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
		}
		return rtnValue;
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		return super.startEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {
		// After the superclass refresh, each row's tooltip and editability are recomputed from its
		// service, since the device data carries no such state.
		boolean rtnValue = super.updateData();
		int tableIndex = 0;
		long lRows = this.getTableRowCount(tableIndex);
		for (int i = 0; i < lRows; i++) {
			long protocolType = getProtocolType(i);
			// Rows with no service name yet are left untouched.
			if (protocolType == -1) {
				continue;
			}
			// Only protocol type 2 enables the SIP user name and password columns; every other
			// type disables them and shows the endpoint tooltip on the telephone-number column.
			if (protocolType == 2) {
				this.getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute()
						.setTooltip(ResourceManager.getMessage(getClass(), "usedAsSTPTelTip"));
				setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, true);
				setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD_CONFIRM, true);
			} else {
				this.getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute()
						.setTooltip(ResourceManager.getMessage(getClass(), "usedAsEndPointTip"));
				setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, false);
				setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD_CONFIRM, false);
			}

			NodeDataBean aBean = this.getNodeDataBean(0, i, COL_SIP_USER_PASSWORD);
			NodeDataBean aConfirmBean = this.getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM);
			// Copies the stored password into the confirmation cell so that a freshly read row
			// passes the equality check in beforeSend without being re-typed.
			if (aBean.getValue() != null && aConfirmBean != null) {
				aConfirmBean.setValue(aBean.getValue());
			}
		}
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		// Only a change to the service-name column re-derives the row's protocol type; edits to
		// other columns keep their values.
		if (curCol == 0) {
			long protocolType = getProtocolType(curRow);
			if (protocolType == -1) {
				return rtnValue;
			}
			if (protocolType == 2) {
				this.getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute()
						.setTooltip(ResourceManager.getMessage(getClass(), "usedAsSTPTelTip"));
				setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, true);
				setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD_CONFIRM, true);
			} else {
				this.getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute()
						.setTooltip(ResourceManager.getMessage(getClass(), "usedAsEndPointTip"));
				setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, false);
				setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD_CONFIRM, false);
			}
			// Default protocol port per protocol type
			if (protocolType == 1) {
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
			} else if (protocolType == 0) {
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
			} else if (protocolType == 2) {
				getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
			}
		}

		return rtnValue;

	}

	/**
	 * Returns -1 when the row has no service name, the mapped value when the name is in
	 * serviceMap, and 0 otherwise; for example, with "voip@a" mapped to 2, that row gives 2, while
	 * a name missing from the map gives 0.
	 */
	private long getProtocolType(int row) {
		String serviceName = getTableStrValue(0, row, COL_SERVICE_NAME);
		if (serviceName == null || serviceName.isEmpty()) {
			return -1;
		}
		if (serviceMap != null) {
			if (serviceMap.containsKey(serviceName)) {
				return serviceMap.get(serviceName);
			}

		}
		return 0;
	}

	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// Emptying the row list first keeps rows from an earlier read from staying next to the
		// newly read ones.
		List<NodeDataBean> rowNodes = getNodeDataBean(0).getNodes();
		if (rowNodes != null) {
			rowNodes.clear();
		}
		return super.beforeRead(readFromDevice);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The tip dialog is shown on every send, before any check runs.
		JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "ngnUplinkUserDataTipMsg"), null);
		if (showPassword()) {
			return super.beforeSend(sendToDevice, rows);
		}
		List<String> errors = new ArrayList<>();
		// Checks rows in order and stops at the first one whose password is set but whose
		// confirmation is missing or different, reporting its 1-based row number; for row index 2
		// the message is formatted with 3. A row whose password is null is not checked.
		for (int i = 0; i < getTableRowCount(0); i++) {
			NodeDataBean passwordValueBean = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD);
			String strPassWordValue = null;
			if(passwordValueBean != null && passwordValueBean.getValue() != null) {
				strPassWordValue = passwordValueBean.getValue().toString();
			}
			
			getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM).getValue();
			NodeDataBean aBean = getNodeDataBean(0, i, COL_SIP_USER_PASSWORD_CONFIRM);
			if(strPassWordValue != null && aBean.getValue() != null) {
				String strConfirmPassWordValue = aBean.getValue().toString();
				if (!strPassWordValue.equals(strConfirmPassWordValue)) {
					errors.add(String.format(ResourceManager.getMessage(getClass(), "passWordError"), i + 1));
					handErrorMag(errors);
					return false;
				}
			} else if (strPassWordValue != null && aBean.getValue() == null) {
				errors.add(String.format(ResourceManager.getMessage(getClass(), "passWordError"), i + 1));
				handErrorMag(errors);
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Links this element's configuration 3049 with 3040, the page whose rows fill the
		// service-name dropdown.
		relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
		return relevances;
	}
	

}
