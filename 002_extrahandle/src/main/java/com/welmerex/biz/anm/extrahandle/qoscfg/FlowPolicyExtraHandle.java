/*
 * Drives the flow policy table for configuration 3360. It uses the same pattern as
 * FlowPolicy5220ExtraHandle, but with a shorter column set and a rule page chosen from the
 * device's capability. preHandle reads the VLAN version from the network element's frame, picks
 * page 1924 when the version is 1 and 3359 otherwise, and only then calls dealRelatedData. This
 * order lets the rule column's data source and the relevance bean use the chosen page. Rows are
 * kept editable according to their switch columns, and policy 0 is locked and cannot be deleted.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;

public class FlowPolicyExtraHandle extends RelevanceAbstractExtraHandle {
	private int tableIndex1 = 0;

	private int policyIdCol = 0;
	
	private int policyNameCol = 1;
	
	private int ruleIdCol=2;
	
	private int aclEnableCol=4;
	
	private int forwardCol=5;
	
	//rate限速
	private int rateLimitCol=6;
	
	//cir 限速
	private int cirCol=7;

	
	//pir 限速
	private int pirCol=10;

	//queue 调度
	private int queueEnableCol=11;
	
	//queue 调度
	private int queueMappedCol=12;
	
	//cos
	private int cosRemarkCol=13;
	
	//cos
	private int cosCol=14;

	
	//vlan_version
	private int publicCapability=0;

	//VLAN version classifier id
	private int flowClassRulePageId = 3359;
	
	@Override
	public int getConfigId() {
		return 3360;
	}

	@Override
	public boolean preHandle() {
		// If no frame is open for the NE, publicCapability keeps its current value, which starts
		// at 0 and selects page 3359.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) 
		{
			DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
			publicCapability = capabilityBean.getCapability().getVlanVersion();
		}
		// For example, VLAN version 1 gives 1924, while version 0 or 2 gives 3359.
		flowClassRulePageId = publicCapability == 1 ? 1924
				: 3359;
		
		// This must come after the page choice, because initRuleItems and createRelevanceBeans
		// both read flowClassRulePageId.
		return dealRelatedData();
	}
	
	@Override
	public boolean dealRelatedData() {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;

		// 初始化引用项
		rtnValue &= initRuleItems(errorList);

		handErrorMag(errorList);
		return rtnValue && super.dealRelatedData();
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = true;
		//更新新增行的可编辑状态
		List<String> errorList = new ArrayList<String>();
		int tableSize = getTableRowCount(tableIndex1);
		// Only the appended rows at the end of table 0 are updated. Existing rows keep their
		// state.
		for(int row = tableSize - rowCount; row < tableSize; row++){
			updateTableRowStatus(row);
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex != tableIndex1){
			return true;
		}
		
		long policyId = getTableLongValue(tableIndex1, curRow, policyIdCol);
		
		// Policy 0 is locked from the name column through the COS column, the last column this
		// handler manages. Every other policy recomputes its switch-based state.
		if(policyId == 0){
			setColsEditable(tableIndex1, curRow, policyNameCol, cosCol, false);
		}else{
			updateTableRowStatus(curRow);
		}
		return true;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice){	

		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;

		for (int row : rows) {
			long policyId = getTableLongValue(tableIndex1, row, policyIdCol);

			// One default policy in the selection cancels the whole delete and reports a single
			// message.
			if(policyId == 0){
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
	 * Each switch equal to 0 disables what it controls, and any other value enables it: ACL enable
	 * controls forward, rate limit controls the CIR-to-PIR range, queue enable controls the mapped
	 * queue, and COS remark controls COS.
	 */
	private void updateTableRowStatus(int row){
		long aclEnableValue = getTableLongValue(tableIndex1, row, aclEnableCol);
		if (aclEnableValue == 0) {
			setColEditable(tableIndex1, row, forwardCol, false);
		} else {
			setColEditable(tableIndex1, row, forwardCol, true);
		}
		
		long rateLimitValue = getTableLongValue(tableIndex1, row, rateLimitCol);
		if (rateLimitValue == 0) {
			setColsEditable(tableIndex1, row, cirCol, pirCol, false);
		} else {
			setColsEditable(tableIndex1, row, cirCol, pirCol, true);
		}
		
		long queueEnableValue = getTableLongValue(tableIndex1, row, queueEnableCol);
		if (queueEnableValue == 0) {
			setColEditable(tableIndex1, row, queueMappedCol, false);
		} else {
			setColEditable(tableIndex1, row, queueMappedCol, true);
		}
		
		long cosRemarkValue = getTableLongValue(tableIndex1, row, cosRemarkCol);
		if (cosRemarkValue == 0) {
			setColEditable(tableIndex1, row, cosCol, false);
		} else {
			setColEditable(tableIndex1, row, cosCol, true);
		}
			
	}
	
	/**
	 * 初始rule items(View Id)
	 * 
	 * @param errorList
	 * @return
	 */
	private boolean initRuleItems(List<String> errorList) {
		// The rule ID column is bound to whichever page preHandle selected, for the same object
		// and NE. errorList is not written here, so the result reflects the caller's list.
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getObjectID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(flowClassRulePageId);
		setFieldDataSrc(getFieldElement(tableIndex1, ruleIdCol), bizBean, 0,
				0, 1,null);
		return MiscUtils.isNullOrEmpty(errorList);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// The second argument is fixed at 3359, while the third follows the capability choice.
		// With VLAN version 1, the relation is therefore between 3359 and 1924.
		relevances
				.add(createRelevanceBean(business.getNeID(), 
						3359,
						flowClassRulePageId));	
		
		return relevances;
	}
}
