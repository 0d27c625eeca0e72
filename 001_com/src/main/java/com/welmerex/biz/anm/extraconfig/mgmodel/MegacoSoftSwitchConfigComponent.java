/*
 * Supplies the Megaco soft-switch window that the action's createTopComponent creates. It swaps in
 * MegacoSoftSwitchConfigBuilder so that write-to-device runs its mode-detecting logic, and
 * inherits everything else.
 */
package com.welmerex.biz.anm.extraconfig.mgmodel;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;

public class MegacoSoftSwitchConfigComponent extends DefaultBizComponent {

	public MegacoSoftSwitchConfigComponent(DefaultBizController instance) {
		super(instance);
	}

	@Override
	protected DefaultBizOperactionBuilder createOperactionBuilder() {
		return new MegacoSoftSwitchConfigBuilder(this);
	}

}
