/*
 * Rejects config 2010 rows where the RFC 2833 and RFC 2198 payload-type columns hold the same
 * value inside 96-127. validateData checks only when one of those two columns is edited, and it
 * does not call the superclass validation.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

/**
 * DTMF 配置特色处理扩展类
 */
public class Two833Config500615ExtraHandler extends AbstractExtraHandle {
	
	public static final int CONFIG_ID = 2010;
	
	public static final int COL_RFC2833PT = 2;
	
	public static final int COL_RFC2198PT = 3;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		
		boolean rtnResult = true;
		
		if (curCol == COL_RFC2833PT || curCol == COL_RFC2198PT) {
			
			Long startValue = getTableLongValue(tableIndex, curRow, COL_RFC2833PT);
			
			Long endValue = getTableLongValue(tableIndex, curRow, COL_RFC2198PT);
			
			if (startValue != null && endValue != null) {
				if(startValue.longValue() == endValue.longValue()) {
					// Equal values outside the range pass: 100 and 100 fail, while 50 and 50 pass.
					if(startValue >= 96 && startValue <= 127) { // 54-RfC2833PT:96- 127
						// The message is read from PPPOEConfig500615ExtraHandler's resource
						// bundle, not from this class's.
						this.handErrorMag(ResourceManager.getMessage(PPPOEConfig500615ExtraHandler.class, "rfcRepeatError"));	//Rfc2833PT和Rfc2198PT不能重复
						rtnResult = false;
					}
				}
			}
		}
		return rtnResult;

	}
}
