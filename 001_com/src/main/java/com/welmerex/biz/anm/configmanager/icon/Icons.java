/*
 * Holds classpath resource paths for the configuration manager's toolbar, distribution status,
 * tree and log icons. Each one is built by appending a file name to the shared package root.
 */
package com.welmerex.biz.anm.configmanager.icon;

/**
 * 图标常量
 *
 *
 */
public class Icons {

    /**
     * A relative path with no leading slash and a trailing slash, so appending a file name such as
     * additem.png gives a complete classpath location.
     */
    private static final String ICON_ROOT = "com/welmerex/biz/anm/configmanager/icon/";
    // 工具箱图标
    /**
     * 添加图标
     */
    public static final String ADDITEM_ACTION_ICON = ICON_ROOT + "additem.png";
    /**
     * 删除图标
     */
    public static final String DELETEITEM_ACTION_ICON = ICON_ROOT + "deleteitem.png";
    /**
     * 开启图标
     */
    public static final String EXCUTE_ACTION_ICON = ICON_ROOT + "excute.png";
    /**
     * 停止图标
     */
    public static final String STOP_ACTION_ICON = ICON_ROOT + "stop.png";
    /**
     * 配置分发执行动作状态对应图标
     */
    public static final String COMPARE_STATUS_ICON = ICON_ROOT + "compare.png";
    /**
     * The upload, download and incremental status icons share the root with the compare icon
     * above. Because these constants are compile-time strings, renaming an image file means
     * changing the constant to match.
     */
    public static final String UPLOAD_STATUS_ICON = ICON_ROOT + "upload.png";
    public static final String DOWNLOAD_STATUS_ICON = ICON_ROOT + "download.png";
    public static final String INCUPLOAD_STATUS_ICON = ICON_ROOT + "incupload.png";
    public static final String INCDOWNLOAD_STATUS_ICON = ICON_ROOT + "incdownload.png";
    // 树公用图标
    /**
     * 配置节点图标
     */
    public static final String CONFIG_NODE_ICON = ICON_ROOT + "config.png";
    /**
     * 支持图标
     */
    public static final String SUPPORT_ICON = ICON_ROOT + "support.png";
    /**
     * 不支持图标
     */
    public static final String UNSUPPORT_ICON = ICON_ROOT + "unsupport.png";
    /**
     * 未知图标
     */
    public static final String UNKOWN_ICON = ICON_ROOT + "unkown.png";
    // 配置管理日志图标
    /**
     * 日志显示所有图标
     */
    public static final String LOG_SHOWALL_ICON = ICON_ROOT + "showall.png";
    /**
     * 日志显示错误图标
     */
    public static final String LOG_SHOWERROR_ICON = ICON_ROOT + "showerror.png";
    /**
     * 日志显示正常图标
     */
    public static final String LOG_SHOWRIGHT_ICON = ICON_ROOT + "showright.png";
    /**
     * 日志清空图标
     */
    public static final String LOG_CLEAR_ICON = ICON_ROOT + "clear.png";
    /**
     * 日志成功图标
     */
    public static final String LOG_SUCCESS_ICON = ICON_ROOT + "success.png";
    /**
     * 日志失败图标
     */
    public static final String LOG_FAIL_ICON = ICON_ROOT + "fail.png";
}
