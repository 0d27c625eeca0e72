/*
 * Adapts the ONU configuration page (config 3458) so that each row's bandwidth and GPON bandwidth
 * profiles appear as flat selectable columns instead of a nested sub-table. For general
 * configuration, preHandle calls queryDeviceCapability, cacheData and updateTableElement in that
 * order. The template types the device supports decide which profile columns show, which related
 * profile configs are loaded into choice lists, and which relevance beans are created. After data
 * loads, appendNode copies sub-table values into the flat columns, and beforeSend copies them back
 * before sending. For global template configuration, the handle instead fills template-name
 * choices into the second table and seeds sub-rows for added rows.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class ONUConfigExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * Config id of the bandwidth profile table; its rows supply the bandwidth column's choices,
	 * and getPageIndex returns it as the template type to query for BW.
	 */
	private final static int BANDWIDTH_CONFIGID = 3801;
	private final static int GPON_BANDWIDTH_CONFIGID = 3212;
	/**
	 * Template type numbers as the device capability reports them; templetes fixes their order, so
	 * index 0 is BW and index 1 is GPONBW, both in the sub-table rows and as the offset from
	 * profileIndex.
	 */
	private static final int BW = 1025;
	private static final int GPONBW = 257;
	/**
	 * Template choices per page index, filled lazily by getTemplateIds and kept for the life of
	 * this handle.
	 */
	private Map<Integer, List<SelectItem>> globalMap = new HashMap<Integer, List<SelectItem>>();
	private static final int TABLE_INDEX1 = 0;
	private static final int TABLE_INDEX2 = 1;
	private int[] templetes = { BW, GPONBW };

	/**
	 * Template types the device supports; queryDeviceCapability sets it and leaves it non-null,
	 * and cacheData, updateTableElement, addInitRows, appendNode and beforeSend all read it, so it
	 * must be queried first.
	 */
	private List<Integer> capbilityTemplets;

	/**
	 * Column of the bandwidth profile in table 0; the GPON profile column is profileIndex + 1.
	 */
	private int profileIndex = 6;

	@Override
	public int getConfigId() {
		
		return 3458;
	}

	@Override
	public boolean preHandle() {
		// Because of the short-circuit &&, a false result from dealRelatedData skips
		// super.preHandle.
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			boolean queryRelatedData = dealRelatedData();
			return queryRelatedData && super.preHandle();
		} else {
			return preHandleForGlobalTemplateConfig();
		}

	}

	@Override
	public boolean dealRelatedData() {
		// Order matters: cacheData and updateTableElement read capbilityTemplets, and
		// updateTableElement copies the lists that cacheData builds.
		queryDeviceCapability();
		cacheData();
		updateTableElement();
		return super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			// The flat profile columns are filled before the base class processes the loaded data.
			appendNode();
			return super.updateData();
		} else {
			return updateDataForGlobalTemplateConfig();
		}
	}

	private void appendNode() {
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = getTableRowCount(0);
		NodeDataBean rowNode;
		NodeDataBean subRoot;
		NodeDataBean tempRowNode;
		for (int i = 0; i < rowCount; i++) {
			rowNode = rootNode.getChildAt(i);
			// With profileIndex 6 and two supported templates, the sub-table node is child 6 + 1 +
			// 2 = 9 of the row.
			subRoot = rowNode.getChildAt(profileIndex + 1 + capbilityTemplets.size());
			if (subRoot.getChildCount() == 0) {
				// An empty sub-table skips only this row, so the remaining rows are still
				// copied.
				continue;
			}
			int templete;
			// j indexes both templetes and the sub-table rows, so sub-row 0 holds the BW profile
			// and sub-row 1 the GPON one; column 1 of a sub-row is the profile value.
			for (int j = 0; j < templetes.length; j++) {
				templete = templetes[j];
				if (capbilityTemplets.contains(templete)) {
					tempRowNode = subRoot.getChildAt(j);
					// A sub-row with no columns clears the flat cell instead of leaving an old
					// value in it.
					if (tempRowNode.getChildCount() > 0) {
						rowNode.getChildAt(profileIndex + j).setValue(tempRowNode.getChildAt(1).getValue());
					} else {
						rowNode.getChildAt(profileIndex + j).setValue(null);
					}

				}
			}
		}
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Only general configuration uses the flat columns, so other config types send unchanged.
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			return true;
		}
		TableDataBean tableData = getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = getTableRowCount(0);
		NodeDataBean rowNode;
		NodeDataBean subRoot;
		for (int i = 0; i < rowCount; i++) {
			rowNode = rootNode.getChildAt(i);
			subRoot = rowNode.getChildAt(profileIndex + 1 + capbilityTemplets.size());
			NodeDataBean bwNode;
			int templete;
			for (int j = 0; j < templetes.length; j++) {
				templete = templetes[j];
				if (capbilityTemplets.contains(templete)) {
					bwNode = rowNode.getChildAt(profileIndex + j);
					// An empty profile cell writes template type 0xffff with a null profile; a
					// chosen profile writes the template number (e.g. 1025 for BW) and the profile
					// value.
					if (bwNode.getValue() == null || bwNode.getValue() == Long.valueOf(-1)) {
						subRoot.getChildAt(j).getChildAt(0).setValue(0xffffl);
						subRoot.getChildAt(j).getChildAt(1).setValue(null);
					} else {
						subRoot.getChildAt(j).getChildAt(0).setValue((long) (templete));
						subRoot.getChildAt(j).getChildAt(1).setValue(bwNode.getValue());
					}
				}
			}
		}

		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			return afterEditForGlobalTemplateConfig(tableIndex, curRow, curCol);
		} else
			return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
		else
			return super.afterAddNewRows(tableIndex, rowCount);
	}

	private boolean preHandleForGlobalTemplateConfig() {
		return super.preHandle();
	}

	/**
	 * 为指定的表格行添加子表格数据实体，以便界面可以添加子表格的数据行。
	 * 
	 * @param mainTableRow
	 *            主表格行，子表格母节点要添加到母表格的该行上。
	 * @param tableElement
	 *            子表格元素。
	 * @param followRowCount
	 *            要添加的数据行数量，对于增加的数据行，将依据子表格所带的FieldElement
	 *            设置的defaultValue属性填充默认值。
	 */
	private void addFollowNode(int mainTableRow, TableElement tableElement, int followRowCount) {
		// Sub-rows hang off the first loop node of the chosen row in table 0, and setNodes
		// replaces any sub-rows already there.
		NodeDataBean root = getPageData().getTableData(TABLE_INDEX1).getNodeData();
		NodeDataBean parentNode = root.getNodes().get(mainTableRow).getFirstLoopNode();
		int i, j;
		List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
		List<FieldElement> elements = tableElement.getFieldElements();
		for (i = 0; i < followRowCount; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (j = 0; j < elements.size(); j++) {
				FieldElement element = elements.get(j);
				// Each new column node takes the field's default value, with its data style's
				// ordinal as the node type.
				int dataType = element.getDataStyle().ordinal();
				columnNodes.add(new NodeDataBean(element.getDefaultValue(), dataType));
			}
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
		}
		parentNode.setNodes(rowNodes);
	}

	private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int rowCount) {
		// Only rows added to table 0 get sub-rows; new rows sit at the end, so with 5 rows after
		// adding 2, rows 3 and 4 each get two sub-rows.
		if (tableIndex == TABLE_INDEX1) {
			int i = 0;
			for (i = 0; i < rowCount; i++) {
				TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
				int mainRowCount = mainTableDataBean.getRowCount();
				addFollowNode(mainRowCount - rowCount + i, configuration.getPageElement().getTableElement(1), 2);
			}
		}
		return super.preHandle();
	}

	private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
		GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();

		// Templates are selected by the device's NE type together with the given template type.
		bean.setDeviceType(business.getNeType());
		bean.setTemplateType(pageIndex);
		bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);

		return bean;
	}

	private List<SelectItem> getTemplateIds(int pageIndex) {
		List<SelectItem> templateIds = null;
		// Each page index is queried at most once, and the list is cached even when the query
		// failed and holds only the trailing item.
		if (!globalMap.containsKey(pageIndex)) {
			templateIds = new ArrayList<SelectItem>();
			// Page index -1 skips the query, so the list holds only the trailing item.
			if (pageIndex != -1) {
				try {
					IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault()
							.lookup(IGlobalTemplateHelper.class);
					List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
					ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0),
							getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
					// A failed error code adds no template entries, and the three caught
					// exceptions are only logged.
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						for (GlobalTemplateBean bean : globalTemplateBeans) {
							templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(),
									bean.getTemplateBaseInfoBean().getTemplateId()));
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
			// Every list ends with a localized "null" item whose value is 0xffff.
			templateIds.add(
					new SelectItem(ResourceManager.getMessage(this.getClass(), "null"), 0xffff));
			globalMap.put(pageIndex, templateIds);
		}
		return globalMap.get(pageIndex);
	}

	private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
		NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
		AbstractCellModel cellModel = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
		// A cell without a model gets a new SelectCellModel; a cell whose model is of another type
		// keeps it and ignores the items.
		if (cellModel == null) {
			cellModel = new SelectCellModel();
			nodeAttribute.setCellModel(cellModel);
		}
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(nameValues);
		}
	}

	private int getPageIndex(int value) {
		// Only BW maps to a page index (3801); every other value, GPONBW included, yields -1,
		// which getTemplateIds turns into a list holding only the trailing item.
		if (value == BW) {
			return BANDWIDTH_CONFIGID;
		}
		if (value == BW) {
			return -1;
		}
		return -1;
	}

	private boolean afterEditForGlobalTemplateConfig(int tableIndex, int curRow, int curCol) {
		if (tableIndex == TABLE_INDEX2) {
			// Editing column 0 of table 1 (the template type) refreshes the choices in column 1;
			// for example, 1025 gives page index 3801 and that page's queried templates.
			if (curCol == 0) {
				long value = super.getTableLongValue(tableIndex, curRow, curCol);
				List<SelectItem> selectItems = getTemplateIds(getPageIndex((int) value));
				setCellItem(tableIndex, curRow, 1, selectItems);
			}
		}

		return super.preHandle();
	}

	private boolean updateDataForGlobalTemplateConfig() {
		// With no table data there is nothing to refresh.
		if (configuration.getPageData().getTableDatas().size() <= 0) {
			return super.updateData();
		}
		TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
		if (tableDataBean != null) {
			// Sub-rows are read from the first row of table 0 only, and sub-row i maps to row i of
			// table 1.
			List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getChildAt(0).getFirstLoopNode().getNodes();
			for (int i = 0; i < nodeDataBeans.size(); i++) {
				Object obj = nodeDataBeans.get(i).getChildAt(0).getValue();
				// Only values made of digits alone are parsed, so null, empty, signed or
				// non-numeric type values are skipped.
				if (obj != null && obj.toString().matches("\\d{1,}")) {
					int value = Integer.parseInt(obj.toString());
					List<SelectItem> selectItems = getTemplateIds(getPageIndex(value));
					setCellItem(1, i, 1, selectItems);
				}
			}
		}
		return super.updateData();
	}

	/**
	 * Choice lists built by cacheData; each starts with a blank entry whose value is null, and a
	 * list stays null while the device lacks its template.
	 */
	private List<SelectItem> bandwidthProfileItems;
	private List<SelectItem> gponBandWidthProfileItems;
	/**
	 * Makes the restyle and sub-table removal happen only once, since each call removes whatever
	 * element sits at index 1.
	 */
	private boolean loaded;

	private void updateTableElement() {
		if (!loaded) {
			getPageElement().setStyle(PageStyle.DEFAULT);
			// The sub-table element is removed so that only table 0 shows; its data stays in each
			// row's node tree for appendNode and beforeSend.
			getPageElement().getTableElements().remove(1);
			loaded = true;
		}
		TableElement table1 = getPageElement().getTableElement(0);
		FieldElement bwProfile;
		bwProfile = table1.getFieldElement(profileIndex);
		// A column for an unsupported template is hidden; a supported one gets a new
		// SelectCellModel over a copy of the cached list, so later cache refreshes do not change
		// it in place.
		if (!capbilityTemplets.contains(BW)) {
			bwProfile.setHide(true);
		} else {
			bwProfile.setHide(false);
			List<SelectItem> selectableItems = new ArrayList<SelectItem>();
			selectableItems.addAll(bandwidthProfileItems);
			bwProfile.setCellModel(new SelectCellModel(selectableItems));
		}

		FieldElement gponbwProfile = table1.getFieldElement((profileIndex + 1));
		if (!capbilityTemplets.contains(GPONBW)) {
			gponbwProfile.setHide(true);
		} else {
			gponbwProfile.setHide(false);
			List<SelectItem> selectableItems = new ArrayList<SelectItem>();
			selectableItems.addAll(gponBandWidthProfileItems);
			gponbwProfile.setCellModel(new SelectCellModel(selectableItems));
		}
	}

	private void cacheData() {
		ConfigurationBean cfgBean;
		// The cached list is cleared and rebuilt on each call, so repeated preHandle runs do not
		// duplicate entries.
		if (capbilityTemplets.contains(BW)) {
			if (bandwidthProfileItems == null) {
				bandwidthProfileItems = new ArrayList<SelectItem>();
			}
			bandwidthProfileItems.clear();
			bandwidthProfileItems.add(new SelectItem("", null));
			cfgBean = new ConfigurationBean();
			// Reads this NE's bandwidth profile table (config 3801); success means both type and
			// code are 0.
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(BANDWIDTH_CONFIGID, business.getNeID(), business.getNeID(), -1, -1),
					cfgBean);
			if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
				TableDataBean tabledata = cfgBean.getPageData().getTableData(0);
				if (tabledata != null) {
					int count = tabledata.getRowCount();
					NodeDataBean rowNode;
					Object id;
					String name;
					for (int i = 0; i < count; i++) {
						rowNode = tabledata.getNodeData(i);
						id = rowNode.getChildAt(0).getValue();
						name = (String) rowNode.getChildAt(1).getValue();
						// Column 0 is the id and column 1 the name; rows missing either are left
						// out.
						if (id != null && name != null) {
							bandwidthProfileItems.add(new SelectItem(name, id));
						}
					}
				}
			}
		}

		// Same steps for GPON profiles, read from config 3212.
		if (capbilityTemplets.contains(GPONBW)) {
			if (gponBandWidthProfileItems == null) {
				gponBandWidthProfileItems = new ArrayList<SelectItem>();
			}
			gponBandWidthProfileItems.clear();
			gponBandWidthProfileItems.add(new SelectItem("", null));
			cfgBean = new ConfigurationBean();
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(GPON_BANDWIDTH_CONFIGID, business.getNeID(), business.getNeID(), -1, -1),
					cfgBean);
			if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
				TableDataBean tableData = cfgBean.getPageData().getTableData(0);
				if (tableData != null) {
					int count = tableData.getRowCount();
					NodeDataBean rowNode;
					Object id;
					String name;
					for (int i = 0; i < count; i++) {
						rowNode = tableData.getNodeData(i);
						id = rowNode.getChildAt(0).getValue();
						name = (String) rowNode.getChildAt(1).getValue();
						if (id != null && name != null) {
							gponBandWidthProfileItems.add(new SelectItem(name, id));
						}
					}
				}
			}
		}
	}

	@Override
	protected void addInitRows(int tableIndex, int rows) {
		TableDataBean tableData = getPageData().getTableData(tableIndex);
		NodeDataBean root = tableData.getNodeData();
		List<NodeDataBean> rowNodes = root.getNodes();
		TableElement tableElement = getPageElement().getTableElement(tableIndex);
		List<FieldElement> elements = tableElement.getFieldElements();
		NodeDataBean rowNode;
		NodeDataBean subRootNode;
		for (int i = 0; i < rows; i++) {
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			for (FieldElement element : elements) {
				// Main columns start null, whereas addFollowNode fills in field defaults.
				columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
			}
			rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			subRootNode = rowNode.getFirstLoopNode();
			// When the field columns contain no loop node, the code appends a count node holding
			// the number of supported templates and then a sub-table with one sub-row per
			// template; each sub-row has two null columns and one empty-string column.
			if (subRootNode == null) {
				rowNode.addNode(new NodeDataBean(capbilityTemplets.size(), 2));
				subRootNode = new NodeDataBean(null, 5);
				for (int j = 0; j < capbilityTemplets.size(); j++) {
					NodeDataBean subRowNode = new NodeDataBean();
					List<NodeDataBean> subColumnNodes = new ArrayList<NodeDataBean>();
					subColumnNodes.add(new NodeDataBean(null, 2));
					subColumnNodes.add(new NodeDataBean(null, 2));
					subColumnNodes.add(new NodeDataBean("", 4));
					subRowNode.setNodes(subColumnNodes);
					subRootNode.addNode(subRowNode);
				}
				rowNode.addNode(subRootNode);

			}
			rowNodes.add(rowNode);
		}
	}

	private void queryDeviceCapability() {
		// The capability is looked up only once per handle.
		if (capbilityTemplets == null) {
			AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
			if (frame != null) {
				DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
				if (capabilityBean != null) {
					List<BatchCfgCapabilityBean> beans = capabilityBean.getBatchConfigCaps();
					if (beans != null) {
						for (BatchCfgCapabilityBean cfgBean : beans) {
							// If several capability entries share this command id, the last one
							// wins.
							if (cfgBean.getCmdId() == 0x7180) {
								capbilityTemplets = cfgBean.getTemplateTypes();
							}
						}
					}
				}
			}
			// 没有获取到模板列表的话，将清空模板列表
			if (capbilityTemplets == null) {
				capbilityTemplets = new ArrayList<Integer>();
			}
		}
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Global template configuration creates no relevances; general configuration adds one per
		// supported template, pairing the NE with that template's profile config id.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			if (capbilityTemplets.contains(BW))
				relevances.add(createRelevanceBean(business.getNeID(), 0xD3B, BANDWIDTH_CONFIGID));
			if (capbilityTemplets.contains(GPONBW))
				relevances.add(createRelevanceBean(business.getNeID(), 0xC8C, GPON_BANDWIDTH_CONFIGID));
		}

		return relevances;
	}
}
