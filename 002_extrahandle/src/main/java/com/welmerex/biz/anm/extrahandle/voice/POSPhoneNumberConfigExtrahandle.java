/*
 * In global configuration mode, gives the POS phone number page a 32-byte head reserved block when
 * it has none, with index 9 set to 1 and all other bytes zero. Existing head data and other config
 * types are left as they are.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.PageDataBean;

/**
 * 
 * ONU POS电话号码配置：全局配置时若页面没有头部保留数据，
 * 则预置32字节的头部保留数据，其中第9字节置为1
 * 
 */
public class POSPhoneNumberConfigExtrahandle extends
        AbstractExtraHandle {
	// 页面ID
	private static final int FUNCPAGEINDEX = 1808;

	@Override
	public int getConfigId() {
		return FUNCPAGEINDEX;
	}

	@Override
	public boolean preHandle() {
		if (this.business.getConfigType() != ConfigType.GLOBAL_CONFIG)
			return super.preHandle();

		PageDataBean pageDataBean = this.getPageData();
		if (null == pageDataBean.getHeadReservdData()) {
			byte[] headReservedBytes = new byte[32];
			headReservedBytes[9] = 0x01;
			pageDataBean.setHeadReservdData(headReservedBytes);
		}
		return super.preHandle();
	}
	
}
