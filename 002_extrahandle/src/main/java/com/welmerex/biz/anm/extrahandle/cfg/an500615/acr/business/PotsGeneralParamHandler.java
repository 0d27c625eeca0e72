/*
 * Handles config 1042. After an edit it passes only the edited row of table 0, with columns WIDTH
 * (3) and FLASH_WIDTH (5), to the inherited validateMaxMinWithoutEqual. That call adds messages to
 * errorInfo, and a false result rejects the edit.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/** 
 * 通用参数设置，ACR，POTS单板
 */
public class PotsGeneralParamHandler extends DefaultHandler
{
	/**
	* 构造函数
	*/
	public PotsGeneralParamHandler( )
	{
		super( );
	}
	
	private static final int WIDTH = 3;
	
	private static final int INTERVAL = 4;
	
	private static final int FLASH_WIDTH = 5;
	
	@Override
    public int[] getConfigIds( )
    {
        return new int[]{1042};
    }
    
    @Override
    public boolean preHandle( )
    {
        boolean rtnValue = super.preHandle( );
        
        // 业务处理前钩子函数
        
        return rtnValue;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        
        // 表内任意修改后钩子函数
       
        // 值范围大小校验
        {
	        // Table 0 is used whatever tableIndex is passed in.
	        if(!validateMaxMinWithoutEqual(0, curRow, WIDTH, FLASH_WIDTH, errorInfo))
	        {
	        	return false;
	        }
	        
	        return true;
        }

    }
}
