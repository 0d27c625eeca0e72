/*
 * Validates the services configured on an ONU's LAN ports. It extends the checks of
 * PortBizValidator5516Basic with count limits and a VLAN conflict rule. Each validate override
 * runs the base check first and returns false at once if that fails. It then applies its own
 * limits and reports any failure through pushErrorMsg with a bundle message. canAdd applies the
 * same 16-entry limits before a row is added, so a table that passes canAdd stays within what the
 * validate methods accept.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;

import java.util.List;
import java.util.Map;

import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;

public class PortBizValidator5516GponNew extends PortBizValidator5516Basic<PortBiz_5516_EPONUnCTCB> {
	public PortBizValidator5516GponNew(ONUBizDataProvider dataProvider) {
		super(dataProvider);

	}

	@Override
	public boolean validateForOnuRange(Map<Integer, List<PortBiz_5516_EPONUnCTCB>> mapPortBiz){
		if(!super.validateForOnuRange(mapPortBiz)){
			return false;
		}
		
		// these ONU types allow at most 16 services in total
		if(dataProvider.getOntBean().getType() == 1144
				|| dataProvider.getOntBean().getType() == 1500
				|| dataProvider.getOntBean().getType() == 1501){
			// The ONU-wide total is checked after the base check has passed. Exactly 16 passes,
			// and 17 is rejected.
			if(ONUPortUtils.numberOfPortBiz(mapPortBiz) > 16){
				pushErrorMsg(bundleError.getString("serviceNumErrorMsg"));
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean validateForLanRange(int portId ,List<PortBiz_5516_EPONUnCTCB> baseDataBeans) {
		if(!super.validateForLanRange(portId ,baseDataBeans)){
			return false;
		}
		
		// A null list skips this count check. A list of 17 entries on one port is rejected before
		// the VLAN comparison runs.
		if(baseDataBeans != null && baseDataBeans.size() > 16){
			pushErrorMsg(portId, bundleError.getString("serviceNumErrorMsg"));
			return false;
		}
		
		// These are the VLAN IDs of the entries whose mode is 1 and those whose mode is 3. The
		// conflict scan below runs only when both lists are non-empty.
		List<Short> vlanList1 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 1, -1);
		List<Short> vlanList2 = ONUPortUtils.get5516VlanIDs(baseDataBeans, 3, -1);
		
		// a VLAN ID may not be used in both mode 1 and mode 3 on the same port
		if(!vlanList1.isEmpty() && !vlanList2.isEmpty()){
			for(PortBiz_5516_EPONUnCTCB baseDataBean : baseDataBeans){
				if(baseDataBean == null) continue;
				PortBizBasic_5516 basic = baseDataBean.biascData;
				// Entries with vlanID -1 are skipped. For example, an entry in mode 1 with VLAN
				// 100 fails if any entry on the port uses VLAN 100 in mode 3, and the reverse also
				// fails.
				if(basic.vlanID !=-1 && ((basic.cvlanMode == 1 && vlanList2.contains(basic.vlanID)) 
						|| (basic.cvlanMode == 3 && vlanList1.contains(basic.vlanID)))){
					pushErrorMsg(portId, bundleError.getString("transparentSeriveVlanIDErrorMsg"));
					return false;
				}
			}
		}
		
		
		return true;
	}
	
	@Override
	public boolean canAdd(int lanNo,Map<Integer, List<PortBiz_5516_EPONUnCTCB>> baseDataBeanMap){
		if((1144 == dataProvider.getOntBean().getType()
				|| dataProvider.getOntBean().getType() == 1500
				|| dataProvider.getOntBean().getType() == 1501)){
			// This uses >= rather than >, so a 17th service is refused while 16 are already
			// present. That matches the > 16 rejection in validateForOnuRange.
			if (ONUPortUtils.numberOfPortBiz(baseDataBeanMap) >= 16) {
				return false;
			}
		}
		List<PortBiz_5516_EPONUnCTCB> currentBases = baseDataBeanMap.get(lanNo);
		// The per-port limit applies to every ONU type. A lanNo with no list yet is treated as
		// empty and may add.
		if(currentBases != null && currentBases.size() >= 16){
			return false;
		}
		return true;
	}

}
