package com.welmerex.task.base.action;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Stops the selected running tasks (popup of the task tables and nodes).
 */
public class StopTaskAction extends AbstractContextAwareAction {

    private static final Logger LOGGER = Logger.getLogger(StopTaskAction.class);

    /** Operation id of stopping tasks. */
    public static final int STOP_TASK = 800281;

    public StopTaskAction() {
        putValue(Action.NAME, getActionName());
    }

    @Override
    public String getActionName() {
        return NbBundle.getMessage(StopTaskAction.class, "stop");
    }

    @Override
    public int getOperationId() {
        return STOP_TASK;
    }

    /** Enabled when tasks are selected and all of them are running. */
    @Override
    public boolean getStyleByObject() {
        List<TaskBean> tasks = getSelectedObjects();
        if (tasks.isEmpty()) {
            return false;
        }
        for (TaskBean task : tasks) {
            if (task.getDynamicBean() == null || task.getDynamicBean().getStatus() != TaskStatus.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final List<Long> ids = getSelectedIdList();
        new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                return TaskUtil.getTaskHelper().stopExeTaskNow(TaskUtil.create(getOperationId()), ids);
            }

            @Override
            protected void done() {
                ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (InterruptedException | ExecutionException ex) {
                    LOGGER.error(getActionName(), ex);
                }
                endDelete(errorCode, null);
            }
        }.execute();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        try {
            return ExeTaskNowAction.TaskActions.bind(getClass().getDeclaredConstructor().newInstance(), actionContext);
        } catch (ReflectiveOperationException ex) {
            LOGGER.error(getClass().getName(), ex);
            return this;
        }
    }

    /** The selected tasks: the table's selected rows, or the tasks of the node. */
    public List<TaskBean> getSelectedObjects() {
        return ExeTaskNowAction.TaskActions.selectedTasks(arg);
    }

    public List<Long> getSelectedIdList() {
        List<Long> ids = new ArrayList<>();
        for (TaskBean task : getSelectedObjects()) {
            ids.add(((Number) task.getId()).longValue());
        }
        return ids;
    }

    /** Reports a failure and refreshes the task table the action came from. */
    public void endDelete(ErrorCode errorCode, Object result) {
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
        if (arg instanceof Component) {
            TaskRightTc tc = (TaskRightTc) SwingUtilities.getAncestorOfClass(TaskRightTc.class, (Component) arg);
            if (tc != null) {
                tc.refreshData();
            }
        }
    }
}
