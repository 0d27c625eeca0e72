package com.welmerex.biz.anm.configsync.action;

/**
 * Path string under which the table popup menu actions are looked up.
 */
public class Actions {
	/**
	 * table popup menu action
	 */
	public static final String POPUP_TABLE_ACTION_PATH = "ConfigSync/action/tablepopup";
}
