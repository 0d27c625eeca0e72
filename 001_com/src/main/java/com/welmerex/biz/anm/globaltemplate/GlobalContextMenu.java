package com.welmerex.biz.anm.globaltemplate;

/**
 * 右键菜单
 *
 * 
 */
public class GlobalContextMenu {

    /**
     * 公共配置
     */
    public static final String GLOBAL_POPUP_MENU = "Popup/Cm/Biz/GlobalModule/Table";

    /**
     * 任务配置
     */
    public static final String GLOBAL_CONFIG_POPUPMENU = "Popup/Cm/Biz/GlobalConfig/Table";

    /**
     * 对比表格
     */
    public static final String GLOBAL_COMPARE_POPUPMENU = "Popup/Cm/Biz/GlobalModule/CompareTable";
}
