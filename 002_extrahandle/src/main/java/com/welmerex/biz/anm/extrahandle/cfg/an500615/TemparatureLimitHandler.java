/*
 * Binds configurations 1410 and 2613 to the shared DefaultHandler behaviour. preHandle only
 * delegates to the base class, so no column rules are added.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 配置ONU温度预警门限值
 */
public class TemparatureLimitHandler extends DefaultHandler
{

	private static final int SLOT = 0;
	private static final int ONU = 1;

	@Override
	public int[] getConfigIds()
	{
		return new int[] { 1410, 2613 };
	}

	@Override
	public boolean preHandle()
	{
		return super.preHandle();
	}
}
