/*
 * Base for context actions on migration groups, shown as MigrateGroupBean table rows or as
 * MigrateObjectNode tree nodes. It follows the same pattern as the task actions. A fresh instance
 * per context stores the table or node as its argument and is enabled only if privilege holds and
 * getStyleByObject accepts the selection. Enablement depends on the status of the task that owns
 * the selected group, found by task id in the data provider's task map. For tables,
 * getTopComponent reaches the task tree through the model's MigrateTaskObjectRightTc rather than
 * through Swing ancestry.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.migrate.group.MigrateGroupTableModel;
import com.welmerex.biz.anm.migrate.group.MigrateTaskObjectRightTc;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.component.topcomponent.DefaultTcTable;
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
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.awt.Container;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public abstract class AbstractObjectAction extends AbstractContextAwareAction {

    protected ResourceBundle bundle;

    public AbstractObjectAction() {
        bundle = NbBundle.getBundle(AbstractObjectAction.class);
        putValue(Action.NAME, getActionName());
    }

    @Override
    public abstract String getActionName();

    @Override
    public int getOperationId() {
        return 0;
    }


    /**
     * Selected view rows are mapped through TableUtil.getTableActualRows and each model row's
     * group id is collected in order. An empty selection gives an empty list, an object node gives
     * a list holding only its id, and a null or other argument gives null. The table must
     * implement IDefaultTcTable or the cast throws.
     */
    protected List<Long> getSelectedGroupIds() {
        if (arg == null) {
            return null;
        }
        if (arg instanceof JTable) {
            JTable table = (JTable) arg;
            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateGroupBean<Long>, Long>) arg;
            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();
            int[] selectedRows = table.getSelectedRows();
            int[] ints = TableUtil.getTableActualRows(table, selectedRows);
            List<Long> idList = new LinkedList<>();
            if (ArrayUtils.isEmpty(selectedRows) || ArrayUtils.isEmpty(ints)) {
                return idList;
            }
            for (int i = 0; i < ints.length; i++) {
                idList.add(model.getObjectIdByRow(ints[i]));
            }
            return idList;
        }
        if (arg instanceof MigrateObjectNode) {
            MigrateObjectNode node = (MigrateObjectNode) arg;
            List<Long> idList = new LinkedList<>();
            idList.add(node.getId());
            return idList;
        }
        return null;
    }

    /**
     * Only the error code is shown; the group list is not used here.
     */
    protected void endDelete(ErrorCode errCode, List<MigrateGroupBean> taskList) {
        ErrorCodeUtil.showAlertMsg(errCode);
    }

    /**
     * The instance is created reflectively, and a table in the context takes precedence over a
     * node. Privilege is checked on this template, and enablement on the new instance after its
     * argument is set. If reflection fails, the stack trace is printed and null is returned.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractObjectAction action = null;
        try {
            action = this.getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
        if (action == null || actionContext == null) {
            return action;
        }
        if (actionContext.lookup(JTable.class) != null) {
            action.setArg(actionContext.lookup(JTable.class));
        } else {
            if (actionContext.lookup(DefaultTcNode.class) != null) {
                action.setArg(actionContext.lookup(DefaultTcNode.class));
            }
        }

        if (!this.isHasPriviledge()) {
            action.setEnabled(false);
            return action;
        }

        action.setEnabled(action.getStyleByObject());

        return action;
    }

    /**
     * A DefaultTcTable is resolved only through its model's top component. If that is a
     * MigrateTaskObjectRightTc, its task tree top component is returned; any other model gives
     * null without walking ancestors. Other components walk the Swing parent chain, and a node
     * reports its own top component.
     */
    protected DefaultTreeTcTopComponent getTopComponent() {
        Object target = getArg();
        if (target instanceof DefaultTcTable) {
            JTable table = (JTable) arg;
            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateGroupBean<Long>, Long>) table;
            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();
            if (model != null && model.getTopComponent() instanceof MigrateTaskObjectRightTc) {
                MigrateTaskObjectRightTc migrateTaskObjectRightTc = (MigrateTaskObjectRightTc) model.getTopComponent();
                return migrateTaskObjectRightTc.getTaskTreeTopComponent();
            } else {
                return null;
            }
        }

        if (target instanceof JComponent) {
            JComponent jComponent = (JComponent) target;

            for (Container parent = jComponent.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof DefaultTreeTcTopComponent) {
                    return (DefaultTreeTcTopComponent) parent;
                }
            }
        }
        if (target instanceof DefaultTcNode) {
            DefaultTcNode node = (DefaultTcNode) target;
            return node.getTopComponent();
        }
        return null;
    }

    /**
     * Order: the activated management window first, then a DefaultTcTable with a
     * MigrateGroupTableModel. Any other table model gives null. Otherwise the provider of the tree
     * top component from getTopComponent is used.
     */
    protected IDataProvider getDataProvider() {

        Object target = getArg();
        if (getCurrentTC() != null) {
            return getCurrentTC().getDataProvider();
        }


        if (target instanceof DefaultTcTable) {
            JTable table = (JTable) arg;
            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateGroupBean<Long>, Long>) table;
            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();
            if (model != null && model instanceof MigrateGroupTableModel) {
                MigrateGroupTableModel groupTableModel = (MigrateGroupTableModel) model;
                return groupTableModel.getDataProvider();
            } else {
                return null;
            }
        }

        DefaultTreeTcTopComponent topComponent = getTopComponent();
        if (topComponent == null) {
            return null;
        }
        return getTopComponent().getDataProvider();
    }

    /**
     * Unlike the task actions, a data provider is required here, and without one the action stays
     * disabled. The provider is cast to MigrateDataProvider, so any other implementation throws
     * ClassCastException.
     */
    @Override
    public boolean getStyleByObject() {
        if (arg == null) {
            return false;
        }

        IDataProvider dataProvider = getDataProvider();
        if (dataProvider == null){
            return false;
        }
        MigrateDataProvider migrateDataProvider = (MigrateDataProvider) dataProvider;

        // Only one selected row is accepted. Its group's task id is looked up in the provider's
        // task map. The action is enabled only if that task exists and has status INIT,
        // CHECKCOMPLETE or CHECKINTERRUPTED. For example, a row whose task is MIGRATING gives
        // false. Rows that are not MigrateGroupBean do not disable it.
        if (arg instanceof JTable) {
            JTable table = (JTable) arg;
            IDefaultTcTable<MigrateGroupBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateGroupBean<Long>, Long>) arg;
            int[] selectedRows = table.getSelectedRows();
            if (ArrayUtils.isEmpty(selectedRows)) {
                return false;
            }

            if (selectedRows.length > 1) {
                return false;
            }
            int[] acturalRows = TableUtil.getTableActualRows(table, selectedRows);
            IDefaultTableModel<MigrateGroupBean<Long>, Long> model = defaultTcTable.getTableModel();
            for (int row : acturalRows) {
                DefaultBean defaultBean = model.getObjectByRow(row);
                if (defaultBean instanceof MigrateGroupBean) {
                    MigrateGroupBean<Long> groupBean = (MigrateGroupBean<Long>) defaultBean;
                    MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(groupBean.getTaskID());
                    if (task == null || task.getEnStatus() == null) return false;
                    if (!task.getEnStatus().equals(TaskStatus.INIT)
                            && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                            && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                        return false;
                    }
                }
            }
        }
        if (arg instanceof MigrateObjectNode) {
            MigrateObjectNode taskNode = (MigrateObjectNode) arg;
            // For a node, the owning task id comes from the node's user object.
            MigrateTaskBean<Long> task = migrateDataProvider.getTaskMap().get(taskNode.getUzerObject().getTaskID());
            if (task == null || task.getEnStatus() == null) {

                return false;
            }
            if (!task.getEnStatus().equals(TaskStatus.INIT)
                    && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                    && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the activated window only when it is a migration management window, otherwise null.
     */
    public MigrateManagementTopComponent getCurrentTC() {

        TopComponent tc = TopComponent.getRegistry().getActivated();

        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return (MigrateManagementTopComponent) tc;
        }

        return null;
    }

}
