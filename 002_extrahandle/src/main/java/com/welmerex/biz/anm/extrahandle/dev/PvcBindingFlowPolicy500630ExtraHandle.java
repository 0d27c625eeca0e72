/*
 * Customizes a configuration page for config IDs 1918 and 2323 whose nested flow-policy cells draw
 * their choices from a related page. On 1918, preHandle first passes the slot and port fields of
 * table 0 to PortBindingFlowPolicy together with a fixed set of board types, then loads related
 * data. dealRelatedData fills the shared tempElement from config 1916 or 2270, chosen by the
 * current config. The edit hooks give that same element to the FlowPolicy500630Dialog cell model
 * of column 1 in table 1. beforeSend turns every still-empty policy cell into a two-byte zero
 * array.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.data.an500620.PortBindingFlowPolicy;
import com.welmerex.biz.anm.extrahandle.dev.dialog.FlowPolicy500630Dialog;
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

public class PvcBindingFlowPolicy500630ExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * Filled by setFieldDataSrc in dealRelatedData and handed to every dialog cell model, so all
	 * policy cells in table 1 share one data source.
	 */
	private FieldElement tempElement = new FieldElement();
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 1918, 2323 };
	}

	@Override
	public boolean preHandle() {
		if(business.getConfigID() == 1918) {
			TableElement tableElement = getPageElement().getTableElement(0);
			FieldElement feSlot = tableElement.getFieldElements().get(0);
			FieldElement fePort = tableElement.getFieldElements().get(1);
			HashSet<Integer> hsSupportBoardType = new HashSet<Integer>(6);
			hsSupportBoardType.add(2125);//CPOL66
			hsSupportBoardType.add(1047);//GET2
			hsSupportBoardType.add(2009);//OPT22
			hsSupportBoardType.add(1048);//VPOL80
			hsSupportBoardType.add(2112);//CM1
			hsSupportBoardType.add(2086);//CP1
			hsSupportBoardType.add(9612);//VP4XOL16_P1
			// Passes column 0 as the slot field and column 1 as the port field of table 0, with
			// the board type IDs listed above, for this network element.
			PortBindingFlowPolicy.bindSlotPort(business.getNeID(), feSlot, fePort, hsSupportBoardType);
		}
		return dealRelatedData();
	}
	
	@Override
	public boolean dealRelatedData() {
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		// Both the data source here and the relevance in createRelevanceBeans use 1916 for config
		// 1918 and 2270 otherwise, so the two choices must stay in step.
		if(business.getConfigID() == 1918) {
			bizBean.setConfigID(1916);
		}else{
			bizBean.setConfigID(2270);
		}
		//设置数据源
		boolean rtnValue = setFieldDataSrc(tempElement, bizBean, 0, 0, 1, null);
		// Because && short-circuits, the superclass load runs only when the data source was set.
		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		// Only column 1 of nested table 1 carries a dialog cell model. A cell that has never been
		// edited has no model yet, so nothing is refreshed for it.
		if(tableIndex == 1 && curCol == 1) {
			NodeAttribute atrribute = this.getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
			if(atrribute.getCellModel() != null) {
				FlowPolicy500630Dialog model = (FlowPolicy500630Dialog) atrribute.getCellModel();
				model.setTempElement(tempElement);
				model.updateTempElement();
			}
		}
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 1 && curCol == 1) {
			NodeAttribute atrribute = this.getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
			// The model is attached after the first edit, so beforeEdit finds it on every later
			// edit of that cell.
			if(atrribute.getCellModel() == null) {
				FlowPolicy500630Dialog model = new FlowPolicy500630Dialog();
				model.setTempElement(tempElement);
				atrribute.setCellModel(model);
			}
		}
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The superclass result is kept and returned; the filling below never changes it.
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		for(int row=0; row<tableRowCount; row++) {
			int nestRowCount = getTableRowCount(1, row);
			for(int nestRow=0; nestRow<nestRowCount; nestRow++) {
				NodeDataBean policyNode = getNodeDataBean(1, nestRow, 1, row);
				// Example: 2 main rows with 3 nested rows each check 6 policy cells, and any null
				// one is sent as new byte[2] rather than null.
				if(policyNode!=null && policyNode.getValue()==null) {
					policyNode.setValue(new byte[2]);
				}
			}
		}
		return rValue;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Holds the related config ID despite its name: 1916 for 1918, and 2270 for 2323 or any
		// other config.
		int pageIndex = business.getConfigID() == 1918 ? 1916 : 2270;
		relevances.add(createRelevanceBean(business.getNeID(), 3360, pageIndex));
		return relevances;
	}

}
