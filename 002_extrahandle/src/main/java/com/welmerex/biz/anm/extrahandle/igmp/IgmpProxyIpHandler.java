/*
 * Checks the IGMP proxy IP on pages 3020 and 777. preHandle adds a tooltip to the address field,
 * and beforeSend rejects an address whose first octet is reserved.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class IgmpProxyIpHandler extends DefaultHandler {
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 3020, 777 };
	}
	
	@Override
	public boolean preHandle() {
		// ip地址tooltip提示
		FieldElement fieldElement = this.getFieldElement(0, 0);
		String elementTip = ResourceManager.getMessage(this.getClass(), "ipAddressToolTip");
		fieldElement.getAttribute().setTooltip(elementTip);
		return true;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		TableDataBean tableBean = this.getPageData().getTableData(0);
		Object value = tableBean.getNodeData(0, 0).getValue();
		// A value without a dot skips every check and passes.
		if (value.toString().indexOf(".") >= 0) {// 设置了值
			String strIp = value.toString();
			String strTemp = "0.0.0.0";
			
			if (strIp.equals(strTemp)) {
				return rtnValue;
			}
		
			String tempStr = strIp.split("\\.")[0];
			int firstIp = Integer.parseInt(tempStr);
			
			if (firstIp == 127 || firstIp == 0 || firstIp > 223) {				
				errorList.add(ResourceManager.getMessage(this.getClass(), "invalidIpAddress"));
				
				rtnValue = false;
				
			}
		}
				
		// Called even when the list is empty.
		handErrorMag(errorList);
		return rtnValue;
	}
	
	
}
