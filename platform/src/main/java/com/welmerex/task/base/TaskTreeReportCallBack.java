/*
 * Filters the task changes the server reports down to this tree's task types, leaving out tasks
 * whose isbTemp is true. Changes that pass go to the tree's own handling, and then to every
 * IProfileUpdateCallBack found in the default Lookup.
 */
package com.welmerex.task.base;

import com.welmerex.common.data.task.IProfileUpdateCallBack;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import com.welmerex.task.base.treetc.TreeReportCallBack;
import java.util.List;
import org.openide.util.Lookup;

/**
 * Takes in the tasks the server reports as added, changed or deleted, for the task types of one
 * task tree, and tells the registered {@link IProfileUpdateCallBack}s.
 */
public abstract class TaskTreeReportCallBack extends TreeReportCallBack<TaskBean<Long>, Long> {

    public TaskTreeReportCallBack(DefaultTreeTcTopComponent topComponent) {
        super(topComponent);
    }

    /** The task types this callback takes. */
    public abstract List<TaskType> getTaskTypeList();

    private boolean accepts(TaskBean<Long> task) {
        return task != null && getTaskTypeList().contains(task.getTaskType()) && !task.isbTemp();
    }

    @Override
    public void onAdd(TaskBean<Long> task) {
        if (accepts(task)) {
            super.onAdd(task);
            notifyProfiles(task, true);
        }
    }

    @Override
    public void onUpdate(TaskBean<Long> task) {
        if (accepts(task)) {
            // An update is passed on with true, as an add is. Only a delete passes false.
            super.onUpdate(task);
            notifyProfiles(task, true);
        }
    }

    @Override
    public void onDelete(Long id) {
        // A delete carries only an id, so the task is read from the data provider before
        // super.onDelete runs. Ids the provider does not hold are ignored, and the bean read here
        // is what the callbacks are told about.
        TaskBean<Long> task = getTopComponent().getDataProvider().getTaskMap().get(id);
        if (task != null) {
            super.onDelete(id);
            notifyProfiles(task, false);
        }
    }

    private static void notifyProfiles(TaskBean<Long> task, boolean isAdd) {
        for (IProfileUpdateCallBack callBack : Lookup.getDefault().lookupAll(IProfileUpdateCallBack.class)) {
            callBack.updateInspectionProfileBindingInfo(task, isAdd);
        }
    }
}
