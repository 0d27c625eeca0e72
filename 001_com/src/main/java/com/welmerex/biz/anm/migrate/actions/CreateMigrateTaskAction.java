/*
 * Opens the task-creation dialog unless the current view already holds 1000 or more tasks; the
 * action is always privileged and always enabled.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateTaskDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;

import java.awt.event.ActionEvent;

import org.openide.util.NbBundle;

/**
 * 创建迁移任务
 */
public class CreateMigrateTaskAction extends AbstractMigrateAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Caps the number of tasks at 1000: with 999 tasks the dialog opens, while with 1000 a
        // message is shown and no dialog appears.
        if (getCurrentTC().getDataProvider().getTaskMap().size() >= 1000) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("task.max"));
            return;
        }
        MigrateTaskDialog dailog = new MigrateTaskDialog(bundle.getString("create.task.title"), 1, 0L);
        dailog.openDialog();
    }

    /**
     * 获取Action名称.
     *
     * @return Action名称
     */
    @Override
    public String getActionName() {
        return NbBundle.getMessage(this.getClass(),
                "createMigrateTask");
    }

    @Override
    public boolean isHasPriviledge() {
    	return true;
    }

    /**
     * 判断Action是否可用
     * @return boolean true 可用
     */
    @Override
    public boolean getStyleByObject() {

        // Always enabled; the 1000-task cap is enforced only when the action runs.
        return true;
    }
}
