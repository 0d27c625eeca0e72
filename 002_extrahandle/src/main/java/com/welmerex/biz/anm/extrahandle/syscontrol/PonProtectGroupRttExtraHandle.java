/*
 * Handles config 3392. Its group-number column becomes a select whose options setFieldDataSrc
 * takes from column 0 of configuration 3205 on the same network element. The group list loads
 * before the superclass preHandle, and beforeDelete refuses to delete every row of table 0.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;

import java.util.ArrayList;
import java.util.List;

public class PonProtectGroupRttExtraHandle extends
		RelevanceAbstractExtraHandle {
	private static final int GROUP_CONFIG_ID = 3205;
	private static final int GROUP_NUMBER_COL = 0;

	@Override
	public int getConfigId() {
		return 3392;
	}

	@Override
	public boolean preHandle() {
		this.getFieldElement(0, GROUP_NUMBER_COL).setStyle(FieldStyle.SELECT);
		return dealRelatedData() && super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		BusinessBean bizBean = new BusinessBean();
		// The object and the network element are both this element's ID, so the options come from
		// its own 3205 table.
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(GROUP_CONFIG_ID);
		boolean rtnValue = setFieldDataSrc(getFieldElement(0, GROUP_NUMBER_COL),
				bizBean, 0, GROUP_NUMBER_COL, GROUP_NUMBER_COL, null);

		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (tableIndex == 0) {
			int rowCount = getTableRowCount(0);
			// Deleting all rows is rejected, so at least one row always remains.
			if (rows.length == rowCount) {
				rtnValue &= false;
				errorList.add(ResourceManager.getMessage(this.getClass(), "minRowMustEnougThanOne"));
			}
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 2241, GROUP_CONFIG_ID));
        return relevances;
    }
}
