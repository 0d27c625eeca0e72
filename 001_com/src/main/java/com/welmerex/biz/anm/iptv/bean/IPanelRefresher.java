/*
 * Declares a panel refresh callback whose type argument uses bit flags, with ALL equal to TASK |
 * DETAIL, which is 0x3.
 */
package com.welmerex.biz.anm.iptv.bean;

/**
 * 动态刷新Panel（可选任务内容，可选查询结果内容、可选表格全部）
 *
 */
public interface IPanelRefresher {
    static final int REFRESH_TYPE_TASK = 0x1;
    static final int REFRESH_TYPE_DETAIL = 0x2;
    static final int REFRESH_TYPE_ALL = REFRESH_TYPE_TASK | REFRESH_TYPE_DETAIL;

    /**
     * 刷新面板
     * @param type 刷新类型
     */
    public void refreshPanel(int type);
}
