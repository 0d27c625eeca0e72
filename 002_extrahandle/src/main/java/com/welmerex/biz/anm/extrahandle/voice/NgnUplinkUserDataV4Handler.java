/*
 * Manages a voice uplink user page with two tables: table 0 lists services per row, and the rows
 * of table 1 hang under the selected table 0 row. Before the page opens, dealRelatedData reads a
 * VLAN service page, chosen by the device's VLAN capability, to map service names to allowed SVLAN
 * ranges. It then reads page 3040 to fill the service drop-down and a service-to-protocol-type
 * map. afterEdit uses these to set the protocol port default, the table 1 tooltips and which
 * address columns can be edited. beforeSend checks SVLAN values against the ranges and rejects
 * repeated user indexes before handing over to the parent.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * @ClassName: NgnUplinkUserDataV4Handler 
 * @Description: VOIP-本局数据-落地网关-管理页面-V4版本
 */
public class NgnUplinkUserDataV4Handler extends RelevanceAbstractExtraHandle {
	/**
	 * Column indexes into the page tables; some indexes carry two names, such as 1 and 3, and each
	 * use below picks one name.
	 */
	public static final int COL_USER_INDEX = 0;
	public static final int COL_SERVICE_NAME = 1;
	public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 1;
	public static final int COL_SIP_USER_NAME = 2;
	public static final int COL_SVLAN_STATE = 3;
	public static final int COL_SIP_USER_PASSWORD = 3;
	public static final int COL_SIP_USER_PASSWORD_CONFIRM = 4;
	public static final int COL_IP_CFGMODE = 7;
	public static final int COL_ENDPOINT_NAME_SIP_USER_NAME = 14;
	public static final int COL_ONU_PROTOCOL_PORT_NO = 15;

	/**
	 * Set when a user index in table 1 is edited by hand; beforeSend shows a notice once and then
	 * clears it.
	 */
	private boolean isModifiedUserIndex = false;
	/**
	 * Row last selected in table 0; only this row's protocol type decides the tooltips in table 1.
	 */
	private int selectRow = 0;
	private int tableIndex1 = 0, tableIndex2 = 1;
	/**
	 * Service name to protocol type, filled from page 3040 in dealRelatedData and read by
	 * getProtocolType.
	 */
	private Map<String, Long> serviceMap = new HashMap<String, Long>();
	/**
	 * Service name to allowed SVLAN range, rebuilt in dealRelatedData from the VLAN service page.
	 */
	private Map<String, Range<Long>> mapVlanRanges = new HashMap<String, Range<Long>>();

	@Override
	public int getConfigId() {
		return 1925;
	}

	@Override
	public boolean preHandle() {
		business.setTimeOutSeconds(600);
		// 处理关联数据
		boolean retValue = dealRelatedData();
		// Related data loads first; if it fails, the parent preHandle is skipped by the
		// short-circuit and opening is refused.
		return retValue && super.preHandle();
	}

	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		// Switching to table 1 re-runs the service logic for the remembered row in update mode,
		// which refreshes tooltips without overwriting the port.
		if (tableIndex == tableIndex2) {
			afterEdit(this.tableIndex1, selectRow, 1, true);
			return true;
		}
		// Any other table switch records the row so that later tooltip refreshes follow it.
		selectRow = row;
		return true;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// New rows in table 1 need the same tooltip as the existing ones, so the selected row's
		// service column is evaluated again.
		if (tableIndex == tableIndex2) {
			afterEdit(this.tableIndex1, selectRow, 1, true);
		}
		
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	@Override
	protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
		boolean rtnValue = true;
		// An absent or empty table needs no styling and counts as success.
		if (tableNode == null || tableNode.getChildCount() == 0)
			return rtnValue;
		int rowCount = tableNode.getChildCount();
		if (rowCount > 0) {
			NodeDataBean rowNode = tableNode.getChildAt(0);
			int colCount = rowNode.getChildCount();
			// Replays afterEdit in update mode for every cell from startRow on, so editability and
			// tooltips match the loaded values without resetting defaults. The column count comes
			// from the first row. Failures add their messages to errorList, the loop keeps going,
			// and the result is false if any cell failed.
			for (int row = startRow; row < rowCount; row++) {
				for (int col = 0; col < colCount; col++) {
					boolean isOk = afterEdit(tableIndex, row, col, true);
					rtnValue &= isOk;
					if (!isOk)
						errorList.addAll(getErrorInfo());
				}
			}
		}

