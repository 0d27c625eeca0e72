/*
 * For config 6279, when the protocol cell (column 4) changes, the aging-time cell (column 5) in
 * the same row is cleared and locked if the value is 3, or unlocked otherwise. Both cells are
 * looked up under the currently selected main row.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class VEIPAddrBindTableExtrahandler extends AbstractExtraHandle {


	private static final int PROCOTOL_COL = 4;
	private static final int DEADLINE_COL = 5;
	
	private static final int MANUAL = 3;
	@Override
	public int getConfigId() {
		return 6279;
	}
	
	//协议为手工时，清空老化时间且不可编辑
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		if (curCol == PROCOTOL_COL) {
			
			int mainSelectRow = getSelectMainRow();
			NodeDataBean protocolNode = getNodeDataBean(tableIndex, curRow, PROCOTOL_COL, new int[]{mainSelectRow});
			NodeDataBean node = getNodeDataBean(tableIndex, curRow, DEADLINE_COL, new int[]{mainSelectRow});
			
			// The cast throws if the protocol value is null or not a Long.
			long protocolType = (Long)protocolNode.getValue();
			if (protocolType == MANUAL) {
				node.setValue("");
			}
			node.setEditable(protocolType == MANUAL? false : true);
		}
		
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
