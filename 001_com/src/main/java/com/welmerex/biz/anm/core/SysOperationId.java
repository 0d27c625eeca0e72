/*
 * Holds the permission operation ids that the window actions hand to the current user's permission
 * check.
 */
package com.welmerex.biz.anm.core;

public class SysOperationId {
    // 批操配置打开对话框
    public static final int BATCH_OPERATION = 800071;
    // 命令行窗口打开对话框
	public static final int CLI_COMMAND_WINDOW = 800072;
}
