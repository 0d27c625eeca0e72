/*
 * Checks the SVLAN of each row in table 0 against the VLAN ranges defined by the service VLAN
 * configuration. In general config, preHandle calls dealRelatedData, which reloads the ranges from
 * that configuration for the same NE and object before the superclass runs. validateData then
 * accepts an SVLAN only if it lies inside one of those ranges. Outside general config, preHandle
 * returns at once, skipping range loading, the superclass preHandle and the check.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 5220关联数据处理类
 */
public class VoipServiceVlan5220ExtraHandle extends RelevanceAbstractExtraHandle {

	private ResourceBundle resource = ResourceManager.getBundle(VoipServiceVlan5220ExtraHandle.class);

	/**
	 * Column of this page's table 0. END_VLAN_ID_COL shares the value 3 but indexes rows of the
	 * service VLAN configuration.
	 */
	private static final int SVLAN_ID_COL = 3;

	private static final int SERVICE_VLAN_ID = 5530;
	
	private static final int START_VLAN_ID_COL = 2;
	
	private static final int END_VLAN_ID_COL = 3;
	
	/**
	 * Inclusive ranges filled by loadSvlanIdRange. The list is empty until that method runs, and
	 * an empty list makes every SVLAN fail the check.
	 */
	private List<NumberCellModel.NumberRange> slvanRanges = new ArrayList<NumberCellModel.NumberRange>();
	
	@Override
	public int getConfigId() {
		return 5655;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
		super.initConfigData(pageData, pageElement, bizBean);
		String svlanRangeTip = resource.getString("svlanRangeTip");
		if(business.isGeneralConfig()) {
			getFieldElement(0, SVLAN_ID_COL).getAttribute().setTooltip(svlanRangeTip);
		}
	}
	
	@Override
	public boolean preHandle() {
		if(!business.isGeneralConfig()) {
			return true;
		}
		return dealRelatedData() && super.preHandle();
	}
	
	@Override
	public boolean dealRelatedData() {
		loadSvlanIdRange();
		return super.dealRelatedData();
	}
	
	private void loadSvlanIdRange() {
		// The list is cleared first so that each reload replaces the ranges rather than adding to
		// them. On a failed fetch the list stays empty after the error is shown.
		this.slvanRanges.clear();
		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(SERVICE_VLAN_ID, business.getNeID(), business.getObjectID(), -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return;
		}
		PageDataBean dataSrc = con.getPageData();
		if (dataSrc == null || dataSrc.getTableSize() < 1) {
			return;
		}
		TableDataBean tableData = dataSrc.getTableData(0);
		if (tableData == null) {
			return;
		}

		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean rowData = tableData.getNodeData(i);
			// Rows too short to hold the end column, or with either bound missing, are skipped.
			if(rowData == null || rowData.getChildCount() <= END_VLAN_ID_COL) {
				continue;
			}
			Long startVlan = getLongValue(rowData.getChildAt(START_VLAN_ID_COL));
			Long endVlan = getLongValue(rowData.getChildAt(END_VLAN_ID_COL));
			if(startVlan == null || endVlan == null) {
				continue;
			}
			this.slvanRanges.add(new NumberCellModel.NumberRange(startVlan.doubleValue(), endVlan.doubleValue()));
		}
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// Only table 0's SVLAN column is checked, and only in general config. The row in the message is 1-based.
		if (business.isGeneralConfig() && tableIndex == 0 && curCol == SVLAN_ID_COL && !checkSvlanID(curRow)) {
			handErrorMag(resource.getString("svlanOutofRange").replace("{row}", curRow + 1 + ""));
			return false;
		}
		return super.validateData(tableIndex, curRow, curCol);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Links this page to the service VLAN configuration, passing the same ID for both
		// arguments.
		relevances.add(createRelevanceBean(business.getNeID(), SERVICE_VLAN_ID, SERVICE_VLAN_ID));
		return relevances;
	}

	/**
	 * A null SVLAN fails. For example, with ranges 100-200 and 300-400, the values 150 and 400
	 * pass while 250 fails.
	 */
	private boolean checkSvlanID(int row) {
		Long slvanID = getTableLongValue(0, row, SVLAN_ID_COL);
		if(slvanID != null) {
			for(NumberCellModel.NumberRange range : this.slvanRanges) {
				if(slvanID >= range.getMin() && slvanID <= range.getMax()) {
					return true;
				}
			}
		}
		return false;
	}
}
