/*
 * Hosts the ONU capability-set page and swaps in an operation builder that adds two toolbar
 * buttons. The first button forwards clicks to the first action registered under
 * "ungrant/onu/table/selectOnuCapSet". The second syncs capability sets for the current NE on a
 * SwingWorker and reports the outcome on the Swing thread. ResultBean carries the sync's error
 * code and detail from the background thread to done(). Permissions 120108 and 120107 decide
 * whether each button is visible.
 */
package com.welmerex.biz.anm.onu.capility;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onu.GrantOntConfigComponent;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JButton;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Onu能力集配置topcomponent
 * 
 */
public class OnuCapilityTopComponent extends DefaultBizComponent {

    public OnuCapilityTopComponent(DefaultBizController controller) {
        super(controller);
    }

    @Override
    protected DefaultBizOperactionBuilder createOperactionBuilder() {
        // The base component uses this builder to create its toolbar, which is how the extra
        // buttons get added.
        return new GrantOperactionBuilder(this);
    }

    class GrantOperactionBuilder extends DefaultBizOperactionBuilder {
        private JButton onuCapSetButton;
        private JButton synOnuCapSetButton;

        private IOnuCapabilitySetHelper onuCapabilityHelper = Lookup.getDefault()
                .lookup(IOnuCapabilitySetHelper.class);

        public GrantOperactionBuilder(DefaultBizComponent component) {
            super(component);
        }

        @Override
        protected void initObjectOperation(DefaultBizComponent component) {
            // The default operations and toolbar are built first; the two buttons are then
            // appended to toolBar.
            super.initObjectOperation(component);
            onuCapSetButton = JButtonFactory.createButton(IconFactory.getImageIcon("resource/image/onu_capility.png"));
            synOnuCapSetButton = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png"));
            onuCapSetButton.setEnabled(false);
            List<? extends Action> lstActions = Utilities.actionsForPath("ungrant/onu/table/selectOnuCapSet");
            // With no registered action, the method returns here, so neither button gets
            // listeners, tooltips or permission checks, and neither is added to the toolbar.
            if (lstActions == null || lstActions.isEmpty()) {
                return;
            }
            final Action action = lstActions.get(0);
            // The NE id is captured when the toolbar is built, so every later sync targets that
            // NE.
            final int objId = OnuCapilityTopComponent.this.controller.getBusinessBean().getNeID();
            onuCapSetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    action.actionPerformed(e);
                }
            });
            synOnuCapSetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Disabled during the sync so a second click cannot start an overlapping
                    // request; done() enables it again after the result is handled.
                    synOnuCapSetButton.setEnabled(false);
                    SwingWorker<ResultBean, Void> sw = new SwingWorker<ResultBean, Void>() {
                        @Override
                        protected ResultBean doInBackground() throws Exception {
                            CfgCmdErrorInfoBean errorMsg = new CfgCmdErrorInfoBean();
                            // Runs off the event thread; the client info uses the same number as
                            // the visibility permission checked for this button.
                            ErrorCode errorCode = onuCapabilityHelper.syncOnuCapabilitys(ClientInfoFactory.create(120107), objId,
                                    errorMsg);
                            return new ResultBean(errorCode, errorMsg);
                        }

                        @Override
                        protected void done() {
                            try {
                                ResultBean result = get();
                                // The outer code reports whether the call itself failed; if it
                                // succeeded, the device-level detail decides between a device
                                // alert and the success message.
                                if (ErrorCodeUtil.isSuccess(result.errorCode)) {
                                    if (result.errorMsg != null && !ErrorCodeUtil.isSuccess(result.errorMsg.getConfigErrorMessage())) {
                                        int errorCode = result.errorMsg.getConfigErrorMessage().getErrorCode();
                                        // These two device codes are also logged before the alert
                                        // is shown.
                                        if (errorCode == 65
                                                || errorCode == 82) {
                                            logger.error(ErrorCodeUtil.getErrorMsg(result.errorMsg.getConfigErrorMessage()));
                                        }
                                        ErrorCodeUtil.showAlertDevMsg(result.errorMsg.getConfigErrorMessage());
                                    } else {
                                        SystemAlert.getInstance()
                                                .addMessage(null,
                                                                ResourceManager.getMessage(OnuCapilityTopComponent.class,"SynSuccess"));
                                    }
                                } else {
                                    ErrorCodeUtil.showAlertMsg(result.errorCode);
                                }
                            } catch (InterruptedException ex) {
                                logger.error(ex, ex);
                            } catch (ExecutionException ex) {
                                logger.error(ex, ex);
                                SystemAlert.getInstance().addMessage(null, String.valueOf(ex.getMessage()));
                            }
                            synOnuCapSetButton.setEnabled(true);
                        }
                    };
                    sw.execute();
                }
            });
            onuCapSetButton.setToolTipText(NbBundle.getMessage(GrantOntConfigComponent.class, "gotoCap"));
            synOnuCapSetButton.setToolTipText(ResourceManager.getMessage(OnuCapilityTopComponent.class,"synOnuCapSet"));
            // Buttons without permission are hidden but still added to the toolbar.
            if (!CurrentUser.isHasPermission(120108)) {
                onuCapSetButton.setVisible(false);
            }
            if (!CurrentUser.isHasPermission(120107)) {
                synOnuCapSetButton.setVisible(false);
            }
            onuCapSetButton.setEnabled(true);
            toolBar.add(onuCapSetButton);
            toolBar.add(synOnuCapSetButton);
        }
    }

    /**
     * Immutable pair passed from the background sync to done(), holding the call's error code and
     * the detailed error info it filled in.
     */
    static class ResultBean {

        private ErrorCode errorCode;
        private CfgCmdErrorInfoBean errorMsg;

        public ResultBean(ErrorCode errorCode, CfgCmdErrorInfoBean errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
