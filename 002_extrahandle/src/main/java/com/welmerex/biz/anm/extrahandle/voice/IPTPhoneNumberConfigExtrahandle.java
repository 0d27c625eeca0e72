/*
 * For global configuration only, gives the page a 32-byte header reserved block with byte index 9
 * set to 1 when it has none. An existing block is kept, and every path then defers to the parent's
 * preHandle.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.PageDataBean;

public class IPTPhoneNumberConfigExtrahandle extends AbstractExtraHandle {
	private static final int FUNCPAGEINDEX = 1809;
	
	@Override
	public int getConfigId() {
		return FUNCPAGEINDEX;
	}

	@Override
	public boolean preHandle() {
		if (this.business.getConfigType() != ConfigType.GLOBAL_CONFIG) {
			return super.preHandle();
		}
		
		PageDataBean pageDataBean = this.getPageData();
		if (null == pageDataBean.getHeadReservdData()) {
			byte[] headReservedBytes = new byte[32];
			headReservedBytes[9] = 1;
			pageDataBean.setHeadReservdData(headReservedBytes);
		}
		
		return super.preHandle();
	}
	
	
}
