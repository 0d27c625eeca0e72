package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;
import javax.swing.JComponent;

/**
 * The root of a task tree; its right side lists all tasks.
 */
public abstract class RootNode extends DefaultTreeTcNode<TaskBean<Long>, Long> {

    private TaskRightTc rightComponent;

    public RootNode(Object userObject, Long id) {
        super(userObject, id);
    }

    @Override
    public abstract TaskRightTc createRightComponent();

    /** The table of all tasks, built on first use and refilled on each selection. */
    @Override
    public JComponent getRightComponent() {
        if (rightComponent == null) {
            rightComponent = createRightComponent();
            if (rightComponent == null) {
                return null;
            }
            rightComponent.setNode(this);
            rightComponent.init();
        }
        rightComponent.onOpen();
        return rightComponent;
    }

    /** Tasks are added under their category nodes, not under the root. */
    @Override
    public DefaultTcNode createChildNode(Object userObject, Long id) {
        return null;
    }
}
