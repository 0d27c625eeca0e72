/*
 * Right-side task table for the MSAN root node. It sets its own table popup menu path and builds
 * its rows with MsanTaskTableModel from the given task beans.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.task.base.RootRightTc;

import java.util.List;

/**
 * 
 * MSAN 即席任务右侧表格
 * 
 */
public class MsanRootRightTc extends RootRightTc
{

    protected String getTablePopupMenuPath()
    {
        return "Popup/Task/Component/MsanRootNodeTable";
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> vevObj)
    {
        return new MsanTaskTableModel<>(vevObj, this);
    }
}
