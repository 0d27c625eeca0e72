package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import java.util.List;

/**
 * A tree of the tasks of some task types, grouped by type, with the tasks' tables on the right.
 */
public abstract class TaskTreeTopComponent extends DefaultTreeTcTopComponent<TaskBean<Long>, Long> {

    /** The task types the tree shows. */
    public abstract List<TaskType> getTaskTypeList();

    @Override
    public void onOpen() {
        TaskUtil.opened(this);
        super.onOpen();
    }

    @Override
    protected void componentClosed() {
        TaskUtil.getTaskHelper().removeListener(getReportCallBack());
        TaskUtil.closed(this);
        super.componentClosed();
    }
}
