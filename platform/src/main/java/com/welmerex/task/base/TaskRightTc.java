package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.action.ExeTaskNowAction;
import com.welmerex.task.base.action.StopTaskAction;
import com.welmerex.task.base.treetc.DefaultTcNode;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.tree.TreeNode;
import org.openide.util.ContextAwareAction;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * The right side of a task tree: a table of the tasks of the selected node (the task itself for a
 * task node, the tasks below it for a category or the root).
 */
public abstract class TaskRightTc extends DefaultTableTopComponent<TaskBean<Long>, Long> {

    private DefaultTcNode<?, Long> node;
    private JButton exeNowButton;
    private JButton stopButton;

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

    public JButton getExeNowButton() {
        return exeNowButton;
    }

    public JButton getStopButton() {
        return stopButton;
    }

    /** "Run now" and "stop": they run the actions of the table's popup on the selected rows. */
    @Override
    protected List<JButton> getBottomButtons() {
        exeNowButton = new JButton(NbBundle.getMessage(ExeTaskNowAction.class, "exeNow"));
        stopButton = new JButton(NbBundle.getMessage(StopTaskAction.class, "stop"));
        exeNowButton.addActionListener(e -> runTableAction(ExeTaskNowAction.class));
        stopButton.addActionListener(e -> runTableAction(StopTaskAction.class));
        List<JButton> buttons = new ArrayList<>();
        buttons.add(exeNowButton);
        buttons.add(stopButton);
        return buttons;
    }

    /** Runs the popup action of the class on the table's selection, if it is enabled there. */
    private void runTableAction(Class<?> type) {
        String path = getTablePopupMenuPath();
        if (path == null) {
            return;
        }
        for (Action action : Utilities.actionsForPath(path)) {
            if (type.isInstance(action) && action instanceof ContextAwareAction) {
                Action bound = ((ContextAwareAction) action).createContextAwareInstance(Lookups.singleton(getTable()));
                if (bound.isEnabled()) {
                    bound.actionPerformed(null);
                }
                return;
            }
        }
    }
}
