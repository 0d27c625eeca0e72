/*
 * Action that lets the user pick network elements and then pulls their PM profiles from the
 * devices into the profile cache. actionPerformed opens an element selection dialog with an empty
 * preselection and a callback. When the callback receives ids, it runs the sync on a SwingWorker.
 * Back on the event thread, it prints the result and the per-element errors to the profile panel
 * and refreshes its tool buttons. Both steps look up the open PonPmProfilePanel by id, so that
 * panel must already be open.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.biz.anm.ponpmprofile.component.PmProfileNeSelectDialog;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 从设备同步监控模板动作
 *
 */
public class PmProfileDevSyncAction extends AbstractAction implements ContextAwareAction {
    private final ResourceBundle mapRes = NbBundle.getBundle(PmProfileDevSyncAction.class);

    public PmProfileDevSyncAction() {
        this.init();
    }

    private void init() {
        putValue(NAME, mapRes.getString("PmProfileDevSyncAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PonPmProfilePanel panel =
                (PonPmProfilePanel) NetBeansUtil.findTopComponent(PonPmProfilePanel.getId());
        PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();

        // The chosen ids reach the sync only through this callback, not through a return value of
        // the dialog.
        NeSelectCallBack callBack = new NeSelectCallBack();
        new PmProfileNeSelectDialog(WindowUtil.getCurrentComponent(), MiscUtils.removeMnemonic(mapRes.getString(
                "DeviceSyncAction")), new ArrayList<>(), callBack, false);
        tc.updateUI();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // The lookup is ignored; the same instance serves every context.
        return this;
    }

    class NeSelectCallBack implements NeSelectDialog.INeSelectCallBack {

        @Override
        public void neSelected(List<Integer> neIds) {
            // An empty selection starts no sync and prints nothing.
            if (neIds.isEmpty()) {
                return;
            }

            // syncFromDev fills this list on the worker thread, and done reads it only after the
            // background step has finished.
            final List<PmProfileErrMsgBean> errMsgBeans = new ArrayList<>();
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return PonPmProfileCache.syncFromDev(neIds, errMsgBeans);
                }

                @Override
                protected void done() {
                    ErrorCode error = null;
                    try {
                        error = get();
                    } catch (InterruptedException ex) {
                        LogUtil.error(ex);
                        // On interruption or a thrown sync failure, the error code stays null and
                        // the exception is only logged; the collected messages are still printed.
                        error = null;
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        LogUtil.error(ex);
                        error = null;
                    }

                    PonPmProfilePanel panel =
                            (PonPmProfilePanel) NetBeansUtil.findTopComponent(PonPmProfilePanel.getId());
                    PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
                    tc.printAllMessage(mapRes.getString("DeviceSyncAction"), true, error, errMsgBeans);
                    tc.getPonPmProfileTablePanel().updateToolButton();
                }
            };
            worker.execute();
        }
    }


}
