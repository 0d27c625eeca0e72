/*
 * Runs the selected tasks at once from a popup menu, and its nested TaskActions holds the helpers
 * the stop action also uses. Each context gets its own instance through bind, which stores the
 * table, tree or node as arg and sets enablement from privilege and task state. On a click the
 * selected ids are read, the service call runs on a SwingWorker thread, and end then shows any
 * failure and refreshes the enclosing task table on the event thread.
 */
package com.welmerex.task.base.action;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTcNode;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.concurrent.ExecutionException;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Runs the selected tasks now (popup of the task tables and nodes). The context object is the
 * task table, the tree or a task node.
 */
public class ExeTaskNowAction extends AbstractContextAwareAction {

    private static final Logger LOGGER = Logger.getLogger(ExeTaskNowAction.class);

    /** Operation id of running tasks now. */
    public static final int EXE_TASK_NOW = 800280;

    public ExeTaskNowAction() {
        putValue(Action.NAME, getActionName());
    }

    @Override
    public String getActionName() {
        return NbBundle.getMessage(ExeTaskNowAction.class, "exeNow");
    }

    @Override
    public int getOperationId() {
        return EXE_TASK_NOW;
    }

    /** Enabled when tasks are selected and none of them is running. */
    @Override
    public boolean getStyleByObject() {
        List<TaskBean> tasks = getSelectedObjects();
        // An empty selection, including an arg that is none of table, tree or node, disables the
        // action.
        if (tasks.isEmpty()) {
            return false;
        }
        for (TaskBean task : tasks) {
            // A task without a dynamic bean counts as not running, so it does not block the
            // action.
            if (task.getDynamicBean() != null && task.getDynamicBean().getStatus() == TaskStatus.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The ids are read here on the event thread, before the worker starts, since reading the
        // selection touches Swing components and the lambda below runs off that thread.
        final List<Long> ids = getSelectedIdList();
        // The null result argument is ignored by endDelete; only the error code and arg decide the
        // message and the refresh.
        TaskActions.send(this, () -> TaskUtil.getTaskHelper().exeTaskNow(TaskUtil.create(getOperationId()), ids),
                errorCode -> endDelete(errorCode, null));
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        try {
            // A fresh instance per context, built through the runtime class's no-argument
            // constructor, keeps each popup's arg separate; on failure the shared, unbound
            // instance is returned.
            ExeTaskNowAction action = getClass().getDeclaredConstructor().newInstance();
            return TaskActions.bind(action, actionContext);
        } catch (ReflectiveOperationException ex) {
            LOGGER.error(getClass().getName(), ex);
            return this;
        }
    }

    /** The selected tasks: the table's selected rows, or the tasks of the node. */
    public List<TaskBean> getSelectedObjects() {
        return TaskActions.selectedTasks(arg);
    }

    public List<Long> getSelectedIdList() {
        return TaskActions.ids(getSelectedObjects());
    }

    /** The task table the action was started from, or null. */
    public TaskRightTc getTaskRightTc() {
        return TaskActions.taskTable(arg);
    }

    /** Reports a failure and refreshes the task table the action came from. */
    public void endDelete(ErrorCode errorCode, Object result) {
        TaskActions.end(errorCode, arg);
    }

    /** What the task actions share: binding to a context and finding the selected tasks. */
    static final class TaskActions {

        private TaskActions() {
        }

        /** Runs the call in the background, then hands its result (null when it failed) to the end. */
        static void send(AbstractContextAwareAction action, Supplier<ErrorCode> call, Consumer<ErrorCode> end) {
            // doInBackground runs on a worker thread; done runs later on the event thread, so the
            // end step can touch Swing.
            new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() {
                    return call.get();
                }

                @Override
                protected void done() {
                    ErrorCode errorCode = null;
                    try {
                        // An exception thrown by the call arrives here wrapped in
                        // ExecutionException; it is logged and the end step receives null.
                        errorCode = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        LOGGER.error(action.getActionName(), ex);
                    }
                    end.accept(errorCode);
                }
            }.execute();
        }

        static List<Long> ids(List<TaskBean> tasks) {
            List<Long> ids = new ArrayList<>();
            for (TaskBean task : tasks) {
                // Each id must be a Number; an Integer 7 becomes 7L, and any other type fails with
                // ClassCastException.
                ids.add(((Number) task.getId()).longValue());
            }
            return ids;
        }

        /** The task table the action was started from, or null. */
        static TaskRightTc taskTable(Object arg) {
            // Walks up the parents of the table or tree to the enclosing TaskRightTc; a node arg
            // is not a Component, so it yields null and no refresh happens.
            return arg instanceof Component
                    ? (TaskRightTc) SwingUtilities.getAncestorOfClass(TaskRightTc.class, (Component) arg) : null;
        }

        /** Reports a failure and refreshes the task table the action came from. */
        static void end(ErrorCode errorCode, Object arg) {
            // A null code (the call threw) shows no alert, yet the table is still refreshed below.
            if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
                ErrorCodeUtil.showAlertMsg(errorCode);
            }
            TaskRightTc tc = taskTable(arg);
            if (tc != null) {
                tc.refreshData();
            }
        }

        /**
         * Each type found overwrites arg, so with several in the context a node wins over a tree
         * and a tree over a table.
         */
        static <A extends AbstractContextAwareAction> A bind(A action, Lookup context) {
            if (context != null) {
                if (context.lookup(JTable.class) != null) {
                    action.setArg(context.lookup(JTable.class));
                }
                if (context.lookup(JTree.class) != null) {
                    action.setArg(context.lookup(JTree.class));
                }
                if (context.lookup(DefaultTcNode.class) != null) {
                    action.setArg(context.lookup(DefaultTcNode.class));
                }
            }
            action.putValue(Action.NAME, action.getActionName());
            // Enablement is fixed when the instance is bound: it needs the privilege and the state
            // check over the selection that arg gives at this moment.
            action.setEnabled(action.isHasPriviledge() && action.getStyleByObject());
            return action;
        }

        @SuppressWarnings("unchecked")
        static List<TaskBean> selectedTasks(Object arg) {
            List<TaskBean> tasks = new ArrayList<>();
            // A table whose model is not a DefaultTableTCModel yields no tasks.
            if (arg instanceof JTable && ((JTable) arg).getModel() instanceof DefaultTableTCModel) {
                JTable table = (JTable) arg;
                DefaultTableTCModel model = (DefaultTableTCModel) table.getModel();
                for (int row : table.getSelectedRows()) {
                    // Selected rows are view indexes; converting them to model indexes keeps the
                    // right bean when the table is sorted or filtered.
                    Object bean = model.getObjectByRow(table.convertRowIndexToModel(row));
                    if (bean instanceof TaskBean) {
                        tasks.add((TaskBean) bean);
                    }
                }
            } else if (arg instanceof JTree) {
                TreePath[] paths = ((JTree) arg).getSelectionPaths();
                if (paths != null) {
                    for (TreePath path : paths) {
                        // Each selected path's last component goes through the node branch;
                        // selecting a node and one of its descendants collects that descendant's
                        // tasks twice.
                        tasks.addAll(selectedTasks(path.getLastPathComponent()));
                    }
                }
            } else if (arg instanceof DefaultTcNode) {
                // Walks every node under the given one, taking the task of each TaskNode met and
                // skipping other nodes.
                Enumeration<?> nodes = ((DefaultTcNode) arg).depthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    Object node = nodes.nextElement();
                    if (node instanceof TaskNode) {
                        tasks.add(((TaskNode) node).getUzerObject());
                    }
                }
            }
            return tasks;
        }
    }
}
