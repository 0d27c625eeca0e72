/*
 * Action fired from a button that carries an ONU's base info. It opens or activates the
 * capability-set window, queries that ONU's capability template in a SwingWorker and, on success,
 * shows the add-template dialog filled with the result. Failures are reported as alerts and end
 * with a null result, which makes done() show nothing. The background step hands the bean to
 * done() through get().
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.exception.QueryException;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class AutoAddOnuCapabilitySetAction extends AbstractAction {

    /**
     * Reads AddOnuCapabilitySetAction's bundle, so both actions share one label key.
     */
    private ResourceBundle mapRes = NbBundle.getBundle(AddOnuCapabilitySetAction.class);

    public AutoAddOnuCapabilitySetAction() {
        putValue(Action.NAME, mapRes.getString("AddOnuCapabilitySet"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        TopComponent tc = NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        // A closed or missing window is replaced by a new one; either way it is made active before
        // the query starts, even if the button turns out to carry no ONU.
        if (tc == null || !tc.isOpened()) {
            tc = new OnuCapabilitySetTopComponent();
            tc.open();
            tc.requestActive();
        } else {
            tc.requestActive();
        }

        // The source must be a JButton, or the cast throws ClassCastException; the ONU info
        // travels as its onuBaseInfo client property.
        JButton btn = (JButton) e.getSource();
        final OnuBaseInfoBean onuInfo = (OnuBaseInfoBean) btn.getClientProperty("onuBaseInfo");
        if (onuInfo == null) {
            return;
        }

        SwingWorker<OnuCapabilityTemplateBean, Void> sw = new SwingWorker<OnuCapabilityTemplateBean, Void>() {
            @Override
            protected OnuCapabilityTemplateBean doInBackground() throws Exception {
                // Runs off the event thread, so the helper call does not block the UI.
                IOnuCapabilitySetHelper helper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
                // errorInfo is given to the helper and read afterwards; its config error message
                // decides success even when a bean came back.
                final CfgCmdErrorInfoBean errorInfo = new CfgCmdErrorInfoBean();
                OnuCapabilityTemplateBean bean = null;
                try {
                    bean = helper.getOnuCapabilitys(ClientInfoFactory.create(0), onuInfo,
                        errorInfo);
                    if (ErrorCodeUtil.isSuccess(errorInfo.getConfigErrorMessage())) {
                        return bean;
                    } else {
                        // The device error alert is posted to the event thread because this code
                        // runs on the worker thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                ErrorCodeUtil.showAlertDevMsg(errorInfo.getConfigErrorMessage());
                            }
                        });
                        return null;
                    }
                } catch (QueryException ex) {
                    // QueryException is reported through the deferred alert helper; any other
                    // exception escapes and reaches done() as an ExecutionException.
                    ErrorCodeUtil.showAlerMsgLater(ex.getErrorCode());
                    return null;
                }
            }

            @Override
            protected void done() {
                try {
                    // done runs on the event thread, and get returns the value of doInBackground
                    // without blocking because the work has finished.
                    OnuCapabilityTemplateBean bean = get();
                    // null marks any reported failure, so no dialog is shown.
                    if (bean == null) {
                        return;
                    }
                    // Unlike the plain add action, the dialog starts from the queried bean.
                    OnuCapabilitySetDialog dialog = new OnuCapabilitySetDialog(
                            mapRes.getString("AddOnuCapabilitySetTemplate"), 0, bean);
                    dialog.showDialog();

                } catch (InterruptedException ex) {
                    // Interruption and background exceptions are only logged; no dialog appears.
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }

        };

        // Starts the worker and returns at once.
        sw.execute();

    }

}
