/*
 * Handles RS485 control-module pages 3864 and 4249. NE type 222 is marked as supporting same-type
 * devices. Sending is refused unless the no-data restart interval in table 0, row 0, column 7 is
 * at least 60 and a multiple of 60.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.nm.NmWindowManager;

public class RS485ControlModuleCfgExtraHandle extends AbstractExtraHandle {

	public int[] getConfigIds() {
		return new int[] { 3864 ,4249};
	}

	/**
	 * 扩展初始化方法.
	 */
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);

		if (business.getNeType() == 222) {
			// 该网元类型需支持同类型设备
			business.setSupSameTypeDevice(true);
		}

	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		//【无数据重启间隔】小于60或不能被60整除则不下发
		Long autoRestartTime=getTableLongValue(0, 0, 7);
		// Example: 90 gives 90 % 60 = 30, so a dialog is shown and false returned. 120 passes, and
		// 0 fails the minimum.
		if(autoRestartTime<60||(autoRestartTime%60)>0){
			JideOptionPaneFactory.createMessageDialog(
			ResourceManager.getMessage(this.getClass(),"NoDataRestartIntevalTip"),	
					NmWindowManager.getDefault().getNmFrame(business.getNeID()));
			return false;
		}
		
		return true;
	}

}
