/*
 * Holds three shared path strings, one each for the info table, results table and NE tree popup
 * menus.
 */
package com.welmerex.biz.anm.consoluser;

public class ConsoleUserConstant {
	public static final String INFO_TABLE_POPUPMENU_PATH = "ConsoleUserManagement/InfoTable";
	public static final String RESULTS_TABLE_POPUPMENU_PATH = "ConsoleUserManagement/ResultsTable";
	public static final String NE_TREE_POPUPMENU_PATH = "ConsoleUserManagement/NeTree";
}
