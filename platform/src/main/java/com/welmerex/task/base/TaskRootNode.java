package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.task.base.components.TaskTabPane;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;

/**
 * The node of a task category; its id is the ordinal of the task type, its children are the tasks
 * of that type.
 */
public abstract class TaskRootNode extends DefaultTreeTcNode<TaskBean<Long>, Long> {

    private TaskRightTc rightComponent;

    public TaskRootNode(Object userObject, Long id) {
        super(userObject, id);
    }

    /** The ordinal of the category's task type. */
    public int getTaskType() {
        return id.intValue();
    }

    /** The tabs (basic settings, extend settings) of a new task of this category. */
    protected abstract TaskTabPane createTabPane();

    @Override
    public abstract TaskRightTc createRightComponent();

    /** The category's table, built and opened on first use; it is refilled on each selection. */
    @Override
    public TaskRightTc getRightComponent() {
        if (rightComponent == null) {
            rightComponent = createRightComponent();
            rightComponent.setNode(this);
            rightComponent.init();
        }
        rightComponent.onOpen();
        return rightComponent;
    }
}
