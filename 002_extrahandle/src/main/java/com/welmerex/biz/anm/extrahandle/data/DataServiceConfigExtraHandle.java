/*
 * Builds and maintains a table page for data-service rows on one network element, where each row
 * also carries a loop of template sub-rows for the supported template types 3, 4, 1281 and 1282.
 * In general configuration, preHandle reads device capability, caches select lists from related
 * configurations, reshapes the page and seeds rows from the ONU list. After reads, updateData
 * copies loop values into flat columns; before writes, beforeSend checks rows, folds those columns
 * back into the loop, sorts the rows and checks the license user limits. A device delete stashes
 * surviving rows of the same ONU, and afterSend re-sends them on a background worker. Other config
 * types go to the global-template handlers, which fill select items from stored templates.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * Keeps state across calls on one page: the supported template list, the cached select lists, the
 * rows stashed between beforeDelete and afterSend, and the user-count baseline. The order
 * preHandle, updateData and beforeSend matters because appendNode and beforeSend undo each other's
 * column layout.
 */
public class DataServiceConfigExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * Supplies the row-numbered validation messages; each message's "{param}" is replaced with the
	 * 1-based row number.
	 */
	private ResourceBundle resource = ResourceManager
			.getBundle(DataServiceConfigExtraHandle.class);
	/**
	 * Default QinQ profile page; cacheData also compares against it to pick how profile rows are
	 * read.
	 */
	private static final int QINQ_PROFILE_ID113 = 1282;
	private static final int SVLAN_PROFILE_ID = 3803;//cmd 表
	/**
	 * Besides loading the service model list, getMultiIDs reads this configuration to split
	 * template ids by cast type, and getPageIndex returns it for template value 3.
	 */
	private static final int SERVICE_MODEL_ID = 3802;//cmd 表
	private static final int RULE_CONFIG_ID = 3359;//cmd 表

	private static final int TABLE_INDEX1 = 0;
	private static final int TABLE_INDEX2 = 1;
	/**
	 * Compared with column 2 of the service model table in getMultiIDs to pick out template ids of
	 * one cast type.
	 */
	private static final int MULTICAST_SERVICE_TYPE = 1;
	private static final int UNICAST_SERVICE_TYPE = 0;
	/**
	 * Each of these six lists starts with an empty-label entry whose value is null, so a cell can
	 * be left unset. cacheData refills them and updateTableElement copies them into the select
	 * cell models.
	 */
	private List<SelectItem> qinQProfileItems;
	private List<SelectItem> localVlanItems;
	private List<SelectItem> svlanProfileItems;
	private List<SelectItem> serviceModeItems;
	private List<SelectItem> upRuleConfigItems;
	private List<SelectItem> downRuleConfigItems;

	/**
	 * False until updateTableElement first runs. That first call appends columns, and later calls
	 * only refresh the items in place, so the columns are never appended twice.
	 */
	private boolean loaded;

	/**
	 * Kept after cacheData so that afterEdit and validateServiceMode can look up the full row of a
	 * chosen service model or SVLAN profile by id.
	 */
	private ConfigurationBean serviceModeCfgBean;
	private ConfigurationBean svlancfgBean;

	/**
	 * Caches getTemplateIds results per page index. Entries are never removed, so the first result
	 * stays for the life of this handle, including the list stored under key -1.
	 */
	private Map<Integer, List<SelectItem>> globalMap = new HashMap<Integer, List<SelectItem>>();

	/**
	 * Null until queryDeviceCapability runs, then the device's template types, or an empty list
	 * when none match. Every contains check below depends on this having been set first.
	 */
	private List<Integer> capbilityTemplets;

	/**
	 * The iteration order fixes the layout. The k-th supported type in this order uses loop
	 * sub-row k and flat column templeteIndex + k, and updateTableElement appends its select
	 * columns in the same order.
	 */
	private int[] templetes = { 3, 4, 1281, 1282 };

	/**
	 * beforeDelete writes 65535 into this column of each row being deleted.
	 */
	private int serviceId = 5;//服务状态在第六列
	/**
	 * First flat column that appendNode fills from the loop and beforeSend reads back before
	 * removing it.
	 */
	private int templeteIndex = 19;
	/**
	 * Column read for the chosen service model in beforeSend, updateData and checkUserCount, and
	 * edited in afterEdit for configs other than 4447 (4447 uses column 21).
	 */
	private int serviceModeCol = 19;
	private int svlanCol = 20;

	/**
	 * Clones of rows kept between beforeDelete and afterSend. It is cleared at the start of each
	 * device delete and after each successful one.
	 */
	private List<NodeDataBean> tempRowNodes = new ArrayList<NodeDataBean>();

	/**
	 * VLAN version reported by the device. A value of 1 selects pages 2896 and 1924 in cacheData
	 * and createRelevanceBeans, and the value itself is also used as a column index.
	 */
	private int publicCapability = 0;

	private boolean isNeededUpdate = true;//是否更新数据，非全局配置在规格对规格的交互中要更新数据
	/**
	 * Subtracted in checkUserCount so that only users added since the last read count against the
	 * license.
	 */
	private int iptvUserCount;//本次获取规格前的iptv用户数
	private int lanUserCount;//本次获取规格前的lan口用户数

	@Override
	public int[] getConfigIds() {
		// Reports 3796 as the only config ID this handle returns.
		return new int[] { 3796 };
	}

	/**
	 * Config 4447 uses page 2899; every other config uses QINQ_PROFILE_ID113. The result also
	 * decides which columns cacheData reads and which relevance createRelevanceBeans adds.
	 */
	private int getQinqProfileId(){
		if(business.getConfigID() == 4447){
			return 2899;
		}
		return QINQ_PROFILE_ID113;
	}

	protected int getPublicCapability() {
		return publicCapability;
	}

	@Override
	public boolean preHandle() {
		// The VLAN version has to be stored before dealRelatedData runs, because cacheData chooses
		// its pages from getPublicCapability.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame
					.getObjectService()
					.getData(DeviceCapabilityBean.class);
			int devCap = capabilityBean.getCapability().getVlanVersion();
			publicCapability = devCap;
		}
		// In general configuration, dealRelatedData has to finish before initSelectData. The rows
		// are built from the field elements that updateTableElement appends, so seeding first
		// would create rows without the template columns.
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			getPageElement().getOperations().add(OperationType.ADDITEMS);
			// 由于要联动处理数据需要在此前处理联动数据
			dealRelatedData();
			initSelectData(0, business.getOnuList());
			business.setIncrementalType(IncrementalType.UNAVAILABLE);
			return super.preHandle();
		}
		return preHandleForGlobalTemplateConfig();
	}

	/**
	 * The order of steps matters. The capability query sets capbilityTemplets, which both later
	 * steps read, and cacheData fills the item lists that updateTableElement copies into cell
	 * models.
	 */
	@Override
	public boolean dealRelatedData() {
		queryDeviceCapability();
		cacheData();
		updateTableElement();
		return super.dealRelatedData();
	}

	/**
	 * Combines the results of all steps with &=, so one failed lookup makes the whole call return
	 * false, while the remaining steps still run.
	 */
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			appendNode();
		} else {
			rtnValue &= updateDataForGlobalTemplateConfig();
		}
		//普通配置,盒子设备要根据数据库中的业务流进行IPTV和LAN口用户数的更新
		if(!isSpecialDev() && isNeededUpdate && !isGlobalConfig()){
			// Counts only once after each device read, since isNeededUpdate is cleared below and
			// set again only by beforeRead. For example, if the multicast list holds template 7
			// and two rows choose 7, iptvUserCount grows by 2.
			List<Long> multicastIdList = new ArrayList<Long>();
			List<Long> unicastIdList = new ArrayList<Long>();
			rtnValue &= getMultiIDs(false,errorList,multicastIdList,MULTICAST_SERVICE_TYPE);
			rtnValue &= getMultiIDs(false,errorList,unicastIdList,UNICAST_SERVICE_TYPE);
			for (int i = 0; i < getTableRowCount(TABLE_INDEX1); i++) {
				Long templateID = getTableLongValue(0, i, serviceModeCol );
				if (templateID != null && multicastIdList.contains(templateID)) {
					iptvUserCount++;
				} else if (templateID != null && unicastIdList.contains(templateID)) {
					lanUserCount++;
				}
			}
			isNeededUpdate = false;
		}
		return rtnValue && super.updateData();
	}

	/**
	 * Turns each row's loop sub-rows into flat columns from templeteIndex on, so the table shows
	 * one value column per supported template type. beforeSend reverses this before a write.
	 */
	private void appendNode() {
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = getTableRowCount(0);
		//下发模板id参看对应规格写入规格中逻辑。
		for (int i = 0; i < rowCount; i++) {
			// Each row's first loop node is the sub-root built by addInitRows, holding one sub-row
			// per supported type in templetes order.
			NodeDataBean rowNode = rootNode.getChildAt(i);
			NodeDataBean subRoot = rowNode.getFirstLoopNode();
			if (null == subRoot || subRoot.getChildCount() == 0) {
				// A row with an empty loop is skipped and keeps its loop-only layout; later rows
				// are still handled.
				continue;
			}
			if (subRoot.getNodes() != null) {
				// The position k among the supported types gives both the loop sub-row read and
				// the column offset from templeteIndex. With types 3 and 4 supported, values go to
				// columns 19 and 20.
				int k = 0;
				for (int j = 0; j < templetes.length; j++) {
					int templete = templetes[j];
					if (capbilityTemplets.contains(templete)) {
						NodeDataBean tempRowNode = subRoot.getChildAt(k);
						if (tempRowNode.getChildCount() > 0) {
							// Child 1 of a sub-row is its value; child 0 holds the template id
							// that beforeSend writes.
							NodeDataBean node = tempRowNode.getChildAt(1);
							rowNode.insertNode(new NodeDataBean(node.getValue(),
									node.getDataType()), templeteIndex + k);
						} else {
							// An empty sub-row still gets a null placeholder, so later supported
							// types keep their column offsets.
							rowNode.insertNode(new NodeDataBean(null, 2), templeteIndex + k);
						}
						k++;
					}
				}
			}
		}
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		if(!deleteFromDevice){
			return true;
		}
		TableDataBean tableData = getPageData().getTableData(tableIndex);
		tempRowNodes.clear();
		// An empty rows array is treated as deleting the whole table, so every row's service
		// column is marked with 65535.
		if(rows.length == 0){
			for(int i = 0;i < tableData.getRowCount();i++){
				getNodeDataBean(tableIndex, i, serviceId).setValue(65535);
			}
		}else{
			// rowMap stops a surviving row from being stashed twice when two deleted rows share an
			// ONU. For example, with rows 0, 1 and 2 of one ONU and rows {0} deleted, rows 1 and 2
			// are cloned once each.
			Map<Integer,Integer> rowMap = new HashMap<Integer,Integer>();
			for(int deleteRow : rows){
				NodeDataBean rowNode = tableData.getNodeData(deleteRow);
				//保存与被删除行属于同一onu且未被删除的数据
				for(int i = 0;i < tableData.getRowCount();i++){
					NodeDataBean rowNodeTemp = tableData.getNodeData(i);
					if(!rowMap.containsKey(i) && !containIndex(i, rows) && isSameOnuData(rowNode,rowNodeTemp)){
						tempRowNodes.add(rowNodeTemp.cloneNode());
						rowMap.put(i, i);
					}
				}
				getNodeDataBean(tableIndex, deleteRow, serviceId).setValue(65535);
			}
		}
		return true;
	}

	/**
	 * Linear scan, so its cost grows with the number of selected rows for each table row checked.
	 */
	private boolean containIndex(int index, int[] rows) {
		for(int row : rows){
			if(row == index){
				return true;
			}
		}
		return false;
	}

	/**
	 * Two rows count as the same ONU when their first three column values are equal. The first
	 * row's values must not be null, since equals is called on them.
	 */
	private boolean isSameOnuData(NodeDataBean rowNode1,NodeDataBean rowNode2){
		//0,1,2
		for(int i = 0; i < 3; i++){
			if(!rowNode1.getChildAt(i).getValue().equals(rowNode2.getChildAt(i).getValue())){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		 if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
		 return true;}
		// A failed database or device read empties the table, so stale rows are not left on
		// screen.
		if(!isSendSuccess){
			if (OperationType.READ_DATABASE.equals(type)
					|| OperationType.READ_DEVICE.equals(type)) {
					clearPageDataBean(getPageData());
			}
		}
		if(isSendSuccess && type.equals(OperationType.DELETE_DEVICE)){
			TableDataBean tableData = getPageData().getTableData(0);
			final List<NodeDataBean> sendRowNodes = new ArrayList<NodeDataBean>();
			// Stashed rows go back into the visible table, and separate clones are kept for
			// sending, so the worker does not share nodes with the table.
			for(NodeDataBean rowNode : tempRowNodes){
				tableData.getNodeData().addNode(rowNode);
				sendRowNodes.add(rowNode.cloneNode());
			}
			tempRowNodes.clear();
			//用另外一个线程做下发的动作
			if(!sendRowNodes.isEmpty()){
				// The write runs on a SwingWorker background thread with its own page data,
				// leaving the current page untouched while it sends.
				SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						//生成新的pagedata，存其他固定业务流id和对应带宽
						PageDataBean newPageData = new PageDataBean();
						TableDataBean newTableData = new TableDataBean();
						NodeDataBean itemNode = new NodeDataBean();
						itemNode.setDataType(2);
						newTableData.setItemNode(itemNode);
						for(NodeDataBean rowNode : sendRowNodes){
							newTableData.getNodeData().addNode(rowNode.cloneNode());
						}
						newPageData.addTableData(newTableData);
						//删除带宽列。
						NodeDataBean rootNode = newTableData.getNodeData();
						int rowCount = rootNode.getChildCount();
						for (int i = 0; i < rowCount; i++) {
							NodeDataBean rowNode = rootNode.getChildAt(i);
							// Removes one column at templeteIndex for each supported type, because
							// every removal shifts the next column into that index. With types 3
							// and 4, two removals at 19 drop the original columns 19 and 20.
							for(int j = 0;j < templetes.length; j++){
								int templete = templetes[j];
								if(capbilityTemplets.contains(templete)){
									rowNode.removeNode(templeteIndex);
								}
							}
						}
						//作为另外一个线程使用服务类进行下发
						IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
						// Sends the rebuilt page through the looked-up IBusinessHelper, using a
						// fresh ConfigErrorMessage that nothing here reads afterwards.
						businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), business, newPageData, new ConfigErrorMessage());
						return null;
					}
				};
				worker.execute();
			}
		}
		return super.afterSend(isSendSuccess, type);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice,int[] rows) {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			return true;
		}
		TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = getTableRowCount(0);

		// 下发服务模型id，除了全局配置下发，其余分别校验iptv和lan口用户数量
		boolean returnValue = true;
		List<String> errorList = new ArrayList<String>();
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean serNode = getNodeDataBean(0, i, serviceModeCol);
			Object nodeValue = serNode.getValue();
			//Content for null（空）	default value 65535 (0xFFFF)
			if (null == nodeValue || nodeValue.toString().equals("65535") || nodeValue.toString().equals("-1")) {
				returnValue = false;
				errorList.add(resource.getString("serviceModeNotNull").replace("{param}", i + 1 + ""));
				handErrorMag(errorList);
			}
		}

		// The per-row detail check runs only when every row already has a service model, so its
		// messages don't repeat the first pass's errors.
		if (returnValue) {
			for (int i = 0; i < rowCount; i++) {
				boolean rowValid = validateServiceMode(TABLE_INDEX1, i, serviceModeCol);
				if (!rowValid) {
					returnValue = false;
					errorList.addAll(getErrorInfo());
				}
			}
			handErrorMag(errorList);
		}

		if (!returnValue) {
			return false;
		}

		// Undoes appendNode. Each row's flat columns go back into its loop sub-rows and are then
		// removed, restoring the layout the device expects.
		for (int i = 0; i < rowCount; i++) {

			NodeDataBean rowNode = rootNode.getChildAt(i);

			// The first loop node is taken as the loop root that holds one sub-row per template
			// slot. The flat bandwidth columns from templeteIndex on are still present at this point.
			NodeDataBean subRoot = rowNode.getFirstLoopNode();
			int k = 0;
			for (int j = 0; j < templetes.length; j++) {
				int templete = templetes[j];
				if (capbilityTemplets.contains(templete)) {
					// k counts only supported types, matching the sub-row order that addInitRows
					// created and appendNode read.
					NodeDataBean tempRowNode = subRoot.getChildAt(k++);
					if (tempRowNode.getChildCount() > 0) {
						// Always read at templeteIndex. The removal at the end of each iteration
						// moves the next supported type's column into that index, so with types 3
						// and 4 the first pass reads the old column 19 and the second pass the old
						// column 20.
						NodeDataBean bwNode = rowNode.getChildAt(templeteIndex);
						if (bwNode.getValue() != null
								&& bwNode.getValue() != Long.valueOf(-1)) {
							tempRowNode.getChildAt(0).setValue((long) templete);//下发业务流id   3:固定带宽  4:分配带宽
							tempRowNode.getChildAt(1).setValue(bwNode.getValue());//业务流带宽
						} else {
							// A missing value marks the sub-row as unused with id 65535 and a null
							// value.
							tempRowNode.getChildAt(0).setValue(65535L);
							tempRowNode.getChildAt(1).setValue(null);
						}
					} else {
						// 增加成员节点
						NodeDataBean bwNode = rowNode
								.getChildAt(templeteIndex);
						NodeDataBean tempIdNode = null;
						NodeDataBean tempValueNode = null;
						// New member nodes are added in the same order as existing ones, template
						// id first and value second, both with data type 2.
						if (bwNode.getValue() != null) {
							tempIdNode = new NodeDataBean(Long.valueOf(templete),
									2);
							tempValueNode = new NodeDataBean(bwNode.getValue(),
									2);
						} else {
							tempIdNode = new NodeDataBean(Long.valueOf(65535),
									2);
							tempValueNode = new NodeDataBean(null,
									2);
						}
						tempRowNode.addNode(tempIdNode);
						tempRowNode.addNode(tempValueNode);
					}
					// 删除业务流带宽
					rowNode.removeNode(templeteIndex);
				}
			}
		}
		// Rows are sent in ascending order of their first four columns.
		sortSendData();
		//如果用户数大于阈值，不下发给设备
		if(!isSpecialDev() && !isGlobalConfig()){
			returnValue &= checkUserCount(errorList);
		}
		return returnValue;
	}

	@Override
	public boolean beforeRead(boolean readFromDevice) {
		boolean rtnValue = super.beforeRead(readFromDevice);
		if(readFromDevice && business.getConfigType().equals(ConfigType.GENERAL_CONFIG)){
			filterData();
		}
		if(readFromDevice && rtnValue){
			isNeededUpdate = true;
		}
		return rtnValue;
	}

	/**
	 * 过滤重复的数据
	 */
	private void filterData() {
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> children = new ArrayList<NodeDataBean>();
		int rowCount = root.getChildCount();
		for(int i = 0;i < rowCount;i++){
			NodeDataBean row = root.getChildAt(i);
			if(!hasSameData(children,root,row)){
				children.add(row);
			}
		}
		root.setNodes(children);
	}

	/**
	 * Compares the row's first four values with each row already kept, calling equals on the kept
	 * row's values.
	 */
	private boolean hasSameData(List<NodeDataBean> children, NodeDataBean root, NodeDataBean row) {
		for(NodeDataBean oldRow : children){
			Object oslotValue = oldRow.getChildAt(0).getValue();
			Object oponValue = oldRow.getChildAt(1).getValue();
			Object oonuValue = oldRow.getChildAt(2).getValue();
			Object oportValue = oldRow.getChildAt(3).getValue();
			Object slotValue = row.getChildAt(0).getValue();
			Object ponValue = row.getChildAt(1).getValue();
			Object onuValue = row.getChildAt(2).getValue();
			Object portValue = row.getChildAt(3).getValue();
			//有相同项
			if(oslotValue.equals(slotValue) && oponValue.equals(ponValue) && oonuValue.equals(onuValue) && oportValue.equals(portValue)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 全局配置的预处理
	 */
	private boolean preHandleForGlobalTemplateConfig() {
		return super.preHandle();
	}

	/**
	 * 新增数据时，就添加该节点，这样就可以先新增两条，然后去赋值
	 * 
	 * @param mainTableRow
	 * @param tableElement
	 * @param followRowCount
	 */
	private void addFollowNode(int mainTableRow, TableElement tableElement,
			int followRowCount) {
		NodeDataBean root = getPageData().getTableData(0).getNodeData();
		NodeDataBean parentNode = root.getNodes().get(mainTableRow)
				.getFirstLoopNode();
		List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
		List<FieldElement> elements = tableElement.getFieldElements();
		for (int i = 0; i < followRowCount; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (int j = 0; j < elements.size(); j++) {
				FieldElement element = elements.get(j);
				int dataType = element.getDataStyle().ordinal();
				columnNodes.add(new NodeDataBean(element.getDefaultValue(),
						dataType));
			}
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
		}
		parentNode.setNodes(rowNodes);
	}

	/**
	 * 在第一个表格添加数据的时候调用，让第二个表格也有两条数据，不然不方便设置值
	 * 
	 * @param tableIndex
	 * @param rowCount
	 */
	private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex,
			int rowCount) {

		// New rows are at the end of table 0, so their indexes are mainRowCount - rowCount + i.
		// For example, with 5 rows after adding 2, rows 3 and 4 each get two follow rows from
		// table element 1.
		if (tableIndex == 0) {
			for (int i = 0; i < rowCount; i++) {
				TableDataBean mainTableDataBean = configuration.getPageData()
						.getTableData(0);
				final int mainRowCount = mainTableDataBean.getRowCount();
				addFollowNode(mainRowCount - rowCount + i, configuration
						.getPageElement().getTableElement(1), 2);
			}
		}
		// Runs the parent's preHandle and returns its result.
		return super.preHandle();
	}

	private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(
			int pageIndex) {
		// Queries templates that match both this element's device type and the given page index as
		// template type.
		GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
		bean.setDeviceType(business.getNeType());
		bean.setTemplateType(pageIndex);
		bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
		return bean;
	}

	/**
	 * Results are cached per page index. Index -1 skips the lookup, so its list holds only the
	 * trailing null entry with value 65535. A failed or throwing lookup is logged, and its list
	 * with just that entry is still cached.
	 */
	private List<SelectItem> getTemplateIds(int pageIndex) {
		if (!globalMap.containsKey(pageIndex)) {
			List<SelectItem> templateIds = new ArrayList<SelectItem>();
			if (pageIndex != -1) {
				try {
					IGlobalTemplateHelper globalTemplateHelper = Lookup
							.getDefault().lookup(IGlobalTemplateHelper.class);
					List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
					ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(
							ClientInfoFactory.create(0),
							getGlobalTemplateQueryConditionBean(pageIndex),
							globalTemplateBeans);
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						for (GlobalTemplateBean bean : globalTemplateBeans) {
							String name = bean.getTemplateBaseInfoBean()
									.getTemplateName();
							Object value = bean.getTemplateBaseInfoBean()
									.getTemplateId();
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
			templateIds.add(new SelectItem(ResourceManager.getMessage(
					this.getClass(), "null"), Integer.valueOf(65535)));
			globalMap.put(pageIndex, templateIds);
		}
		return globalMap.get(pageIndex);
	}

	/**
	 * Creates a select cell model when the node has none. An existing model of any other type is
	 * left unchanged and gets no items.
	 */
	private void setCellItem(int tableIndex, int curRow, int curCol,
			List<SelectItem> nameValues) {

		NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow,
				curCol).getAtrribute();
		AbstractCellModel cellModel = getNodeDataBean(tableIndex, curRow,
				curCol).getAtrribute().getCellModel();

		if (cellModel == null) {
			cellModel = new SelectCellModel();
			nodeAttribute.setCellModel(cellModel);
		}
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(nameValues);
		}
	}

	/**
	 * Only value 3 maps to a template page (SERVICE_MODEL_ID). Every other value, including 4,
	 * 65533 and 65534, gives -1, so the cell offers only the null entry.
	 */
	private int getPageIndex(int value) {
		if (value == 3) {
			return SERVICE_MODEL_ID;
		} else if (value == 4) {
			return -1;
		} else if (value == 65533) {
			return -1;
		} else if (value == 65534) {
			return -1;
		}
		return -1;
	}

	private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow,
			int curCol) {
		// Editing column 0 of table 1 refreshes the options in column 1 of the same row.
		// Afterwards the parent's preHandle is run and its result returned.
		if (tableIndex == 1 && curCol == 0) {
			long value = super.getTableLongValue(tableIndex, curRow, curCol);
			List<SelectItem> selectItems = getTemplateIds(getPageIndex((int) value));
			setCellItem(tableIndex, curRow, 1, selectItems);
		}
		return super.preHandle();
	}

	private boolean updateDataForGlobalTemplateConfig() {
		// With no table data there is nothing to refresh, so only the parent update runs.
		if (configuration.getPageData().getTableDatas().size() <= 0) {
			return super.updateData();
		}
		TableDataBean tableDataBean = configuration.getPageData().getTableData(
				0);
		// Only the loop sub-rows of the first main row are read; sub-row i sets the items of row i
		// in table 1.
		List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData()
				.getChildAt(0).getFirstLoopNode().getNodes();
		for (int i = 0; i < nodeDataBeans.size(); i++) {
			Object obj = nodeDataBeans.get(i).getChildAt(0).getValue();
			// Only all-digit values are used. For example, "3" loads the service-model templates
			// and "4" gives only the null entry, while null or non-numeric values leave the cell
			// unchanged.
			if (obj != null && obj.toString().matches("\\d{1,}")) {
				int value = Integer.parseInt(obj.toString());
				List<SelectItem> selectItems = getTemplateIds(getPageIndex(value));
				setCellItem(1, i, 1, selectItems);
			}
		}
		return super.updateData();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	/**
	 * Checks anything only when the edited column is the service column (21 for config 4447, 19
	 * otherwise) and a model is chosen. If child 4 of that model's row is true, columns 7, 9 and
	 * 10 must be set, and each missing one adds a message with the 1-based row number.
	 */
	private boolean validateServiceMode(int tableIndex, int curRow, int curCol) {
		boolean returnValue = true;
		int serviceCol = serviceModeCol;
		if(business.getConfigID() == 4447){
			serviceCol = 21;
		}
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG && curCol == serviceCol) {
			NodeDataBean serNode = getNodeDataBean(tableIndex, curRow, curCol);
			if (serNode.getValue() != null) {
				// The cast assumes the service column holds a Long, which matches the ids
				// cacheData put into serviceModeItems.
				long serviceModeId = (Long) serNode.getValue();

				NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);
				if (rowNode != null) {
					boolean translate = (Boolean) rowNode.getChildAt(4).getValue();
					if (translate) {

						List<String> errorList = new ArrayList<String>();
						//CVLAN
						if (getNodeDataBean(tableIndex, curRow, 7).getValue() == null) {
							returnValue = false;
							errorList.add(resource.getString("cvlanNotNull")
									.replace("{param}", curRow + 1 + ""));
						}
						//TTPID
						if (getNodeDataBean(tableIndex, curRow, 9).getValue() == null) {
							returnValue = false;
							errorList.add(resource.getString("ttpidNotNull")
									.replace("{param}", curRow + 1 + ""));
						}
						//TVID
						if (getNodeDataBean(tableIndex, curRow, 10).getValue() == null) {
							returnValue = false;
							errorList.add(resource.getString("tvidNotNull")
									.replace("{param}", curRow + 1 + ""));
						}

						handErrorMag(errorList);
					}
				}
			}
		}
		return returnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
		}
		boolean returnValue = true;
		//当选择服务模型下拉框为null，开启服务模型表格的下面的所有列 
		int serviceCol = serviceModeCol;
		int svlanidCol = svlanCol;
		if(business.getConfigID() == 4447){
			serviceCol = 21;
			svlanidCol = 22;
		}
		if (curCol == serviceCol) {
			NodeDataBean serNode = getNodeDataBean(tableIndex,curRow,curCol);
			// No model chosen: columns 9 to 12 all stay editable.
			if (serNode.getValue() == null) {
				getNodeDataBean(tableIndex, curRow, 9).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 10).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 11).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 12).setEditable(true);
			} else {
				//当选择的服务模型的被翻译项为true时，该项开启输入框
				long serviceModeId = (Long) serNode.getValue();
				NodeDataBean rowNode = getServiceModeRowNode(serviceModeId);
				if (rowNode != null) {
					//服务模型的翻译标志
					boolean translate = (Boolean) rowNode.getChildAt(4)
							.getValue();
					getNodeDataBean(tableIndex, curRow, 9).setEditable(
							translate);
					getNodeDataBean(tableIndex, curRow, 10).setEditable(
							translate);
					getNodeDataBean(tableIndex, curRow, 11).setEditable(
							translate);
					//服务模型的qingq标志
					boolean qinq = (Boolean) rowNode.getChildAt(5).getValue();
					getNodeDataBean(tableIndex, curRow, 12).setEditable(qinq);
					getNodeDataBean(tableIndex, curRow, 20).setEditable(qinq);
				}
			}
		}
		//当选择svlanProfile为null时，开启sVid,sCos,sTpid,sLanName
		if (curCol == svlanidCol) {
			NodeDataBean svlanNode = getNodeDataBean(tableIndex,curRow,curCol);
			// With no SVLAN profile, columns 13 to 16 are cleared and opened for manual entry.
			if (svlanNode.getValue() == null) {
				getNodeDataBean(tableIndex, curRow, 13).setValue(null);//sLanName
				getNodeDataBean(tableIndex, curRow, 13).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 14).setValue(null);//sTpid
				getNodeDataBean(tableIndex, curRow, 14).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 15).setValue(null);//sVid
				getNodeDataBean(tableIndex, curRow, 15).setEditable(true);
				getNodeDataBean(tableIndex, curRow, 16).setValue(null);//sCos
				getNodeDataBean(tableIndex, curRow, 16).setEditable(true);
			} else {//根据业务配置项获取字段值
				// With a profile chosen, children 2 to 5 of its row are copied into columns 13 to
				// 16, which are then locked so the row matches the profile.
				long svlanId = (Long)svlanNode.getValue();
				NodeDataBean rowNode = getSvlanRowNode(svlanId);
				if (rowNode != null) {
					Object svlanname = rowNode.getChildAt(2).getValue();
					getNodeDataBean(tableIndex, curRow, 13).setValue(svlanname);//sLanName
					getNodeDataBean(tableIndex, curRow, 13).setEditable(false);
					Object stpid = rowNode.getChildAt(3).getValue();
					getNodeDataBean(tableIndex, curRow, 14).setValue(stpid);//sTpid
					getNodeDataBean(tableIndex, curRow, 14).setEditable(false);
					Object svid = rowNode.getChildAt(4).getValue();
					getNodeDataBean(tableIndex, curRow, 15).setValue(svid);//sVid
					getNodeDataBean(tableIndex, curRow, 15).setEditable(false);
					Object scos = rowNode.getChildAt(5).getValue();
					getNodeDataBean(tableIndex, curRow, 16).setValue(scos);//sCos
					getNodeDataBean(tableIndex, curRow, 16).setEditable(false);
				}
			}
		}
	return returnValue && validateServiceMode(tableIndex, curRow, curCol);
	}

	/**
	 * Linear search of the cached service-model rows by the Long in child 0. Returns null when
	 * nothing is cached or no id matches, and callers then skip their checks.
	 */
	private NodeDataBean getServiceModeRowNode(long configId) {
		if (null == serviceModeCfgBean) {
			return null;
		}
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
	 * Same lookup as getServiceModeRowNode, run against the cached SVLAN profile rows.
	 */
	private NodeDataBean getSvlanRowNode(long svlanId) {
		if (null == svlancfgBean) {
			return null;
		}
		TableDataBean tableData = svlancfgBean.getPageData()
				.getTableData(0);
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
	 * Indexes of the appended select columns, recorded when they are added. A value of 0 means the
	 * column was not added, which is why the refresh branch requires values above 0.
	 */
	private int serviceModelColIndex = 0;
	private int svlanProfileColIndex = 0;
	private int upRuleConfigColIndex = 0;
	private int downRuleConfigColIndex = 0;

	/**
	 * The first call reshapes the page and the later calls only refresh select items. Select
	 * columns for the supported types are appended in templetes order, so their positions line up
	 * with the flat columns appendNode inserts.
	 */
	private void updateTableElement() {
		if (!loaded) {
			// Reading from the device is removed from this page's operations.
			getPageElement().getOperations().remove(OperationType.READ_DEVICE);
			//配置4447之外去掉模板表
			if(business.getConfigID() != 4447){
				getPageElement().getTableElements().remove(1);
			}
			getPageElement().setStyle(PageStyle.DEFAULT);
			TableElement table1 = getPageElement().getTableElement(0);
			List<FieldElement> fields = table1.getFieldElements();

			FieldElement pon = fields.get(1);
			pon.setStyle(FieldStyle.SELECT);
			List<SelectItem> ponList = new ArrayList<SelectItem>();
			// Fixed list of 256 options, labelled "1" to "256" with values 1 to 256.
			for (int i = 0; i < 256; i++) {
				ponList.add(new SelectItem(String.valueOf(i + 1),i + 1));
			}
			pon.setCellModel((new SelectCellModel(ponList)));

			FieldElement qinqProfile = fields.get(12);
			List<SelectItem> qinqProfileSelectableItems = new ArrayList<SelectItem>();
			qinqProfileSelectableItems.addAll(qinQProfileItems);
			qinqProfile.setCellModel(new SelectCellModel(
					qinqProfileSelectableItems));
			int colLocalVlan = 13;
			if(business.getConfigID() == 4447){
				colLocalVlan = 14;
			}
			FieldElement localVlan = fields.get(colLocalVlan);
			List<SelectItem> localVlanSelectableItems = new ArrayList<SelectItem>();
			localVlanSelectableItems.addAll(localVlanItems);
			localVlan.setCellModel(new SelectCellModel(
					localVlanSelectableItems));

			// The service model column is the only appended one that does not allow empty; the
			// other three do. All four default to -1L, which beforeSend treats as unset.
			if (capbilityTemplets.contains(3)) {
				FieldElement serviceModel = new FieldElement();
				serviceModel.setName(ResourceManager.getMessage(this.getClass(),
						"serviceModel"));
				serviceModel.setStyle(FieldStyle.SELECT);
				serviceModel.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
				selectableItems.addAll(serviceModeItems);
				serviceModel.setCellModel(new SelectCellModel(selectableItems));
				serviceModel.setEditable(true);
				serviceModel.setHide(false);
				serviceModel.setDataStyle(PBDataStyle.UIVALUE);
				serviceModel.setAllowEmpty(false);
				serviceModelColIndex = fields.size();
				fields.add(serviceModel);
			}

			if (capbilityTemplets.contains(4)) {
				FieldElement svlanProfile = new FieldElement();
				svlanProfile.setName(ResourceManager.getMessage(this.getClass(), "svlanProfile"));
				svlanProfile.setStyle(FieldStyle.SELECT);
				svlanProfile.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
				selectableItems.addAll(svlanProfileItems);
				svlanProfile.setCellModel(new SelectCellModel(selectableItems));
				svlanProfile.setEditable(true);
				svlanProfile.setHide(false);
				svlanProfile.setDataStyle(PBDataStyle.UIVALUE);
				svlanProfile.setAllowEmpty(true);
				svlanProfileColIndex = fields.size();
				fields.add(svlanProfile);
			}

			if (capbilityTemplets.contains(1281)) {
				FieldElement upRuleConfig = new FieldElement();
				upRuleConfig.setName(ResourceManager.getMessage(this.getClass(), "upRuleConfig"));
				upRuleConfig.setStyle(FieldStyle.SELECT);
				upRuleConfig.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
				selectableItems.addAll(upRuleConfigItems);
				upRuleConfig.setCellModel(new SelectCellModel(selectableItems));
				upRuleConfig.setEditable(true);
				upRuleConfig.setHide(false);
				upRuleConfig.setDataStyle(PBDataStyle.UIVALUE);
				upRuleConfig.setAllowEmpty(true);
				upRuleConfigColIndex = fields.size();
				fields.add(upRuleConfig);
			}

			if (capbilityTemplets.contains(1282)) {
				FieldElement downRuleConfig = new FieldElement();
				downRuleConfig.setName(ResourceManager.getMessage(this.getClass(), "downRuleConfig"));
				downRuleConfig.setStyle(FieldStyle.SELECT);
				downRuleConfig.setDefaultValue(-1L);
				List<SelectItem> selectableItems = new ArrayList<SelectItem>();
				selectableItems.addAll(downRuleConfigItems);
				downRuleConfig.setCellModel(new SelectCellModel(selectableItems));
				downRuleConfig.setEditable(true);
				downRuleConfig.setHide(false);
				downRuleConfig.setDataStyle(PBDataStyle.UIVALUE);
				downRuleConfig.setAllowEmpty(true);
				downRuleConfigColIndex = fields.size();
				fields.add(downRuleConfig);
			}

			loaded = true;
		} else {
			// Refreshes the existing cell models in place, so the cached lists are reflected
			// without rebuilding the columns. The casts expect the select models set on the first
			// call.
			TableElement mainTable = getPageElement().getTableElement(0);
			List<FieldElement> mainTableFields = mainTable.getFieldElements();
			int fieldSize = mainTableFields.size();
			
			int qinqProfileIndex = 12;
			if(qinqProfileIndex < fieldSize){
				AbstractCellModel cellModel = mainTable.getFieldElement(qinqProfileIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;

				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(qinQProfileItems);
			}
			
			int localVlanIndex = 13;
			if(business.getConfigID() == 4447){
				localVlanIndex = 14;
			}
			if(localVlanIndex < fieldSize){
				AbstractCellModel cellModel = mainTable.getFieldElement(localVlanIndex).getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.getItems().clear();
				selectCellModel.getItems().addAll(localVlanItems);
			}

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
	 * Reloads every select list from stored configuration (the true argument) of this element.
	 * Each list is rebuilt from its empty entry, and rows are added only when both the error type
	 * and the error code are 0.
	 */
	private void cacheData() {
		if (qinQProfileItems == null) {
			qinQProfileItems = new ArrayList<SelectItem>();
		}
		qinQProfileItems.clear();
		qinQProfileItems.add(new SelectItem("", null));
		ConfigurationBean qinQProfileCfgBean = new ConfigurationBean();
		ErrorCode qinQProfileErrorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(getQinqProfileId(), business.getNeID(), business
						.getNeID(), -1, -1), qinQProfileCfgBean);
		if (qinQProfileErrorCode.getType() == 0
				&& qinQProfileErrorCode.getCode() == 0) {
			TableDataBean dataBean = qinQProfileCfgBean.getPageData()
					.getTableData(0);
			if (dataBean != null) {
				int count = dataBean.getRowCount();
				for (int i = 0; i < count; i++) {
					// On the QINQ_PROFILE_ID113 page, child 1 serves as both label and value; on
					// the other page, child 1 is the value and child 2 the label.
					if(getQinqProfileId() == QINQ_PROFILE_ID113){
						NodeDataBean rowNode = dataBean.getNodeData(i);
						String name = (String) rowNode.getChildAt(1).getValue();
						qinQProfileItems.add(new SelectItem(name, name));
					}else{
						NodeDataBean rowNode = dataBean.getNodeData(i);
						Object value = rowNode.getChildAt(1).getValue();
						String name = (String) rowNode.getChildAt(2).getValue();
						qinQProfileItems.add(new SelectItem(name, value));
					}
				}
			}
		}
		if (localVlanItems == null) {
			localVlanItems = new ArrayList<SelectItem>();
		}
		localVlanItems.clear();
		localVlanItems.add(new SelectItem("", null));
		ConfigurationBean localVlanCfgBean = new ConfigurationBean();
		//规格决定
		int vlanCapability = getPublicCapability();
		// Page 2896 is used when the VLAN version is 1 or the config is 4447; page 1251 otherwise.
		int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;
		if(business.getConfigID() == 4447){
			serviceVlanPageId = 2896;
		}
		// On page 1251 the label and value come from the column whose index equals the VLAN
		// version, so version 0 reads column 0.
		int serviceVlanNameCol = vlanCapability;
		ErrorCode localVlanErrorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(serviceVlanPageId, business.getNeID(), business
						.getNeID(), -1, -1), localVlanCfgBean);
		if (localVlanErrorCode.getType() == 0
				&& localVlanErrorCode.getCode() == 0) {
			TableDataBean dataBean = localVlanCfgBean.getPageData()
					.getTableData(0);
			if (dataBean != null) {
				int count = dataBean.getRowCount();
				for (int i = 0; i < count; i++) {
					if(serviceVlanPageId == 2896){
						// On page 2896, column 0 gives the value and column 1 the label.
						NodeDataBean rowNode = dataBean.getNodeData(i, 0);
						Object value = rowNode.getValue();
						NodeDataBean row2Node = dataBean.getNodeData(i, 1);
						Object name = row2Node.getValue();
						localVlanItems.add(new SelectItem (name.toString(), value));
					}else{
						NodeDataBean rowNode = dataBean.getNodeData(i,serviceVlanNameCol);
						Object name = rowNode.getValue();
						localVlanItems.add(new SelectItem(name.toString(), name));
					}
				}
			}
		}

		if (capbilityTemplets.contains(4)) {
			if (null == svlanProfileItems) {
				svlanProfileItems = new ArrayList<SelectItem>();
			}
			svlanProfileItems.clear();
			svlanProfileItems.add(new SelectItem("", null));
			svlancfgBean = new ConfigurationBean();
			int svlanId = SVLAN_PROFILE_ID;
			// Config 4447 loads its SVLAN profiles from page 4446 instead.
			if(business.getConfigID() == 4447){
				svlanId = 4446;
			}
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(svlanId, business.getNeID(),
							business.getNeID(), -1, -1), svlancfgBean);
			if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
				TableDataBean dataBean = svlancfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						long id = (Long) rowNode.getChildAt(0).getValue();// id
						String name = (String) rowNode.getChildAt(1).getValue();// svlanname
						svlanProfileItems.add(new SelectItem(name, id));
					}
				}
			}
		}

		if (capbilityTemplets.contains(3)) {
			if (null == serviceModeItems) {
				serviceModeItems = new ArrayList<SelectItem>();
			}
			serviceModeItems.clear();
			serviceModeItems.add(new SelectItem("", null));
			// Kept so that later edits can read the model's other columns through
			// getServiceModeRowNode.
			serviceModeCfgBean = new ConfigurationBean();
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(SERVICE_MODEL_ID, business.getNeID(),
							business.getNeID(), -1, -1), serviceModeCfgBean);
			if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
				TableDataBean dataBean = serviceModeCfgBean.getPageData()
						.getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						long id = (Long) rowNode.getChildAt(0).getValue();// id
						String name = (String) rowNode.getChildAt(1).getValue();// name
						serviceModeItems.add(new SelectItem(name, id));
					}
				}
			}
		}

		// Both rule lists are filled with the same id and name entries from one page: 1924 when
		// the VLAN version is 1, RULE_CONFIG_ID otherwise.
		if (capbilityTemplets.contains(1281)
				|| capbilityTemplets.contains(1282)) {
			if (null == upRuleConfigItems) {
				upRuleConfigItems = new ArrayList<SelectItem>();
			}
			upRuleConfigItems.clear();
			upRuleConfigItems.add(new SelectItem("", null));

			if (null == downRuleConfigItems) {
				downRuleConfigItems = new ArrayList<SelectItem>();
			}
			downRuleConfigItems.clear();
			downRuleConfigItems.add(new SelectItem("", null));

			int flowClassRulePageId = getPublicCapability() == 1 ? 1924 : RULE_CONFIG_ID;
			ConfigurationBean cfgBean = new ConfigurationBean();
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(flowClassRulePageId, business
							.getNeID(), business.getNeID(), -1, -1), cfgBean);
			if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
				TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
				if (dataBean != null) {
					int count = dataBean.getRowCount();
					for (int i = 0; i < count; i++) {
						NodeDataBean rowNode = dataBean.getNodeData(i);
						long id = (Long) rowNode.getChildAt(0).getValue();// id
						String name = (String) rowNode.getChildAt(1).getValue();// Class-index
						upRuleConfigItems.add(new SelectItem(name, id));
						downRuleConfigItems.add(new SelectItem(name, id));
					}
				}
			}
		}
	}

	/**
	 * With beginRow 0, existing rows are cleared first; a larger beginRow appends after them.
	 * Columns 0 to 3 come from each ONU array as Long, and the other columns take their field
	 * defaults. For example, {1,2,3,4} fills 1L, 2L, 3L and 4L.
	 */
	private void initSelectData(int beginRow, List<Integer[]> onuList) {
		NodeDataBean rootNode = getPageData().getTableData(0).getNodeData();
		if (rootNode != null && beginRow == 0) {
			rootNode.setNodes(new ArrayList<NodeDataBean>());
		}

		if (onuList != null) {
			// New rows are appended to the end of table 0, so row + beginRow addresses each new
			// row.
			addInitRows(0, onuList.size());
			for (int row = 0; row < onuList.size(); row++) {
				Integer[] arr = onuList.get(row);
				TableElement tableElement = getPageElement()
						.getTableElement(0);
				List<FieldElement> fieldElements = tableElement
						.getFieldElements();
				for (int col = 0; col < fieldElements.size(); col++) {
					NodeDataBean node = getNodeDataBean(0, row + beginRow, col);
					Object value = null;
					FieldElement fieldElement = fieldElements.get(col);
					if(col == 0 ){
						value = (long)arr[0].intValue();
					}else if (col== 1){
						value = (long)arr[1].intValue();
					}else if (col == 2){
						value = (long)arr[2].intValue();
					}else if (col == 3){
						value = (long)arr[3].intValue();
					}else{
						value = fieldElement.getDefaultValue();
					}
					node.setValue(value);
				}
			}
		}
	}

	/**
	 * Each new row gets one null node per field, then a count node holding the number of supported
	 * types, then a loop root (data type 5) with one sub-row per type. For example, with types 3
	 * and 4 the count is 2 and there are two sub-rows, each holding (null, null, "").
	 */
	@Override
	protected void addInitRows(int tableIndex, int rows) {
		TableDataBean tableData = getPageData().getTableData(tableIndex);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> rowNodes = root.getNodes();
		TableElement tableElement = getPageElement()
				.getTableElement(tableIndex);
		List<FieldElement> elements = tableElement.getFieldElements();
		for (int i = 0; i < rows; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (FieldElement element : elements) {
				columnNodes.add(new NodeDataBean(null, element.getDataStyle()
						.ordinal()));
			}
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			// loop
			rowNode.addNode(new NodeDataBean(Integer
					.valueOf(capbilityTemplets.size()),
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
				subColumnNodes
						.add(new NodeDataBean("", 4));
				subRowNode.setNodes(subColumnNodes);
				subRootNode.addNode(subRowNode);
			}

			rowNode.addNode(subRootNode);
			rowNodes.add(rowNode);
		}
	}

	/**
	 * Runs only once per handle. The template types are taken from the batch-config capability
	 * whose cmd id is 28960, and a later match replaces an earlier one. An empty list is used when
	 * nothing matches, so the contains checks elsewhere can run.
	 */
	private void queryDeviceCapability() {
		if (capbilityTemplets == null) {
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
								capbilityTemplets = cfgBean.getTemplateTypes();

							}
						}
					}
				}
			}
			if(capbilityTemplets == null){
				capbilityTemplets = new ArrayList<Integer>(); 
			}
		}
	}

	/**
	 * Appends rows after the current last row rather than replacing the table.
	 */
	public boolean addItems(Vector<Vector<Object>> datas) {
		TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> rowNodes = root.getNodes();
		int rowCount = rowNodes.size();
		initSelectData(rowCount, getResultList(datas));
		return true;
	}

	/**
	 * Element 4 of each input vector is a repeat count. For example, [1,2,3,4,"2"] yields two
	 * arrays {1,2,3,4,null}; Integer entries before the last element are copied and any other
	 * entry stays null.
	 */
	private List<Integer[]> getResultList(Vector<Vector<Object>> datas) {
		List<Integer[]> list = new ArrayList<Integer[]>();
		for (int i = 0; i < datas.size(); i++) {
			Vector<Object> itemVector = datas.get(i);

			int count = Integer.parseInt(itemVector.get(4).toString());
			for (int j = 0; j < count; j++) {
				Integer[] arr = new Integer[5];
				for (int k = 0; k < itemVector.size() - 1; k++) {
					Object value = itemVector.get(k);
					if (value instanceof Integer) {
						arr[k] = (Integer) value;
					}
				}
				list.add(arr);
			}
		}
		return list;
	}

	/**
	 * Removes rows from last to first, so removing one row never shifts the index of a row still
	 * to be removed.
	 */
	private void clearPageDataBean(PageDataBean pageData) {
		TableDataBean tableData = pageData.getTableData(TABLE_INDEX1);
		NodeDataBean rootNode = tableData.getNodeData();
		if (null == rootNode) {
			return;
		}
		int rowCount = rootNode.getChildCount();
		for (int i = rowCount - 1; i >= 0; i--) {
			rootNode.removeNode(i);
		}
	}
	/**
	 * 依次按前四列的值对行节点升序排序
	 */
	private class MyComparetor implements Comparator<NodeDataBean> {

		@Override
		public int compare(NodeDataBean o1, NodeDataBean o2) {
			// Starts the comparison at column 0.
			return compareRowdata(o1, o2,0);
		}

		/**
		 * Compares the columns in order, parsed as ints, and moves to the next column only on a
		 * tie; a tie through column 3 returns 0. For example, (1,2,5,0) against (1,3,0,0) gives 2
		 * - 3 = -1.
		 */
		private int compareRowdata(NodeDataBean o1, NodeDataBean o2,int row) {
			int data1 = Integer.parseInt(o1.getChildAt(row).getValue().toString());
			int data2 = Integer.parseInt(o2.getChildAt(row).getValue().toString());
			if (data1 == data2) {
				if(row == 3){
					return 0;
				}
				return compareRowdata(o1, o2,row +1);
			} else {
				return data1 - data2;
			}
		}
	}

	private void sortSendData() {
		TableDataBean tableData = getPageData().getTableData(TABLE_INDEX1);
		List<NodeDataBean> list = new Vector<NodeDataBean>();
		// The root's own node list is sorted, so the table's row order changes in place.
		list = tableData.getNodeData().getNodes();
		Collections.sort(list, new MyComparetor());
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			relevances.add(createRelevanceBean(business.getNeID(),
					692, getQinqProfileId()));
			int serviceVlanPageId = getPublicCapability() == 1 ? 2896 : 1251;
			if(business.getConfigID() == 4447){
				serviceVlanPageId = 2896;
			}
			relevances.add(createRelevanceBean(business.getNeID(),
					1251, serviceVlanPageId));
			if (capbilityTemplets.contains(3)) {
				relevances.add(createRelevanceBean(business.getNeID(),
						3388, SERVICE_MODEL_ID));
			}
			if (capbilityTemplets.contains(4)) {
				int svlanId = SVLAN_PROFILE_ID;
				int svlanCMDConfigID = 3520;
				// Config 4447 pairs page 2995 with its SVLAN page 4446 instead of pairing 3520
				// with SVLAN_PROFILE_ID.
				if(business.getConfigID() == 4447){
					svlanId = 4446;
					svlanCMDConfigID = 2995;
				}
				relevances.add(createRelevanceBean(business.getNeID(),
						svlanCMDConfigID, svlanId));
			}
			if (capbilityTemplets.contains(1281)
					|| capbilityTemplets.contains(1282)) {
				int flowClassRulePageId = getPublicCapability() == 1 ? 1924
						: RULE_CONFIG_ID;
				relevances.add(createRelevanceBean(business.getNeID(),
						RULE_CONFIG_ID, flowClassRulePageId));
			}
		}
		return relevances;
	}

	/**
	 * 检查IPTV和LAN口用户数是否大于授权剩余的大小，如果大于注明是什么错误信息
	 */
	private boolean checkUserCount(List<String> errorList) {
		boolean rtnValue = true;
		// 实际IPTV或者LAN口用户数
		int curIPTVUser = 0;
		int curLANUser = 0;
		List<Long> multiList = new ArrayList<Long>();
		List<Long> uniList = new ArrayList<Long>();
		ILicenseInfo info = (ILicenseInfo)Lookup.getDefault().lookup(ILicenseInfo.class);
		//全局总数
		long maxIPTVUserCount = info.getLicenseMaxIPTVUserCount(false);
		//当前已使用数量
		long curIPTVUserCount = info.getLicenseMaxIPTVUserCount(true);
		long maxLanUserCount = info.getLicenseMaxLANUserCount(false);
		long curLanUserCount = info.getLicenseMaxLANUserCount(true);
		
		long addIPTVCountLimit = maxIPTVUserCount - curIPTVUserCount;//iptv上限
		long addLANCountLimit = maxLanUserCount - curLanUserCount;//lan上限
		rtnValue &= getMultiIDs(true, errorList, multiList, MULTICAST_SERVICE_TYPE);
		rtnValue &= getMultiIDs(true, errorList, uniList, UNICAST_SERVICE_TYPE);
		// 本次设置用户数
		for (int i = 0; i < getTableRowCount(0); i++) {
			Long templateID = getTableLongValue(0, i, serviceModeCol);
			if (templateID != null && multiList.contains(templateID)) {
				curIPTVUser++;
			} else if (templateID != null && uniList.contains(templateID)) {
				curLANUser++;
			}
		}
		int curIPTVAddCount = curIPTVUser - iptvUserCount;
		int curLANAddCount = curLANUser - lanUserCount;
		if(curIPTVAddCount > addIPTVCountLimit && curIPTVAddCount > 0){
			rtnValue = false;
			errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class, "licenseIPTVLimit"));
		}
		if(curLANAddCount > addLANCountLimit && curLANAddCount > 0){
			rtnValue = false;
			errorList.add(ResourceManager.getMessage(DataServiceConfigV40ExtraHandle.class, "licenseLanUserLimit"));
		}
		return rtnValue;
	}
	
	/**
	 * Reads the service model configuration from the database or the device, takes ids from column
	 * 0 and cast types from column 2, and collects the ids whose cast type matches. Only the error
	 * type is checked; on failure, the error message is appended and false is returned.
	 */
	private boolean getMultiIDs(boolean isFromDatabase ,List<String> errorList, List<Long> idList, int castType) {
		boolean rtnValue = true;
		ConfigurationBean busModelConfigBean = new ConfigurationBean();
		BusinessBean busModelBizBean = new BusinessBean();
		busModelBizBean.setNeID(business.getNeID());
		busModelBizBean.setObjectID(business.getNeID());
		busModelBizBean.setConfigID(SERVICE_MODEL_ID);
		ErrorCode errorCode = getOtherCfgByConfigId(isFromDatabase,busModelBizBean, busModelConfigBean);
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = busModelConfigBean.getPageData();
			List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0,0);
			List<Long> slaTemplateItemList = pageDataBean.getTableLongColValue(0,2);
			for(int i = 0; i < slaTemplateItemList.size(); i++){
				if(slaTemplateItemList.get(i).intValue() == castType){
					idList.add(slaTemplateIdList.get(i));
				}
			}
		} else {
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue = false;
		}
		return rtnValue;
	}
	
	/**
	 * 判断是否为全局配置
	 * @return
	 */
	private boolean isGlobalConfig(){
		return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
	}
	
	/**
	 * 判断是否为不需要进行用户数量判断的设备
	 * @return
	 */
	private boolean isSpecialDev(){
		List<Integer> neBeans = Arrays.asList(115, 219, 300);
		List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688, 8107);
		return (neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType()));
	}
	
}
