/*
 * Drives a VoIP service VLAN page for MSAN devices, where table 1 picks a service from a related
 * configuration and then a start VLAN within that service's range. dealRelatedData fetches
 * configuration 2896, and getRelevanceData keeps only rows of service type 4. Those rows fill
 * three parallel lists of ids, start VLANs and end VLANs that share one index. After the service
 * column is edited, setSvlanIdRange finds the service's index and setComoboxValue rebuilds the
 * start-VLAN choices, so the lists must be loaded before any edit is handled.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoipServiceVlanMSANExtraHandler extends RelevanceAbstractExtraHandle {
	private static final int CONFIG_ID = 5847;
	private static final int SERVICE_TYPE_VALUE = 4;
	/**
	 * Parallel to startingVlanIDdata and endingVlanIDdata: position i in all three describes the
	 * same service, and getRelevanceData clears and refills them together.
	 */
	List<Long> itemIndexCol = new ArrayList<>();
	List<Long> startingVlanIDdata = new ArrayList<>();
	List<Long> endingVlanIDdata = new ArrayList<>();
	private static final int ITEM_INDEX = 0;
	private static final int SERVICE_NAME = 1;
	private static final int START_VLAN_ID = 3;
	private static final int END_VLAN_ID = 4;
	private static final int SERVICE_TYPE = 5;

	/**
	 * 获取配置对象编号
	 *
	 * @return int 配置对象编号
	 */

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * 处理页面设备型号相关数据。
	 *
	 * @return 如果处理成功返回true，否则返回false。
	 */

	@Override
	public boolean preHandle() {
		// super.preHandle runs first, and dealRelatedData is skipped if it returns false.
		return super.preHandle() && dealRelatedData();
	}

	/**
	 * 处理页面关联数据。
	 *
	 * @return 如果处理成功返回true，否则返回false。
	 */

	@Override
	public boolean dealRelatedData() {

		boolean rtnValue = super.dealRelatedData();
		List<String> errorList = new ArrayList<>();
		// Load errors are collected and reported. changModel still switches the start-VLAN column
		// to a filterable select even when loading failed.
		rtnValue &= initServiceName(errorList);
		this.handErrorMag(errorList);
		changModel();
		return rtnValue;
	}

	/**
	 * 处理编辑完单元格内容后产生的其它影响。
	 *
	 * @param tableIndex - 表索引
	 * @param curRow     - 当前行号
	 * @param curCol     - 当前列号
	 */

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		// Only the service-name column of table 1 triggers work. super.afterEdit is not called,
		// and setSvlanIdRange always returns true, so every edit returns true.
		if (tableIndex == 1 && curCol == SERVICE_NAME)
			rtnValue &= setSvlanIdRange(curRow);
		return rtnValue;
	}

	/**
	 * 设置起始vlan范围
	 */
	public boolean setSvlanIdRange(int curRow) {
		boolean rtnValue = true;
		TableDataBean dataBean = getPageData().getTableData(1);
		Object serviceNameDataBean = dataBean.getNodeData(curRow, SERVICE_NAME).getValue();
		Long serviceNameData;
		// The cell must hold a Long or null; a value not among the loaded ids leaves the
		// start-VLAN choices unchanged.
		serviceNameData = (Long) serviceNameDataBean;
		for (int i = 0; i < itemIndexCol.size(); i++) {
			// Stops at the first match, so a duplicate id resolves to its earliest row.
			if (Objects.equals(serviceNameData, itemIndexCol.get(i))) {
				setComoboxValue(i, curRow);
				break;
			}
		}

		return rtnValue;
	}

	/**
	 * 绑定业务配置下拉框的值
	 */
	public boolean initServiceName(List<String> errorList) {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(2896, business.getNeID(), business.getNeID(), -1, -1),
				newConfiguration);
		// A type of 0 counts as success. Any other type adds the error text and returns false
		// without touching the service field.
		if (errorCode.getType() == 0) {
			List<SelectItem> items = getRelevanceData(newConfiguration);
			FieldElement fieldElement = getFieldElement(1, SERVICE_NAME);

			fieldElement.setStyle(FieldStyle.SELECT);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// An existing select model is reused so its other settings survive; otherwise a new
			// one is installed.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			} else {
				SelectCellModel selectCellModel = new SelectCellModel();
				selectCellModel.setItems(items);
				fieldElement.setCellModel(selectCellModel);
			}
		} else {
			errorList.add("errorCode" + errorCode.toString());
			rtnValue &= false;
		}

		return rtnValue;
	}

	/**
	 * 改变业务配置下的起始vlan和结束vlan的模式
	 */
	private void changModel() {
		FieldElement fieldElement = getFieldElement(1, START_VLAN_ID);
		fieldElement.setStyle(FieldStyle.FILTERABLESELECT);
		TableDataBean tableData = pageData.getTableData(1);
		List<SelectItem> items = new ArrayList<>();
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean nodeData = tableData.getNodeData(i, START_VLAN_ID);
			// Only rows already holding 65535 add a choice, an empty label with value 65535, once
			// per such row. Each cell value must be non-null for equals.
			if (nodeData.getValue().equals(65535L)) {
				items.add(new SelectItem("", 65535L));
			}
		}
		SelectCellModel slCellModel = new SelectCellModel();
		slCellModel.setItems(items);
		fieldElement.setCellModel(slCellModel);
	}

	/**
	 * 切换单元格内容了以后修改范围
	 */
	private void setComoboxValue(int index, int curRow) {
		List<SelectItem> items = new ArrayList<>();
		// Adds one choice per VLAN from start to end inclusive, e.g. 100 to 103 gives four items
		// "100" to "103". A start above the end gives none.
		for (Long i = startingVlanIDdata.get(index); i <= endingVlanIDdata.get(index); i++) {
			items.add(new SelectItem(String.valueOf(i), i));
		}
		NodeDataBean nodeDataBean = getNodeDataBean(1, curRow, START_VLAN_ID);
		AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(items);
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(items);
			nodeDataBean.getAtrribute().setCellModel(selectCellModel);
		}
	}

	/**
	 * 初始化业务配置下拉框
	 */
	@SuppressWarnings("Duplicates")
	private List<SelectItem> getRelevanceData(ConfigurationBean newConfiguration) {
		PageDataBean pageDataBean = newConfiguration.getPageData();
		TableDataBean tableData = pageDataBean.getTableData(0);
		int rowCount = tableData.getRowCount();
		List<Long> itemIndexColTemp = new ArrayList<>();
		List<String> serviceNamedataTemp = new ArrayList<>();
		List<Long> startingVlanIDdataTemp = new ArrayList<>();
		List<Long> endingVlanIDdataTemp = new ArrayList<>();
		List<Long> serviceTypeData = new ArrayList<>();
		for (int i = 0; i < rowCount; i++) {
			// Columns 0, 3, 4 and 5 must hold a Long or null, or the cast throws. Column 1 is
			// turned into text, so a null name becomes "null".
			itemIndexColTemp.add((Long) tableData.getNodeData(i, ITEM_INDEX).getValue());
			serviceNamedataTemp.add(String.valueOf(tableData.getNodeData(i, SERVICE_NAME).getValue()));
			startingVlanIDdataTemp.add((Long) tableData.getNodeData(i, START_VLAN_ID).getValue());
			endingVlanIDdataTemp.add((Long) tableData.getNodeData(i, END_VLAN_ID).getValue());
			serviceTypeData.add((Long) tableData.getNodeData(i, SERVICE_TYPE).getValue());
		}
		List<String> serviceNameCol = new ArrayList<>();
		// The shared lists are cleared before refilling, so a reload replaces earlier entries
		// rather than appending to them.
		itemIndexCol.clear();
		startingVlanIDdata.clear();
		endingVlanIDdata.clear();
		if (!serviceTypeData.isEmpty()) {
			for (int i = 0; i < serviceTypeData.size(); i++) {
				// The Long unboxes for the comparison with 4, so a null service type throws here.
				if (serviceTypeData.get(i) == SERVICE_TYPE_VALUE) {
					itemIndexCol.add(itemIndexColTemp.get(i));
					serviceNameCol.add(serviceNamedataTemp.get(i));
					startingVlanIDdata.add(startingVlanIDdataTemp.get(i));
					endingVlanIDdata.add(endingVlanIDdataTemp.get(i));
				}
			}
		}

		List<SelectItem> items = new ArrayList<>();
		for (int i = 0; i < itemIndexCol.size(); i++) {
			items.add(new SelectItem(serviceNameCol.get(i), itemIndexCol.get(i)));
		}
		return items;
	}

	/**
	 * 获取一组业务关联关系。
	 *
	 * @return 业务关联关系集合
	 */

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();

		// Declares the relation pair 1251 and 2896; 2896 is the same configuration initServiceName
		// reads.
		relevances.add(createRelevanceBean(business.getNeID(), 1251, 2896));
		return relevances;
	}
}
