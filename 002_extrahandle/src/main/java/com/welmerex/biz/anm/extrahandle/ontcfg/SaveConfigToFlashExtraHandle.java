/*
 * Handles config 2863 and, after the base init, marks NE type 222 as supporting same-type devices.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class SaveConfigToFlashExtraHandle extends AbstractExtraHandle {
	@Override
	public int getConfigId()
	{
		return 2863;
	}

	@Override
	public void initConfigData(PageDataBean pageData,
			PageElement pageElement,
			BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		// this.business is read only after the base init, which must stay first.
		if (this.business.getNeType() == 222)
        {
            this.business.setSupSameTypeDevice(true);
        }
	}
	
}
