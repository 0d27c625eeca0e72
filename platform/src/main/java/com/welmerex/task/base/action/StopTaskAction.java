package com.welmerex.task.base.action;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.Action;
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
        ExeTaskNowAction.TaskActions.send(this,
                () -> TaskUtil.getTaskHelper().stopExeTaskNow(TaskUtil.create(getOperationId()), ids),
                errorCode -> endDelete(errorCode, null));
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
        return ExeTaskNowAction.TaskActions.ids(getSelectedObjects());
    }

    /** Reports a failure and refreshes the task table the action came from. */
    public void endDelete(ErrorCode errorCode, Object result) {
        ExeTaskNowAction.TaskActions.end(errorCode, arg);
    }
}
