/*
 * Binds the base extra-handle behaviour to configuration 1285 and overrides nothing else.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class GSWOnuReplaceAgingTimeExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 1285;
	}


}
