/*
 * For config 795, sets up query object data from positions 0 to 2 and, after each load, renumbers
 * the E1 port column of every second-level row.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * onu端口E1的状态更新handle
 *
 *
 */
public class OnuE1PortEnableHandler extends DefaultHandler{
	 //对象的slot值对应的list中的位置。
    private static final int SLOT = 0;

    //对象的pon值对应的list中的位置。
    private static final int PON = 1;

    //对象的onu值对应的list中的位置。
    private static final int ONU = 2;

    //第二层表中E1端口编号所在的列。
    private static final int E1_NO = 0;

    //第二层表中状态所在的列。
    private static final int STATE = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 795 };
	}
	
	@Override
	public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        //设置对象信息。
        this.initQueryObjectData(SLOT, PON, ONU);
        return rtnValue;
    }

	@Override
	public boolean updateData() {
		super.updateData();
		//第一层的行
		for (int row = 0;row < this.getTableRowCount(0);row ++){
			//当前行对应的第二层表数据bean
			NodeDataBean rootNode = this.getSecondTableNode(row);
			//当前行对应的第二层表的行数
			for(int secondRow = 0;secondRow < this.getSecondTableRowCount(rootNode); secondRow ++){
				//设置当前的显示值。
		        NodeDataBean portNode = this.getSecondNodeBean(row, secondRow, E1_NO);
		        // Each E1 number is replaced by its 1-based row position, so second-level rows 0,
		        // 1 and 2 show 1, 2 and 3 whatever value was loaded.
		        portNode.setValue(secondRow + 1);
			}
		}
		// The base result is dropped and true is always returned.
		return true;
	}
}
