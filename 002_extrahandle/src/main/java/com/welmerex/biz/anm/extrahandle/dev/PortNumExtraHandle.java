/*
 * For config 2698, caps the port number in column 1 of table 0 at 8 on board types 9576 and 9613;
 * other boards keep their default limit.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class PortNumExtraHandle extends AbstractExtraHandle {
	private final static int PORT_NO_COL = 1; //端口序号列 
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 2698 };
	}


	@Override
	public boolean preHandle() {
		if(9576 == business.getBoardType() || 9613 == business.getBoardType()){
			getFieldElement(0, PORT_NO_COL).setMaxValue(8L);
		}
		return super.preHandle();
	}

	
	
}
