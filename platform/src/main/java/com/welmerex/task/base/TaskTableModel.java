package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import java.util.LinkedHashMap;
import java.util.List;
import org.openide.util.NbBundle;

/**
 * The table of tasks: id, name, in use, type, profile, schedule kind, progress, state, result,
 * start and end time, time of day, last and next run. Subclasses give the cell values.
 */
public abstract class TaskTableModel<K> extends DefaultTableTCModel<TaskBean<K>, K> {

    private static final String[] COLUMNS = {"id", "taskName", "used", "taskType", "template", "exeType",
        "progress", "taskStatus", "result", "startTime", "endTime", "timePoint", "lastExeTime", "nextExeTime"};
    private static final int[] WIDTHS = {50, 150, 50, 120, 120, 80, 60, 80, 120, 140, 140, 80, 140, 140};

    public TaskTableModel(List<TaskBean<K>> datas, DefaultTableTopComponent<TaskBean<K>, K> tc) {
        super(datas, tc);
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            map.put(NbBundle.getMessage(TaskTableModel.class, COLUMNS[i]), WIDTHS[i]);
        }
        return map;
    }

    /** The name of the task's type. */
    protected String getTaskTypeName(TaskBean<K> bean) {
        return bean.getTaskType() == null ? "" : TaskUtil.getTaskTypeName(bean.getTaskType());
    }

    /** The text of a failed run: the server's reason, or "failed" when it gave none. */
    protected String getFailReason(String reason) {
        return reason == null || reason.isEmpty() ? NbBundle.getMessage(TaskTableModel.class, "failed") : reason;
    }
}
