/*
 * Prepares, edits and sends a VoIP service VLAN page that behaves differently for a
 * global-template configuration and for a per-device one. In global mode, preHandle fills the
 * template selector at field (1,1) from global templates queried per NE type. In device mode,
 * dealRelatedData fetches a related configuration, and loadVLANData turns its rows into the
 * profile selector and the profile-to-range map. setSvanIDRange later applies that map on edit and
 * on update. Empty VLAN cells are written as 65535 by beforeSend and turned back into null by
 * updateData, so the two mappings must stay symmetric.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class VoipServiceVlanConfigExtraHandle extends RelevanceAbstractExtraHandle {

	private static final int PROFILE_ID_COL = 1;
	private static final int SVLAN_COL  = 3;
	private static final int UVLAN_COL = 6;
	/**
	 * Maps a profile id (column 0 of a related row) to its VLAN range in quoted form, e.g. 5 maps
	 * to "\"100~200\"". It is refilled by each loadVLANData call and read by setSvanIDRange, so it
	 * stays empty until a device-mode dealRelatedData fetch has succeeded.
	 */
	private Map<Long, String> mapVlanRange = new HashMap<>();

	/**
	 * 获取配置对象编号
	 *
	 * @return int 配置对象编号
	 */

	@Override
	public int getConfigId() {
		return 1653;
	}

	/**
	 * 处理页面设备型号相关数据。
	 *
	 * @return 如果处理成功返回true，否则返回false。
	 */

	@Override
	public boolean preHandle() {

		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			PageDataBean pageDataBean = this.getPageData();
			// Installs a 32-byte reserved header with index 9 set to 1 only when the page has
			// none, so an existing header is never overwritten.
			if(null == pageDataBean.getHeadReservdData()) {
				byte[] data = new byte[32];
				data[9] = 1;
				pageDataBean.setHeadReservdData(data);
			}
			SelectCellModel selectCellModel = new SelectCellModel();
			List<SelectItem> items = new ArrayList<>();

			// Template choices join three template types for NE type 115 and one for NE type 219;
			// any other NE type leaves the selector with an empty item list.
			if (business.getNeType() == 115) {
				List<SelectItem> items1 = getTemplateIds(1762);
				List<SelectItem> items2 = getTemplateIds(6911);
				List<SelectItem> items3 = getTemplateIds(4152);
				items.addAll(items1);
				items.addAll(items2);
				items.addAll(items3);
			}
            if (business.getNeType() == 219) {
                List<SelectItem> items4 = getTemplateIds(2265);
                items.addAll(items4);
            }
			selectCellModel.setItems(items);
			this.getFieldElement(1,1).setCellModel(selectCellModel);

			// The && short-circuits, so super.preHandle is skipped whenever dealRelatedData
			// returns false.
			return dealRelatedData() && super.preHandle();
		}else {
			return dealRelatedData() && super.preHandle();
		}
	}

	/**
	 * 处理页面关联数据。
	 *
	 * @return true - 成功，否则返回false。
	 */

	@Override
	public boolean dealRelatedData() {

		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			return super.dealRelatedData();
		} else {
			ConfigurationBean con = new ConfigurationBean();
			int tempId = 0;
			// The related configuration depends on NE type and, for NE type 115, on board type:
			// board 1011 reads 1762 and other boards read 1911. NE type 219 reads 2265, and every
			// other type reads 5422.
			if (business.getNeType() == 115) {
				if (business.getBoardType() == 1011) {
					tempId = 1762;
				} else {
					tempId = 1911;
				}
			} else if (business.getNeType() == 219) {
				tempId = 2265;
			} else {
				tempId = 5422;
			}

			// For NE type 219 both VLAN columns get 1~4095 as the field's range text and on its
			// NumberCellModel; the cast requires those fields to already carry a NumberCellModel.
			if (business.getNeType() == 219) {
				this.getFieldElement(0, 3).setRangeStr("1~4095");
				NumberCellModel cellModel = (NumberCellModel) this.getFieldElement(0, 3).getAttribute().getCellModel();
				cellModel.setRange("(1~4095)");

				this.getFieldElement(0, 6).setRangeStr("1~4095");
				NumberCellModel cellModel1 = (NumberCellModel) this.getFieldElement(0, 6).getAttribute().getCellModel();
				cellModel1.setRange("(1~4095)");
			}

			// A failed fetch is reported but does not end the method. The selector and range map
			// keep their earlier contents, and super.dealRelatedData still decides the result.
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(tempId, business.getNeID(), business.getNeID(), -1, -1), con);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			} else {
				loadVLANData(con.getPageData());
			}

			return super.dealRelatedData();
		}
	}

	/**
	 * 更新数据
	 *
	 * @return boolean 是否更新成功
	 */

	@Override
	public boolean updateData() {
		ConfigType configType = business.getConfigType();
		if(ConfigType.GLOBAL_CONFIG.equals(configType)){
			int mainTableRowCount = this.getTableRowCount(0);
			// For each main-table row, a count comes from getTableRowCount(mainTableRowCount, i),
			// and that many rows of table 1 are walked. Only Long values are compared, so other
			// types pass unchanged.
			for (int i = 0; i < mainTableRowCount; i++) {
				int subTableRowCount = this.getTableRowCount(mainTableRowCount, i);
				for (int j = 0; j < subTableRowCount; j++) {
					NodeDataBean node = getNodeDataBean(1, j, SVLAN_COL);
					Object value = node.getValue();
					if (value instanceof Long) {
						Long svlan = (Long) value;
						// svlan == 65535 unboxes the Long, so this is a numeric comparison, not a
						// reference comparison.
						if (svlan == 65535) {
							node.setValue(null);
						}
					}
					node = getNodeDataBean(1, j, UVLAN_COL);
					value = node.getValue();
					if (value instanceof Long) {
						Long svlan = (Long) value;
						if (svlan == 65535) {
							node.setValue(null);
						}
					}
				}
			}
		} else{
			int rowCount = this.getTableRowCount(0);
			for (int i = 0; i < rowCount; i++) {
				// The profile's range is reapplied to each row before saving, so the SVLAN cell's
				// limits match its profile even if that cell was never edited.
				setSvanIDRange(0, i, PROFILE_ID_COL);

				NodeDataBean node = getNodeDataBean(0, i, SVLAN_COL);
				Object value = node.getValue();
				if (value instanceof Long) {
					Long svlan = (Long) value;
					if (svlan == 65535) {
						node.setValue(null);
					}
				}

				node = getNodeDataBean(0, i, UVLAN_COL);
				value = node.getValue();
				if (value instanceof Long) {
					Long svlan = (Long) value;
					if (svlan == 65535) {
						node.setValue(null);
					}
				}
			}
		}
		return super.updateData();
	}

	/**
	 * 数据在发送前处理
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rowIndexs) {
		ConfigType configType = business.getConfigType();
		if(ConfigType.GLOBAL_CONFIG.equals(configType)){
			// With explicit row indexes, each selected index and its position i size the table-1
			// loop. Without them, every main-table row is walked the same way as in updateData.
			if(null != rowIndexs){
				int mainTableRowCount = rowIndexs.length;
				for (int i = 0; i < mainTableRowCount; i++) {
					int subTableRowCount = this.getTableRowCount(rowIndexs[i], i);
					for (int j = 0; j < subTableRowCount; j++) {
						NodeDataBean node = getNodeDataBean(1, j, SVLAN_COL);
						Object value = node.getValue();
						if (value == null) {
							node.setValue(65535L);
						}
						node = getNodeDataBean(1, j, UVLAN_COL);
						value = node.getValue();
						if (value == null) {
							node.setValue(65535L);
						}
					}
				}
			}
			else{
				int mainTableRowCount = this.getTableRowCount(0);
				for (int i = 0; i < mainTableRowCount; i++) {
					int subTableRowCount = this.getTableRowCount(mainTableRowCount, i);
					for (int j = 0; j < subTableRowCount; j++) {
						NodeDataBean node = getNodeDataBean(1, j, SVLAN_COL);
						Object value = node.getValue();
						if (value == null) {
							node.setValue(65535L);
						}
						node = getNodeDataBean(1, j, UVLAN_COL);
						value = node.getValue();
						if (value == null) {
							node.setValue(65535L);
						}
					}
				}
			}
		} else{
			int rowCount = this.getTableRowCount(0);
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean node = getNodeDataBean(0, i, SVLAN_COL);
				Object value = node.getValue();
				// Null VLAN cells are written as 65535 before sending; updateData performs the
				// reverse mapping.
				if (value == null) {
					node.setValue(65535L);
				}

				node = getNodeDataBean(0, i, UVLAN_COL);
				value = node.getValue();
				if (value == null) {
					node.setValue(65535L);
				}
			}

		}
		return super.beforeSend(sendToDevice, rowIndexs);
	}

	/**
	 * 处理编辑完单元格内容后产生的其它影响。
	 * @param tableIndex - 表索引
	 * @param curRow - 当前行号
	 * @param curCol - 当前列号
	 */

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		// Global mode returns true without calling super.afterEdit, so no base edit handling runs
		// there.
		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			return true;
		}
		//profileid当发生变化的时候，svlan的范围也发生变化；
		if(curCol == PROFILE_ID_COL && curCol == PROFILE_ID_COL){
			setSvanIDRange(tableIndex, curRow, curCol);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 汇总处理数据。
	 *
	 * @param dataSrc - 上下文数据包含的信息。
	 */

	private void loadVLANData(PageDataBean dataSrc) {
		// Returns without touching the selector or the map when there is no first table, so data
		// from a previous load survives.
		if (dataSrc == null || dataSrc.getTableDatas() == null || dataSrc.getTableDatas().size() < 1 || dataSrc.getTableData(0) == null) {
			return;
		}
		if (mapVlanRange == null) {
			mapVlanRange = new HashMap<Long, String>();
		} else {
			mapVlanRange.clear();
		}
		TableDataBean tableData = dataSrc.getTableData(0);
		SelectCellModel selectCellModel = new SelectCellModel();
		List<SelectItem> items = new ArrayList<>();
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean rowData = tableData.getNodeData(i);
			// For board type 1011 or NE type 219, a row becomes a choice only when column 6 holds
			// Long 4; a missing or different value skips the row.
			if (business.getBoardType() == 1011 || business.getNeType() == 219) {
				if (!Long.valueOf(4).equals(rowData.getChildAt(6).getValue())) {
					continue;
				}
			}
			Object value = rowData.getChildAt(0).getValue();
			// Every kept row becomes a selector item, and column 1 must be non-null for toString.
			// Only rows whose id, start and end are all Long enter the range map; e.g. id 5, start
			// 100, end 200 stores "\"100~200\"" under 5.
			String name = rowData.getChildAt(1).getValue().toString();
			items.add(new SelectItem(name, value));
			Object startVlan = rowData.getChildAt(2).getValue();
			Object endVlan = rowData.getChildAt(3).getValue();
			if (value instanceof Long && startVlan instanceof Long && endVlan instanceof Long) {
				String vlanRange = "\"" + startVlan.toString() + "~" + endVlan.toString() + "\"";
				mapVlanRange.put((Long) value, vlanRange);
			}
		}
		selectCellModel.setItems(items);
		this.getFieldElement(0,PROFILE_ID_COL).setCellModel(selectCellModel);
	}

	/**
	 * profileid发生变化时，对应的svlan范围发生变化
	 */
	private void setSvanIDRange(int tableIndex, int curRow, int curCol) {

		NodeDataBean profileNode = getNodeDataBean(tableIndex, curRow, curCol);

		// The profile cell must hold a Long or null. A null or unknown profile fails containsKey
		// and leaves the SVLAN cell unchanged.
		if (mapVlanRange.containsKey((Long) profileNode.getValue())) {
			String vlanRangeString = mapVlanRange.get((Long) profileNode.getValue());
			// The quoted string goes into the NumberCellModel, while the unquoted form, e.g.
			// 100~200, becomes the range text.
			NumberCellModel model = new NumberCellModel(vlanRangeString, false);
			vlanRangeString = vlanRangeString.replace("\"", "");
			getNodeDataBean(0, curRow, SVLAN_COL).getAtrribute().setRangeStr(vlanRangeString);
			NodeDataBean vlanNode = getNodeDataBean(tableIndex, curRow, SVLAN_COL);
			vlanNode.getAtrribute().setCellModel(model);
		}
	}

	/**
	 * 获取一组业务关联关系。
	 *
	 * @return 业务关联关系集合
	 */

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// Global mode declares no relations.
		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			return relevances;
		}

		// These pairs follow the NE and board split used in dealRelatedData. Any NE type other
		// than 115, not only 219, gets the pair ending in 2265.
		if (business.getNeType() == 115) {
			if (business.getBoardType() == 1011) {
				relevances.add(createRelevanceBean(business.getNeID(), 1762, 1762));
			}else {
				relevances.add(createRelevanceBean(business.getNeID(), 5590, 1911));
			}
		} else {
			relevances.add(createRelevanceBean(business.getNeID(), 4236, 2265));
		}
		return relevances;
	}

	/**
	 * Queries global templates of the given template type for the current NE type and returns them
	 * as name/id select items. For -1 it returns an empty list. On any caught exception it logs
	 * the error and returns the items gathered so far.
	 */
	private List<SelectItem> getTemplateIds(int pageIndex) {
		List<SelectItem> templateIds = new ArrayList<>();
		if(pageIndex!=-1){
			try {
				IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
				List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
				ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
				if (ErrorCodeUtil.isSuccess(errorCode)) {
					for (GlobalTemplateBean bean : globalTemplateBeans) {
						// For type 2265, a template is added once per row of its first table whose
						// column 6 is Long 4. Several such rows give duplicate items, and none
						// gives no item.
						if (pageIndex == 2265){
							TableDataBean tableDataBean =  bean.getTemplateDetailInfoBean().getPageDataBean().getTableData(0);
							for (int i = 0; i < tableDataBean.getRowCount(); i++) {
								NodeDataBean rowDataBean = tableDataBean.getNodeData(i);
								if (Long.valueOf(4).equals(rowDataBean.getChildAt(6).getValue())) {
									templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(), bean.getTemplateBaseInfoBean().getTemplateId()));
								}
							}
						}else{
							templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(), bean.getTemplateBaseInfoBean().getTemplateId()));
						}
					}
				}
			} catch (UnsupportedEncodingException ex) {
				LogUtil.error(ex);
			} catch (Ice.UnsupportedEncodingException ex) {
				LogUtil.error(ex);
			} catch (InvalidProtocolBufferException ex) {
				LogUtil.error(ex);
			} catch (GlobalTemplateErrException ex) {
				LogUtil.error(ex);
			}
		}

		return templateIds;
	}

	/**
	 * Builds a query that matches on both device type (the NE type) and template type.
	 */
	private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex){
		GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
		bean.setDeviceType(business.getNeType());
		bean.setTemplateType(pageIndex);
		bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
		return bean;
	}
}
