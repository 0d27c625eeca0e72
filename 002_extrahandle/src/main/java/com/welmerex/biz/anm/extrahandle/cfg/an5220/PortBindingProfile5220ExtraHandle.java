/*
 * Adjusts a port-to-profile binding table before it is shown and handled. On init, boards of type
 * 8100 or 8108 get a fixed row count in table 0 and a board-specific list of port choices in
 * column 4. Before handling, dealRelatedData loads the profile column's choices from config 5531.
 * createRelevanceBeans ties this page to that same config.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortBindingProfile5220ExtraHandle extends RelevanceAbstractExtraHandle{

	/**
	 * Config whose rows supply the profile choices; it is also the target of the relevance bean.
	 */
	private static final int RELEVANT_CONFIG_ID=5531;

	private static final int RELEVANT_PROFILE_ID_COL=0;

	private static final int RELEVANT_PROFILE_NAME_COL=1;


	private static final int PORT_COL=4;
	private static final int PROFILE_COL=6;

	@Override
	public int getConfigId() {
		return 5532;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
		super.initConfigData(pageData, pageElement, bizBean);
		if(bizBean.getBoardType()==8100||bizBean.getBoardType()==8108){
			getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
			// 8100 keeps 5 rows; the 8108 branch below lowers this to 4, matching the number of
			// port choices each board gets.
			getTableElement(0).setMaxrows(5);
			
			FieldElement portField=getFieldElement(0,PORT_COL);
			int displayType = portField.getDisplayType();
			// clear the 0x80 display flag of the port column
			displayType -= (displayType & 0x80);
			// Subtracting displayType & 0x80 removes that bit only when it is set: 0x85 becomes
			// 0x05, while 0x05 stays 0x05.
			portField.setDisplayType(displayType);
			
			List<SelectItem> portItems=new ArrayList<SelectItem>();
			if(bizBean.getBoardType()==8100){
				// Port values skip 2 on 8100: PON is 1 and GE1 to GE4 are 3 to 6.
				portItems.add(new SelectItem("PON",1));
				portItems.add(new SelectItem("GE1",3));
				portItems.add(new SelectItem("GE2",4));
				portItems.add(new SelectItem("GE3",5));
				portItems.add(new SelectItem("GE4",6));
			}else if(bizBean.getBoardType()==8108){
				getTableElement(0).setMaxrows(4);
				portItems.add(new SelectItem("XE1",1));
				portItems.add(new SelectItem("XE2",2));
				portItems.add(new SelectItem("GE1",3));
				portItems.add(new SelectItem("GE2",4));
			}
			AbstractCellModel portCellModel=portField.getCellModel();
			// A null or non-select model fails instanceof, so the field then gets a new
			// SelectCellModel holding the same list.
			if( portCellModel instanceof SelectCellModel){
				((SelectCellModel)portCellModel).setItems(portItems);
				
			}else{
				SelectCellModel selectCellModel=new SelectCellModel();
				selectCellModel.setItems(portItems);
				portField.setCellModel(selectCellModel);
			}
		}
	}
	
	@Override
	public boolean preHandle() {
		boolean retValue = dealRelatedData();
		// Because of &&, super.preHandle runs only when the related data was set up.
		return retValue&&super.preHandle();
	}
	
	@Override
	public boolean dealRelatedData(){
		BusinessBean bizBean=new BusinessBean();
		// The NE id serves as both object id and NE id, so the profiles are read from the same NE
		// as this page.
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(RELEVANT_CONFIG_ID);
		FieldElement inField=getFieldElement(0, PROFILE_COL);
		setFieldDataSrc(inField,bizBean,0,RELEVANT_PROFILE_ID_COL,RELEVANT_PROFILE_NAME_COL,null);
	
		return super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// One relevance bean links this NE with 3459 and config 5531.
		relevances.add(createRelevanceBean(business.getNeID(), 3459,RELEVANT_CONFIG_ID));
		return relevances;
	}

}
