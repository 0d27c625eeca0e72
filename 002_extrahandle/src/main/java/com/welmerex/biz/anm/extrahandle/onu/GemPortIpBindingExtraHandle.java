/*
 * Builds a 56-byte reserved header from the current business before base pre-handling runs for
 * configuration 6019.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;

/**
 * 制定额外处理的类
 */
public class GemPortIpBindingExtraHandle extends AbstractExtraHandle {
    /**
     * 定义额外处理的配置编号
     */
    private final int configId = 6019;
    
    @Override
    public boolean preHandle() {
    	setHeadDataValue(business);
        return super.preHandle();
    }
    
    /**
     * 实现getConfigId方法，该方法返回定义的配置编号
     */
    @Override
    public int getConfigId() {
        return configId;
    }
    
    private void setHeadDataValue(BusinessBean bean) {
		// The board, port and ONU numbers go at offsets 37, 39 and 41 as single bytes, so only the
		// low eight bits are kept: board 300 is stored as 44. All other bytes stay zero.
		byte[] headData = new byte[56];
		headData[35] = 1;
		headData[37] =(byte)bean.getBoardNo();
		headData[39] = (byte)bean.getPortNO();
		headData[41] = (byte)bean.getOnuNo();

		this.getPageData().setHeadReservdData(headData);
    }
}
