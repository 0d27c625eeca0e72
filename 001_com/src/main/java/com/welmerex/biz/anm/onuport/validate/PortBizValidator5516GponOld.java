/*
 * Validates service entries of the older GPON layout. Each entry in tagged mode (tagMode 1) needs
 * a VLAN ID of at least 1. A tagged VLAN ID may appear only once on the whole ONU, counted across
 * all ports. Adding rows is never limited by this class.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanmeza.onuport.PortBiz_5516_GPONOld;

public class PortBizValidator5516GponOld extends AbstractPortBizValidator<PortBiz_5516_GPONOld>{

	public PortBizValidator5516GponOld(ONUBizDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	@Override
	public boolean validateForPortBizRange(int portId, PortBiz_5516_GPONOld baseDataBean) {
		// Only tagged entries need a VLAN. With tagMode 1, a vlanID of 0 or a negative value is
		// rejected.
		if(baseDataBean.tagMode == 1 && baseDataBean.vlanID < 1){
			
	    	pushErrorMsg(bundleError.getString("vlanIdErrorMsg"));
	    	return false;
	    }
		
		return true;
	}
	
	@Override
	public boolean validateForOnuRange(Map<Integer, List<PortBiz_5516_GPONOld>> mapPortBiz) {
		
		// a tagged VLAN ID may be used only once across all ports
		List<Short> vlanIdList = new ArrayList<Short>();
		// Seen IDs collect across every port in the map's iteration order. The error is reported
		// against the port where the repeat is reached, which is the second occurrence.
		for(Map.Entry<Integer, List<PortBiz_5516_GPONOld>> entry : mapPortBiz.entrySet()){
			List<PortBiz_5516_GPONOld> baseDataBeans = entry.getValue();
			for(PortBiz_5516_GPONOld baseDataBean : baseDataBeans){
				// Entries that are untagged, null or have vlanID -1 are ignored, so they may share
				// IDs freely.
				if(baseDataBean != null && baseDataBean.vlanID != -1 && baseDataBean.tagMode==1){
					short vlanId = baseDataBean.vlanID;
					if(vlanIdList.contains(baseDataBean.vlanID)){
						pushErrorMsg(entry.getKey(),bundleError.getString("vidOneTimeErrorMsg"));
						return false;
					}
					
					vlanIdList.add(vlanId);
				}
				
			}
		}
		
		
		return true;
	}

	@Override
	public boolean canAdd(int lanNo,Map<Integer, List<PortBiz_5516_GPONOld>> portMap) {
		// No row-count limit applies to this layout.
		return true;
	}

}
