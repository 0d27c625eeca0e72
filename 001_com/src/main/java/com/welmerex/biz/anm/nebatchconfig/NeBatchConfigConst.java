package com.welmerex.biz.anm.nebatchconfig;

/**
 * description 网元批量配置相关常量类
 */
public class NeBatchConfigConst {

    /**
     * 批量操作菜单根路径
     */
    public final static String MENU_NE_BTACH_OPER ="NeBatchConfigs"; 
    /**
     * 批量配置弹出菜单路径
     */
    public final static String POPUP_MENU = "Popup/NeBatchConfigTableModel";
}
