package com.welmerex.biz.anm.northrule;

/**
 * 北向对外接口相关常量、类型定义
 */
public class NorthRuleConst {
    
	/**
     * 表格菜单加载路径
     */
    public static final String TABLE_POPUPMENU = "northRule/ip/table";
}
