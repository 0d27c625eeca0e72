package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import java.util.List;

/**
 * The model of a task tree: built at once from the tasks, by the subclass's root and nodes.
 */
public abstract class TaskTreeModel extends DefaultTreeTcModel<TaskBean<Long>, Long> {

    protected TaskTreeModel(List<TaskBean<Long>> datas, TaskTreeTopComponent topComponent) {
        super(datas, topComponent);
        setRoot(createRootNode());
        createTreeModel(datas);
    }
}
