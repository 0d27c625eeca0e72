/*
 * Right-hand panel for a task-type group node. It lists the group's tasks in a table, using the
 * port status model for XDSL_PORT_STATUS_TEST and the generic MSAN model otherwise, with its own
 * popup menu path.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.task.base.TaskRightTc;

import java.util.List;

public class MsanTaskRootRightTc extends TaskRightTc {
    
    private TaskType taskType;
    
    public MsanTaskRootRightTc(TaskType taskType) {
        this.taskType = taskType;
    }
    
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> taskBeans) {
        if (TaskType.XDSL_PORT_STATUS_TEST == this.taskType) {
            return new MsanPortStatusTaskTableModel<Long>(taskBeans, this);
        } else {
            return new MsanTaskTableModel<Long>(taskBeans, this);
        }
    }
    
    protected String getTablePopupMenuPath() {
        return "Popup/Task/Component/MsanTaskRootNodeTable";
    }

    
    /**
     * No detail component exists at group level, so callers always receive null here.
     */
    protected IDefaultDetailComponent createDetailComponent() {
       return null;
    }

}
