/*
 * Binds configuration 3650 to the shared DefaultHandler behaviour. preHandle only delegates to the
 * base class, so no column rules are added.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class TSTAInlineTestHandler extends DefaultHandler
{

	private static final int SLOT = 0;
	private static final int ONU = 1;

	@Override
	public int[] getConfigIds()
	{
		return new int[] { 3650 };
	}

	@Override
	public boolean preHandle()
	{
		return super.preHandle();
	}
		
}
