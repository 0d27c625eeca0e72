/*
 * Prefills row 0 of table 0 for every config ID it registers. When the base preHandle succeeds,
 * the slot, PON and ONU columns take the board, port and ONU numbers of the business bean. The ONT
 * port column is set up in either case.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class OnuPortInfoExtraHandle extends AbstractExtraHandle {
    /*配置表索引(从0开始)*/
    private int tableIndex = 0;
    
    /*槽位号在表格中的列索引(从0开始)*/
    public  static final int SLOT_NO_COL = 0;
    /*端口号在表格中的列索引(从0开始)*/
    public  static final int PON_NO_COL = 1;
    /*ONUID在表格中的列索引(从0开始)*/
    public  static final int ONU_NO_COL = 2;
    /*ONT带内端口在表格中的列索引(从0开始)*/
    private int ontPortCol = 3;
    
	@Override
	public int[] getConfigIds() {
		return new int[]{792, 793, 794, 727, 741};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		if (rtnValue) {
			// 为槽位号、端口号、ONUID设置默认值
	        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, SLOT_NO_COL);
	        nodeDataBean.setValue(business.getBoardNo());
	        nodeDataBean = getNodeDataBean(0, 0, PON_NO_COL);
	        nodeDataBean.setValue(business.getPortNO());
	        nodeDataBean = getNodeDataBean(0, 0, ONU_NO_COL);
	        nodeDataBean.setValue(business.getOnuNo());
		    }
		setOnuPortColumnCellModelAndValue(tableIndex,ontPortCol,0);
		
	    // Written after setOnuPortColumnCellModelAndValue, so 1 is what row 0 holds in this column
	    // when preHandle returns, whatever the base result.
	    NodeDataBean nodeDataBean = getNodeDataBean(0, 0, ontPortCol);
	    nodeDataBean.setValue(1);
		
		return rtnValue;
	}
	
	
}
