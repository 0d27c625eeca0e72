/*
 * Handles config 5403, whose table 0 incoming and outgoing columns choose profiles from config
 * 5401, the id SIPISDNUserConfig500620ExtraHandler links to its number-change profile. Each of the
 * two lists gets an empty first choice with value 65535. preHandle runs dealRelatedData before the
 * superclass.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SIPISDNUserProfileExtraHandler extends RelevanceAbstractExtraHandle {

    
    private static final int INCOMING_COL = 3;
    private static final int OUTGOING_COL = 4;
	private static final int PROFILE_CONIFG_ID = 5401;
	private static final int PROFILE_ID_COL = 0;
	private static final int PROFILE_NAME_COL = 1;
    
    @Override
    public int getConfigId() {
        return 5403;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
	public boolean dealRelatedData() {
		// One bean serves both fields because both read config 5401.
		BusinessBean relevantBean = new BusinessBean();
		relevantBean.setObjectID(business.getNeID());
		relevantBean.setNeID(business.getNeID());
		
		relevantBean.setConfigID(PROFILE_CONIFG_ID);
		FieldElement inField = getFieldElement(0, INCOMING_COL);
		setFieldDataSrc(inField, relevantBean, PROFILE_ID_COL, PROFILE_ID_COL, PROFILE_NAME_COL, null);
		addEmptySelectItem(inField);
		
		FieldElement outField = getFieldElement(0, OUTGOING_COL);
		setFieldDataSrc(outField, relevantBean, PROFILE_ID_COL, PROFILE_ID_COL, PROFILE_NAME_COL, null);
		addEmptySelectItem(outField);
		
		return super.dealRelatedData();
	}
	
	/**
	 * Does nothing for a null field, a non-select cell model or a null item list. Otherwise it
	 * inserts the empty choice at index 0 of the live list.
	 */
	private void addEmptySelectItem(FieldElement fieldElement) {
	    if (fieldElement == null)
	        return;
        AbstractCellModel profileCellModel = fieldElement.getCellModel();
        if (profileCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) profileCellModel;
            List<Serializable> items = selectCellModel.getItems();
            if (items != null) {
                items.add(0, new SelectItem("", Long.valueOf(65535L)));
            }
        }
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		// Only the profile configuration is linked, with the same id given twice.
		relevances.add(createRelevanceBean(business.getNeID(), PROFILE_CONIFG_ID,
		        PROFILE_CONIFG_ID));
		return relevances;
	}
}
