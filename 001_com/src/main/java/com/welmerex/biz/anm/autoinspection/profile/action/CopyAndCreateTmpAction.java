/*
 * Copies one existing inspection template into a new one, from a right click on either a tree node
 * or a table. createContextAwareInstance builds a fresh instance and stores the clicked context in
 * arg. actionPerformed then turns arg into the ids array through getSelectProfiles and opens the
 * profile dialog seeded with the single chosen id. Zero ids and several ids both end in the same
 * error dialog.
 */
package com.welmerex.biz.anm.autoinspection.profile.action;

import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ProfileDailog;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.treetopcomponent.AbstractDeleteAction;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 
 * 
 *         1.谁的右键都可以添加模板 <br>
 *         2.右键菜单放在节点上可以 <br>
 *         3.右键菜单放在table上可以 <br>
 **/
public class CopyAndCreateTmpAction extends AbstractAction implements ContextAwareAction {

    protected ResourceBundle bundle = NbBundle.getBundle(AbstractDeleteAction.class);
    protected int[] ids;// 多选的行或者右键的AbstractTabNode的时候，放入他们的id
    /**
     * Holds either a JTable or an AbstractTabNode taken from the context lookup, and stays null
     * until createContextAwareInstance sets it on the new instance.
     */
    protected Object arg;

    public CopyAndCreateTmpAction() {
        putValue(
                NAME,
                org.openide.util.NbBundle.getMessage(getClass(), "CopyAndCreate"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // ids is only reassigned when arg yields a selection. A table with nothing selected leaves
        // ids as it was before this call, which on a fresh instance is null.
        getSelectProfiles();
        if (ids != null && ids.length != 0) {
            // After the non-empty check, this branch means exactly one id. The dialog gets the OLT
            // check type, 2 and that id, instead of the 0, 0 the add actions use.
            if (ids.length <= 1) {
                ProfileDailog dailog = new ProfileDailog(org.openide.util.NbBundle.getMessage(getClass(),
                        "add.newtemplate"), CheckType.OLT_CHECK, 2, ids[0]);
                dailog.openDialog();
            } else {
                // 复制模板 选择多个 弹框提示
                JideOptionPaneFactory.createDetailsDialog(
                        org.openide.util.NbBundle.getMessage(getClass(), "err.copyProfile"));
            }
        } else {
            // 选择0个的时候 弹框提示，模板选择0个时候不可以复制列表中模板
            JideOptionPaneFactory.createDetailsDialog(
                    org.openide.util.NbBundle.getMessage(getClass(), "err.copyProfile"));
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        CopyAndCreateTmpAction action = null;
        try {
            action = this.getClass().newInstance();
        } catch (InstantiationException ex) {
            LogUtil.error(ex);
        } catch (IllegalAccessException ex) {
            LogUtil.error(ex);
        }
        if (actionContext != null) {
            // The table is checked before the node, so a context holding both is handled as a
            // table right click.
            if (actionContext.lookup(JTable.class) != null) {
                action.setArg(actionContext.lookup(JTable.class));
            } else if (actionContext.lookup(AbstractTabNode.class) != null) {
                action.setArg(actionContext.lookup(AbstractTabNode.class));
            }
            // setEnabled stores the selection-based result, while the isEnabled override below
            // answers from the permission alone.
            action.setEnabled(action.isEnabledByObject());
        }
        return action;
    }

    /**
     * 根据对象是否选中，来确定是否action可用
     * 
     * @return
     */
    private boolean isEnabledByObject() {
        // With no stored context the result is false. A node always counts as selected. A table
        // counts only with at least one selected row, so 0 rows gives false.
        if (arg == null) {
            return false;
        } else if (arg instanceof AbstractTabNode) {
            return true;
        } else if (arg instanceof JTable) {
            return (((JTable) arg).getSelectedRowCount() > 0);
        }
        return true;
    }

    private void setArg(Object arg) {
        this.arg = arg;
    }

    /**
     * 获取用户选中的行或者右键的AbstractTabNode的时候，放入他们的id到ids数组<br>
     */
    private void getSelectProfiles() {
        if (arg instanceof AbstractTabNode) {// 在节点上右键
            AbstractTabNode uNode = (AbstractTabNode) arg;
            ids = new int[1];
            ids[0] = uNode.getId();
        } else if (arg instanceof JTable) {// 在table上右键
            JTable table = (JTable) arg;
            // Selected indexes are view positions in a possibly wrapped model. Each one is mapped
            // through getActualRowAt to the underlying row before the model is asked for its
            // object id, so sorting or filtering does not pick the wrong template.
            AbstractTreeTcTableModel model = (AbstractTreeTcTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
            int[] selectedRows = table.getSelectedRows();
            // An empty selection returns here without touching ids.
            if (ArrayUtils.isEmpty(selectedRows)) {
                return;
            }
            ids = new int[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectedRows[i]);
                ids[i] = model.getObjectIdByRow(actualRow);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return CoreUtils.getICurrentUser().isHasPermission(820301);
    }
}
