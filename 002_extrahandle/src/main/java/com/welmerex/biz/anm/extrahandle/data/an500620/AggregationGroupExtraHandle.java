/*
 * Limits the first table of config 4156 to one row when the board type is 2006 and to two rows for
 * any other board type, then lets processing continue.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class AggregationGroupExtraHandle  extends AbstractExtraHandle{
	@Override
	public int getConfigId() {
		return 4156;
	}
	@Override
	public boolean preHandle() {
		if(business.getBoardType() != 2006){
			getTableElement(0).setMaxrows(2);
		}
		else{
			getTableElement(0).setMaxrows(1);
		}
		return true;
	}
}
