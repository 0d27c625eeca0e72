/*
 * Fills the MGC address column (column 2 of table 0) of config 5676 with choices taken from the
 * MGC configuration (5651) of the same network element. The options list all primary addresses
 * (column 1) followed by all secondary addresses (column 3), and duplicates are kept. preHandle
 * runs this before the base handling, and any query failure shows the error and stops the load.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class MGCRegister5220ExtraHandler extends RelevanceAbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 5676;
	}

	@Override
	public boolean preHandle() {
		return this.dealRelatedData() && super.preHandle();
	}
	
	private static final int REGISTER_UNREGISTER_COL = 1;
	
	private static final int MGC_IP_COL = 2;

	@Override
	public boolean dealRelatedData() {
		
		
		ConfigurationBean con = new ConfigurationBean();
		
		// The two -1 arguments are passed to buildOtherBusinessBean along with the config id and
		// the network element id, which is given twice.
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, super.buildOtherBusinessBean(MEGACO_MGCP_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), con);
		
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			
			return false;
			
		}
		
		PageDataBean pageDataBean = con.getPageData();
		
		List<String> primaryMgcList = pageDataBean.getTableStrColValue(0, PRIMARY_MGC_COL);
		List<String> secondaryMgcList = pageDataBean.getTableStrColValue(0, SECONDARY_MGC_COL);
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		for(String mgcIp : primaryMgcList){
			
			items.add(new SelectItem(mgcIp, mgcIp));
		}
		
		for(String mgcIp : secondaryMgcList){
			
			items.add(new SelectItem(mgcIp, mgcIp));
		}
		
		FieldElement fieldElement = getFieldElement(0, MGC_IP_COL);
		
		fieldElement.setStyle(FieldStyle.SELECT);
		
		AbstractCellModel cellModel = fieldElement.getCellModel();
		
		// If the column already has a select model, its items are replaced; otherwise a new model
		// is created with these items.
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(items);
		}else{
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(items);
			fieldElement.setCellModel(selectCellModel);
		}
		
		return super.dealRelatedData();
	}
	
private static final int MEGACO_MGCP_CONFIG_ID = 5651;
	
	private static final int PRIMARY_MGC_COL = 1;
	private static final int SECONDARY_MGC_COL = 3;

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		// This handle records a single relevance, built from id 1649 and the MGC configuration id.
		BusinessRelevanceBean bean = this.createRelevanceBean(business.getNeID(), 1649, MEGACO_MGCP_CONFIG_ID);
		
		relevances.add(bean);
		
		return relevances;
	}

	

}
