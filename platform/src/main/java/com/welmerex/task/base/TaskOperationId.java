package com.welmerex.task.base;

import com.welmerex.api.CurrentUser;
import com.welmerex.common.data.task.TaskType;

/**
 * The operation ids under which the server checks and logs task operations.
 */
public final class TaskOperationId {

    /** Adding a task. */
    public static final int ADD_TASK = 800200;
    /** Editing a task. */
    public static final int EDIT_TASK = 800202;

    private TaskOperationId() {
    }

    /** The operation id of adding a task of the type. */
    public static int getAddTaskAccessId(TaskType type) {
        return ADD_TASK;
    }

    /** The operation id of editing a task of the type. */
    public static int getEditTaskAccessId(TaskType type) {
        return EDIT_TASK;
    }

    /** Whether the current user may add tasks of the type. */
    public static boolean hasAddPermission(TaskType type) {
        return CurrentUser.isHasPermission(getAddTaskAccessId(type));
    }
}
