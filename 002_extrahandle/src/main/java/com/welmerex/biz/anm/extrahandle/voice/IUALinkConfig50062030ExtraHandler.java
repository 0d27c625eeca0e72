/*
 * Fills the SVLAN column of config 5382 from another config chosen by NE type: 1911 for NE type
 * 115, 2265 for any other. It registers the matching relevance, 5590 with 1911 or 4236 with 2265,
 * so the two choices stay paired. preHandle runs dealRelatedData first, and when that returns
 * false the parent's preHandle is skipped.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 对5382动态选择的处理
 */
public class IUALinkConfig50062030ExtraHandler extends RelevanceAbstractExtraHandle {
	private final static int CONFIG_ID = 5382;
	/**
	 * SVLAN列
	 */
	private static final int SVLAN_ID_COL = 6;
 

	/**
	 * 相关VLAN ID列
	 */
	private static final int RELEVNAT_VLAN_ID_COL = 0;
	
	private static final int RELEVNAT_VLAN_NAME_COL = 1;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		return dealRelatedData() && super.preHandle();
	}

  

	    @Override
	    public boolean dealRelatedData() {
	        FieldElement field = this.getFieldElement(0, SVLAN_ID_COL);
	        // Without a field at column 6 no data source is set, but the parent's related-data
	        // handling still runs.
	        if (field != null) {
	        	BusinessBean otherBean = new BusinessBean();
				otherBean.setObjectID(business.getObjectID());
				otherBean.setNeID(business.getNeID());
				
				otherBean.setConfigID(business.getNeType()==115?1911:2265);
	            this.setFieldDataSrc(field, otherBean, 0,0,1, null);
	        }
	        return super.dealRelatedData();
	    }
	    @Override
	    protected List<BusinessRelevanceBean> createRelevanceBeans() {
	    	List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
	    	if(business.getNeType()==115){
	    		relevances.add(createRelevanceBean(business.getNeID(), 5590, 1911));
	    	}else{
	    		relevances.add(createRelevanceBean(business.getNeID(), 4236, 2265));
	    	}
	        return relevances;
	    }
 
}
