/*
 * Sets the maximum row count of table 0 for configs 3075 and 6271. initConfigData uses the ONU
 * maximum for the business when that maximum is nonzero. If it is zero and the NE type is AN5516
 * series, it uses 16384; otherwise it keeps the defined limit. The limit is set before
 * super.initConfigData runs. For config 6271, preHandle later replaces it with the ONU maximum for
 * the shelf type on AN6000 series or shelf type 500.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * PPPoE 认证方式
 */
public class PppoeAuthenticationModeExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] {3075, 6271 };
    }
    
    @Override
    public void initConfigData(PageDataBean pageData,PageElement pageElement,BusinessBean baseInfo){
    	TableElement tableElement1 = pageElement.getTableElement(0);
    	int maxRows = NeObjectUtil.getMaxOnuNum(baseInfo);
        if (maxRows != 0){
        	   tableElement1.setMaxrows(maxRows);
        }else if (CoreUtils.getICmStaticDataProvider().isAN5516Series(baseInfo.getNeType())) {
			tableElement1.setMaxrows(16384);
		}
    	super.initConfigData(pageData, pageElement, baseInfo);
    }
    
    @Override
	public boolean preHandle() {
		int shelfType = business.getNeType();
		if (business.getConfigID() == 6271) {
			if ((NeObjectUtil.isAN6000Series(shelfType) || shelfType == 500) ) {
				getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(shelfType));
			}
		}
		return super.preHandle();
	}
}
