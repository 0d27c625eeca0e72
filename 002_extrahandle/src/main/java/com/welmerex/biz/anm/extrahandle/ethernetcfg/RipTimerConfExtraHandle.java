/*
 * Binds the inherited extra-handle behaviour to configuration id 3906 and overrides nothing else.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class RipTimerConfExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 3906;
	}

}
