/*
 * Offers the command that opens the group-creation dialog for a migration task, and decides when
 * that command is enabled. actionPerformed starts from the first selected task id, lets a selected
 * task node or object node replace it with its own task id, and hands the result to
 * MigrateGroupDialog. getStyleByObject inspects the inherited arg. For a table, it finds the task
 * from the first row, either directly or through a group's task id. For a task node, it looks the
 * task up in the data provider. In both cases creation is allowed only for INIT, CHECKCOMPLETE or
 * CHECKINTERRUPTED tasks holding fewer than 128 groups.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateGroupDialog;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.task.base.treetc.DefaultTcNode;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * 创建迁移组
 */
public class CreateMigrateGroupAction extends AbstractMigrateAction {

    /**
     * 获取Action名称.
     *
     * @return Action名称
     */
    @Override
    public String getActionName() {
        return NbBundle.getMessage(this.getClass(),
                "createMigrateGroup");
    }

    /**
     * Privilege is always granted, so whether the action is enabled depends only on
     * getStyleByObject.
     */
    @Override
    public boolean isHasPriviledge() {
    	return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Long> taskIds = getSelectedTaskIds();

        // Stays 0 when neither a task id nor a matching node is selected, so the dialog then
        // receives task id 0.
        long taskId = 0;

        if (null != taskIds && taskIds.size() > 0) {
            taskId = taskIds.get(0);
        }
        // A selected node takes precedence over the table selection: its task id replaces the one
        // read from getSelectedTaskIds.
        DefaultTcNode node = getSelectedNode();
        if (node instanceof MigrateTaskNode) {
            MigrateTaskNode mNode = (MigrateTaskNode) node;

            taskId = (Long) mNode.getTaskBean().getTaskID();
        } else if (node instanceof MigrateObjectNode) {
            MigrateObjectNode mNode = (MigrateObjectNode) node;
            taskId = mNode.getUzerObject().getTaskID();
        }
        MigrateGroupDialog migrateGroupDialog =
                new MigrateGroupDialog(bundle.getString("create.group.title"), taskId);
        migrateGroupDialog.openDialog();
    }

    /**
     * 根据选中对象判断Action是否可用
     * @return boolean true 可用
     */
    @Override
    public boolean getStyleByObject() {
        // With no selection context the action is disabled.
        if (arg == null) {
            return false;
        }
        if (arg instanceof JTable) {

            JTable table = (JTable) arg;

            IDefaultTcTable<MigrateTaskBean<Long>, Long> defaultTcTable =
                    (IDefaultTcTable) arg;
            IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();

            if (model == null) {
                return false;
            }
            // An empty table leaves no task to check, so creation is allowed.
            if (model.getRowCount() == 0) {
                return true;
            }

            // Only row 0 is examined, and it decides which task every check below applies to.
            MigrateTaskBean<Long> task = null;
            DefaultBean defaultBean = model.getObjectByRow(0);
            if (defaultBean instanceof MigrateGroupBean) {
                MigrateGroupBean<Long> groupBean = (MigrateGroupBean) defaultBean;
                // A group row carries only a task id, so the task is resolved through the top
                // parent's data provider task map; without a top parent or provider the action is
                // disabled.
                if (getTopParent() == null || getTopParent().getDataProvider() == null) {
                    return false;
                }
                task = (MigrateTaskBean<Long>) getTopParent().getDataProvider().getTaskMap().get(groupBean.getTaskID());
            } else if (defaultBean instanceof MigrateTaskBean) {
                task = (MigrateTaskBean<Long>) defaultBean;
            }
            // An unknown task or a missing status disables the action.
            if (task == null || task.getEnStatus() == null) {
                return false;
            }
            if (!task.getEnStatus().equals(TaskStatus.INIT) && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                    && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                return false;
            }
            // The limit is 128 groups per task: a task with 127 groups still accepts one more, one
            // with 128 does not; a null group list counts as no groups.
            if(task.getGroupBeans()  != null  && task.getGroupBeans().size() >= 128){
                return false;
            }
        } else if (arg instanceof MigrateTaskNode) {
            MigrateTaskNode taskNode = (MigrateTaskNode) arg;
            MigrateTaskBean<Long> task = getDataProvider().getTaskMap().get(taskNode.getId());
            if (task == null || task.getEnStatus() == null) {
                return false;
            }
            if (!task.getEnStatus().equals(TaskStatus.INIT) && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                    && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                return false;
            }
            if (task.getGroupBeans() != null && task.getGroupBeans().size() >= 128) {
                return false;
            }
        }
        // Reached when all checks pass, or when arg is neither a table nor a task node.
        return true;
    }
}
