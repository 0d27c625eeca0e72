/*
 * Binds configurations 1368 and 1371 to the shared DefaultHandler behaviour. preHandle only
 * delegates to the base class, so no rules are added.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class E1SingnalTraceConfigHandler extends DefaultHandler
{

	private static final int SLOT = 0;
	private static final int ONU = 1;

	@Override
	public int[] getConfigIds()
	{
		return new int[] { 1368, 1371 };
	}

	@Override
	public boolean preHandle()
	{
		return super.preHandle();
	}
		
}
