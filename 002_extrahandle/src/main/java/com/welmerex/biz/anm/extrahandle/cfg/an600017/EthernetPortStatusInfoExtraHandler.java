/*
 * Hides column 4 of table 0 when the current board type is 4005, and leaves every column visible
 * for other board types, before the base class prepares the page.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;

public class EthernetPortStatusInfoExtraHandler extends AbstractExtraHandle{
	public static final int ETHERNET_PORT_STATUS = 8116;
    public static int downMulticastSpeedCol = 4;

	@Override
	public int getConfigId() {
		return ETHERNET_PORT_STATUS;
	}


	@Override
	public boolean preHandle() {
        //隐藏下行组播带宽列
		if (business.getBoardType() == 4005) {
            FieldElement fieldElement = getFieldElement(0, downMulticastSpeedCol);
            fieldElement.setHide(true);
        }
		return super.preHandle();
	}
}
