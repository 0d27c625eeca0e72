/*
 * Handles the OSPF route filter page. preHandle delegates to dealRelatedData, which binds field 1
 * of table 0 to configuration 4021 and then runs the parent's processing. beforeSend rejects rows
 * that repeat the same pair of values in columns 0 and 1. createRelevanceBeans links configuration
 * 4020 to 4021 for this NE.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * OSPF路由过滤
 *
 */
public class OSPFRouteFilterExtraHandle extends RelevanceAbstractExtraHandle
{

    @Override
    public int getConfigId()
    {
        return 4145;
    }

    @Override
    public boolean preHandle()
    {
		return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        // The binding is set before the parent's dealRelatedData runs.
        setFieldDataSrc(this.getFieldElement(0, 1), 4021, 0, 0);
        return super.dealRelatedData();
    }
	
	@Override
	public boolean beforeSend(boolean sendToDevice, final int[] rows) {
		return AnmTableExtraHandleUtil.validateRowConflict(getPageData().getTableData(0),
				new AnmTableExtraHandleUtil.IConflictValidator() {
				
				@Override
				public boolean isConflicted(int r1, int r2) {
	               Object obj1 = getPageData().getTableData(0).getNodeData(r1, 1).getValue();
	               Object obj2 = getPageData().getTableData(0).getNodeData(r2, 1).getValue();
	               Object obj3 = getPageData().getTableData(0).getNodeData(r1, 0).getValue();
	               Object obj4 = getPageData().getTableData(0).getNodeData(r2, 0).getValue();
	               // Two rows conflict only when both column 1 and column 0 are equal. A match in
	               // just one column is allowed. For row indexes 0 and 4, the message names rows 1
	               // and 5.
	               if (obj1.equals(obj2) && obj3.equals(obj4)) {
					List<String> errorList = new ArrayList<String>(1);
					errorList.add(ResourceManager.getMessage(
							this.getClass(),
							"SameRowTip")
							.replace("{1}", r1 + 1 + "")
							.replace("{2}", r2 + 1 + ""));
					handErrorMag(errorList);
	                 return true;
	               }
	               return false;
				}
			});
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 4020, 4021));
		return relevances;
	}

	
}
