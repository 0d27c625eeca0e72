/*
 * Holds six constant string keys, each naming a popup menu path, so menus can be referred to by
 * one shared constant rather than by repeated literals.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

public class PopupMenuPath {
    public static final String TRUNK_TABLE_MENU = "trunk_table";
    public static final String ONU_CAPABILITY_TABLE_MENU = "onu_capability_table";
    public static final String INTELLIGENT_OPEN_STATION_MENU = "intelligent_open_station";
    public static final String PON_PM_PROFILE_MENU = "pon_pm_profile";
    public static final String JUMP_TO_LOCAL_CFG_MENU = "jump_to_local_cfg";
    public static final String BIND_PON_PM_PROFILE_MENU = "bind_pon_pm_profile";
}
