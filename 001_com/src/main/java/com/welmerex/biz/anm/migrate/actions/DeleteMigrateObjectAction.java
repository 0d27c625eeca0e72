/*
 * Deletes one migration group after confirmation and decides when deletion is enabled.
 * actionPerformed requires exactly one selected group id and asks for confirmation. It then
 * resolves the group and its owning task through the MigrateDataProvider and refuses if the task
 * is not in INIT, CHECKCOMPLETE or CHECKINTERRUPTED. Otherwise it calls deleteMigrateGroupBean,
 * then refreshes the current view on success or shows the error. getStyleByObject applies the same
 * status rule to a single selected table row or to a selected object node.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.IDataProvider;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * 删除实例.
 */
public class DeleteMigrateObjectAction extends AbstractObjectAction {

    /**
     * 获取Action名称.
     *
     * @return Action名称
     */
    @Override
    public String getActionName() {
        return NbBundle.getMessage(this.getClass(),
                "deleteMigrateGroup");
    }

    /**
     * Privilege is always granted; enabling is left to getStyleByObject.
     */
    @Override
    public boolean isHasPriviledge() {
    	return true;
    }

    /**
     * 删除实例.
     * @param e 事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The list is used without a null check; an empty selection and a selection of several
        // groups are each rejected with their own message.
        List<Long> groupBeans = getSelectedGroupIds();

        if (groupBeans.isEmpty()) {
            JideOptionPaneFactory.createDetailsDialog(bundle
                    .getString("group.empty"));
            return;
        }
        if (groupBeans.size() > 1) {
            JideOptionPaneFactory.createDetailsDialog(bundle
                    .getString("group.oneOnly"));
            return;
        }
        // Only a result of 0 continues; any other value returns before the group is looked up or
        // deleted.
        int result =
                JideOptionPaneFactory.createConfirmDialog(bundle
                        .getString("group.alert"));
        if (0 != result) {
            return;
        }
        // The group and its task are resolved only after confirmation, with the group's task id as
        // the key into the task map.
        MigrateDataProvider dataProvider = (MigrateDataProvider) getDataProvider();
        MigrateGroupBean<Long> migrateGroupBean = dataProvider.getMigrateGroupBean(groupBeans.get(0));
        MigrateTaskBean<Long> task = dataProvider.getTaskMap().get(migrateGroupBean.getTaskID());
        
        // The status is checked here as well, independently of getStyleByObject; only INIT,
        // CHECKCOMPLETE and CHECKINTERRUPTED let the deletion proceed.
        if (!(task.getEnStatus().equals(TaskStatus.INIT))) {
            if (!(task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE))
                    && !(task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED))) {
                JideOptionPaneFactory.createDetailsDialog(bundle
                    .getString("task.runing"));
                return;
            }
        }
        // The returned ErrorCode decides the outcome: success refreshes the current view if there
        // is one, and anything else is shown as an alert.
        ErrorCode errorCode =
                dataProvider.deleteMigrateGroupBean(ClientInfoFactory
                        .create(65737), migrateGroupBean);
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

        // With no arg, or no data provider, the action is disabled.
        if(arg == null ){
            return false;
        }

        IDataProvider dataProvider = getDataProvider();
        if (dataProvider == null) {
            return false;
        }
        MigrateDataProvider migrateDataProvider = (MigrateDataProvider) dataProvider;

        if(arg instanceof JTable){

            JTable table = (JTable) arg;

            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable =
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

            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();

            for (int row : acturalRows) {
                DefaultBean defaultBean = model.getObjectByRow(row);
                // Rows that hold other bean types are ignored, so such a row leaves the action
                // enabled.
                if(defaultBean instanceof MigrateGroupBean){
                    MigrateGroupBean<Long> groupBean = (MigrateGroupBean) defaultBean;

                    MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(groupBean.getTaskID());

                    // Because && binds tighter than ||, this reads: the task is missing, or its
                    // status is outside INIT, CHECKCOMPLETE and CHECKINTERRUPTED.
                    if (task == null || !(task.getEnStatus().equals(TaskStatus.INIT))
                            && !(task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE))
                            && !(task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED))) {
                        return false;
                    }
                }
            }
        }

        if (arg instanceof MigrateObjectNode) {

            MigrateObjectNode taskNode = (MigrateObjectNode) arg;
            MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(taskNode.getUzerObject().getTaskID());

            if (task == null) {
                return false;
            }
            // CHECKCOMPLETE and CHECKINTERRUPTED enable the action at once; of the remaining
            // statuses, only INIT does.
            if ((task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE))
                    || task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                return true;
            }

            if (!task.getEnStatus().equals(TaskStatus.INIT)) {
                return false;
            }
        }
        // Reached when the selected row or node passed its checks, or when arg is of another type.
        return true;
    }
}
