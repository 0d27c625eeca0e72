/*
 * Ties config 3900 to the base extra-handle behaviour and overrides nothing else.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 虚拟局域网额外处理
 */
public class VLanAttributeExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 3900;
	}

}
