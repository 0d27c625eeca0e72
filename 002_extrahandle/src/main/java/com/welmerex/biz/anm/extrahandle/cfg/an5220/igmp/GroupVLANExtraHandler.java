/*
 * Validates and links cells of the group VLAN table: each row's group address range must use one
 * address family with begin not above end, and each row's CVLAN cell follows its SVLAN cell.
 * updateData applies the SVLAN-to-CVLAN rule to every row of table 0 before the base class runs.
 * afterEdit applies the same rule to the single row whose SVLAN cell changed.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.math.BigInteger;
import java.util.ResourceBundle;

public class GroupVLANExtraHandler extends AbstractExtraHandle {
	private static final int GROUP_ADDRESS_BEGIN = 0;
	private static final int GROUP_ADDRESS_END   = 1;
	private static final int SIGNAL_SVLAN = 7;
	private static final int SIGNAL_CVLAN=9;
	private ResourceBundle resource = ResourceManager.getBundle(GroupVLANExtraHandler.class);
	@Override
	public int getConfigId() {
		return 5724;
	}
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(
				0);
		int rowCount = tableDataBean.getRowCount();
		for (int i = 0; i< rowCount ;i++) 	
		{
			NodeDataBean InetModeBeanSvlan = getNodeDataBean(0,i,SIGNAL_SVLAN);
			Long Value=(Long)InetModeBeanSvlan.getValue();			
			NodeDataBean InetModeBeanCvlan=getNodeDataBean(0, i,SIGNAL_CVLAN);			
			// An empty or -1 SVLAN is copied into CVLAN and the CVLAN cell is locked; any other
			// SVLAN unlocks it for editing.
			if(Value==null||Value==-1)
			{
				InetModeBeanCvlan.setValue(Value);
				InetModeBeanCvlan.setEditable(false);
			}else {
				InetModeBeanCvlan.setEditable(true);
			}
		}
		return super.updateData();
	}
	public boolean afterEdit(int tableIndex,int curRow,int curCol){
		if(GROUP_ADDRESS_BEGIN == curCol || GROUP_ADDRESS_END == curCol) {	
			
			 NodeDataBean InetModeBean1=getNodeDataBean(tableIndex, curRow, GROUP_ADDRESS_BEGIN);
			 NodeDataBean InetModeBean2=getNodeDataBean(tableIndex, curRow, GROUP_ADDRESS_END);			
			// With either address still unset, the base class decides the edit.
			if(InetModeBean1.getValue()==null||InetModeBean2.getValue()==null)
			{
				return super.afterEdit(tableIndex,curRow,curCol);
			}else{				 
				String addrNodeValueBegin = InetModeBean1.getValue().toString();
				String addrNodeValueEnd = InetModeBean2.getValue().toString();
				
				// An empty address accepts the edit at once, so the SVLAN step below is not
				// reached.
				if(addrNodeValueBegin.equals("")||addrNodeValueEnd.equals("")){
					return true;
				}else {
					// A colon in exactly one of the two values counts as a family mismatch and is
					// rejected before any numeric comparison.
					if((addrNodeValueBegin.contains(":") && !addrNodeValueEnd.contains(":")) || (!addrNodeValueBegin.contains(":") && addrNodeValueEnd.contains(":"))){
						handErrorMag(resource.getString("IpAddrConflict").replace("{row}", (curRow+1)+""));
						return false;
					}else{					
					// The first five characters of each value are dropped before conversion, and
					// both ends are compared as BigInteger so wide addresses still order
					// correctly.
					addrNodeValueBegin = addrNodeValueBegin.substring(5, addrNodeValueBegin.length());
					BigInteger ipBeginBigInt = IPUtil.stringToBigInt(addrNodeValueBegin);
					addrNodeValueEnd = addrNodeValueEnd.substring(5, addrNodeValueEnd.length());
					BigInteger ipEndBigInt = IPUtil.stringToBigInt(addrNodeValueEnd);
					if(ipBeginBigInt.compareTo(ipEndBigInt) > 0){
						handErrorMag(resource.getString("IpAddrRelation").replace("{row}", (curRow+1)+""));
						return false;
					}
					}
				}
			}			
		}
		if(SIGNAL_SVLAN==curCol) {	
			
			 NodeDataBean InetModeBeanSvlan=getNodeDataBean(tableIndex, curRow, SIGNAL_SVLAN);
			 NodeDataBean InetModeBeanCvlan=getNodeDataBean(tableIndex, curRow, SIGNAL_CVLAN);	
			 Long Value=(Long) InetModeBeanSvlan.getValue();
			if(Value==null||Value==-1)
			{
				InetModeBeanCvlan.setValue(Value);
				InetModeBeanCvlan.setEditable(false);
			}else{
				InetModeBeanCvlan.setEditable(true);
			}
		}
		// Edits to other columns, and edits that pass every check, are accepted here without
		// calling the base afterEdit.
		return true;

	}

}
