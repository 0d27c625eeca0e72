/*
 * Limits the single table of the ONU PS statistics page, config 4083, to one row.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

/***********************************************************************
 * <p>Description:ONU PS信息统计 (配置ID 4083)
 *************************************************************************/

public class OnuPsInfoStatisticExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 4083;
	/*最大行数*/
    private final int maxRows = 1;
 
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	 @Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
		TableElement tableElement = pageElement.getTableElement(0);
		// Set on the table element before the base initialisation runs, so that step already sees
		// the one-row limit.
		tableElement.setMaxrows(maxRows);
    	super.initConfigData(pageData, pageElement, businessBean);
	}
}
