/*
 * Holds the class-path locations of the two supply-mode icons, both under one shared icon folder.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

public class PowerIcon {
	public static final String ICON_ROOT = "com/welmerex/biz/anm/extraconfig/staterecall/icons/";
	
	public static final String ELECTRICITY = ICON_ROOT + "electricity.png";
	public static final String STANDBY_BATTERY = ICON_ROOT + "batiery.png";
}
