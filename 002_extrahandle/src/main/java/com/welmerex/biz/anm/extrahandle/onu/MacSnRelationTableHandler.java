/*
 * Binds configuration 3314. After base pre-handling it sets up ONU selection in table 0 over the
 * slot, PON and ONU columns.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 对下拉控件的默认选项进行管理
 */
public class MacSnRelationTableHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;

	private static final int PON_NO = 1;

	private static final int ONU_NO = 2;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 3314 };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#preHandle()
	 */
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		// Runs after super.preHandle. The base result is returned unchanged whatever initOnu does.
		initOnu(0, 0, SLOT_NO, PON_NO, 0, ONU_NO, 0, -1);
		return rtnValue;
	}



}
