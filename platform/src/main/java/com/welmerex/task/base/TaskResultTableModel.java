package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import java.util.List;

/**
 * The table of a task's results, one row per result; subclasses give the columns.
 */
public abstract class TaskResultTableModel extends DefaultTableTCModel<TaskResultBean, Long> {

    public TaskResultTableModel(List<TaskResultBean> datas, DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);
    }
}
