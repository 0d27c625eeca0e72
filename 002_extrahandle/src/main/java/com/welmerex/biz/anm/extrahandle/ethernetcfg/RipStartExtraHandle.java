/*
 * Ties the RIP global settings page to configuration 3904 and otherwise keeps all base handling.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * @功能描述：设置RIP全局配置<br>
 *              描述：设置RIP全局配置<br>
 */
public class RipStartExtraHandle extends AbstractExtraHandle
{
	/**
	 * @return 配置id
	 */
	public int getConfigId()
	{ 
		return 3904;
	}
}
