/*
 * Modal-style editor for adding or modifying one ONU capability template. The content pane holds
 * the fields, and OK or Apply validates them, copies them into the bean, and sends the add or
 * modify call on a SwingWorker. When that call returns, the result is reported through the
 * capability set top component, which is then refreshed. OK closes the dialog only when no errors
 * were counted, while Apply keeps it open for further entries. showDialog reports whether any
 * submission passed validation.
 */
package com.welmerex.biz.anm.onu.capabilityset.components;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapConst;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * onu能力集Dialog
 *
 */
public class OnuCapabilitySetDialog extends StandardDialog {
    private ResourceBundle mapRes = NbBundle.getBundle(OnuCapabilitySetDialog.class);
    private JButton btnOK; // 确定按钮
    private JButton btnCancel; // 取消按钮
    private JButton btnApply; // 应用按钮
    private OnuCapabilitySetPane pane; // ONU能力集面板
    private OnuCapabilityTemplateBean onuCapabilityTemplateBean; // 能力集对象
    /**
     * Read in the worker's done callback to decide whether a successful save closes the dialog
     * (OK) or leaves it open (Apply).
     */
    private boolean isAddFromApply = false; // 是否通过应用按钮操作
    private int addOrModifyType; // 修改类型 添加或修改
    public static final int ADD_TYPE = 0;
    public static final int MODIFY_TYPE = 1;
    /**
     * Becomes true as soon as input passes validation, before the background call's outcome is
     * known, and is never reset to false.
     */
    private boolean isConfirmed = false;

    /**
     * constructor
     *
     * @param title title
     * @param addOrModifyType addOrModifyType
     * @param onuCapabilityBean onuCapabilityBean
     */
    public OnuCapabilitySetDialog(String title, int addOrModifyType, OnuCapabilityTemplateBean onuCapabilityBean) {
        // The main application frame is the parent, so the dialog is placed and owned relative to
        // it.
        super(WindowUtil.getMainFrame());
        this.addOrModifyType = addOrModifyType;
        this.onuCapabilityTemplateBean = onuCapabilityBean;
        setTitle(title);
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        // The pane gets a reference to this dialog and is loaded with the bean passed to the
        // constructor, which is null-or-existing depending on the caller.
        pane = new OnuCapabilitySetPane(this);
        pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        pane.setOnuCapabilityBean(onuCapabilityTemplateBean);
        // WebSwing的情况下增加滚动面板
        if (WebSwingUtils.isWebSwing()) {
            return JScrollPaneFactory.createScrollPane(pane);
        }

        return pane;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel(11, 1);
        btnOK = JButtonFactory.createButton(new AbstractAction(mapRes.getString("btn.ok")) {
            private static final long serialVersionUID = -239080989005L;

            public void actionPerformed(ActionEvent e) {
                isAddFromApply = false;
                addOrModifyOnuCapabilitySet();
            }
        });
        btnApply = JButtonFactory.createButton(mapRes.getString("btn.apply"));
        btnApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isAddFromApply = true;
                addOrModifyOnuCapabilitySet();
            }
        });

        btnCancel = JButtonFactory.createButton(new AbstractAction(mapRes.getString("btn.cancel")) {

            private static final long serialVersionUID = -223455665434L;

            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });

        btnPanel.addButton(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
        // Apply is added only in add mode, but btnApply is still created in modify mode, so
        // enableButtons can always call it without a null check.
        if (addOrModifyType == ADD_TYPE) {
            btnPanel.addButton(btnApply, ButtonPanel.CANCEL_BUTTON);
        }
        btnPanel.addButton(btnCancel, ButtonPanel.CANCEL_BUTTON);
        // Escape triggers the cancel action and Enter triggers OK, both through the dialog's
        // default actions and the root pane's default button.
        this.setDefaultCancelAction(btnCancel.getAction());
        this.setDefaultAction(btnOK.getAction());
        getRootPane().setDefaultButton(btnOK);
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    /**
     * 按钮设置是否可用
     *
     * @param enable enable
     */
    private void enableButtons(boolean enable) {
        btnOK.setEnabled(enable);
        btnApply.setEnabled(enable);
    }

    /**
     * 添加或修改ONU能力集
     */
    private void addOrModifyOnuCapabilitySet() {
        // Both buttons stay disabled while the request runs so a second click cannot send a
        // duplicate add or modify.
        enableButtons(false);

        // On a validation failure the buttons are re-enabled and nothing is sent, so the user can
        // correct the fields and retry.
        if (!pane.validateForAddMode(addOrModifyType)) {
            enableButtons(true);
            return;
        }
        isConfirmed = true;
        // The bean is replaced by the pane's current values; the worker and the modify-success
        // refresh both use this new object.
        onuCapabilityTemplateBean = pane.getOnuCapabilitySetInfo();
        // Filled by the cache call on the worker thread and read afterwards in done, where
        // printAllMessage reports its entries.
        final List<OnuCapErrorMsgBean> errorMsgBeans = new ArrayList<OnuCapErrorMsgBean>();
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                if (addOrModifyType == ADD_TYPE) {
                    return OnuCapabilitySetCache.addOnuCapabilitySet(onuCapabilityTemplateBean, errorMsgBeans);
                } else {
                    return OnuCapabilitySetCache.modifyOnuCapabilitySet(onuCapabilityTemplateBean, errorMsgBeans);
                }
            }

            @Override
            protected void done() {
                // Counts failures that should keep the dialog open: the count printAllMessage
                // returns plus one for an ExecutionException.
                int errorCount = 0;
                try {
                    ErrorCode error = get();
                    OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
                            .findTopComponent(OnuCapabilitySetTopComponent.getId());
                    if (addOrModifyType == ADD_TYPE) {
                        // After an add the whole top component is refreshed, while a modify only
                        // updates the one changed bean, and only when the error code is a success.
                        errorCount = tc.printAllMessage(OnuCapConst.ADD_ONU_CAP_OPRATION, false, error, errorMsgBeans);
                        tc.updateUI();
                    } else {
                        errorCount = tc.printAllMessage(OnuCapConst.MODIFY_ONU_CAP_OPRATION, false, error,
                                errorMsgBeans);
                        if (ErrorCodeUtil.isSuccess(error)) {
                            tc.updateOnuCapabilityByBean(onuCapabilityTemplateBean);
                        }
                    }

                } catch (InterruptedException ex) {
                    // An interruption is logged but not counted, so with OK the dialog still
                    // closes afterwards.
                    Logger.getLogger(OnuCapabilitySetDialog.class).error(ex);
                } catch (ExecutionException ex) {
                    errorCount++;
                    Logger.getLogger(OnuCapabilitySetDialog.class).error(ex);
                } finally {
                    // Runs on every outcome, so the buttons are always usable again after a
                    // request finishes.
                    enableButtons(true);
                }
                if (!isAddFromApply && errorCount == 0) {
                    closeDialog();
                }

            }

        };
        worker.execute();

    }

    private void closeDialog() {
        // The dialog result is set to cancelled even after a successful OK; callers learn the
        // outcome from showDialog's return value instead.
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
    }

    public boolean showDialog() {
        // The preferred size is fixed at 620 by 450 and then reused as the minimum, so the dialog
        // cannot be shrunk below its opening size.
        setPreferredSize(new Dimension(620, 450));
        pack();
        setLocationRelativeTo(null);
        setMinimumSize(getPreferredSize());
        setVisible(true);
        requestFocusInWindow();
        return isConfirmed;
    }
}
