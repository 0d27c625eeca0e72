/*
 * Deletes one migration task after confirmation and decides when deletion is enabled.
 * actionPerformed requires exactly one selected task id and asks for confirmation. It then calls
 * deleteMigrateTaskBean on the top parent's MigrateDataProvider and refreshes the current view on
 * success or shows the error. getStyleByObject allows deletion for a single selected table row or
 * task node whose task is INIT, CHECKCOMPLETE, CHECKINTERRUPTED, MIGRATECOMPLETE,
 * ROLLBACKCOMPLETE, INTERRUPTED or SRCONUDELETED, and disables it for any other status. Unlike
 * group deletion, no status is checked when the action runs.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * 删除任务.
 */
public class DeleteMigrateTaskAction extends AbstractMigrateAction {

    /**
     * 获取Action名称.
     *
     * @return Action名称
     */
    @Override
    public String getActionName() {
        return NbBundle.getMessage(this.getClass(),
                "deleteMigrateTask");
    }

    /**
     * Privilege is always granted; enabling is left to getStyleByObject.
     */
    @Override
    public boolean isHasPriviledge() {
    	return true;
    }

    /**
     * 删除.
     * @param e 事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        List<Long> taskIds = getSelectedTaskIds();

        // The list is used without a null check; an empty selection and a multi-task selection are
        // each rejected with their own message.
        if (taskIds.isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle
                    .getString("empty.task"));
            return;
        }
        if (taskIds.size() > 1) {
            JideOptionPaneFactory.createDetailsDialog(bundle
                    .getString("empty.one"));
            return;
        }
        // The provider comes from the top parent rather than from getDataProvider, and it is
        // fetched before the confirmation dialog opens.
        MigrateDataProvider dataProvider = (MigrateDataProvider) getTopParent().getDataProvider();
        int result =
                JideOptionPaneFactory.createConfirmDialog(bundle
                        .getString("task.alert"));

        // Only a result of 0 continues to the delete call.
        if (0 != result) {
            return;
        }
        // Deletes by the single selected task id; the returned ErrorCode decides between
        // refreshing the current view and showing an alert.
        ErrorCode errorCode =
                dataProvider.deleteMigrateTaskBean(ClientInfoFactory
                        .create(65737), taskIds.get(0));
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (getCurrentTC() != null) {
                getCurrentTC().refreshData();
            }
            
        } else {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
    }

    /**
     * 根据数据设置Action style.
     *
     * @return true 可用
     */
    @Override
    public boolean getStyleByObject() {

        if(arg == null ){
            return false;
        }
        if(arg instanceof JTable){

            JTable table = (JTable) arg;

            IDefaultTcTable<MigrateTaskBean<Long>, Long> defaultTcTable =
                    (IDefaultTcTable) arg;
            // Exactly one selected row is required; none or several disable the action.
            int[] selectedRows = table.getSelectedRows();

            if(ArrayUtils.isEmpty(selectedRows)){
                return false;
            }
            if(selectedRows.length > 1){
                return false;
            }

            // The selected indices are mapped through TableUtil.getTableActualRows before being
            // used as model row indices.
            int[] acturalRows = TableUtil.getTableActualRows(table, selectedRows);

            IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();

            for (int row : acturalRows) {
                DefaultBean defaultBean = model.getObjectByRow(row);
                // Rows that hold other bean types are skipped and do not disable the action.
                if(defaultBean instanceof MigrateTaskBean){
                    MigrateTaskBean<Long> task = (MigrateTaskBean) defaultBean;
                    if (task.getEnStatus() == null) {
                        return false;
                    }
                    // CHECKCOMPLETE and CHECKINTERRUPTED return true at once; because only one row
                    // can be selected, no later row is left unchecked.
                    if (task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE) || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                        return true;
                    } else if (!task.getEnStatus().equals(TaskStatus.INIT)) {
                        // Any status other than INIT and the four listed here disables the action.
                        if (!task.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE) && !task.getEnStatus().equals(TaskStatus.ROLLBACKCOMPLETE)
                                && !task.getEnStatus().equals(TaskStatus.INTERRUPTED) &&
                                !task.getEnStatus().equals(TaskStatus.SRCONUDELETED)) {
                            return false;
                        }
                    }
                }
            }
        }

        if (arg instanceof MigrateTaskNode) {
            MigrateTaskNode taskNode = (MigrateTaskNode) arg;

            // The node's id is looked up in this action's own data provider, whereas
            // actionPerformed deletes through the top parent's provider.
            MigrateTaskBean<Long> task = getDataProvider().getTaskMap().get(taskNode.getId());

            if(task == null || task.getEnStatus() == null){
                return false;
            }

            if(task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE) || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)){
                return true;
            }else  if (!task.getEnStatus().equals(TaskStatus.INIT)) {
                // The allowed statuses are the same as in the table branch.
                if (!task.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE)
                        && !task.getEnStatus().equals(TaskStatus.ROLLBACKCOMPLETE)
                        && !task.getEnStatus().equals(TaskStatus.INTERRUPTED)
                        && !task.getEnStatus().equals(TaskStatus.SRCONUDELETED)) {
                    return false;
                }
            }
        }
        // Reached when the selected row or node passed its checks, or when arg is of another type.
        return true;
    }
}
