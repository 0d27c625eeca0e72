/*
 * For configurations 10012 and 10027, preHandle fills the page's header reserved data when it is
 * empty. It writes the board, port and ONU numbers into a 52-byte buffer, then runs the parent's
 * preHandle.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.PageDataBean;

/**
 * 
 * <p>
 * 功能：ONU GEM端口与T-CONT映射关系扩展处理类，预置报文头保留数据
 * </p>
 * 
 */
public class OnuGemportAndTcontMappingRelationExtraHandle extends
		AbstractExtraHandle {
	

	@Override
	public int[] getConfigIds() {
		return new int[] { 10012, 10027 };
	}
	
	@Override
	public boolean preHandle() {
		PageDataBean pageDataBean = this.getPageData();
		// Existing reserved data is kept, so the bytes are written only once per page.
		if (null == pageDataBean.getHeadReservdData()) {
			// 3 * 16 + 4 = 52 bytes; the writes below go to offsets 33, 35 and 37, and all other
			// bytes stay 0.
			byte[] headReservedBytes = new byte[3 * 16 + 4];
			// The byte cast keeps only the low 8 bits, so a value of 300 would be stored as 44.
			headReservedBytes[2 * 16 + 1] = (byte) business.getBoardNo();//保存槽位号
			headReservedBytes[2 * 16 + 3] = (byte) business.getPortNO();//保存端口号
			headReservedBytes[2 * 16 + 5] = (byte) business.getOnuNo();//保存ONU号
			
			pageDataBean.setHeadReservdData(headReservedBytes);
		}
		return super.preHandle();
	}
}
