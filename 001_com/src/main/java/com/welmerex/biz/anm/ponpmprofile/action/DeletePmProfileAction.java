/*
 * Deletes every selected PM profile. The context-aware instance stores the lookup's table and
 * enables the action when rows are selected. actionPerformed maps the selected view rows to model
 * rows, collects their beans and passes them to PonPmProfileCache.deletePmProfile in a JIDE
 * SwingWorker. It then prints the result on the profile panel and updates that panel's UI.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileTableModel;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeletePmProfileAction extends AbstractAction implements ContextAwareAction {

    private ResourceBundle mapRes = NbBundle.getBundle(DeletePmProfileAction.class);

    private JTable table = null;

    public DeletePmProfileAction() {
        init();
    }

    private void init() {
        putValue(Action.NAME, mapRes.getString("DeletePmProfile"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 删除PM Profile

        int[] rows = table.getSelectedRows();
        // View rows are converted to model rows before reading beans, because sorting makes them
        // differ; selected view rows [0,2] might become model rows [4,1].
        List<Integer> actualRows = new ArrayList<Integer>(rows.length);
        for (int i = 0; i < rows.length; i++) {
            actualRows.add(TableModelWrapperUtils.getActualRowAt(table.getModel(), rows[i]));
        }
        PonPmProfileTableModel model = (PonPmProfileTableModel) TableUtil.getTableActualModel(table);
        // The beans are collected on the event dispatch thread before the worker starts, so a
        // later change of selection does not change what is deleted.
        List<PonPmProfileBean> ponPmProfileBeans = actualRows.stream().map(model::getRowData)
                .collect(Collectors.toList());
        List<PmProfileErrMsgBean> errMsgBeans = new ArrayList<>();

        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Runs in the background; errMsgBeans is shared with done(), which prints it after
                // this returns.
                return PonPmProfileCache.deletePmProfile(ponPmProfileBeans, errMsgBeans);
            }

            @Override
            protected void done() {
                ErrorCode error;
                try {
                    // If the call is interrupted or throws, the exception is logged and null is
                    // printed as the error; the interrupt flag is restored for an interruption.
                    error = get();
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    error = null;
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                    error = null;
                }

                PonPmProfilePanel panel = (PonPmProfilePanel) NetBeansUtil
                        .findTopComponent(PonPmProfilePanel.getId());
                PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
                // The result is printed with false as the second argument, where the bind actions
                // pass true. The whole top component is then updated instead of a single NE tree.
                tc.printAllMessage(mapRes.getString("deleteProfile"), false, error, errMsgBeans);
                tc.updateUI();

            }
        };

        worker.execute();

    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // Without permission the action is disabled, marked shouldHidden and returned before
        // reading the lookup, so table keeps its earlier value.
        if (!CurrentUser.isHasPermission(65854)) {
            this.putValue("shouldHidden", "");
            this.setEnabled(false);
            return this;
        }
        if (lkp != null) {
            JTable tb = lkp.lookup(JTable.class);
            setArg(tb);
            // The action is enabled whenever at least one row is selected, so several profiles can
            // be deleted in one call.
            this.setEnabled((tb.getSelectedRowCount() > 0));
        }
        return this;
    }

    private void setArg(JTable tb) {
        table = tb;
    }

}
