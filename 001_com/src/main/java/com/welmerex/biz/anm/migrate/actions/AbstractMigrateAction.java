/*
 * Base for context actions on migration tasks shown either as table rows or as task nodes in a
 * tree. createContextAwareInstance builds a fresh instance for each context, stores the table or
 * node found in the lookup as its argument, and enables it only if privilege holds and
 * getStyleByObject accepts the selection. The other helpers read that argument. getSelectedTaskIds
 * turns it into task ids, and getTopParent climbs from it to the enclosing tree top component.
 * getDataProvider prefers the activated migration management window and falls back to the table
 * model or that top component. Subclasses supply the name and the action body.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.MigrateManagementTopComponent;
import com.welmerex.biz.anm.migrate.group.MigrateGroupTableModel;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.topcomponent.AbstractContextAwareAction;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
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
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.awt.Container;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public abstract class AbstractMigrateAction extends AbstractContextAwareAction {

    protected DefaultTableTCModel<MigrateTaskBean<Long>, Long> tableModel;
    protected DefaultTreeTcModel<MigrateTaskBean<Long>, Long> treeModel;
    protected ResourceBundle bundle;

    /**
     * The bundle is loaded before getActionName runs. getActionName is called during construction,
     * before any subclass field initialisers, so overrides must not depend on instance state.
     */
    public AbstractMigrateAction() {
        bundle = NbBundle.getBundle(AbstractMigrateAction.class);
        putValue(Action.NAME, getActionName());
    }

    @Override
    public abstract String getActionName();

    @Override
    public int getOperationId() {
        return 0;
    }

    /**
     * A component argument, which includes a JTable, is resolved by walking its Swing parent chain
     * to the first DefaultTreeTcTopComponent. A node argument reports its own top component. Any
     * other argument, or no match, gives null.
     */
    protected DefaultTreeTcTopComponent getTopParent() {
        Object target = getArg();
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
     * For a table, the selected view rows are passed through TableUtil.getTableActualRows, and the
     * model id of each resulting row is collected in that order. Two selected rows therefore give
     * a two-element list. An empty selection gives an empty list, a task node gives a list holding
     * only its id, and a null or other argument gives null.
     */
    protected List<Long> getSelectedTaskIds() {
        if (arg == null) {
            return null;
        }
        if (arg instanceof JTable) {
            JTable table = (JTable) arg;
            // The argument must also implement IDefaultTcTable, otherwise this cast throws
            // ClassCastException.
            IDefaultTcTable<MigrateTaskBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateTaskBean<Long>, Long>) arg;
            IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();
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
        if (arg instanceof MigrateTaskNode) {
            MigrateTaskNode node = (MigrateTaskNode) arg;
            List<Long> idList = new LinkedList<>();
            idList.add(node.getId());
            return idList;
        }
        return null;
    }

    /**
     * The selection is read from the tree of the enclosing top component, not from the action
     * argument. It is null when there is no such component or tree.
     */
    protected DefaultTcNode getSelectedNode() {
        DefaultTreeTcTopComponent treeTopComponent = getTopParent();
        if (treeTopComponent == null) {
            return null;
        }

        JTree tree = treeTopComponent.getTree();
        if (tree == null) {
            return null;
        }
        return (DefaultTcNode) TreeUtil.getSelectedNode(tree);
    }

    /**
     * Only the error code is shown; the task list is not used here.
     */
    protected void endDelete(ErrorCode errCode, List<MigrateTaskBean> taskList) {
        ErrorCodeUtil.showAlertMsg(errCode);
    }

    public DefaultTableTCModel<MigrateTaskBean<Long>, Long> getTableModel() {
        return tableModel;
    }

    public void setTableModel(DefaultTableTCModel<MigrateTaskBean<Long>, Long> tableModel) {
        this.tableModel = tableModel;
    }

    public DefaultTreeTcModel<MigrateTaskBean<Long>, Long> getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(DefaultTreeTcModel<MigrateTaskBean<Long>, Long> treeModel) {
        this.treeModel = treeModel;
    }

    /**
     * The new instance is created reflectively, so each subclass needs an accessible no-argument
     * constructor. If creation fails, the stack trace is printed and null is returned. A table in
     * the context takes precedence over a node. Privilege is asked of this template instance, but
     * enablement is computed by the new instance, because only it holds the argument.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractMigrateAction action = null;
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

        // getStyleByObject must run after setArg, because it inspects the argument.
        action.setEnabled(action.getStyleByObject());

        return action;
    }

    /**
     * Enabled only for a single selected table row, or a task node, whose task status is INIT,
     * CHECKCOMPLETE or CHECKINTERRUPTED. For example, one selected row whose task is MIGRATING
     * gives false, and two selected rows give false whatever their status. Rows whose bean is not
     * a MigrateTaskBean do not disable the action. An argument that is neither a table nor a task
     * node gives true.
     */
    @Override
    public boolean getStyleByObject() {
        if (arg == null) {
            return false;
        }
        if (arg instanceof JTable) {
            JTable table = (JTable) arg;
            IDefaultTcTable<MigrateTaskBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateTaskBean<Long>, Long>) arg;
            int[] selectedRows = table.getSelectedRows();
            if (ArrayUtils.isEmpty(selectedRows)) {
                return false;
            }

            if (selectedRows.length > 1) {
                return false;
            }
            int[] acturalRows = TableUtil.getTableActualRows(table, selectedRows);
            IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();
            for (int row : acturalRows) {
                DefaultBean defaultBean = model.getObjectByRow(row);
                if (defaultBean instanceof MigrateTaskBean) {
                    MigrateTaskBean<Long> task = (MigrateTaskBean<Long>) defaultBean;
                    if (getDataProvider() != null) {
                        // When a provider exists, the row bean is replaced by the entry in the
                        // provider's task map with the same id. Status is then judged from that
                        // map, and an id absent from it disables the action.
                        task = getDataProvider().getTaskMap().get(task.getTaskID());
                    }
                    if (task == null || task.getEnStatus() == null) {
                        return false;
                    }
                    if (!task.getEnStatus().equals(TaskStatus.INIT)
                            && !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
                            && !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
                        return false;
                    }
                }
            }
        }
        if (arg instanceof MigrateTaskNode) {
            MigrateTaskNode taskNode = (MigrateTaskNode) arg;
            MigrateTaskBean<Long> task = taskNode.getTaskBean();
            if (getDataProvider() != null) {
                task = getDataProvider().getTaskMap().get(task.getTaskID());
            }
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
     * Only the window currently activated in the registry is considered, and only if it is a
     * migration management window.
     */
    public MigrateManagementTopComponent getCurrentTC() {

        TopComponent tc = TopComponent.getRegistry().getActivated();

        if (tc != null && tc instanceof MigrateManagementTopComponent) {
            return (MigrateManagementTopComponent) tc;
        }

        return null;
    }

    /**
     * Lookup order: the activated management window wins regardless of the argument. Next comes a
     * DefaultTcTable whose model is a MigrateGroupTableModel. Any other table model returns null
     * without trying the parent chain. Last comes the provider of the enclosing tree top
     * component.
     */
    protected IDataProvider<MigrateTaskBean<Long>, Long> getDataProvider() {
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

        DefaultTreeTcTopComponent topComponent = getTopParent();
        if (topComponent == null) {
            return null;
        }
        return topComponent.getDataProvider();
    }
}
