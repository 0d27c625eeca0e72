/*
 * Drives the flow policy table for configuration 5544. The rule ID column draws its choices from
 * flow class rule page 5543. A row's dependent columns are editable only when their switch column
 * is non-zero. Policy 0 is kept read-only and cannot be deleted. preHandle delegates to
 * dealRelatedData, which binds the rule column's data source before the parent's relevance
 * handling runs. afterAddNewRows and afterEdit reapply each row's editable state through
 * updateTableRowStatus, and beforeDelete blocks removal of policy 0.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

public class FlowPolicy5220ExtraHandle extends RelevanceAbstractExtraHandle {
	private int tableIndex1 = 0;

	private int policyIdCol = 0;

	private int policyNameCol = 1;

	private int ruleIdCol = 2;

	private int aclEnableCol = 4;

	private int forwardCol = 5;

	private int cosRemarkCol = 6;

	private int cosCol = 7;

	private int dscpRemarkCol = 8;

	private int dscpCol = 9;

	private int trafficClassRemarkCol = 10;

	private int trafficClassCol = 11;

	private int queueEnableCol = 12;

	private int queueMappedCol = 13;

	private int rateLimitCol = 14;

	private int cirCol = 15;

	private int cbsCol = 16;

	private int pirCol = 18;

	/**
	 * This is the page config ID used both as the rule column's data source and in the relevance
	 * bean.
	 */
	private int flowClassRulePageId = 5543;

	@Override
	public int getConfigId() {
		return 5544;
	}

	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;

		// 初始化引用项
		rtnValue &= initRuleItems(errorList);

		handErrorMag(errorList);
		// Short-circuit evaluation means the parent's dealRelatedData runs only when initRuleItems
		// succeeded.
		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		int tableSize = getTableRowCount(tableIndex1);
		// New rows are taken to be the last rowCount rows of table 0. For example, with 10 rows
		// after adding 2, rows 8 and 9 are updated.
		for (int row = tableSize - rowCount; row < tableSize; row++) {
			updateTableRowStatus(row);
		}
		handErrorMag(errorList);
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex != tableIndex1) {
			return true;
		}

		Long policyId = getTableLongValue(tableIndex1, curRow, policyIdCol);

		// For policy 0, every column from the name through PIR is locked and the switches are
		// ignored. For any other policy, the switch-based state is recomputed after each edit in
		// table 0.
		if (policyId != null && policyId == 0) {
			setColsEditable(tableIndex1, curRow, policyNameCol, pirCol, false);
		} else {
			updateTableRowStatus(curRow);
		}
		return true;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {

		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;

		for (int row : rows) {
			Long policyId = getTableLongValue(tableIndex1, row, policyIdCol);

			if (policyId != null && policyId == 0) {
				String errorMsg = ResourceManager.getMessage(
						this.getClass(), "cannotDeleteDefaultPolicy");
				errorList.add(errorMsg);
				rtnValue &= false;
				break;
			}

		}

		handErrorMag(errorList);
		return rtnValue;
	}

	/**
	 * A switch value of 0 disables its dependent column and any other value enables it: ACL enable
	 * controls forward, the COS, DSCP and traffic-class remark flags control their value columns,
	 * and queue enable controls the mapped queue. The rate-limit switch covers the range from the
	 * CIR column to the PIR column.
	 */
	private void updateTableRowStatus(int row) {
		long aclEnableValue = getTableLongValue(tableIndex1, row, aclEnableCol);
		if (aclEnableValue == 0) {
			setColEditable(tableIndex1, row, forwardCol, false);
		} else {
			setColEditable(tableIndex1, row, forwardCol, true);
		}

		// cos remark
		long cosRemarkValue = getTableLongValue(tableIndex1, row, cosRemarkCol);
		if (cosRemarkValue == 0) {
			setColEditable(tableIndex1, row, cosCol, false);
		} else {
			setColEditable(tableIndex1, row, cosCol, true);
		}
		// dscp remark
		long dscpRemarkValue = getTableLongValue(tableIndex1, row, dscpRemarkCol);
		if (dscpRemarkValue == 0) {
			setColEditable(tableIndex1, row, dscpCol, false);
		} else {
			setColEditable(tableIndex1, row, dscpCol, true);
		}

		// traffic-class remark
		long trafficClassRemarkValue = getTableLongValue(tableIndex1, row, trafficClassRemarkCol);
		if (trafficClassRemarkValue == 0) {
			setColEditable(tableIndex1, row, trafficClassCol, false);
		} else {
			setColEditable(tableIndex1, row, trafficClassCol, true);
		}
		

		long queueEnableValue = getTableLongValue(tableIndex1, row, queueEnableCol);
		if (queueEnableValue == 0) {
			setColEditable(tableIndex1, row, queueMappedCol, false);
		} else {
			setColEditable(tableIndex1, row, queueMappedCol, true);
		}

		long rateLimitValue = getTableLongValue(tableIndex1, row, rateLimitCol);
		if (rateLimitValue == 0) {
			setColsEditable(tableIndex1, row, cirCol, pirCol, false);
		} else {
			setColsEditable(tableIndex1, row, cirCol, pirCol, true);
		}

	}

	/**
	 * 初始rule items(View Id)
	 * 
	 * @param errorList
	 * @return
	 */
	private boolean initRuleItems(List<String> errorList) {
		// The rule ID column is bound to page 5543 data for the same object and NE. Nothing here
		// adds to errorList, so the result reflects only what the caller passed in.
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getObjectID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(flowClassRulePageId);
		setFieldDataSrc(getFieldElement(tableIndex1, ruleIdCol), bizBean, 0, 0,
				1, null);
		return MiscUtils.isNullOrEmpty(errorList);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Registers the relation between this NE's configuration 4450 and the rule page. The
		// parent's dealRelatedData uses the list returned here.
		relevances.add(createRelevanceBean(business.getNeID(),
				4450, flowClassRulePageId));

		return relevances;
	}
}
