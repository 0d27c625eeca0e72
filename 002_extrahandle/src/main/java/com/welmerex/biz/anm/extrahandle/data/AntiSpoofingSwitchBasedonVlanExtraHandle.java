/*
 * Keeps the per-row IP anti-spoofing switch of table 0 from staying on while the ARP switch of the
 * same row is off, and locks the VLAN id column. updateData marks every VLAN id cell read-only and
 * then delegates to the base update. afterEdit reacts only to edits of the two switch columns and
 * resets the IP switch to 0 where needed before delegating to the base handler.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * @type AntiSpoofingSwitchBasedonVlanExtraHandle
 */
public class AntiSpoofingSwitchBasedonVlanExtraHandle extends AbstractExtraHandle{

	/*************** constant *****************/
	private final int configId = 6280;
	/**
	 * Column indexes inside a row of table 0, which is the only table this handler reads.
	 */
	private final int vlanIdCol = 0;
	private final int ipSwitchCol = 1;
	private final int arpSwitchCol =2;

	@Override
	public int getConfigId() {
		return configId;
	}
	
	@Override
	public boolean updateData() {
		int rowCount = getTableRowCount(0, new int[0]);
		for(int row=0;row<rowCount;row++){
			NodeDataBean vlanIdNode = getNodeDataBean(0, row, vlanIdCol, new int[0]);
			// Applied to each row before delegating, so the VLAN id, which identifies the row,
			// cannot be edited.
			vlanIdNode.setEditable(false);
		}
		return super.updateData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		getTableRowCount(0, new int[0]);
		NodeDataBean arpSwitchNode = getNodeDataBean(0, curRow, arpSwitchCol, new int[0]);
		NodeDataBean ipSwitchNode = getNodeDataBean(0, curRow, ipSwitchCol, new int[0]);
		// Both switch cells must hold a value whose text is numeric, because Integer.valueOf
		// parses getValue().toString().
		if(curCol==ipSwitchCol){
			//当ARP防欺骗开关关闭时,不能使能IP防欺骗
			int arpSwitchValue = Integer.valueOf(arpSwitchNode.getValue().toString());
			if(arpSwitchValue==0){
				int ipSwitchValue = Integer.valueOf(ipSwitchNode.getValue().toString());
				if(ipSwitchValue==1){
					JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(),"notEnable"), null);		
					ipSwitchNode.setValue(0);
				}
			}
		}
		// Turning ARP off also clears IP without a message, so a row never ends with IP 1 and ARP
		// 0; e.g. ARP 1→0 with IP 1 leaves IP 0.
		if(curCol==arpSwitchCol){
			int arpSwitchValue = Integer.valueOf(arpSwitchNode.getValue().toString());
			if(arpSwitchValue==0){
				ipSwitchNode.setValue(0);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
