/*
 * Defines the create command of the group view, which opens the same MigrateGroupDialog used for
 * group creation, together with its enabling rule. actionPerformed passes the first selected group
 * id, or 0 if there is none, to the dialog as its id argument. getStyleByObject first requires a
 * data provider whose task map holds at least one task that is in INIT, CHECKCOMPLETE or
 * CHECKINTERRUPTED and has fewer than 128 groups. It then applies further checks depending on
 * whether arg is a table or an object node.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.dialog.MigrateGroupDialog;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.task.base.IDataProvider;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * 创建实例.
 */
public class CreateMigrateObjectAction extends AbstractObjectAction {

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
     * Privilege is always granted; getStyleByObject alone controls enabling.
     */
    @Override
    public boolean isHasPriviledge() {
    	return true;
    }

    /**
     * 创建实例.
     * @param e 事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        List<Long> groups = getSelectedGroupIds();

        // The default of 0 is kept when the selection list is null or empty.
        long taskId = 0;

        if (null != groups && groups.size() > 0) {
            taskId = groups.get(0);
        }
        MigrateGroupDialog migrateGroupDialog =
                new MigrateGroupDialog(bundle.getString("create.group.title"), taskId);
        migrateGroupDialog.openDialog();
    }

    /**
     * 根据选中对象判断Action是否可用.
     * @return boolean true 可用
     */
    @Override
    public boolean getStyleByObject() {
        if (arg == null) {
            return false;
        }

        IDataProvider dataProvider = getDataProvider();
        if (dataProvider == null) {
            return false;
        }
        // The cast requires this view's provider to be a MigrateDataProvider, whose task map every
        // check below reads.
        MigrateDataProvider migrateDataProvider = (MigrateDataProvider) dataProvider;

        if (migrateDataProvider.getTaskMap().isEmpty()) {
            return false;
        }
        // Counts the tasks that could still accept a new group; null map values are skipped.
        int canUseTask = 0;
        for (Map.Entry<Long, MigrateTaskBean<Long>> entry : migrateDataProvider.getTaskMap().entrySet()) {
            if (entry.getValue() != null) {
                if (TaskStatus.INIT.equals(entry.getValue().getEnStatus())
                        || TaskStatus.CHECKCOMPLETE.equals(entry.getValue().getEnStatus())
                        || TaskStatus.CHECKINTERRUPTED.equals(entry.getValue().getEnStatus())) {
                    // Tasks with 128 or more groups are full and are not counted.
                    if(entry.getValue().getGroupBeans().size() < 128){
                        canUseTask++;
                    }
                }

            }
        }
        // If no task can accept a group, the action is disabled whatever is selected.
        if (canUseTask == 0) {
            return false;
        }

        if (arg instanceof JTable) {

            JTable table = (JTable) arg;

            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable = (IDefaultTcTable) arg;
            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();

            // An empty table passes, leaving only the task count above as the condition.
            if (model.getRowCount() == 0) {
                return true;
            }

            // Only the first row is checked; it must be a group row, and its task id leads to the
            // task.
            DefaultBean defaultBean = model.getObjectByRow(0);
            if (!(defaultBean instanceof MigrateGroupBean)) {
                return false;
            }
            MigrateGroupBean<Long> groupBean =
                    (MigrateGroupBean) defaultBean;
            //获取任务模型
            MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(groupBean.getTaskID());

            if (task == null || task.getEnStatus() == null) {
                return false;
            }
            // INIT and CHECKINTERRUPTED always pass, but CHECKCOMPLETE passes only when the check
            // result is -1. For example, a CHECKCOMPLETE task with result 0 disables the action,
            // unlike in the node branch below.
            if (!(task.getEnStatus().equals(TaskStatus.INIT))) {
                if (!(task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                        && task.getCheckResult() == -1)
                        && !(task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED))) {
                    return false;
                }
            }
        }

        // For an object node, the task is found through the node's user object task id and must be
        // in one of the three editable statuses; this branch checks neither the check result nor
        // this task's group count.
        if (arg instanceof MigrateObjectNode) {
            MigrateObjectNode taskNode = (MigrateObjectNode) arg;
            MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(taskNode.getUzerObject().getTaskID());
            if (task == null || task.getEnStatus() == null) {
                return false;
            }
            if (!task.getEnStatus().equals(TaskStatus.INIT) && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                    && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                return false;
            }
        }

        // Reached when every applicable check passes, or when arg is of another type.
        return true;
    }
}
