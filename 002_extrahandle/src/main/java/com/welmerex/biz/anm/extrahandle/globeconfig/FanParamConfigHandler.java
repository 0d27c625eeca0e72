/*
 * Sets input rules for fan parameter config 3154. It places numeric limits on the START_TEP and
 * STEP columns and an eight-level choice on the STATE column. All of this runs after the base
 * setup, whose result is returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;

public class FanParamConfigHandler extends DefaultHandler {

	private static final int START_TEP = 0;
	private static final int STEP = 1;
	private static final int STATE = 2;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3154 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();

		// Both calls pass their long values in the same order: START_TEP gets 10, 0 and 60, where
		// STEP gets 5, 1 and 30.
		setLimit(0, START_TEP, 10l, 0l, 60l);
		setLimit(0, STEP, 5l, 1l, 30l);
		// Each label is looked up in this class's bundle under keys speedLevel0 to speedLevel7 and
		// paired with the values 0 to 7. A missing key throws MissingResourceException.
		setSelectPair(0, STATE, ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel0"), 0, ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel1"), 1,
				ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel2"), 2, ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel3"), 3, ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel4"), 4,
				ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel5"), 5, ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel6"), 6,
				ResourceManager.getBundle(FanParamConfigHandler.class).getString("speedLevel7"), 7);

		return rtnValue;
	}
}
