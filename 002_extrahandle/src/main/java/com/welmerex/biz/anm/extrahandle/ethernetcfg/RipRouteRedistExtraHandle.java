/*
 * Ties the RIP route redistribution page to configuration 4133 and otherwise keeps all base
 * handling.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * @功能描述：RIP路由重分发<br>
 *              描述：RIP路由重分发<br>
 */
public class RipRouteRedistExtraHandle extends AbstractExtraHandle
{
	/**
	 * @return 配置id
	 */
	public int getConfigId()
	{ 
		return 4133;
	}
}
