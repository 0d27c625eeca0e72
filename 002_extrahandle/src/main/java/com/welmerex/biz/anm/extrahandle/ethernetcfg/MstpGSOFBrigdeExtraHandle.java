/*
 * Customizes a group of bridge configuration pages. preHandle reads the device's VLAN version into
 * hasCapability. When that version is 1, it reshapes the VLAN page (2034) or the slot column of
 * page 1931, then calls dealRelatedData. dealRelatedData fills the bridge-number select from the
 * bridge properties page and, for 1931 with version 1, appends trunk groups to the slot select
 * with values of 50 plus the trunk id. afterEdit treats values of 50 or more as trunks and uses
 * them to lock the port cell. createRelevanceBeans reads the same hasCapability field, so it
 * depends on preHandle having run first.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MstpGSOFBrigdeExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * Config id of the page whose table 0 lists trunk groups, one per row, with the trunk id in
	 * column 0.
	 */
	private static final int TRUNK_PAGE = 1945;
	/**
	 * Config id of the bridge properties page, which supplies bridge numbers and names.
	 */
	private static final int BRIGDE_PROPERTIES = 1939;
	/**
	 * Column holding the bridge number on the properties page, with the name in the next column.
	 * The same index selects the bridge-number field in table 0 of this page.
	 */
	private static final int BRIGED_NO = 2;
	/**
	 * VLAN version from device capability, set in preHandle. Only the value 1 turns on the VLAN
	 * and trunk changes; while no capability data is read it stays 0.
	 */
	private int hasCapability = 0;

	@Override
	public int[] getConfigIds() {
		// Pages served by this handler. Only 2034 and 1931 get extra handling in preHandle and
		// dealRelatedData.
		return new int[] { 1938, 1937, 1935, 1934, 2034, 1931, 1933};
	}

	@Override
	public boolean preHandle() {
		// 获取设备能力
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
		// Without capability data the field keeps its previous value, which is 0 on a new handler.
		if (cap != null && cap.getCapability() != null)
			hasCapability = cap.getCapability().getVlanVersion();
		
		if (hasCapability==1) {
			// 改变列表
			// VLAN
			if (business.getConfigID() == 2034) {
				// For 2034, the VLAN id column of table 1 gets the range 1–4094 in its range text,
				// tooltip and numeric cell model, and the table allows up to 4094 rows.
				TableElement tableElement = this.getPageElement().getTableElement(1);
				tableElement.setMaxrows(4094);
				FieldElement vlanIdElement = tableElement.getFieldElement(0);
				vlanIdElement.getAttribute().setRangeStr("(1~4094)");
				vlanIdElement.getAttribute().setTooltip("(1~4094)");
				AbstractCellModel vlanIdCellModel = vlanIdElement.getAttribute().getCellModel();
				vlanIdCellModel = new NumberCellModel(1, 4094);
				vlanIdElement.getAttribute().setCellModel(vlanIdCellModel);
				this.getPageElement().getTableElement(0).getFieldElement(2).setDisplayType(523);
				this.getPageElement().getTableElement(0).getFieldElement(3).setDisplayType(523);
			} else if(business.getConfigID() == 1931){
				// The slot column of table 1 is renamed because dealRelatedData will append trunk
				// groups to its choices.
				FieldElement slotFieldElement = getFieldElement(1, 0);
				slotFieldElement.setName(ResourceManager.getMessage(getClass(), "slot/trunkNO"));
				slotFieldElement.setEName("Slot No/Trunk Group NO");
			}
		}
		
		// Runs after hasCapability is set, because dealRelatedData and createRelevanceBeans both
		// read it.
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Loads the bridge properties page for the same NE and object. On failure the message is
		// shown and preparation stops with false.
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(BRIGDE_PROPERTIES, business.getNeID(), business.getObjectID(), -1, -1),
				newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}

		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		List<SelectItem> selectList = new ArrayList<SelectItem>();
		// Each row yields one item, labelled with the column 3 name and valued with the column 2
		// number. Rows missing either cell are skipped, so an empty table gives an empty list.
		for (int j = 0; j < dataBean.getRowCount(); j++) {
			NodeDataBean noBean = dataBean.getNodeData(j, BRIGED_NO);
			NodeDataBean nameBean = dataBean.getNodeData(j, BRIGED_NO + 1);
			if (noBean == null || nameBean == null)
				continue;
			selectList.add(new SelectItem(nameBean.getValue().toString(), noBean.getValue()));
		}
		FieldElement fieldElement = this.getFieldElement(0, BRIGED_NO);

		// set brige No cell model
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// If the column does not use a select model, the built list is dropped and the column is
		// left as is.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(selectList);
			fieldElement.setCellModel(selectCellModel);
		}
		
		// This uses the same condition as createRelevanceBeans, so trunk items appear exactly when
		// the trunk page is declared relevant.
		if (hasCapability == 1 && business.getConfigID() == 1931) {
			// 获取trunk page数据
			ConfigurationBean newConfiguration1 = new ConfigurationBean();
			ErrorCode errorCode1 = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(TRUNK_PAGE, business.getNeID(), business.getObjectID(), -1, -1),
					newConfiguration1);
			if (!ErrorCodeUtil.isSuccess(errorCode1)) {
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
				return false;
			}

			PageDataBean pageBean1 = newConfiguration1.getPageData();
			TableDataBean dataBean1 = pageBean1.getTableData(0);
			List<SelectItem> trunks = new ArrayList<SelectItem>();
			for (int j = 0; j < dataBean1.getRowCount(); j++) {
				NodeDataBean trunkBean = dataBean1.getNodeData(j, 0);
				if (trunkBean == null)
					continue;

				int trunkId = Integer.valueOf(trunkBean.getValue().toString());
				// For example, trunk id 3 becomes item "Trunk3" with value 53, which afterEdit
				// reads as a trunk because it is 50 or more.
				trunks.add(new SelectItem("Trunk" + trunkId, 50 + trunkId));
			}
			FieldElement slotFieldElement = this.getFieldElement(1, 0);

			AbstractCellModel slotCellModel = slotFieldElement.getCellModel();
			if (slotCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
				// Trunks are added after the items already in the slot column, so slot choices
				// come first.
				List<Serializable> items = selectCellModel.getItems();
				for (SelectItem item : trunks) {
					items.add(item);
				}
				selectCellModel.setItems(items);
			}
		}

		return super.dealRelatedData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The slot-to-port editability link exists only on page 1931. Other pages go straight to
		// the parent handler.
		if(1931 != business.getConfigID()){
			return super.afterEdit(tableIndex, curRow, curCol);
		}
		
		if (1 == tableIndex) {
			if (0 == curCol) {
				NodeDataBean slotDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
				if (null != slotDataBean && null != slotDataBean.getValue()) {
					// After choosing 53 (Trunk3) in column 0 of table 1, the port cell in column 1
					// of the same row is locked. Choosing slot 5 leaves it editable. The parent
					// afterEdit still runs on every path.
					int value = Integer.valueOf(slotDataBean.getValue().toString());
					NodeDataBean portDataBean = this.getNodeDataBean(1, curRow, 1);
					if (null != portDataBean) {
						// trunk组编号从50起, 端口只对槽位可编辑
						portDataBean.setEditable(value<50);
					}
				}
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// The bridge properties page is always relevant here. The trunk page is added only under
		// the same condition that adds trunk items.
		relevances.add(createRelevanceBean(business.getNeID(), 5558, BRIGDE_PROPERTIES));
		if (hasCapability == 1 && business.getConfigID() == 1931) {
			relevances.add(createRelevanceBean(business.getNeID(), TRUNK_PAGE, TRUNK_PAGE));
		}
		return relevances;
	}
}
