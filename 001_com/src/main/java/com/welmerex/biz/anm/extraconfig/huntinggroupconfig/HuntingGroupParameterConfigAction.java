/*
 * Opens configuration 10211 in the shared component, backed by a plain ConfiguraController and the
 * parameter data box.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * 呼叫组参数配置独立显示项
 */
public class HuntingGroupParameterConfigAction extends HuntingGroupConfigAction {

	private static final int CONFIG_ID = 10211;

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		// The base controller is used, so deletes go through its three-argument deleteDevice.
		ConfiguraController controller = new ConfiguraController(business);
		HuntingGroupParameterConfigDataBox databox = new HuntingGroupParameterConfigDataBox(business, controller);

		return new HuntingGroupConfigComponent(databox);
	}
	@Override
	protected int getConfigId() {
		return CONFIG_ID;
	}
}
