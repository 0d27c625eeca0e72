/*
 * Handles a PVC flow policy binding page whose table 0 rows carry slot and PON columns, bound to
 * each other through PortBindingFlowPolicy for four board types. preHandle loads two lists into
 * field elements that are not on the page: flow policies from config 5544 and flow rules from
 * 5543. Column 1 of sub-table 1 uses a FlowPolicy5520Dialog cell model. afterEdit attaches one
 * holding those lists when the cell has none, and beforeEdit hands the lists to an existing one
 * and refreshes it. Before sending, empty policy cells get a two-byte zero value.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.data.an500620.PortBindingFlowPolicy;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PvcBindingFlowPolicy5220ExtraHandle extends
		RelevanceAbstractExtraHandle {
	
	private int slotNoCol =3;
	private int ponNoCol=4;
	/**
	 * Holders for the loaded lists; every dialog created here gets these same two objects.
	 */
	private FieldElement tempPolicyElement = new FieldElement();
	private FieldElement tempRuleElement = new FieldElement();

	private int flowPolicyPageId = 5544;
	private int flowRulePageId = 5543;  
	

	@Override
	public int getConfigId() {
		return 5546;
	}

	@Override
	public boolean preHandle() {
		TableElement tableElement=getPageElement().getTableElement(0);
		FieldElement feSlot= tableElement.getFieldElements().get(slotNoCol);
		FieldElement fePort= tableElement.getFieldElements().get(ponNoCol);
		HashSet<Integer> hsSupportBoardType= new HashSet<Integer>(3);
		hsSupportBoardType.add(8102);
		hsSupportBoardType.add(8101);
		hsSupportBoardType.add(8107);
		hsSupportBoardType.add(8113);
		PortBindingFlowPolicy.bindSlotPort(business.getNeID(),feSlot,fePort,hsSupportBoardType);

		// The result comes from dealRelatedData alone; this override does not call
		// super.preHandle.
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		
		bizBean.setConfigID(flowPolicyPageId);
		boolean setFlowPolicyData = setFieldDataSrc(tempPolicyElement, bizBean, 0,
				0, 1, null);
		
		// The same bean is reused with only the config id switched, so both loads read from the
		// same NE.
		bizBean.setConfigID(flowRulePageId);
		boolean setFlowRuleData = setFieldDataSrc(tempRuleElement, bizBean, 0,
				0, 1, null);
		
		// Both loads have already run, so && can only skip super.dealRelatedData when either load
		// failed.
		return setFlowPolicyData&&setFlowRuleData&&super.dealRelatedData();
	}

	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == 1) {
			NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow,
					curCol).getAtrribute();
			if (atrribute.getCellModel() != null) {
				// Any cell model already on this cell is cast to FlowPolicy5520Dialog; a model of
				// another type would throw ClassCastException.
				FlowPolicy5520Dialog model = (FlowPolicy5520Dialog) atrribute
						.getCellModel();
				model.setTempPolicElement(tempPolicyElement);
				model.setTempRuleElement(tempRuleElement);
				model.updateTempElement();
			}
		}
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == 1) {
			NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow,
					curCol).getAtrribute();
			// On the first edit beforeEdit finds no model and does nothing, so the dialog is
			// attached here and refreshed by beforeEdit from then on.
			if (atrribute.getCellModel() == null) {
				FlowPolicy5520Dialog model = new FlowPolicy5520Dialog();
				model.setTempPolicElement(tempPolicyElement);
				model.setTempRuleElement(tempRuleElement);
				atrribute.setCellModel(model);
			}
		}
		return true;
	}
	
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The base check runs first and its result is returned unchanged; empty cells are filled
        // even when it returns false.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++) {
            int nestRowCount = getTableRowCount(1, row);
            for (int nestRow = 0; nestRow < nestRowCount; nestRow++) {
                NodeDataBean policyNode = getNodeDataBean(1, nestRow, 1, row);
                if (policyNode != null && policyNode.getValue() == null) {
                    policyNode.setValue(new byte[2]);
                }
            }
        }
        return rValue;
    }

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(),
				3360, 1784));
		return relevances;
	}
}
