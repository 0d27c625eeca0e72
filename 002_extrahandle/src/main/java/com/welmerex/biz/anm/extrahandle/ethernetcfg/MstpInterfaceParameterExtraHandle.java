/*
 * For the MSTP instance port parameter pages 1936, 1932, 1927, 1926 and 1928, preHandle reads the
 * device's VLAN version into a field and then calls dealRelatedData. When that version is 1,
 * dealRelatedData loads the trunk page and replaces column 0 of table 0 with an editable select.
 * The select holds the current board number followed by each trunk group, valued at 50 plus its
 * id, and the trunk page is declared relevant. afterEdit locks the port column whenever the chosen
 * value is 50 or more.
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
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * MSTP 实例端口参数设置
 */

public class MstpInterfaceParameterExtraHandle extends RelevanceAbstractExtraHandle {
	private static final int TRUNK_PAGE = 1945;
	/**
	 * Set in preHandle and read by both dealRelatedData and createRelevanceBeans. With no
	 * capability data it stays 0 and the page is left unchanged.
	 */
	private int hasCapability =0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1936, 1932, 1927, 1926, 1928 };
	}

	@Override
	public boolean preHandle() {
		// 获取设备能力
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
		if (cap != null && cap.getCapability() != null)
			hasCapability = cap.getCapability().getVlanVersion();
		
		// hasCapability must be set before this call, because dealRelatedData branches on it.
		return dealRelatedData()  ;
	}

	@Override
	public boolean dealRelatedData() {
		if(hasCapability ==1){
			// 获取trunk page数据
			ConfigurationBean newConfiguration = new ConfigurationBean();
			// On a failed load of the trunk page, the error is shown and preparation returns false
			// without running the parent step.
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(TRUNK_PAGE, business.getNeID(), business.getObjectID(), -1, -1),
					newConfiguration);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
				return false;
			}

			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			List<SelectItem> trunks = new ArrayList<SelectItem>();
			for (int j = 0; j < dataBean.getRowCount(); j++) {
				NodeDataBean trunkBean = dataBean.getNodeData(j, 0);
				if (trunkBean == null)
					continue;

				int trunkId = Integer.valueOf(trunkBean.getValue().toString());
				// As MstpGSOFBrigdeExtraHandle: a trunk's value is offset by 50, as afterEdit reads it.
				trunks.add(new SelectItem("Trunk" + trunkId, 50 + trunkId));
			}
			
			FieldElement slotFieldElement = this.getFieldElement(0, 0);
			// The column is made editable and renamed, since it now offers both the board's slot
			// and trunk groups.
			slotFieldElement.setEditable(true);
			slotFieldElement.setName(ResourceManager.getMessage(getClass(), "slot/trunkNO"));
			slotFieldElement.setEName("Slot No/Trunk Group NO");
			

			// A new model replaces whatever the column had. For example, board 3 with trunks 1 and
			// 2 gives "3"(3), "Trunk1"(51) and "Trunk2"(52).
			SelectCellModel selectCellModel = new SelectCellModel();
			int boardNo = business.getBoardNo();
			List<SelectItem> items = new ArrayList<SelectItem>();
			items.add(new SelectItem(boardNo + "", boardNo));
			for(SelectItem item :trunks){
				items.add(item);
			}
			
			selectCellModel.setItems(items);
			slotFieldElement.setStyle(FieldStyle.SELECT);
			slotFieldElement.setCellModel(selectCellModel);
		}
		return super.dealRelatedData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Unlike the bridge handler, this applies on every page and whether or not VLAN mode is
		// on. It acts on the port cell in column 1 of the same row.
		if (0 == tableIndex) {
			if (0 == curCol) {
				NodeDataBean slotDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
				if (null != slotDataBean && null != slotDataBean.getValue()) {
					int value = Integer.valueOf(slotDataBean.getValue().toString());
					NodeDataBean portDataBean = this.getNodeDataBean(0, curRow, 1);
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
		// The trunk page is relevant only in VLAN mode. Otherwise an empty list is returned.
		if(hasCapability ==1){
			relevances.add(createRelevanceBean(business.getNeID(),TRUNK_PAGE, TRUNK_PAGE));
		}
		return relevances;
	}
}
