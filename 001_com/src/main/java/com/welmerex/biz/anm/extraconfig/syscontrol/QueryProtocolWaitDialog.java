/*
 * Wait dialog shown while the ONU protocol version is read. It has an indeterminate NetBeans
 * progress bar above a message, and a single Cancel button. showDialog sizes and titles the
 * window, starts the progress handle and makes it visible. Cancel and closeDialog both stop the
 * handle and dispose. dispose sets result 1 on every close path, so the result alone does not tell
 * a cancel from a normal close.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

@SuppressWarnings("serial")
public class QueryProtocolWaitDialog extends StandardDialog {

    /**
     * The result value that OnuReplaceAction compares against to detect a cancel.
     */
    private static final int IDCANCEL = 1;
    /**
     * Null whenever no progress is running. stopProcessHandle checks it, so a second stop does
     * nothing.
     */
    private ProgressHandle processHandle;
    /**
     * Holder for the progress bar and its label. Start and stop use it, so they need
     * createContentPanel to have run first.
     */
    private JComponent processComponent;
    private final ResourceBundle bundle = ResourceManager.getBundle(QueryProtocolWaitDialog.class);
    /**
     * Only stored and returned by the constructor, setter and getter. Nothing else in this class
     * reads it.
     */
    private boolean isReturn ;


    public QueryProtocolWaitDialog(boolean ret) {
        isReturn = ret;
    }

    public void setRetStatus(boolean ret){
        isReturn = ret;
    }

    public boolean getRetStatus(){
        return isReturn;
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Columns are a 10dlu margin, a growing column and a 10dlu margin. Rows are a margin, the
        // progress row, a 3dlu gap, the label row and a margin.
        FormLayout layout = new FormLayout(
                "10dlu, p:g, 10dlu",
                "10dlu, p, 3dlu, p, 10dlu");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        
        JLabel label = JLabelFactory.createLabel(bundle.getString("protoversion"));
        
        builder.add(processComponent, cc.xy(2, 2));
        builder.add(label, cc.xy(2, 4));
        MiscUtils.addRoundCornerBorder(builder.getPanel(), "");
        return builder.getPanel();
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel(SwingConstants.TRAILING, 1);
        JButton btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("cancel")) {
            private static final long serialVersionUID = -239080979003L;

            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        btnPanel.add(btnCancel, ButtonPanel.CANCEL_BUTTON);
        // Cancel is the default button, so Enter cancels the wait.
        getRootPane().setDefaultButton(btnCancel);
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    protected void onCancel() {
        setDialogResult(IDCANCEL);
        closeDialog();
    }

    @Override
    public void dispose() {
        // Every disposal, including closeDialog after a finished read, marks the result as cancel.
        setDialogResult(IDCANCEL);
        //停止进度条
        stopProcessHandle();
        super.dispose();
    }

    public void showDialog() {
        pack();
        // The fixed 500 by 200 size replaces the packed size, while pack still lays out the
        // panels.
        setSize(500, 200);
        this.setLocationRelativeTo(null);
        this.setTitle(bundle.getString("onuReplaceTitle"));
        this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        // The progress label starts with no text.
        startProcessHandle("");
        setVisible(true);
        requestFocusInWindow();
    }


    public void closeDialog() {
        stopProcessHandle();
        setVisible(false);
        // dispose stops the handle again, and that second stop does nothing.
        dispose();
    }

    /**
     * 启动ProcessHandle
     * @param strTip ProcessHandle组件显示tip
     */
    public void startProcessHandle(String strTip) {
        // Stopping first keeps a restart from leaving the old handle running or its components
        // added twice.
        stopProcessHandle();
        processHandle = ProgressHandleFactory.createHandle(strTip, null, null);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        pComponent.setPreferredSize(new Dimension(200, 15));
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // The bar runs indeterminate because the read reports no progress.
        processHandle.switchToIndeterminate();
    }

    /**
     * 关闭ProcessHandle
     */
    public void stopProcessHandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            // Refreshes the emptied holder so the removed bar disappears.
            processComponent.updateUI();
        }
    }
}
