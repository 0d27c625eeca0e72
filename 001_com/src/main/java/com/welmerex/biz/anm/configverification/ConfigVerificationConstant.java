/*
 * Holds a shared string constant; the class has no state or behavior.
 */
package com.welmerex.biz.anm.configverification;

public class ConfigVerificationConstant
{
    /**
     * 配置验证结果表格右键菜单路径
     */
    public static final String TABLE_POPUPMENU_PATH = "configVerificationDisplayTable";
}
