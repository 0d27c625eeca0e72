/*
 * Loads the tasks of the subclass's task types from the task service in one query and keeps them
 * by id. Each load first empties the held map, then fills both it and the caller's map with the
 * same beans.
 */
package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.bean.ErrorCode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the tasks of some task types, read from the server's task service.
 */
public abstract class DefaultDataProvider extends IDataProvider<TaskBean<Long>, Long> {

    /** The task types this provider holds. */
    public abstract List<TaskType> getTaskTypeList();

    @Override
    public ErrorCode loadData(Map<Long, TaskBean<Long>> map) {
        List<TaskBean<Long>> tasks = new ArrayList<>();
        ErrorCode errorCode = TaskUtil.getTaskHelper().queryTask(TaskUtil.create(0), getTaskTypeList(), tasks);
        // The query's error code is returned without being checked, so whatever tasks the query
        // filled in are still taken. The caller's map is not emptied here.
        taskMap.clear();
        for (TaskBean<Long> task : tasks) {
            taskMap.put(task.getId(), task);
            map.put(task.getId(), task);
        }
        return errorCode;
    }

    public void onAdd(List<TaskBean<Long>> addedBeans) {
        for (TaskBean<Long> bean : addedBeans) {
            onAdd(bean);
        }
    }
}
