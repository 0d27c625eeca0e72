/*
 * Pastes the ONU configuration copied earlier into CopyONUDataAction.copyedONT onto the ONU
 * selected in a table. createContextAwareInstance resolves the target bean and stores it in
 * pasteOnt on the new instance. That instance is enabled only for a user with permission 800297
 * and only when the target has the same type as the copied ONU. actionPerformed runs the copy off
 * the event thread in a SwingWorker and reports the result in done().
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.component.vt.VisualTableModel;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntShowBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class PasteONUDataAction extends AbstractNmAction {

    /**
     * Set only on instances built by createContextAwareInstance; an instance without it ignores
     * actionPerformed.
     */
    private OntBean pasteOnt;

    public PasteONUDataAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(),
            "PasteONUData"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both a copied source and a resolved target are needed; otherwise nothing is sent.
        if (pasteOnt == null || CopyONUDataAction.copyedONT == null) {
            return;
        }
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                IExtraBusinessHelper businessHelper = Lookup.getDefault()
                    .lookup(IExtraBusinessHelper.class);
                // The source id comes first and the target id second; the client info carries
                // 800297, the same value getOperationId returns.
                return businessHelper.copyONUCfgData(ClientInfoFactory
                    .create(800297),
                    CopyONUDataAction.copyedONT.getId(), pasteOnt.getId());
            }

            @Override
            protected void done() {
                // done() runs on the event thread; if get() fails, the exception is logged and
                // errorCode stays null, so the alert branch below handles it.
                ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(PasteONUDataAction.class).error(ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PasteONUDataAction.class).error(ex);
                }
                // Success is judged by the error type alone: type 0 shows the success dialog, and
                // any other type, or null, shows the alert.
                if (errorCode == null || errorCode.getType() != 0) {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                } else {
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                        ResourceManager.getMessage(getClass(), "PasteONUDataSucess"));
                }
            }
        };
        worker.execute();
    }

    @Override
    public Boolean accept(AbstractBean bean) {

        if (bean instanceof OntBean) {
            // Any OntBean is accepted here; the permission and type-match checks are made in
            // createContextAwareInstance.
            return true;
        }
        return false;
    }

    private OntBean getSelectBean(JTable table) {

        // The view row is mapped to the model row; the caller guarantees that exactly one row is
        // selected.
        int row = table.convertRowIndexToModel(table.getSelectedRow());
        if (table.getModel() instanceof VisualTableModel) {
            VisualTableModel visualTableModel = (VisualTableModel) table.getModel();
            //ONU性能列表中的对象对应的模型对象是ONTShowBean
            Object obj = visualTableModel.getRowData(row);
            if (obj == null || !(obj instanceof OntShowBean)) {
                return null;
            }
            OntShowBean ontShowBean = (OntShowBean) obj;
            try {
                IDataModel dataModel = Lookup.getDefault().lookup(
                    IDataModel.class);
                // A failed fetch is logged and returns null, which leaves the action disabled.
                return dataModel.getONT(ClientInfoFactory.create(0),
                    ontShowBean.getId());
            } catch (IceException ex) {
                LogUtil.error(ex);
                return null;
            }
            catch (QueryException ex) {
                LogUtil.error(ex);
                return null;
            }
        } else {
            // For other models, column 1 of the model row holds the OntBean directly.
            Object obj = table.getModel().getValueAt(row, 1);
            if (obj == null || !(obj instanceof OntBean)) {
                return null;
            }
            return (OntBean) obj;
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {

        PasteONUDataAction action = new PasteONUDataAction();
        action.setEnabled(false);
        // Until some ONU has been copied, every instance is returned disabled.
        if (actionContext == null || CopyONUDataAction.copyedONT == null) {
            return action;
        }
        JTable table = actionContext.lookup(JTable.class);
        if (table.getSelectedRowCount() != 1) {
            return action;
        }
        OntBean ontBean = getSelectBean(table);
        if (ontBean == null) {
            return action;
        }
        // The target is stored even if the action ends up disabled, so setEnabled alone decides
        // whether the paste can run.
        action.pasteOnt = ontBean;
        boolean hasPermission = CurrentUser
            .isHasPermission(getOperationId());
        // Both conditions must hold: a permitted user who selects a target whose type differs from
        // the copied ONU's type still gets a disabled action.
        action.setEnabled(hasPermission && ontBean.getType() == CopyONUDataAction.copyedONT.getType());
        return action;
    }

    public int getOperationId() {
        return 800297;
    }
}
