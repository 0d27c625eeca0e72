/*
 * Handles config 1360. It adds no edit checks and passes preHandle through to DefaultHandler
 * unchanged.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/** 
 * 振铃模板配置，POTS
 */
public class PotsRingTemplConfig extends DefaultHandler
{
	/**
	* 构造函数
	*/
	public PotsRingTemplConfig( )
	{
		super( );
	}
	private static final int LINK_ID = 0;
	
	@Override
    public int[] getConfigIds( )
    {
        return new int[]{1360};
    }
    
    @Override
    public boolean preHandle( )
    {
        boolean rtnValue = super.preHandle( );
        
        // 业务处理前钩子函数
        
        return rtnValue;
    }
}
