/*
 * Serves the two configuration pages listed in getConfigIds. After the default page
 * initialisation, it removes the add and delete operations from the configuration's page element,
 * so neither page offers them. Pre-handling simply defers to the parent.
 */
package com.welmerex.biz.anm.extrahandle.otdr;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class RemoteDevMgrCfg extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		int[] ids = {4469,4474};
		return ids;
	}

	@Override
	public void initConfigData(PageDataBean pageData,
			PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		configuration.getPageElement().getOperations().remove(OperationType.ADD);
		configuration.getPageElement().getOperations().remove(OperationType.DELETE);
	}
	
	@Override
	public boolean preHandle() {
		
		return super.preHandle();
	}
}
