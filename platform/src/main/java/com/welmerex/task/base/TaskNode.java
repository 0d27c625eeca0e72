package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.task.base.treetc.DefaultTreeTcLeafNode;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The node of one task; its right side lists the task.
 */
public abstract class TaskNode extends DefaultTreeTcLeafNode<TaskBean<Long>, Long> {

    private TaskRightTc rightComponent;

    public TaskNode(Object userObject, Long id) {
        super(userObject, id);
    }

    /** The ordinal of the task's type. */
    public int getTaskType() {
        return getUzerObject().getTaskType().ordinal();
    }

    @Override
    public abstract TaskRightTc createRightComponent();

    /** The task's table, built and opened on first use. */
    @Override
    public TaskRightTc getRightComponent() {
        if (rightComponent == null) {
            rightComponent = createRightComponent();
            rightComponent.setNode(this);
            rightComponent.init();
            rightComponent.onOpen();
        }
        return rightComponent;
    }

    @Override
    public ImageIcon getIcon() {
        return UIManager.getIcon("Tree.leafIcon") instanceof ImageIcon ? (ImageIcon) UIManager.getIcon("Tree.leafIcon") : null;
    }

    @Override
    public String toString() {
        return getUzerObject() == null ? String.valueOf(id) : getUzerObject().getTaskName();
    }
}
