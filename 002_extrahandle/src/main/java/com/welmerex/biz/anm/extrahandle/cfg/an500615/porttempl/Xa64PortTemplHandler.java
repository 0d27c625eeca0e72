/*
 * Port-template handler on config 143, with template names at column 2.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

public class Xa64PortTemplHandler extends DefaultPortTemplHandler {
	
	public static final int NAME = 0X02;

	@Override
	public int[] getConfigIds() {
		return new int[] { 143 };
	}
}
