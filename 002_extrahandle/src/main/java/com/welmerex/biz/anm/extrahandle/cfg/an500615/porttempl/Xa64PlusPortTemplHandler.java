/*
 * Port-template handler for config 145, with template names at column 3, which ADSLConfigHandler
 * reads for board type 950. Unlike Xa32PlusPortTemplHandler it does not override afterAddNewRows,
 * so new rows get no PVC padding or defaults here.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class Xa64PlusPortTemplHandler extends DefaultHandler {
	
	private static final int ID = 0X00;

	private static final int OPERATION = 0X01;
	
	public static final int  NAME = 0X03;
	
	private static final int PVC = 0X1D;
	
	// 参数逐一列出
	private static final int PVC_NO = 0x0;

	private static final int PVC_ENABLE = 0x1;

	private static final int PVC_PRI = 0x2;

	private static final int VPI = 0X3;

	private static final int VCI = 0X4;

	public int[] getConfigIds() {
		return new int[] { 145 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		super.updateData();
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		super.beforeSend(sendToDevice, rows);
		return true;
	}

}
