/*
 * Binds the shared table report callback to migration task beans with Long ids, and all of its
 * behavior comes from TableReportCallBack.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;

/**
 * @ClassName: MigrateTableReportCallBack
 * @Description: 数据迁移报告表格
 *
 */
public class MigrateTableReportCallBack extends TableReportCallBack<MigrateTaskBean<Long>, Long> {

    /**
     * Passes the owning table top component to the superclass.
     */
    public MigrateTableReportCallBack(DefaultTableTopComponent topComponent) {
        super(topComponent);
    }

}
