/*
 * When the protocol column of table 1 is edited in configuration 6281, clears that row's deadline
 * cell if the protocol is 3. It also turns a null, empty or all-zero MAC cell into an empty
 * string, then returns the base afterEdit result.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class  VeipIpAddrBindingTableInfoExtraHandle extends AbstractExtraHandle {

	private final int configId = 6281;
	private final int protocolCol = 4;
	private final int deadlineCol = 5;
	private final int macCol = 6;
	
	@Override
	public int getConfigId() {
		return configId;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if ((tableIndex == 1) && (curCol==protocolCol)) {
			NodeDataBean nodeBean = getNodeDataBean(1, curRow, protocolCol);
			NodeDataBean deadlineNodeBean = getNodeDataBean(1, curRow, deadlineCol);
			// The protocol cell must hold non-null integer text here, or the parse throws.
			int protocolValue = Integer.valueOf(nodeBean.getValue().toString());
			
			if (protocolValue == 3) {
				deadlineNodeBean.setValue("");				
			}
			
			NodeDataBean nodeMAC = getNodeDataBean(1, curRow, macCol);
			// A null MAC becomes "". A value of "" or "00-00-00-00-00-00" also becomes "". Any
			// other MAC text is left unchanged.
			if (nodeMAC.getValue() == null) {
				nodeMAC.setValue("");
				
			} else {
				String macValue = nodeMAC.getValue().toString();
				if (macValue.equals("") || macValue.equals("00-00-00-00-00-00"))
					nodeMAC.setValue("");
			}
			
			
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	
}
