/*
 * Alarm-template handler on config 144. ADSLConfigHandler reads template names from its NAME
 * column.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

public class Xa32AlmTemplHandler extends DefaultAlmTemplHandler{
	public static final int NAME = 0X02;
	
	 @Override
	    public int[] getConfigIds() {
	        return new int[]{144};
	    }
}
