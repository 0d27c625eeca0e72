/*
 * Starts a data check on exactly one selected migration task through an IPonConfigMigrateHelper
 * taken from the global lookup. actionPerformed refuses, with a dialog, an empty or multiple
 * selection, a task without groups, or a moment when too many tasks are already active. It then
 * drops any stored result for the task and requests the check, showing a non-success error code
 * through ErrorCodeUtil.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.migrate.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class CheckDataAction extends AbstractMigrateAction {

    private IPonConfigMigrateHelper configMigrateHelper;

    /**
     * The helper is looked up per instance, and createContextAwareInstance creates one instance
     * per context.
     */
    public CheckDataAction() {
        super();
        configMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);
    }

    @Override
    public String getActionName() {
        return NbBundle.getMessage(this.getClass(), "dataCheck");
    }

    /**
     * Privilege always holds, so enablement rests entirely on getStyleByObject.
     */
    @Override
    public boolean isHasPriviledge() {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Long> selected = getSelectedTaskIds();
        if (selected.isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "empty.task"));
            return;
        }
        if (selected.size() > 1) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "one.task"));
            return;
        }
        // The task map is taken from the enclosing tree top component, not from getDataProvider,
        // so the action argument must sit inside a DefaultTreeTcTopComponent.
        Map<Long, MigrateTaskBean<Long>> taskMap = getTopParent().getDataProvider().getTaskMap();
        Long taskID = selected.get(0);
        MigrateTaskBean<Long> task = taskMap.get(taskID);
        if (task.getGroupBeans() == null || task.getGroupBeans().isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "empty.groups"));
            return;
        }
        // Every task in the map counts if its status is CHECKING, MIGRATING, INTERRUPTING,
        // ROLLBACKING or SRCONUDELETING. With 7 such tasks the check proceeds; with 8 it is
        // refused.
        int numRuningTask = 0;
        for (Map.Entry<Long, MigrateTaskBean<Long>> entry : taskMap.entrySet()) {
            MigrateTaskBean<Long> value = entry.getValue();
            if (value.getEnStatus() != null) {
                if (value.getEnStatus().equals(TaskStatus.CHECKING)
                        || value.getEnStatus().equals(TaskStatus.MIGRATING)
                        || value.getEnStatus().equals(TaskStatus.INTERRUPTING)
                        || value.getEnStatus().equals(TaskStatus.ROLLBACKING)
                        || value.getEnStatus().equals(TaskStatus.SRCONUDELETING)) {
                    numRuningTask++;
                }
            }
        }
        // at most 8 tasks may be running at the same time
        if (numRuningTask >= 8) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "task.max.run"));
            return;
        }
        // The earlier result for this task is removed before the new check, so the result map
        // holds only output from the new run.
        if(MigrateTaskUtil.getResultMap().containsKey(task.getTaskID())){
            MigrateTaskUtil.getResultMap().remove(task.getTaskID());
        }
        ErrorCode errorCode = configMigrateHelper.checkoutMigrateTask(ClientInfoFactory.create(0x100C9), task.getTaskID());
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlerMsgLater(errorCode);
        }
    }
}