		return rtnValue;
	}
	
	/**
	 * @Title: getProtocolType
	 * @Description: 获取业务名对应的协议类型，未选择业务时返回-1，未知业务返回0
	 * @param row
	 * @return
	 */
	private long getProtocolType(int row) {
		// Reads the service name from table 0 for this row. A name not found in serviceMap gives
		// 0, and an empty cell gives -1.
		String serviceName = getTableStrValue(COL_USER_INDEX, row, COL_SERVICE_NAME);
		if (serviceName == null || serviceName.isEmpty())
			return -1;
		if (serviceMap != null && serviceMap.containsKey(serviceName))
			return serviceMap.get(serviceName);
		return 0;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		return afterEdit(tableIndex, curRow, curCol, false);
	}

	/**
	 * bUpdate true marks a replay from styling, a table switch or new rows: port defaults and
	 * clearing are skipped, and only editability and tooltips are refreshed. The result is always
	 * true.
	 */
	private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bUpdate) { // 修改ONU协议端口号
		boolean rtnValue = true;
		if ((tableIndex == tableIndex1) && (curCol == COL_SERVICE_NAME)) {
			long protocolType = getProtocolType(curRow);
			if (protocolType == -1)
				return rtnValue;
			
			// Port defaults apply only on user edits: type 0 gets 2427, type 2 gets 5060 and any
			// other type gets 2944. For example, a service mapped to 1 sets 2944.
			if (!bUpdate) {
				if (protocolType == 0) {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
				} else if (protocolType == 2) {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
				} else {
					getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
				}
			}
			
			// Every row of table 1 gets the same tooltip, chosen by whether the selected row's
			// service is type 2.
			if (curRow == selectRow) { //仅当前选中行才影响表2的提示
				long lRows = getTableRowCount(tableIndex2);
				for (int i = 0; i < lRows; i++) {
					if (protocolType == 2) {
						getNodeDataBean(tableIndex2, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(this.getClass(), "usedAsSTPTelTip"));					
					} else {
						getNodeDataBean(tableIndex2, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(this.getClass(), "usedAsEndPointTip"));
					}
				}
			}
		} else if ((tableIndex == tableIndex1) && (curCol == COL_SVLAN_STATE)) {
			Long svlanState = getTableLongValue(tableIndex, curRow, curCol);
			// Column 4 can be edited only while this column holds a non-zero value; null counts as
			// off.
			setColEditable(tableIndex, curRow, COL_SIP_USER_PASSWORD_CONFIRM, svlanState != null && svlanState != 0L);	
		} else if ((tableIndex == tableIndex1) && (curCol == COL_IP_CFGMODE)) {
			Long ipCfgMode = getTableLongValue(tableIndex, curRow, curCol);
			// Mode 0 opens columns 8 to 9, modes 1 or 3 open 10 to 11, and modes 2 or 4 open 12 to
			// 13. Null or any other value closes all three pairs.
			setColsEditable(tableIndex, curRow, 8, 9, ipCfgMode != null && ipCfgMode == 0L);
			setColsEditable(tableIndex, curRow, 10, 11, ipCfgMode != null && (ipCfgMode == 1L || ipCfgMode == 3L));
			setColsEditable(tableIndex, curRow, 12, 13, ipCfgMode != null && (ipCfgMode == 2L || ipCfgMode == 4L));
			// On a user edit away from mode 0, columns 8 and 9 are emptied; the other pairs keep
			// their values.
			if (!bUpdate && (ipCfgMode == null || ipCfgMode != 0L)) { //清空值
				NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, 8);
				nodeDataBean.setValue(null);
				nodeDataBean = getNodeDataBean(tableIndex, curRow, 9);
				nodeDataBean.setValue(null);
			}
		} else if ((tableIndex == tableIndex2) && curCol == COL_USER_INDEX) { //仅当表2中用户索引修改，提示成功后，需要重新刷新数据
			if (!bUpdate) 
				isModifiedUserIndex = true;
		}

		return rtnValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The pending notice is shown once at send time, and the flag is cleared before the checks
		// run.
		if (isModifiedUserIndex) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "ngnUplinkUserDataErrorMsg"), null);
			isModifiedUserIndex = false;
		}
		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();
		
		Set<Long> setUserIndex = new HashSet<Long>();
		long setSize = 0;
		//1.校验SVLAN
		for (int i = 0; i < getTableRowCount(tableIndex1); i++) {
			// Only the part before '@' is matched against the ranges; for example, 'voice@2' looks
			// up 'voice', while a name without '@' is used whole.
			String serviceName = getTableStrValue(0,i,COL_SERVICE_NAME);
			String name = null;
			if (serviceName != null && serviceName.contains("@")) {
				name = serviceName.substring(0, serviceName.indexOf("@"));
			} else {
				name = serviceName;
			}
			if (name == null || name.isEmpty())
				continue;
			Long svlanState = getTableLongValue(tableIndex1, i, COL_SVLAN_STATE);
			// Only rows with SVLAN state 1 are checked. A known name with a null range is skipped,
			// while a null or out-of-range value is an error. A name with no entry at all is also
			// an error. For example, range 100 to 200 with value 250 reports row i+1.
			if (svlanState != null && svlanState == 1L) {
				Long sVlan = getTableLongValue(tableIndex1, i, COL_SIP_USER_PASSWORD_CONFIRM);
				if (mapVlanRanges != null && mapVlanRanges.containsKey(name)) {
					Range<Long> range = mapVlanRanges.get(name);
					if (range == null)
						continue;
					if (sVlan == null || sVlan < range.getStart() || sVlan > range.getEnd()) {
						errors.add(String.format(ResourceManager.getMessage(getClass(), "svlanRangeCheck"),
									(i + 1), range.getStart(), range.getEnd()));
						rtnValue = false;
					}
				} else {
					errors.add(String.format((ResourceManager.getMessage(getClass(), "svlanRangeCheck1")),(i + 1)));
					rtnValue = false;
				}
			}
		}
		
		//2.校验所有子表中的用户索引不能重复
		for (int j = 0; j < getTableRowCount(tableIndex1) && rtnValue; j++) {
			NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, new int[] {j});
			if (table2 == null)
				continue;
			for (int row2 = 0; row2 < table2.getChildCount(); row2++) {
				NodeDataBean table2Row = table2.getChildAt(row2);
				// Column 0 of each row under the table 0 row holds the user index.
				NodeDataBean userIndexNode = table2Row.getChildAt(0);
				Long value = (Long) userIndexNode.getValue();
				setUserIndex.add(value);
				if (setSize >= setUserIndex.size()) {
					errors.add(String.format(ResourceManager.getMessage(this.getClass(), "userIndexRepeat"), value));
					rtnValue = false;
					break;
				}
				setSize = setUserIndex.size();
			}
		} 
		
		// All collected messages are shown together.
		if (!errors.isEmpty()) {
			handErrorMag(errors);
		}
		
		// The parent's send checks run only when both local checks pass.
		if (rtnValue) {
			rtnValue = super.beforeSend(sendToDevice, rows);
		}
		
		return rtnValue;
	}
	
	@Override
	public IExtraHandle createInstance(BusinessBean businessBean) {
		// EXTEND configurations get a different handler class; every other type takes the parent's
		// choice.
		if (businessBean.getConfigType().equals(ConfigType.EXTEND)) {
			
			return new NgnUplinkUserDataCombainHandler();
		}
		return super.createInstance(businessBean);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Declares one relevance for this NE built from ids 3049 and 3040; 3040 is also the page
		// that dealRelatedData reads for services.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		//增加业务关联
		relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
		
		return relevances;
	}

	@Override
	public boolean dealRelatedData() {
		// items is handed to the select model before it is filled; the later loop adds to this
		// same list object.
		TableElement tableElement = getPageElement().getTableElement(tableIndex1);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> items = new ArrayList<SelectItem>();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel sCellModel = (SelectCellModel) cellModel;
			sCellModel.setItems(items);
		}
		
		int vlanCapability = 0;  //0:低版本信令业务， 1：4.0版本业务
		
		// Without an open window for the NE, capability 0 is kept.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
			//设备能力
			DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion() == 1 ? 1 : 0;
		}
		
		//VLAN SERVICE配置ID
		int serviceVlanPageId = vlanCapability == 1?2896:1251;
		ConfigurationBean cfgBean = new ConfigurationBean();
				
		//先获取挂载点业务的验证范围
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(serviceVlanPageId, business.getNeID(), business.getNeID(),-1, -1), cfgBean);
		List<String> vlanServiceNames = new ArrayList<String>();
		int vlanServieName = vlanCapability;
		// For example, capability 1 reads the name from column 1 and the range from columns 3 and
		// 4.
		int beginVlanCol = 2 + vlanCapability;
		int endVlanCol = 3 + vlanCapability;
		
		// A failed read stops loading, and the parent dealRelatedData is not called.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		} else {
			// Ranges are rebuilt on each load; a later row with the same name replaces the earlier
			// range.
			mapVlanRanges.clear();
			PageDataBean pageDataBean = cfgBean.getPageData();
			if (pageDataBean.getTableSize() > 0) {
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String value = dataBean.getNodeData(i, vlanServieName).getValue().toString();
					long lVlanBegin = (Long)dataBean.getNodeData(i, beginVlanCol).getValue();
					long lVlanEnd = (Long)dataBean.getNodeData(i, endVlanCol).getValue();
					Range<Long> range = new Range<Long>(lVlanBegin, lVlanEnd);
					vlanServiceNames.add(value);
					mapVlanRanges.put(value, range);
				}
			}
		}
		
		cfgBean = new ConfigurationBean();
		// Page 3040 keeps the service name in column 0 and the protocol type in column 2.
		vlanServieName = 0;
		errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3040, business.getNeID(), business.getNeID(),-1, -1), cfgBean);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		} else {
			serviceMap.clear();
			PageDataBean pageDataBean = cfgBean.getPageData();
			if (pageDataBean.getTableSize() > 0) {
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String serviceName = dataBean.getNodeData(i, vlanServieName).getValue().toString();
					// For example, 'data@1' is offered only if 'data' was read from the VLAN page,
					// while 'data' alone is always offered.
					if (serviceName.indexOf("@") < 0 || vlanServiceNames.contains(serviceName.split("@")[0])) { //VLAN SVLAN值判断，同名@前的VLAN业务存在，则会累加下面的业务，否则不增加新的@前业务
						Object value = dataBean.getNodeData(i, 2).getValue();
						// A non-Long type leaves the service out of serviceMap, so getProtocolType
						// gives 0 for it while it still appears in the drop-down.
						if (value instanceof Long) 
							serviceMap.put(serviceName, (Long)value);
						SelectItem selectItem = new SelectItem(serviceName, serviceName);
						items.add(selectItem);
					}
				}
			}
		}
		
		// Parent related-data handling runs only after both reads succeed.
		return super.dealRelatedData();
	}

}
