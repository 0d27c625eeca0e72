/*
 * Right-hand list for the inspection root node. It uses its own table popup menu path and builds
 * rows with InspectionTaskTableModel over tasks keyed by Long ids.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.task.base.RootRightTc;

import java.util.List;

/**
 * 巡检根节点对应的右边列表内容
 */
public class InspectionRootRightTc extends RootRightTc {
    /**
     * 创建右边列表的右键菜单
     */
    @Override
    protected String getTablePopupMenuPath() {
        return "Popup/Task/Component/InspectionRootNodeTable";
    }

    /**
     * 创建右边列表的model
     */
    @Override
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> vevObj) {
        return new InspectionTaskTableModel<Long>(vevObj, this);
    }
}
