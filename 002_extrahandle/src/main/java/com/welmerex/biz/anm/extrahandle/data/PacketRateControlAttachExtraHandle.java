/*
 * Turns the attached-profile column (5) of table 0 into a dropdown of the rate-control profiles
 * (config 3356) defined on the same NE, for configs 3362 and 3373. preHandle first runs
 * dealRelatedData, which fetches the profile config into a fresh ConfigurationBean. It then builds
 * one SelectItem per profile row and installs the list as the column's cell model.
 * createRelevanceBeans registers the profile config as related to the current NE.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明 添加限速配置文件 需要获取限速文件的profileName
 * 
 */
public class PacketRateControlAttachExtraHandle extends RelevanceAbstractExtraHandle {

	private static final int TABLE_INDEX0 = 0;

	private static final int PACKET_RATECTRL_PROFILE = 3356;

	private static final int PROFILEID_COL = 0; // 限速文件Id列编号

	private static final int PROFILE_NAME_COL = 1; // 限速文件Name列编号

	private static final int ATTACH_PROFILE_NAMECOL = 5; // 增加限速文件名称列编号

	@Override
	public int[] getConfigIds() {
		return new int[] { 3362, 3373 };
	}

	@Override
	public boolean preHandle() {
		// The && short-circuits: when dealRelatedData returns false, the parent's preHandle is not
		// run and false is returned.
		return dealRelatedData() && super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		ConfigurationBean cfgBean = new ConfigurationBean();
		// 查询其他的NE对应限速配置
		ErrorCode errorcode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(PACKET_RATECTRL_PROFILE, business.getNeID(), business.getNeID(), -1, -1),
				cfgBean);
		// The dropdown is built only when both code and type are 0; otherwise the column's cell
		// model is left unchanged and control passes to the parent.
		if (errorcode.getCode() == 0 && errorcode.getType() == 0) {
			SelectCellModel cellModel = new SelectCellModel();
			List<SelectItem> items = new ArrayList<SelectItem>();
			// 获取当前NE的限速
			TableDataBean tableData = cfgBean.getPageData().getTableData(TABLE_INDEX0);
			if (tableData != null) {
				NodeDataBean root = tableData.getNodeData();
				// With table data present but no root node, an empty item list is still installed,
				// giving an empty dropdown.
				if (root != null) {
					int size = root.getNodes().size();
					for (int i = 0; i < size; i++) {
						NodeDataBean rowNode = root.getNodes().get(i);
						NodeDataBean profileIdNode = rowNode.getChildAt(PROFILEID_COL);
						NodeDataBean profileNameNode = rowNode.getChildAt(PROFILE_NAME_COL);
						Object profileId = profileIdNode.getValue();
						Object profileNameValue = profileNameNode.getValue();
						// A row missing either its id or its name is skipped, so each item has a
						// name as its label and an id as its value.
						String profileName = profileNameValue == null ? null : profileNameValue.toString();
						if (profileId != null && profileName != null) {
							// 添加限速文件名称
							SelectItem item = new SelectItem(profileName, profileId);
							items.add(item);
						}
					}
				}
				// 设置下拉框
				cellModel.setItems(items);
				// The cell model belongs to the field element, so the same dropdown applies to
				// every row of the column.
				FieldElement fieldElement = getPageElement().getTableElement(TABLE_INDEX0).getFieldElement(ATTACH_PROFILE_NAMECOL);
				fieldElement.setCellModel(cellModel);
			}
		}
		return super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// 添加同类型的限速配置文件
		relevances.add(createRelevanceBean(business.getNeID(), PACKET_RATECTRL_PROFILE, PACKET_RATECTRL_PROFILE));
		return relevances;
	}

}
