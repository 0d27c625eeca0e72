package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.treetc.DefaultTcNode;
import java.util.Enumeration;
import java.util.List;
import javax.swing.tree.TreeNode;

/**
 * The right side of a task tree: a table of the tasks of the selected node (the task itself for a
 * task node, the tasks below it for a category or the root).
 */
public abstract class TaskRightTc extends DefaultTableTopComponent<TaskBean<Long>, Long> {

    private DefaultTcNode<?, Long> node;

    public DefaultTcNode<?, Long> getNode() {
        return node;
    }

    public void setNode(DefaultTcNode<?, Long> node) {
        this.node = node;
    }

    @Override
    public String getTcId() {
        return getClass().getName() + (node == null ? "" : ":" + node.getId());
    }

    @Override
    protected String getTabTitle() {
        return node == null ? "" : node.toString();
    }

    /** The tasks of the node: its own for a task node, those of its leaves otherwise. */
    @Override
    @SuppressWarnings("unchecked")
    protected ErrorCode queryData(List<TaskBean<Long>> vecData) {
        if (node != null) {
            Enumeration<TreeNode> nodes = node.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object child = nodes.nextElement();
                if (child instanceof TaskNode) {
                    vecData.add((TaskBean<Long>) ((TaskNode) child).getUserObject());
                }
            }
        }
        return new ErrorCode();
    }
}
