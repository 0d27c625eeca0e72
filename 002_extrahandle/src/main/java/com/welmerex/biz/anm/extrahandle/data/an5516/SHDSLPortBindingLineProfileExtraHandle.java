/*
 * Handles config 5314 by filling the profile column (6) of table 0 with choices read from config
 * 5313 on the same NE. Values come from column 0 of that data and names from column 1.
 * createRelevanceBeans ties this page to config 5313. preHandle runs dealRelatedData first and
 * only then the parent preHandle. On board type 10123, table 0 is fixed at 16 rows.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.List;

public class SHDSLPortBindingLineProfileExtraHandle extends RelevanceAbstractExtraHandle {
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	public boolean preHandle() {
		boolean retValue = dealRelatedData();
		// && short-circuits, so a failed lookup skips the parent preHandle and returns false.
		return retValue && super.preHandle();
	};
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		// Only board type 10123 gets table 0 pre-filled to its maximum of SETA_SHDSL_PORT_NO rows;
		// other boards keep the page defaults.
		if(business.getBoardType() == 10123){
			getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);;
			getTableElement(0).setMaxrows(SETA_SHDSL_PORT_NO);
		}
	}
	
	public boolean dealRelatedData() {
		BusinessBean bizBean = new BusinessBean();
		// The lookup bean uses the NE id as both object and NE, so the profiles are read from the
		// NE level of config 5313.
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(SHDSL_LINE_PROFILE_CONFIG_ID);
		boolean result = setFieldDataSrc(getFieldElement(0, PROFILE_ID_COL), bizBean, 0, SHDSL_LINE_PROFILE_VALUE_COL, SHDSL_LINE_PROFILE_NAME_COL, null);
		// The parent dealRelatedData runs only when the field data source was set.
		return result && super.dealRelatedData();
	}
	
	private static final int PROFILE_ID_COL = 6;
	
	private static final int CONFIG_ID = 5314;
	private static final int SHDSL_LINE_PROFILE_CONFIG_ID = 5313;
	private static final int SHDSL_LINE_PROFILE_VALUE_COL = 0;
	private static final int SHDSL_LINE_PROFILE_NAME_COL = 1;
	private static final int SETA_SHDSL_PORT_NO = 16;
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 2050, SHDSL_LINE_PROFILE_CONFIG_ID));
		
		
		return relevances;
	}
}
