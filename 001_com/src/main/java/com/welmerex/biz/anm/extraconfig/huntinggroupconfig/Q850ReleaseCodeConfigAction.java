/*
 * Opens configuration 10214 with the Q850 controller and the base data box. Because that
 * controller is a HuntingGroupConfigController, deletes use its four-argument deleteDevice.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * Q850 释放原因值配置独立显示项
 */
public class Q850ReleaseCodeConfigAction extends HuntingGroupConfigAction {
	
	private static final int CONFIG_ID = 10214;

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        HuntingGroupConfigController controller = new Q850ReleaseCodeConfigController(business);
        HuntingGroupConfigDataBox databox = new HuntingGroupConfigDataBox(business, controller);
        
        return new HuntingGroupConfigComponent(databox);
    }
    @Override
   	protected int getConfigId() {
   		return CONFIG_ID;
   	}
}
