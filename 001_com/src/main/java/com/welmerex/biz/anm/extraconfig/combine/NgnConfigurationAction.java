/*
 * Opens the combined configuration view. It wraps the business bean in a DefaultBizController and
 * hands the controller to NgnConfigComponent. The two overrides supply fixed config and operation
 * ids to its base action.
 */
package com.welmerex.biz.anm.extraconfig.combine;

import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class NgnConfigurationAction extends AbstractBizConfigAction {

	private static final long serialVersionUID = 1L;
	@Override
	protected TopComponent createTopComponent(BusinessBean business) {

		DefaultBizController controller = new DefaultBizController(business);
		return new NgnConfigComponent(controller);
	}

	@Override
	protected int getConfigId() {
		return 1925;
	}

	@Override
	protected int getOperType() {
		return 135614;
	}
}
