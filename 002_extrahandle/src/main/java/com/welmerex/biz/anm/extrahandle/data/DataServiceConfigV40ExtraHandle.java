/*
 * Drives one data-service configuration page whose main table rows each carry display columns plus
 * a loop sub-node holding one sub row per template type. preHandle and dealRelatedData read the
 * device's supported template types, cache select items from several related configurations, and
 * build the column cell models once (guarded by loaded), refreshing them on later calls. Before a
 * send, beforeSend validates the template columns, moves their values into the sub rows and
 * removes the columns. After reads and in global mode, appendNode copies sub-row values back into
 * columns from 25 on, shifted by 2 in global-template mode. Deleting from the device clones
 * sibling rows into tempRowNodes so afterSend can write them back in a background SwingWorker.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * 数据业务配置对应的配置业务处理类
 * 
 */
public class DataServiceConfigV40ExtraHandle extends
        RelevanceAbstractExtraHandle {

	/**
	 * Bundle is loaded for DataServiceConfigExtraHandle rather than this class; row error texts
	 * such as serviceModeNotNull and the relabelled column names come from it, while the license
	 * and column-title messages use ResourceManager.getMessage on this class.
	 */
	private ResourceBundle resource = ResourceManager
	        .getBundle(DataServiceConfigExtraHandle.class);

	/**
	 * Configuration ID passed to buildOtherBusinessBean to read the QinQ profile list in
	 * cacheData, and the target of the first relevance bean.
	 */
	private final static int QINQ_PROFILE_ID113 = 2899;
	/**
	 * Configuration read for the SVLAN profile choices, only when template type 4 is supported.
	 */
	private final static int SVLAN_PROFILE_ID = 4446;
	/**
	 * Configuration that fills the service model choices and that getMultiIDs reads to sort
	 * template IDs by cast type.
	 */
	private final static int SERVICE_MODEL_ID = 3802;
	/**
	 * Configuration whose rows become the choices of the bandwidth columns 22 and 23.
	 */
	private final static int BAND_WIDTH_PROFILE_ID = 3801;
	/**
	 * Unshifted column indexes; updateTableElement adds the global offset of 2, while preHandle
	 * and afterEdit use them as they stand.
	 */
	private final static int QINQPROFILEID_COL_INDEX = 12;
	private final static int SERVICEVLANINDEXID_COL_INDEX = 14;

	/**
	 * Compared with column 2 of the service model table in getMultiIDs; multicast IDs count toward
	 * the IPTV license total and unicast IDs toward the LAN total.
	 */
	private final static int MULTICAST_SERVICE_TYPE = 1;
	private final static int UNICAST_SERVICE_TYPE = 0;
	/**
	 * Template types in sub-row order: index j is both the sub row under the loop node and the
	 * offset from column 25 (plus the global offset). updateTableElement ties 3, 4, 1281 and 1282
	 * to the service model, SVLAN profile, up rule and down rule columns.
	 */
	private final int[] templetes = { 3, 4, 1281, 1282 };

	/**
	 * Template types the device reports for capability command 28960; null until
	 * queryDeviceCapability first runs and a list (possibly empty) from then on, so every column
	 * and cache decision below tests membership in it.
	 */
	private List<Integer> capbilityTemplets;

	/**
	 * Each cache below is created once, then cleared and refilled on every cacheData call; most
	 * begin with a blank item whose value is null so a cell can be left empty.
	 */
	private List<SelectItem> qinQProfileItems;
	private List<SelectItem> localVlanItems;
	private List<SelectItem> svlanProfileItems;
	private List<SelectItem> serviceModeItems;
	private List<SelectItem> upRuleConfigItems;
	private List<SelectItem> downRuleConfigItems;

	/**
	 * Starts with a "---" item of value 0, which matches the default value 0 of the bandwidth
	 * columns.
	 */
	private List<SelectItem> vecBandWidthProfileItems;
	/**
	 * False until the first updateTableElement call builds the extra columns; afterwards that
	 * method only refreshes the existing select items, so columns are never appended twice.
	 */
	private boolean loaded;

	/**
	 * Service model configuration kept after cacheData so afterEdit and validateServiceMode can
	 * look up a row by its ID.
	 */
	private ConfigurationBean serviceModeCfgBean;

	/**
	 * SVLAN profile configuration kept so afterEdit can copy a profile's fields into the row.
	 */
	private ConfigurationBean svlancfgBean;
	
	/**
	 * Global-template choices keyed by template type, filled lazily by getTemplateIds and cleared
	 * at the start of each global-mode preHandle so the lists are read again.
	 */
	private Map<Integer, List<SelectItem>> globalMap = new HashMap<Integer, List<SelectItem>>();

	/**
	 * Named layout positions: service mode column 25, SVLAN column 26 and loop node 30 in general
	 * mode; the methods below write these values as literals.
	 */
	private final int serviceId = 5;
	private final int templeteRootNodeIndex = 25;
	private final int serviceModeCol = 25;
	private final int svlanCol = 26;
	private final int templateDataNodeIndex = 30;

	/**
	 * 数据业务配置ID
	 */
    @Override
	public int getConfigId() {
		// Fixed configuration ID that identifies this page to the framework.
		return 4447;
	}

	private int getQinqProfileId() {
		return QINQ_PROFILE_ID113;
	}

	/**
	 * VLAN version read from the device in preHandle, default 1; a value of 1 picks pages 2896 and
	 * 1924 in cacheData and createRelevanceBeans, any other value picks 1251 and 3359.
	 */
	protected int getPublicCapability() {
		return publicCapability;
	}

	@Override
	public boolean preHandle() {
		// Global-template mode returns early, so it never reads the device VLAN version, never
		// adds ADDITEMS and never resets rows from the ONU list.
		boolean isGlobalConfig=ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
		if (isGlobalConfig) {
			// Emptied so getTemplateIds queries the template helper again instead of reusing lists
			// from an earlier open.
			globalMap.clear();
			dealRelatedData();
			return preHandleForGlobalTemplateConfig();
		}
		// 若在网元管理上找到网元数据，取出设备能力集合
		AbstractNmFrame frame = NmWindowManager.getDefault()
				.getNmFrame(business.getNeID());
		// Must run before dealRelatedData below, because cacheData chooses the local VLAN page and
		// its name column from publicCapability.
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame
					.getObjectService().getData(DeviceCapabilityBean.class);
			// Relies on the frame holding a DeviceCapabilityBean with a capability entry.
			int devCap = capabilityBean.getCapability().getVlanVersion();
			publicCapability = devCap;
		}

		// 如果是通用配置，预先设定vlan idx值和标签类型
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			// 增加往数据库增加一行的按钮
			getPageElement().getOperations().add(OperationType.ADDITEMS);

			// Loads capability, select items and columns first, so the rows built next get one
			// field node per column including the appended template columns.
			dealRelatedData();
			// 从系统中复制相关数据
			initSelectData(0, business.getOnuList());
		}
		// Only for NE type 113 when the DeviceCapUtil check passes, the QinQ and service VLAN
		// columns get labels from the bundle: the Chinese name under a China default locale, the
		// English name otherwise.
		if (business.getNeType() == 113
				&& DeviceCapUtil.isAN5516V4(business.getNeID())) {
			FieldElement qinFieldElement = this.getFieldElement(0,
					QINQPROFILEID_COL_INDEX);
			FieldElement vlanFieldElement = this.getFieldElement(0,
					SERVICEVLANINDEXID_COL_INDEX);
			
			if( Locale.getDefault().equals( Locale.CHINA ) ){
				qinFieldElement.setName(resource.getString("QinQProfileID"));
				vlanFieldElement.setName(resource.getString("ServiceVLANIndexID"));
				}
				else{
					qinFieldElement.setEName(resource.getString("QinQProfileID"));
					vlanFieldElement.setEName(resource.getString("ServiceVLANIndexID"));
				}
		
		}
		
		@SuppressWarnings("unused")
        FieldElement fieldElement = this.getFieldElement(0,QINQPROFILEID_COL_INDEX);
		// Incremental handling is turned off for this page before the base preHandle runs.
		business.setIncrementalType(IncrementalType.UNAVAILABLE);
		return super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		boolean isGlobalConfig=ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
		// Order matters: cacheData and updateTableElement both test capbilityTemplets, and
		// updateTableElement copies the items that cacheData has just filled.
		queryDeviceCapability(isGlobalConfig);
		// 从系统中复制相关数据
		cacheData(isGlobalConfig);
		// 初始化Table
		updateTableElement(isGlobalConfig);

		return super.dealRelatedData();
	}

	/** 更新数据业务配置数据 */
    @Override
	public boolean updateData() {
		// General mode restores the display columns and defers to super.updateData at the end;
		// global mode restores them with the offset and gets its result from
		// updateDataForGlobalTemplateConfig, which already calls super.updateData, so the final
		// line does not call it again.
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			appendNode(false);
		}else{
			appendNode(true);
			rtnValue = updateDataForGlobalTemplateConfig();
		}

		// 全局配置则不需要判断用户数是否超限
		if (isNeededUpdate) {
			if (!isGlobalConfig()) {
				List<Long> multicastIdList = new ArrayList<Long>();
				List<Long> unicastIdList = new ArrayList<Long>();
				// Reads the service model table with isFromDatabase false, collecting multicast
				// and unicast template IDs; a failed read adds a message and turns rtnValue false.
				rtnValue &= getMultiIDs(false, errorList, multicastIdList,
						MULTICAST_SERVICE_TYPE);
				rtnValue &= getMultiIDs(false, errorList, unicastIdList,
						UNICAST_SERVICE_TYPE);
				for (int i = 0; i < getTableRowCount(0); i++) {
					// Column 25 is the service mode column that appendNode(false) has just
					// reinserted. Example: with 5 rows of which 2 hold multicast IDs and 1 a
					// unicast ID, iptvUserCount grows by 2 and lanUserCount by 1.
					Long templateID = getTableLongValue(0, i, 25);
					if (templateID != null
							&& multicastIdList.contains(templateID)) {
						iptvUserCount++;
					} else if (templateID != null
							&& unicastIdList.contains(templateID)) {
						lanUserCount++;
					}
				}
				// Reset so the baselines are counted once per device read rather than on every
				// updateData.
				isNeededUpdate = false;
			}
		}
		
		return business.getConfigType() == ConfigType.GENERAL_CONFIG
				? rtnValue && super.updateData() : rtnValue;
	}

	/**
	 * 把每行模板子节点中的值插入到对应的模板列中，便于界面显示和编辑
	 */
	private void appendNode(boolean isGlobalConfig) {
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();

		// 全局配置加偏移量
		int colOffSet=0;
		if(isGlobalConfig){
			// The same offset of 2 is used by beforeSend, afterEdit's global path and
			// updateTableElement for global-template tables.
			colOffSet = 2;
		}
		int rowCount = getTableRowCount(0);
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean rowNode = rootNode.getChildAt(i);
			NodeDataBean subRoot = rowNode
					.getFirstLoopNode();
			// A row without sub rows is skipped, and later rows still get their template columns.
			if(null==subRoot||subRoot.getChildCount()==0){
				continue;
			}
			// Sub row j is read positionally, so the sub rows must stay in templetes order for
			// each value to land in its own column.
			if (subRoot.getNodes() != null) {
				for (int j = 0; j < templetes.length; j++) {
					int templete = templetes[j];
					if (isGlobalConfig||capbilityTemplets.contains(templete)) {
						NodeDataBean tempRowNode = subRoot.getChildAt(j);
						// Child 0 holds the template ID and child 1 its value, as beforeSend
						// writes them; a sub row without children gets a null column of data type
						// 2.
						if (tempRowNode.getChildCount() > 0) {
							NodeDataBean node = tempRowNode.getChildAt(1);
							rowNode
									.insertNode(new NodeDataBean(node.getValue(),
											node.getDataType()), 25 + j+colOffSet);
						} else {
							rowNode.insertNode(new NodeDataBean(null,
									2), 25 + j+colOffSet);
						}
					}
				}
			}
		}
	}

    @Override
	public boolean beforeSend(boolean sendToDevice, int rows[]) {
		//全局配置 附加偏移量2
		boolean isGlobalConfig=ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
		int colOffSet=0;
		if(isGlobalConfig){
			colOffSet = 2;
		}
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = getTableRowCount(0);
		boolean returnValue = true;
		List<String> errorList = new ArrayList<String>();
		//增加判断，初始化数据时不可以为65535
		for (int i = 0; i < rowCount; i++) {
			//如果是全局模版 则置为0
			if(isGlobalConfig){
				// In global mode columns 24 and 25 are forced to 0 on every row before the check
				// on column 27.
				NodeDataBean upNode = getNodeDataBean(0, i, 24);
				upNode.setValue(0);
				NodeDataBean downNode = getNodeDataBean(0, i, 25);
				downNode.setValue(0);
			}
			NodeDataBean serNode = getNodeDataBean(0, i, 25+colOffSet);
			Object nodeValue = serNode.getValue();
			// A missing value, 65535 or -1 counts as no service mode; column defaults are -1L, so
			// an untouched cell fails here.
			if (null == nodeValue||nodeValue.equals(65535L)||nodeValue.equals(-1L)) {
				returnValue = false;
				// The placeholder becomes the 1-based row number, e.g. row index 2 gives "3".
				errorList.add(resource.getString("serviceModeNotNull").replace("{param}",  i+1+""));
				handErrorMag(errorList);
			}
		}
		
		//全局配置不用检测
		if(!isGlobalConfig&& returnValue){
			for (int i = 0; i < rowCount; i++) {
				if (!this.validateServiceMode(0, i, 25+colOffSet)) {
					returnValue = false;
					errorList.addAll(this.getErrorInfo());
				}
			}
			handErrorMag(errorList);
		}

		// Stopping here keeps the display columns in the rows when validation fails, so the user
		// can correct them.
		if (!returnValue) {
			return false;
		}

		if (!isGlobalConfig()) {
			// A failed license check is only reflected in the return value; the restructuring
			// below still runs.
			returnValue &= checkUserCount(errorList, 25+colOffSet);
		}

		for (int i = 0; i < rowCount; i++) {
			NodeDataBean rowNode = rootNode.getChildAt(i);
			NodeDataBean subRoot =null;
			if(!isGlobalConfig){
				// General mode takes the sub root at fixed child 30, global mode takes the first
				// loop node.
				subRoot = rowNode.getChildAt(30+colOffSet);
			}else{
				subRoot = rowNode.getFirstLoopNode();
			}
			// Each handled template reads column 25+offset and then removes it, so the next
			// template's column slides into the same index. Example with supported types 3 and 4:
			// j=0 reads and removes the service mode column, then the SVLAN column is at 25 for
			// j=1.
			for (int j = 0; j < templetes.length; j++) {
				int templete = templetes[j];
				if (isGlobalConfig||capbilityTemplets.contains(templete)) {
					NodeDataBean tempRowNode = subRoot.getChildAt(j);
					// 如果数据库中该模板存在，则直接更新，否则新建
					if (tempRowNode.getChildCount() > 0) {
						NodeDataBean bwNode = rowNode.getChildAt(25+colOffSet);
						// An existing sub row with an empty or -1 cell gets template ID 65535 and
						// a null value; otherwise it gets the template type as ID and the cell
						// value.
						if (bwNode.getValue() == null||bwNode.getValue()==Long.valueOf(-1)) {
							tempRowNode.getChildAt(0).setValue(65535L);
							tempRowNode.getChildAt(1).setValue(null);
						} else {
							tempRowNode.getChildAt(0).setValue((long) templete);
							tempRowNode.getChildAt(1).setValue(bwNode.getValue());
						}
					} else {
						NodeDataBean bwNode = rowNode.getChildAt(25+colOffSet);
						NodeDataBean tempIdNode = null;
						NodeDataBean tempValueNode = null;
						// A new sub row gets two children; here only a null cell maps to the 65535
						// ID.
						if (bwNode.getValue() != null) {
							tempIdNode = new NodeDataBean(Long.valueOf(templete),
							        2);
							tempValueNode = new NodeDataBean(bwNode.getValue(),
							        2);
						} else {
							tempIdNode = new NodeDataBean(
							        Long.valueOf(65535L),
							        2);
							tempValueNode = new NodeDataBean(null,
							        2);
						}
						tempRowNode.addNode(tempIdNode);
						tempRowNode.addNode(tempValueNode);
					}
					rowNode.removeNode(25+colOffSet);
				}
			}
		}
		if(!isGlobalConfig){
			// Rows are ordered by columns 0 to 3 before a general-mode send; global rows keep
			// their order.
			sortSendData();
		}

		return returnValue;
	}

    @Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		//如果是全局模版则不作处理
		if(business.getConfigType()!=ConfigType.GENERAL_CONFIG){
			appendNode(true);
			return true;
		}
		if (!isSendSuccess
		        && (OperationType.READ_DATABASE.equals(type) || OperationType.READ_DEVICE
		                .equals(type))) {
			// A failed database or device read leaves no stale rows on the page.
			clearPageDataBean(getPageData());
		}
		// 删除成功后，把同一ONU上未删除的行重新写回设备

		if (isSendSuccess && type.equals(OperationType.DELETE_DEVICE)) {
			TableDataBean tableData = getPageData().getTableData(0);
			// Sibling rows saved by beforeDelete reappear in the table at once, still holding
			// their display columns.
			for (NodeDataBean rowNode : tempRowNodes) {
				tableData.getNodeData().addNode(rowNode);
			}
			if (!tempRowNodes.isEmpty()) {
				// The copy lets tempRowNodes be cleared right away and refilled by the next
				// beforeDelete while the worker still holds the saved rows.
				final List<NodeDataBean> savedRows = new ArrayList<NodeDataBean>(tempRowNodes);
				tempRowNodes.clear();
				SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						PageDataBean newPageData = new PageDataBean();
						TableDataBean newTableData = new TableDataBean();
						NodeDataBean itemNode = new NodeDataBean();
						itemNode.setDataType(2);
						newTableData.setItemNode(itemNode);
						// Clones give the worker its own nodes, so removing columns there leaves
						// the rows shown in the table untouched.
						for (NodeDataBean rowNode : savedRows) {
							newTableData.getNodeData().addNode(
							        rowNode.cloneNode());
						}
						newPageData.addTableData(newTableData);
						NodeDataBean rootNode = newTableData.getNodeData();
						int rowCount = rootNode.getChildCount();
						for (int i = 0; i < rowCount; i++) {
							NodeDataBean rowNode = rootNode.getChildAt(i);
							for (int j = 0; j < templetes.length; j++) {
								int templete = templetes[j];
								if (capbilityTemplets.contains(templete)) {
									// Removes column 25 once per supported template, with the same
									// sliding-index effect as in beforeSend, so only the sub rows
									// carry the template values to the device.
									rowNode.removeNode(25);
								}
							}
						}
						IBusinessHelper businessHelper = Lookup
						        .getDefault().lookup(IBusinessHelper.class);
						// The write reports errors into a new ConfigErrorMessage that this code
						// does not read.
						businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), 
								business, newPageData, new ConfigErrorMessage());
						// The copied list is cleared on the worker thread, after the write returns.
						savedRows.clear();
						return null;
					}
				};
				worker.execute();
			}
		}
		// Every general-mode send outcome also goes through the base handling.
		return super.afterSend(isSendSuccess, type);
	}

	/**
	 * Clones of rows that share columns 0 to 2 with a row deleted from the device, filled by
	 * beforeDelete and consumed by afterSend.
	 */
	private List<NodeDataBean> tempRowNodes = new ArrayList<NodeDataBean>();

    @Override
	public boolean beforeDelete(int tableIndex, int[] rows,
	        boolean deleteFromDevice) {
		// Deleting only from the database needs no marking and no saved siblings.
		if (!deleteFromDevice) {
			return true;
		}
		tempRowNodes.clear();
		TableDataBean tableData = getPageData().getTableData(tableIndex);
		// An empty selection marks every row by setting column 5 to 65535.
		if (rows.length == 0) {
			for (int i = 0; i < tableData.getRowCount(); i++) {
				getNodeDataBean(tableIndex, i, 5).setValue(
				        65535);
			}
		} else {
			// Example: rows 0, 1 and 2 share columns 0 to 2 and rows = {1}; rows 0 and 2 are
			// cloned into tempRowNodes and row 1 gets 65535 in column 5.
			Map<Integer, Integer> rowMap = new HashMap<Integer, Integer>();
			for (int deleteRow : rows) {
				NodeDataBean rowNode = tableData.getNodeData(deleteRow);
				for (int i = 0; i < tableData.getRowCount(); i++) {
					NodeDataBean rowNodeTemp = tableData.getNodeData(i);
					if (!rowMap.containsKey(i) && !containIndex(i, rows)
					&& isSameOnuData(rowNode, rowNodeTemp)) {
						tempRowNodes.add(rowNodeTemp.cloneNode());
						rowMap.put(i, i);
					}
				}
				getNodeDataBean(tableIndex, deleteRow, 5).setValue(
				        65535);
			}
		}
		return true;
	}

	/**
	 * Linear search of the selected row indexes.
	 */
	private boolean containIndex(int index, int rows[]) {
		for (int row : rows) {
			if (row == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Equal when the values of columns 0, 1 and 2 are equal; rowNode1 must hold non-null values in
	 * those columns.
	 */
	private boolean isSameOnuData(NodeDataBean rowNode1, NodeDataBean rowNode2) {
		for (int i = 0; i < 3; i++) {
			if (!rowNode1.getChildAt(i).getValue().equals(
			        rowNode2.getChildAt(i).getValue()))
				return false;
		}
		return true;
	}

    @Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Global-template pages delegate to a handler that changes nothing.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
			return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
		}
		boolean returnValue = true;
		
		// 机上盒ID
		// 机上盒 透传 CVLAN CVLANPRI TTPID TVID PRI  cvlan ProfileID
		int serviceCol=25;
		int svlanidCol=26;

		// Column 22 is unlocked on every edit; a service mode edit below may lock it again.
		getNodeDataBean(tableIndex, curRow, 22).setEditable(true);
		if (curCol == serviceCol) {
			NodeDataBean serNode = getNodeDataBean(tableIndex, curRow, curCol);
			// Clearing the service mode unlocks columns 9 to 11 and the QinQ column.
			if (serNode.getValue() == null) {
				getNodeDataBean(tableIndex, curRow, 9).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 10).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 11).setEditable(true);
				getNodeDataBean(tableIndex, curRow, QINQPROFILEID_COL_INDEX).setEditable(true);
			} else {
				// 机上盒 透传 CVLAN CVLANPRI TTPID TVID PRI cvlan ProfileID
				long serviceModeId = (Long) serNode.getValue();
				NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);
				// When the ID is not in the cached service model table, the editability of the row
				// stays as it was.
				if (rowNode != null) {
					// Child 4 of the service model row must hold a Boolean; it controls columns 9
					// to 11, and when false the values of 10 and 11 are also cleared.
					boolean translate = (Boolean) rowNode.getChildAt(4)
							.getValue();
					getNodeDataBean(tableIndex, curRow, 9).setEditable(translate);
					NodeDataBean tvidNodeDataBean = getNodeDataBean(tableIndex,
							curRow, 10);
					NodeDataBean tcosNodeDataBean = getNodeDataBean(tableIndex,
							curRow, 11);
					if(!translate){
						tvidNodeDataBean.setValue(null);
						tcosNodeDataBean.setValue(null);
					}
					tvidNodeDataBean.setEditable(translate);
					tcosNodeDataBean.setEditable(translate);
					// Child 5 decides whether the QinQ column and column 22 can be edited.
					boolean qinq = (Boolean) rowNode.getChildAt(5).getValue();
					getNodeDataBean(tableIndex, curRow, QINQPROFILEID_COL_INDEX).setEditable(qinq);
					getNodeDataBean(tableIndex, curRow, 22).setEditable(qinq);
				}
			}

		} else if (curCol == svlanidCol) {
			NodeDataBean svlanNode = getNodeDataBean(tableIndex, curRow, curCol);
			// Clearing the SVLAN profile empties and unlocks columns 14, 16, 17 and 18 so they can
			// be entered by hand.
			if (svlanNode.getValue() == null) {
				// service_vlan_index_id
				getNodeDataBean(tableIndex, curRow, SERVICEVLANINDEXID_COL_INDEX).setValue(null);
				getNodeDataBean(tableIndex, curRow, SERVICEVLANINDEXID_COL_INDEX).setEditable(true);
				// service_vlan_ttpid
				getNodeDataBean(tableIndex, curRow, 16).setValue(null);
				getNodeDataBean(tableIndex, curRow, 16).setEditable(true);
				// service_vlan_tvid
				getNodeDataBean(tableIndex, curRow, 17).setValue(null);
				getNodeDataBean(tableIndex, curRow, 17).setEditable(true);
				// service_vlan_cos
				getNodeDataBean(tableIndex, curRow, 18).setValue(null);
				getNodeDataBean(tableIndex, curRow, 18).setEditable(true);
			} else {
				// service_vlan_index_id
				long svlanId = (Long) svlanNode.getValue();
				// A found profile copies its children 2, 4, 5 and 6 into columns 14, 16, 17 and 18
				// and locks them, so they always match the profile.
				NodeDataBean rowNode = getSvlanRowNode(svlanId);
				if (rowNode != null) {
					Object svlanname = rowNode.getChildAt(2).getValue();
					getNodeDataBean(tableIndex, curRow, SERVICEVLANINDEXID_COL_INDEX).setValue(svlanname);
					getNodeDataBean(tableIndex, curRow, SERVICEVLANINDEXID_COL_INDEX).setEditable(false);
					Object stpid = rowNode.getChildAt(4).getValue();
					getNodeDataBean(tableIndex, curRow, 16).setValue(stpid);
					getNodeDataBean(tableIndex, curRow, 16).setEditable(false);
					Object svid = rowNode.getChildAt(5).getValue();
					getNodeDataBean(tableIndex, curRow, 17).setValue(svid);
					getNodeDataBean(tableIndex, curRow, 17).setEditable(false);
					Object scos = rowNode.getChildAt(6).getValue();
					getNodeDataBean(tableIndex, curRow, 18).setValue(scos);
					getNodeDataBean(tableIndex, curRow, 18).setEditable(false);
				}
			}

		}
		return returnValue;
	}

	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// The base check runs first; its result gates the recount flag but not the duplicate
		// filter.
		boolean rtnValue = super.beforeRead(readFromDevice);
		if (readFromDevice&&business.getConfigType().equals(ConfigType.GENERAL_CONFIG)) {
			// Device reads in general mode drop rows that repeat an earlier row's columns 0 to 3.
			filterData();
		}
		if (readFromDevice && rtnValue) {
			// Makes the next updateData count the license baselines from the freshly read rows.
			isNeededUpdate = true;
		}
		return rtnValue;
	}

	/**
	 * Keeps the first row for each combination of columns 0 to 3 and preserves order. Example:
	 * rows keyed A, B, A become A, B.
	 */
	private void filterData() {
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> children = new ArrayList<NodeDataBean>();
		int rowCount = root.getChildCount();
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean row = root.getChildAt(i);
			if (!hasSameData(children, root, row)) {
				children.add(row);
			}
		}
		root.setNodes(children);
	}

	/**
	 * 是否存在相同数据
	 * 
	 * @param children
	 * @param root
	 * @param row
	 * @return
	 */
	private boolean hasSameData(List<NodeDataBean> children, NodeDataBean root,
			NodeDataBean row) {
		// Compares columns 0 to 3 with equals; rows already kept must hold non-null values there.
		for (NodeDataBean oldRow : children) {
			Object oslotValue = oldRow.getChildAt(0)
					.getValue();
			Object oponValue = oldRow.getChildAt(1).getValue();
			Object oonuValue = oldRow.getChildAt(2).getValue();
			Object oportValue = oldRow.getChildAt(3)
					.getValue();

			Object slotValue = row.getChildAt(0).getValue();
			Object ponValue = row.getChildAt(1).getValue();
			Object onuValue = row.getChildAt(2).getValue();
			Object portValue = row.getChildAt(3).getValue();

			if (oslotValue.equals(slotValue) && oponValue.equals(ponValue)
					&& oonuValue.equals(onuValue) && oportValue.equals(portValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the global-template choices of template type 1251 as the cell model of field 16, then
	 * runs the base preHandle.
	 */
	private boolean preHandleForGlobalTemplateConfig(){
		int configId=1251;
		List<SelectItem> existItems = getTemplateIds(configId);
		// The list cached in globalMap for 1251 already ends with the 65535 item that
		// getTemplateIds appended. The list becomes the choices of field 16.
		SelectCellModel selectCellModel = new SelectCellModel();
		selectCellModel.setItems(existItems);

		FieldElement fieldElement = getFieldElement(0, 16);
		fieldElement.setCellModel(selectCellModel);

		return super.preHandle();
	}

	/** Append the template count node and one template sub row per template to a main table row. */
	private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
		NodeDataBean root = getPageData().getTableData(0).getNodeData();
		NodeDataBean parentNode = root.getNodes().get(mainTableRow);

		// The count node always holds templetes.length (4), and the sub rows are prefilled with
		// their template ID, a null value and an empty string.
		int templateCount = templetes.length;

		parentNode.addNode(new NodeDataBean(templateCount, 2));

		NodeDataBean subRootNode = new NodeDataBean(null, 5);
		// Initialize one sub row per template.
		for (int j = 0; j < templateCount; j++) {
			NodeDataBean subRowNode = new NodeDataBean();
			List<NodeDataBean> subColumnNodes = new ArrayList<NodeDataBean>();
			subColumnNodes.add(new NodeDataBean(templetes[j], 2));
			subColumnNodes.add(new NodeDataBean(null, 2));
			subColumnNodes.add(new NodeDataBean("", 4));
			subRowNode.setNodes(subColumnNodes);
			subRootNode.addNode(subRowNode);
		}
		parentNode.addNode(subRootNode);
	}

	/**
	 * New rows sit at the end of the main table. Example: 7 rows after adding 2 gives rows 5 and 6
	 * their count node and sub rows.
	 */
	private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int rowCount) {
		if (tableIndex == 0) {
			for (int i = 0; i < rowCount; i++) {
				TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
				int mainRowCount = mainTableDataBean.getRowCount();
				addFollowNode(mainRowCount - rowCount + i, configuration.getPageElement().getTableElement(0), 2);
			}
		}
		return super.preHandle();
	}

	/**
	 * Queries the templates of one device type and one template type.
	 */
	private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
		GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
		bean.setDeviceType(business.getNeType());
		bean.setTemplateType(pageIndex);
		bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
		return bean;
	}

	/**
	 * Results are cached per template type even when the query fails or throws, so there is no
	 * retry until globalMap is cleared. Example: two templates returned give a list of three
	 * items, the last being the "null" item of value 65535.
	 */
	private List<SelectItem> getTemplateIds(int pageIndex) {
		if (!globalMap.containsKey(pageIndex)) {
			List<SelectItem> templateIds = new ArrayList<SelectItem>();
            // A template type of -1 skips the query and yields only the final "null" item.
            if (pageIndex != -1) {
                try {
                    IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
                    List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                    ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0),
                            getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
                    // On a failed error code the list gets no template items; exceptions are
                    // logged and treated the same way.
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        for (GlobalTemplateBean bean : globalTemplateBeans) {
                            String name = bean.getTemplateBaseInfoBean().getTemplateName();
                            Object value = bean.getTemplateBaseInfoBean().getTemplateId();
                            templateIds.add(new SelectItem(name, value));
                        }
                    }
                } catch (UnsupportedEncodingException ex) {
                    LogUtil.error(ex);
                } catch (InvalidProtocolBufferException ex) {
                    LogUtil.error(ex);
                } catch (GlobalTemplateErrException ex) {
                    LogUtil.error(ex);
                }
            }
            templateIds.add(new SelectItem(
                    ResourceManager.getMessage(getClass(), "null"),
                    Integer.valueOf(65535)));
            globalMap.put(pageIndex, templateIds);
        }
		return globalMap.get(pageIndex);
	}

	/**
	 * Creates a SelectCellModel when the cell has none and replaces its items; a cell model of
	 * another kind is left as it is.
	 */
	private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
		NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
		AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
		if (cellModel1 == null) {
			cellModel1 = new SelectCellModel();
			nodeAttribute.setCellModel(cellModel1);
		}
		if (cellModel1 instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
			selectCellModel.setItems(nameValues);
		}
	}

	private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow, int curCol) {
		return true;
	}

	/**
	 * Both branches return the result of a single super.updateData call.
	 */
	private boolean updateDataForGlobalTemplateConfig(){
		if (configuration.getPageData().getTableDatas().size() <= 0) {
			return super.updateData();
		}
		TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
		int rowCount = tableDataBean.getRowCount();
		return super.updateData();
	}

    @Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
    	// Global-template rows get their count node and sub rows built from templetes; general
    	// rows use the base handling.
    	if(business.getConfigType() !=ConfigType.GENERAL_CONFIG){
    		return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
    	}
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	/**
	 * 添加同步ID
	 * @param datas 数据
	 */
	public boolean addItems(Vector<Vector<Object>> datas) {
		TableDataBean tableData = getPageData().getTableData(0);
		// 每一行公共数据的根节点
		NodeDataBean root = tableData.getNodeData();
		// 旧行节点
		List<NodeDataBean> rowNodes = root.getNodes();
		int rowCount = rowNodes.size();
		initSelectData(rowCount, getResultList(datas));
		return true;
	}
	/**
	 * 为新增行自动生成初始数据
	 * 
	 * @param tableIndex
	 *            数据表索引
	 * @param rows
	 *            增加行数
	 */
	@Override
	protected void addInitRows(int tableIndex, int rows) {

		TableDataBean tableData = getPageData().getTableData(tableIndex);
		// 每一行公共数据的根节点
		NodeDataBean root = tableData.getNodeData();
		// 旧行节点
		List<NodeDataBean> rowNodes = root.getNodes();
		// 获取table包含的域信息
		TableElement tableElement = getPageElement().getTableElement(
				tableIndex);
		List<FieldElement> elements = tableElement.getFieldElements();
		for (int i = 0; i < rows; i++) {
			// 为每一个域生成数据并设定值为null
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (FieldElement element : elements) {
				columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
			}
			// 每一个域放进行数据
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);

			// The count is capbilityTemplets.size(); sub rows here start with null IDs, which
			// beforeSend fills on the next send.
			rowNode.addNode(new NodeDataBean(capbilityTemplets.size(),
					2));

			NodeDataBean subRootNode = new NodeDataBean(null,
					5);
			for (int j = 0; j < capbilityTemplets.size(); j++) {
				NodeDataBean subRowNode = new NodeDataBean();
				List<NodeDataBean> subColumnNodes = new ArrayList<NodeDataBean>();
				subColumnNodes.add(new NodeDataBean(null,
						2));
				subColumnNodes.add(new NodeDataBean(null,
						2));
				subColumnNodes.add(new NodeDataBean("",
						4));
				subRowNode.setNodes(subColumnNodes);
				subRootNode.addNode(subRowNode);
			}

			rowNode.addNode(subRootNode);
			rowNodes.add(rowNode);
		}
	}
	/**
	 * Only checks general-mode pages and only column 25: when the chosen service mode's child 4 is
	 * true, columns 7, 9 and 10 must be filled. Errors name the 1-based row and are passed to
	 * handErrorMag; the result is false if any is empty.
	 */
	private boolean validateServiceMode(int tableIndex, int curRow,int curCol){
		
		boolean returnValue = true;
		int serviceCol=25;
		// 机上盒需要透传时，CVLAN、TTPID、TVID必须非空
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			if (curCol == serviceCol) {
				NodeDataBean serNode = getNodeDataBean(tableIndex, curRow, curCol);
				// An empty service mode passes here; beforeSend has already rejected it.
				if (serNode.getValue() == null) {

				} else {
					// 机上盒 透传 CVLAN CVLANPRI TTPID TVID PRI  cvlan ProfileID
					long serviceModeId = (Long) serNode.getValue();
					NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);
					if (rowNode != null) {
						boolean translate = (Boolean) rowNode.getChildAt(4)
								.getValue();
						// CVLAN
						if (translate) {
							List<String> errorList = new ArrayList<String>();
							if (getNodeDataBean(tableIndex, curRow, 7)
									.getValue() == null) {
								returnValue = false;
								errorList.add(resource.getString("cvlanNotNull").replace("{param}",  curRow+1+""));
							}
							// TPID
							if (getNodeDataBean(tableIndex, curRow, 9)
									.getValue() == null) {
								returnValue = false;
								errorList.add(resource.getString("ttpidNotNull").replace("{param}",  curRow+1+""));
							}
							// TVID
							if (getNodeDataBean(tableIndex, curRow, 10)
									.getValue() == null) {
								returnValue = false;
								errorList.add(resource.getString("tvidNotNull").replace("{param}",  curRow+1+""));
							}
							handErrorMag(errorList);
						}
					}
				}

			}

		}
		
		return returnValue;
	}
	/**
	 * 根据机上盒ID获取机上盒采集的信息
	 */
	private NodeDataBean getServiceModeRowNode(long configId) {
		if (null == serviceModeCfgBean)
			return null;

		TableDataBean tableData = serviceModeCfgBean.getPageData()
				.getTableData(0);
		if (tableData != null) {
			NodeDataBean root = tableData.getNodeData();
			if (root != null && root.getNodes() != null) {
				List<NodeDataBean> rowNodes = root.getNodes();
				for (int i = 0; i < rowNodes.size(); i++) {
					NodeDataBean rowNode = rowNodes.get(i);
					long id = (Long) rowNode.getNodes().get(0).getValue();
					if (id == configId) {
						return rowNode;
					}
				}
			}
		}
		return null;

	}

	/**
	 * Same lookup over the cached SVLAN profile rows; the root must hold a node list once present.
	 */
	private NodeDataBean getSvlanRowNode(long svlanId) {
		if (null == svlancfgBean)
			return null;

		TableDataBean tableData = svlancfgBean.getPageData().getTableData(0);
		if (tableData != null) {
			NodeDataBean root = tableData.getNodeData();
			if (root != null) {
				List<NodeDataBean> rowNodes = root.getNodes();
				for (int i = 0; i < rowNodes.size(); i++) {
					NodeDataBean rowNode = rowNodes.get(i);
					long id = (Long) rowNode.getNodes().get(0).getValue();
					if (id == svlanId) {
						return rowNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Indexes of the appended template columns; 0 means the column was not added, which is why the
	 * refresh branch requires a value above 0.
	 */
	private int serviceModelColIndex = 0;
	private int svlanProfileColIndex = 0;
	private int upRuleConfigColIndex = 0;
	private int downRuleConfigColIndex = 0;

	/**
	 * The first call strips the device read operation and any second table, then sets select
	 * models on fixed columns and appends up to four template columns in the order 3, 4, 1281,
	 * 1282. Later calls only replace the items of columns that exist.
	 */
	private void updateTableElement(boolean isGlobalConfig) {
		// 全局配置加偏移量
		int colOffSet=0;
		if(isGlobalConfig){
			colOffSet = 2;
		}
		// 防止界面残留刷新的列
		if (!loaded) {
			this.getPageElement().getOperations()
					.remove(OperationType.READ_DEVICE);
			int tableSize = getPageElement().getTableElements().size();
			if (tableSize > 1) {
				getPageElement().getTableElements().remove(1);
			}
			this.getPageElement().setStyle(PageStyle.DEFAULT);

			TableElement table1 = getPageElement().getTableElement(0);
			List<FieldElement> fields = table1.getFieldElements();
			FieldElement pon = fields.get(1+colOffSet);
			pon.setStyle(FieldStyle.SELECT);
			List<SelectItem> ponList = new ArrayList<SelectItem>();
			// PON choices 1 to 256 with equal label and value, e.g. label "1" with value 1.
			for (int i = 0; i < 256; i++) {
				ponList.add(new SelectItem(String.valueOf(i + 1), i + 1));
			}
			pon.setCellModel(new SelectCellModel(ponList));
			
			
			int colQinqProfileId = QINQPROFILEID_COL_INDEX+colOffSet;
			FieldElement qinqProfile = fields.get(colQinqProfileId);
            // The first build gives each model a copy of the cache; later refreshes clear and
            // refill those copies in place.
            List<SelectItem> qinqProfileSelectableItems = new ArrayList<SelectItem>();
            qinqProfileSelectableItems.addAll(qinQProfileItems);
            qinqProfile.setCellModel(new SelectCellModel(
            		qinqProfileSelectableItems));

			int colLocalVlan = 14+colOffSet;
			FieldElement localVlan = fields.get(colLocalVlan);
			List<SelectItem> localVlanSelectableItems = new ArrayList<SelectItem>();
            localVlanSelectableItems.addAll(localVlanItems);
			localVlan.setCellModel(new SelectCellModel(
					localVlanSelectableItems));

			// The bandwidth columns stay at 22 and 23 in both modes, without the global offset.
			int upBandWidthVlan = 22;
			FieldElement upBandWidthProfile = fields.get(upBandWidthVlan);
			List<SelectItem> upBandWidthSelectableItems = new ArrayList<SelectItem>();
            upBandWidthSelectableItems.addAll(vecBandWidthProfileItems);
			upBandWidthProfile.setCellModel(new SelectCellModel(
					upBandWidthSelectableItems));
			upBandWidthProfile.setDefaultValue(0);

			int downBandWidthVlan = 23;
			FieldElement downBandWidthProfile = fields.get(downBandWidthVlan);
			List<SelectItem> downBandWidthSelectableItems = new ArrayList<SelectItem>();
            downBandWidthSelectableItems.addAll(vecBandWidthProfileItems);
			downBandWidthProfile.setCellModel(new SelectCellModel(
					downBandWidthSelectableItems));
			downBandWidthProfile.setDefaultValue(0);
	        
			// 根据设备能力集判断是否添加对应的列
			if (isGlobalConfig||capbilityTemplets.contains(3)) {
				// 机上盒id
				FieldElement serviceModel = new FieldElement();
				serviceModel.setName(
						ResourceManager.getMessage(getClass(), "serviceModel"));
				serviceModel.setStyle(FieldStyle.SELECT);
				// Template columns default to -1L, which beforeSend treats as an empty choice.
				serviceModel.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(serviceModeItems);
				serviceModel.setCellModel(new SelectCellModel(
						selectableItems));
				serviceModel.setEditable(true);
				serviceModel.setHide(false);
				serviceModel.setDataStyle(PBDataStyle.UIVALUE);
				// Only the service model column disallows empty values; the other three template
				// columns allow them.
				serviceModel.setAllowEmpty(false);
				// The size before adding is the new column's index. Example: with 25 fields and
				// types 3 and 4 supported, service model lands at 25 and SVLAN profile at 26.
				serviceModelColIndex=fields.size();
				fields.add(serviceModel);

			}
			if (isGlobalConfig||capbilityTemplets.contains(4)) {
				// svlan Profile
				FieldElement svlanProfile = new FieldElement();
				svlanProfile.setName(ResourceManager.getMessage(getClass(), "svlanProfile"));
				svlanProfile.setStyle(FieldStyle.SELECT);
				svlanProfile.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
	            selectableItems.addAll(svlanProfileItems);
	            svlanProfile.setCellModel(new SelectCellModel(
	            		selectableItems));
	            svlanProfile.setEditable(true);
	            svlanProfile.setHide(false);
	            svlanProfile.setDataStyle(PBDataStyle.UIVALUE);
	            svlanProfile.setAllowEmpty(true);
	            svlanProfileColIndex=fields.size();
				fields.add(svlanProfile);
			}

			if (isGlobalConfig||capbilityTemplets.contains(1281)) {

				// 上行流分类映射ID
				FieldElement upRuleConfig = new FieldElement();
				upRuleConfig.setName(ResourceManager.getMessage(getClass(), "upRuleConfig"));
				upRuleConfig.setStyle(FieldStyle.SELECT);
				upRuleConfig
						.setDefaultValue(-1L);

				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(upRuleConfigItems);
                upRuleConfig.setCellModel(new SelectCellModel(
                		selectableItems));
				upRuleConfig.setEditable(true);
				upRuleConfig.setHide(false);
				upRuleConfig.setDataStyle(PBDataStyle.UIVALUE);
				upRuleConfig.setAllowEmpty(true);
				upRuleConfigColIndex=fields.size();
				fields.add(upRuleConfig);
			}
			// 根据设备能力集判断是否添加对应的列
			if (isGlobalConfig||capbilityTemplets.contains(1282)) {
				// 下行流分类映射ID
				FieldElement downRuleConfig = new FieldElement();
				downRuleConfig.setName(ResourceManager.getMessage(getClass(), "downRuleConfig"));
				downRuleConfig.setStyle(FieldStyle.SELECT);
				downRuleConfig
						.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
                selectableItems.addAll(downRuleConfigItems);
                downRuleConfig.setCellModel(new SelectCellModel(
                		selectableItems));
				downRuleConfig.setEditable(true);
				downRuleConfig.setHide(false);
				downRuleConfig.setDataStyle(PBDataStyle.UIVALUE);
				downRuleConfig.setAllowEmpty(true);
				downRuleConfigColIndex=fields.size();
				fields.add(downRuleConfig);
			}
			loaded = true;
		} else {
			TableElement mainTable = this.getPageElement().getTableElement(0);
			// 更新下拉列表信息
	        List<FieldElement> mainTableFields =mainTable.getFieldElements();
	        int fieldSize=mainTableFields.size();
			int qinqProfileIndex = QINQPROFILEID_COL_INDEX+colOffSet;
			// Bound checks keep a short field list from raising an index error.
			if (qinqProfileIndex < fieldSize) {
			    AbstractCellModel cellModel = mainTable.getFieldElement(qinqProfileIndex)
					.getCellModel();
			    // Assumes the SelectCellModel set by the first build.
			    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			    selectCellModel.getItems().clear();
			    selectCellModel.getItems().addAll(qinQProfileItems);
			}
			int localVlanIndex = 14+colOffSet;
			if (localVlanIndex < fieldSize) {
			    AbstractCellModel cellModel = mainTable.getFieldElement(localVlanIndex)
					.getCellModel();
			    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			    selectCellModel.getItems().clear();
			    selectCellModel.getItems().addAll(localVlanItems);
			}
			int upBandWidthIndex = 22;
			if (upBandWidthIndex < fieldSize) {
			    AbstractCellModel cellModel = mainTable.getFieldElement(upBandWidthIndex)
					.getCellModel();
			    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			    selectCellModel.getItems().clear();
			    selectCellModel.getItems().addAll(vecBandWidthProfileItems);
			}
			int downBandWidthIndex = 23;
			if (downBandWidthIndex < fieldSize) {
			    AbstractCellModel cellModel = mainTable.getFieldElement(downBandWidthIndex)
					.getCellModel();
			    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			    selectCellModel.getItems().clear();
			    selectCellModel.getItems().addAll(vecBandWidthProfileItems);
			}
			
			
			// 机上盒id
			if (serviceModelColIndex < fieldSize && serviceModelColIndex > 0) {
				AbstractCellModel cellModel = mainTable.getFieldElement(
						serviceModelColIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(serviceModeItems);
			}
			if (svlanProfileColIndex < fieldSize && svlanProfileColIndex > 0) {
				AbstractCellModel cellModel = mainTable.getFieldElement(
						svlanProfileColIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(svlanProfileItems);
			}
			if (upRuleConfigColIndex < fieldSize && upRuleConfigColIndex > 0) {
				AbstractCellModel cellModel = mainTable.getFieldElement(
						upRuleConfigColIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(upRuleConfigItems);
			}
			if (downRuleConfigColIndex < fieldSize && downRuleConfigColIndex > 0) {
				AbstractCellModel cellModel = mainTable.getFieldElement(
						downRuleConfigColIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(downRuleConfigItems);
			}
		}

	}

	/**
	 * Refills every select-item cache. In global mode only the blank or "---" items and the global
	 * service model templates are loaded, because the device reads are skipped and
	 * capbilityTemplets is empty there.
	 */
	private void cacheData(boolean isGlobalConfig) {
		if (this.qinQProfileItems == null)
			qinQProfileItems = new ArrayList<SelectItem>();
		qinQProfileItems.clear();
		qinQProfileItems.add(new SelectItem("", null));
		
		
		if(!isGlobalConfig){
			ConfigurationBean qinqProfileCfgBean = new ConfigurationBean();
			ErrorCode qinqProfileErrorCode = this.getOtherCfgByConfigId(
					true, 
					this.buildOtherBusinessBean(this.getQinqProfileId(),   
							business.getNeID(), business.getNeID(), 
							-1, -1), qinqProfileCfgBean);
			// A read counts as successful only when both the error type and the code are 0;
			// otherwise the list keeps just its blank item.
			if (qinqProfileErrorCode.getType() == 0
					&& qinqProfileErrorCode.getCode() == 0L) {
				TableDataBean dataBean = qinqProfileCfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object value = rowNode.getChildAt(1).getValue();
						// Column 1 gives the value and column 2 the name, which must be a String;
						// rows missing either are skipped.
						String name = (String) rowNode.getChildAt(2).getValue();
						if (value != null && name != null) {
							qinQProfileItems.add(new SelectItem(name,
									value));
						}
					}
				}
			}
		}
		

		if (this.localVlanItems ==  null)
			localVlanItems = new ArrayList<SelectItem>();
		localVlanItems.clear();
		localVlanItems.add(new SelectItem("", null));
		if(!isGlobalConfig){
			ConfigurationBean localVlanCfgBean = new ConfigurationBean();
			int vlanCapability = this.getPublicCapability();

			// The VLAN version picks both the page and the name column. Example: version 1 reads
			// page 2896 with names from column 1 and values from column 0.
			int serviceVlanPageId = vlanCapability == 1 ? 2896
					: 1251;
			int serviceVlanNameCol = vlanCapability;
			int serviceVlanValueCol = 0;
			ErrorCode localVlanErrorCode = this.getOtherCfgByConfigId(true,
					this.buildOtherBusinessBean(serviceVlanPageId,
							business.getNeID(), business.getNeID(),
							-1,
							-1),
					localVlanCfgBean);
			if (localVlanErrorCode.getType() == 0
					&& localVlanErrorCode.getCode() == 0L) {
				TableDataBean dataBean = localVlanCfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean valueNode = dataBean.getNodeData(i,
								serviceVlanValueCol);
						Object value = valueNode.getValue();
						NodeDataBean nameNode = dataBean.getNodeData(i,
								serviceVlanNameCol);
						Object name = nameNode.getValue();
						if (value != null && name != null) {
							localVlanItems.add(new SelectItem(name.toString(),
									value));
						}
					}
				}
			}
		}

		

		if (this.svlanProfileItems == null)
			svlanProfileItems = new ArrayList<SelectItem>();
		// Without support for type 4 the list is neither cleared nor reloaded and keeps what it
		// had.
		if (capbilityTemplets.contains(4)) {
			svlanProfileItems.clear();
			svlanProfileItems.add(new SelectItem("", null));
			svlancfgBean = new ConfigurationBean();
			int svlanId = SVLAN_PROFILE_ID;
			ErrorCode errorCode = this.getOtherCfgByConfigId(true,
					this.buildOtherBusinessBean(svlanId, business.getNeID(),
							business.getNeID(), -1,
							-1), svlancfgBean);
			if (errorCode.getType() == 0
					&& errorCode.getCode() == 0L) {
				TableDataBean dataBean = svlancfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object id = rowNode.getChildAt(0).getValue();
						String name = (String) rowNode.getChildAt(1).getValue();
						if (id != null && name != null) {
							svlanProfileItems.add(new SelectItem(name,
									id));
						}
					}
				}
			}
		}

		if (this.serviceModeItems == null)
			serviceModeItems = new ArrayList<SelectItem>();
		// In global mode the service model choices are the global templates of that type, ending
		// with the "null" item of value 65535.
		if (isGlobalConfig) {
            serviceModeItems.clear();
            List<SelectItem> serviceModeSelectItems = getTemplateIds(SERVICE_MODEL_ID);
            serviceModeItems.addAll(serviceModeSelectItems);
        } else if (capbilityTemplets.contains(3)) {
			serviceModeItems.clear();
			serviceModeItems.add(new SelectItem("", null));
			serviceModeCfgBean = new ConfigurationBean();
			int serviceModelId = SERVICE_MODEL_ID;
			ErrorCode errorCode = this.getOtherCfgByConfigId(true,
					this.buildOtherBusinessBean(serviceModelId,
							business.getNeID(), business.getNeID(),
							-1,
							-1),
					serviceModeCfgBean);
			if (errorCode.getType() == 0
					&& errorCode.getCode() == 0L) {
				TableDataBean dataBean = serviceModeCfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object id = rowNode.getChildAt(0).getValue();
						String name = (String) rowNode.getChildAt(1).getValue();
						if (id != null && name != null) {
							serviceModeItems.add(new SelectItem(name,
									id));
						}
					}
				}
			}
		}

		// 上下行流分类规则
		if (this.upRuleConfigItems == null || null == this.downRuleConfigItems) {
			upRuleConfigItems = new ArrayList<SelectItem>();
			downRuleConfigItems = new ArrayList<SelectItem>();
		}
		// 根据设备能力集判断是否读取流分类规则表
		if (capbilityTemplets.contains(1281)
		        || capbilityTemplets.contains(1282)) {
			upRuleConfigItems.clear();
			upRuleConfigItems.add(new SelectItem("", null));
			downRuleConfigItems.clear();
			downRuleConfigItems.add(new SelectItem("", null));
			int flowClassRulePageId = this
			        .getPublicCapability() == 1 ? 1924 : 3359;
			ConfigurationBean cfgBean = new ConfigurationBean();
			ErrorCode errorCode = this.getOtherCfgByConfigId(true,
			        this.buildOtherBusinessBean(flowClassRulePageId,
			                business.getNeID(), business.getNeID(),
			                -1,
			                -1), cfgBean);
			if (errorCode.getType() == 0
			        && errorCode.getCode() == 0L) {
				TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object id = rowNode.getChildAt(0).getValue();
						String name = (String) rowNode.getChildAt(1).getValue();
						if (id != null && name != null) {
							upRuleConfigItems.add(new SelectItem(name,
							        id));
							downRuleConfigItems.add(new SelectItem(name,
							        id));
						}
					}
				}
			}
		}


		// 带宽配置文件
		if (this.vecBandWidthProfileItems == null) {
            vecBandWidthProfileItems = new ArrayList<SelectItem>();
        }
		vecBandWidthProfileItems.clear();
		// The "---" item of value 0 matches the default value of the bandwidth columns.
		vecBandWidthProfileItems.add(new SelectItem("---", 0));
		if(!isGlobalConfig){
			ConfigurationBean banWidthBean = new ConfigurationBean();
			ErrorCode banWidthErrorCode = this.getOtherCfgByConfigId(
					true, 
					this.buildOtherBusinessBean(BAND_WIDTH_PROFILE_ID,   
							business.getNeID(), business.getNeID(), 
							-1, -1), banWidthBean);
			if (banWidthErrorCode.getType() == 0
					&& banWidthErrorCode.getCode() == 0L) {
				TableDataBean dataBean = banWidthBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object id = rowNode.getChildAt(0).getValue();
						String name = (String) rowNode.getChildAt(1).getValue();
						if (id != null && name != null) {
						     vecBandWidthProfileItems
				                        .add(new SelectItem(name,
				                                id));
						}
					}
				}
			}
		}

	}

	/**
	 * Reads the supported template types only once in general mode, taking the entry with command
	 * ID 28960; if several match, the last one wins. Falling back to an empty list lets later
	 * contains() calls run without a null check.
	 */
	private void queryDeviceCapability(boolean isGlobalConfig) {
		// 获取设备能力集
		if (!isGlobalConfig && capbilityTemplets == null) {
			AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
			        business.getNeID());
			if (frame != null) {
				DeviceCapabilityBean capabilityBean = frame
				        .getObjectService().getData(
				                DeviceCapabilityBean.class);
				if (capabilityBean != null) {
					List<BatchCfgCapabilityBean> beans = capabilityBean
					        .getBatchConfigCaps();
					if (beans != null) {
						for (BatchCfgCapabilityBean cfgBean : beans) {
							if (cfgBean.getCmdId() == 28960) {
								capbilityTemplets = cfgBean
								        .getTemplateTypes();
							}
						}
					}
				}
			}
		}
		if (capbilityTemplets == null) {
			capbilityTemplets = new ArrayList<Integer>();
		}
	}

    @Override
	public int[][] getGlobalConfigCols() {
		return new int[][] { { 2, 3, 4, 5 }, { } };
	}

	/**
	 * Fills rows from beginRow on: columns 0 to 3 take the four Integer values of each entry as
	 * long, the others their field default. Example: entry {1, 3, 7, 2, null} gives 1L, 3L, 7L,
	 * 2L. The first four entries must be non-null.
	 */
	private void initSelectData(int beginRow, List<Integer[]> onuList) {
		NodeDataBean rootNode = getPageData().getTableData(0).getNodeData();
		// Begin row 0 replaces all rows; addInitRows then appends, so the written indexes match
		// only when beginRow equals the earlier row count.
		if (rootNode != null && beginRow == 0) {
			rootNode.setNodes(new ArrayList<NodeDataBean>());
		}
		if (onuList != null) {
			addInitRows(0, onuList.size());
			for (int row = 0; row < onuList.size(); row++) {
				Integer[] arr = onuList.get(row);
				TableElement tableElement = getPageElement().getTableElement(0);
				List<FieldElement> fieldElements = tableElement.getFieldElements();
				for (int col = 0; col < fieldElements.size(); col++) {
					NodeDataBean node = getNodeDataBean(0, row + beginRow, col);
					Object value = null;
					FieldElement fieldElement = fieldElements.get(col);
					if (col == 0) {
						value = (long) arr[0].intValue();
					} else if (col == 1) {
						value = (long) arr[1].intValue();
					} else if (col == 2) {
						value = (long) arr[2].intValue();
					} else if (col == 3) {
						value = (long) arr[3].intValue();
					} else {
						value = fieldElement.getDefaultValue();
					}
					node.setValue(value);
				}
			}
		}
	}

	/**
	 * 构造slot、pon、onu、lid、portcount 五列数据
	 * @param datas 数据
	 * @return 构造后的数据
	 */
	private List<Integer[]> getResultList(Vector<Vector<Object>> datas) {
		List<Integer[]> list = new ArrayList<Integer[]>();
		//每个端口需要添加多少行
		for (int i = 0; i < datas.size(); i++) {
			Vector<Object> itemVector = datas.get(i);
			//检测框中端口数量
			int count = Integer.parseInt(itemVector.get(4).toString());
			//将端口锁定、端口数量（即列表中最后一个除去）
			for (int j = 0; j < count; j++) {
				Integer[] arr = new Integer[5];
				//将除最后一个元素外的所有元素填充到arr数组中
				for (int k = 0; k < itemVector.size() - 1; k++) {
					Object value = itemVector.get(k);
					// 只是int型才赋值
					if (value instanceof Integer) {
                        arr[k] = (Integer)value;
                    }
				}
				list.add(arr);
			}
		}
		return list;
	}
	
	/**
	 * 先清空需要下发的记录:在读取数据库时调用
	 * 
	 * @param pageData
	 */
	private void clearPageDataBean(PageDataBean pageData) {
		TableDataBean tableData = pageData.getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		if (null != rootNode) {
			int rowCount = rootNode.getChildCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				rootNode.removeNode(i);
			}
		}
	}

	/**
	 * Sorts the list that getNodes returns; the Vector created first is replaced by that list
	 * before sorting.
	 */
	private void sortSendData() {
		TableDataBean tableData = getPageData().getTableData(0);
		List<NodeDataBean> list = new Vector<NodeDataBean>();
		list = tableData.getNodeData().getNodes();
		Collections.sort(list, new MyComparetor());
	}

	/**
	 * Orders rows by columns 0 to portCol (3), each parsed as an int; rows equal through column 3
	 * compare as 0. Example: (1, 2, 3, …) against (1, 2, 5, …) gives 3 − 5 = −2. The values must
	 * be non-null integer text.
	 */
	private class MyComparetor implements Comparator<NodeDataBean> {

        @Override
		public int compare(NodeDataBean o1, NodeDataBean o2) {
			return compareRowdata(o1, o2, 0);
		}

		private int compareRowdata(NodeDataBean o1, NodeDataBean o2, int row) {
			int data1 = Integer.parseInt(o1.getChildAt(row).getValue()
					.toString());
			int data2 = Integer.parseInt(o2.getChildAt(row).getValue()
					.toString());
			if (data1 == data2) {
				if (row == portCol) {
					return 0;
				}
				return compareRowdata(o1, o2, row + 1);
			}
			return data1 - data2;
		}
	}

    @Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			// qinq profileid
			relevances.add(createRelevanceBean(business.getNeID(),
			        692,
			        this.getQinqProfileId()));
			// 本地VLAN
			int serviceVlanPageId = this
			        .getPublicCapability() == 1 ? 2896 : 1251;
			relevances.add(createRelevanceBean(business.getNeID(),
			        1251,
			        serviceVlanPageId));

			// 上下行带宽配置文件
			relevances.add(createRelevanceBean(business.getNeID(),
			        3387, BAND_WIDTH_PROFILE_ID));
			
			// 机上盒ID
            if (capbilityTemplets.contains(3)) {
                relevances.add(createRelevanceBean(business.getNeID(),
                        3388, SERVICE_MODEL_ID));
            }
			// svlan profieid
			if (capbilityTemplets.contains(4)) {
				relevances.add(createRelevanceBean(business.getNeID(),
						2995, SVLAN_PROFILE_ID));
			}
	        if (capbilityTemplets.contains(1281)
	          || capbilityTemplets.contains(1282)) {
				// 流分类规则表ID
				int flowClassRulePageId = this
				        .getPublicCapability() == 1 ? 1924 : 3359;
				relevances.add(createRelevanceBean(business.getNeID(),
						3359, flowClassRulePageId));
			}
		}

		return relevances;
	}

	/**
	 * Remaining headroom is the license maximum minus current usage; rows added since the last
	 * baseline must not exceed it. Example: maximum 100 and used 95 give 5; 12 IPTV rows now
	 * against a baseline of 6 give 6 added, which exceeds 5 and fails.
	 */
	private boolean checkUserCount(List<String> errorList,int serviceCol) {
		boolean rtnValue = true;
		int curIPTVUser = 0;
		int curLANUser = 0;
		List<Long> multiList = new ArrayList<Long>();
		List<Long> uniList = new ArrayList<Long>();
		ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
		// IPTV用户数
		long maxIPTVUserCount = info.getLicenseMaxIPTVUserCount(false);
		long curIPTVUserCount = info.getLicenseMaxIPTVUserCount(true);
		// LAN用户数
		long maxLanUserCount = info.getLicenseMaxLANUserCount(false);
		long curLanUserCount = info.getLicenseMaxLANUserCount(true);

		long addIPTVCountLimit = maxIPTVUserCount - curIPTVUserCount;
		long addLANCountLimit = maxLanUserCount - curLanUserCount;

		// These reads pass isFromDatabase true, unlike the baseline count in updateData.
		rtnValue &= getMultiIDs(true, errorList, multiList,
				MULTICAST_SERVICE_TYPE);
		rtnValue &= getMultiIDs(true, errorList, uniList, UNICAST_SERVICE_TYPE);

		//判断用户是否超限
		for (int i = 0; i < getTableRowCount(0); i++) {
			Long templateID = getTableLongValue(0, i, serviceCol);
			if (templateID != null && multiList.contains(templateID)) {
				curIPTVUser++;
			} else if (templateID != null && uniList.contains(templateID)) {
				curLANUser++;
			}
		}
		int curIPTVAddCount = curIPTVUser - iptvUserCount;
		int curLANAddCount = curLANUser - lanUserCount;
		
		// The check also requires a positive increase, so removing users never fails it.
		if (curIPTVAddCount > addIPTVCountLimit && curIPTVAddCount > 0) {
			rtnValue = false;
			errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class,
					"licenseIPTVLimit"));
		}
		if (curLANAddCount > addLANCountLimit && curLANAddCount > 0) {
			rtnValue = false;
			errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class,
					"licenseLanUserLimit"));
		}

		return rtnValue;
	}

	/**
	 * Reads the service model table and adds the column 0 ID of each row whose column 2 equals
	 * castType. Only the error type is checked; a non-zero type adds the error message and returns
	 * false. Columns 0 and 2 must have equal lengths.
	 */
	private boolean getMultiIDs(boolean isFromDatabase, List<String> errorList,
			List<Long> idList, int castType) {
		boolean rtnValue = true;

		ConfigurationBean busModelConfigBean = new ConfigurationBean();
		BusinessBean busModelBizBean = new BusinessBean();
		busModelBizBean.setNeID(business.getNeID());
		busModelBizBean.setObjectID(business.getNeID());
		busModelBizBean.setConfigID(SERVICE_MODEL_ID);

		ErrorCode errorCode = this.getOtherCfgByConfigId(isFromDatabase,
				busModelBizBean, busModelConfigBean);
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = busModelConfigBean.getPageData();
			List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0,
					0);
			List<Long> slaTemplateItemList = pageDataBean.getTableLongColValue(
					0, 2);
			for (int i = 0; i < slaTemplateItemList.size(); i++) {
				if (slaTemplateItemList.get(i).intValue() == castType) {
					idList.add(slaTemplateIdList.get(i));
				}
			}
		} else {
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue = false;
		}
		return rtnValue;
	}

	private final long invalidId = 65535L;
	private final long invalidProfileId = -1L;
	/**
	 * Stays 1 until preHandle reads the device's VLAN version.
	 */
	private int publicCapability = 1;
	/**
	 * Last column compared by the row comparator.
	 */
	private final long portCol = 3;
	/**
	 * True at first, so the first general-mode updateData records the license baselines.
	 */
	private boolean isNeededUpdate = true;
	/**
	 * Baseline user counts from updateData; checkUserCount subtracts them from the current counts.
	 */
	private int iptvUserCount;
	private int lanUserCount;

	private boolean isGlobalConfig(){
    	return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }
}
