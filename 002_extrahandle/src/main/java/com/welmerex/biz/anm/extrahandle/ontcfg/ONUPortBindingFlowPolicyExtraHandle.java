/*
 * Fills the up and down flow-policy columns (0 and 1) of table 1 with the policies read from page
 * 3360 on the NE's main control board. preHandle only calls dealRelatedData. dealRelatedData
 * queries the policies through quaryFlowPolicyData, sets one shared list on both columns' select
 * models, and then runs the parent's related-data step. A relevance on page 3360 links this page
 * to the policy page.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ONT端口绑定流策略配置
 */
public class ONUPortBindingFlowPolicyExtraHandle extends RelevanceAbstractExtraHandle {
	private int tableIndex = 1;
	private int flowPolicyPageIndex = 3360;
	private int upFlowPolicyID = 0;
	private int downFlowPolicyID = 1;
	/**
	 * Rebuilt on every dealRelatedData call and holds name-to-ID items, with no blank entry.
	 */
	private List<SelectItem> flowPolicyIDs;
	
	@Override
	public int getConfigId() {
		return 3365;
	}
	
	@Override
	public boolean preHandle() {
		// The parent's preHandle is not called here; the result is whatever dealRelatedData
		// returns.
		return dealRelatedData();
	}
	
	@Override
	public boolean dealRelatedData() {
		this.flowPolicyIDs = new ArrayList();
		PageDataBean pageDataBean =  quaryFlowPolicyData();
		if (pageDataBean != null && pageDataBean.hasTableData()	&& pageDataBean.getTableSize() > 0) {
			NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
			Object dbaID;
			Object dbaName;
			if (rootNode != null && rootNode.getNodes() != null) {
				for (NodeDataBean rowDataBean : rootNode.getNodes()) {
					// Rows with fewer than two cells, or with a null ID or name, are left out of
					// the list.
					if (rowDataBean != null && rowDataBean.getChildCount() >= 2) {
						dbaID = rowDataBean.getChildAt(0).getValue();
						dbaName = rowDataBean.getChildAt(1).getValue();
						if (dbaName != null && dbaID != null) {
							this.flowPolicyIDs.add(new SelectItem(dbaName.toString(), dbaID));
						}
					}
				}
			}
		}
		FieldElement fieldElement1 = getFieldElement(this.tableIndex,
				this.upFlowPolicyID);
		AbstractCellModel cellModel = fieldElement1.getCellModel();
		// A null model is replaced so that the cast below has an object to work on; the same is
		// done for the down column.
		if (cellModel == null) {
			cellModel = new SelectCellModel();
			fieldElement1.setCellModel(cellModel);
		}
		((SelectCellModel) cellModel).setItems(this.flowPolicyIDs);
		FieldElement fieldElement2 = getFieldElement(this.tableIndex,
				this.downFlowPolicyID);
		AbstractCellModel cellModel1 = fieldElement2.getCellModel();
		if (cellModel1 == null) {
			cellModel1 = new SelectCellModel();
			fieldElement2.setCellModel(cellModel1);
		}
		((SelectCellModel) cellModel1).setItems(this.flowPolicyIDs);
		return super.dealRelatedData();
	}
	
	/**
	 * Returns null when the boards can't be listed, when no main control board is found, or when
	 * the board query throws, which is logged. Otherwise it returns the policy page read from the
	 * first main control board found.
	 */
	public PageDataBean quaryFlowPolicyData() {
		BusinessBean objBean = null;
		try {
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business
					.getNeID());
			if (boardBeans == null) {
				return null;
			}
			for (BoardBean board : boardBeans) {
				if (board != null
						&& CoreUtils.getICmStaticDataProvider()
								.isMainControlBoard(board.getBoardType())) {
					objBean = new BusinessBean();
					objBean.setNeID(business.getNeID());
					objBean.setNeType(business.getNeType());
					objBean.setBoardNo(board.getSlotNo());
					// The object ID is the NE ID, so the policies are read for the whole NE
					// through that board's slot.
					objBean.setObjectID(business.getNeID());
					objBean.setConfigID(this.flowPolicyPageIndex);
					break;
				}
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		if (objBean == null) {
			return null;
		}
		ConfigurationBean resultBean = new ConfigurationBean();
		ErrorCode error = getOtherCfgByConfigId(true, objBean, resultBean);
		// A failed read shows the error but still returns the page data, and dealRelatedData
		// checks that page for tables before using it.
		if (!ErrorCodeUtil.isSuccess(error)) {
			handErrorMag(error.toString());
		}
		return resultBean.getPageData();
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// Registers a single relevance between this NE's page 3360 and the policy page, which has
		// the same number here.
		relevances.add(createRelevanceBean(business.getNeID(), 3360, flowPolicyPageIndex));
		return relevances;
	}
}
