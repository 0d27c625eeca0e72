/*
 * For config 726, preHandle writes the current board number and ONU number into row 0 of table 0
 * when the base preHandle succeeds. In every case it then calls setOnuPortColumnCellModelAndValue
 * for column 2 and sets row 0 of that column to 1. The base result is returned.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class LANPortCircleExtralHandle  extends AbstractExtraHandle {
	private int tableIndex = 0;	
	public static final int SLOT_NO_COL = 0;
	public static final int ONU_NO_COL = 1;
	private int ontPortCol = 2;
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		if(rtnValue){
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, 0, SLOT_NO_COL);
			nodeDataBean.setValue(business.getBoardNo());
    	    nodeDataBean = getNodeDataBean(tableIndex, 0, ONU_NO_COL);
			nodeDataBean.setValue(business.getOnuNo());
		}
		setOnuPortColumnCellModelAndValue(tableIndex, ontPortCol, 0);
		NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, 0, ontPortCol);
		nodeDataBean.setValue(1);
		return rtnValue;
	}
	@Override
	public int[] getConfigIds() {
		return new int[] { 726 };
	}
}
