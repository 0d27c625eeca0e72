package com.welmerex.biz.core.swing;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Modal OK/Cancel dialog of the config screens. OK first asks {@link #doValidate()}; only when it
 * passes does it run {@link #doOKAction()} and close with RESULT_AFFIRMED. Subclasses give the
 * content ({@link #createContentPanel()}) and may fill it in {@link #initData()} before showing.
 */
public class DefaultStandardDialog extends StandardDialog {

    private static final long serialVersionUID = 1L;

    public DefaultStandardDialog(Frame owner) {
        super(owner, true);
    }

    public DefaultStandardDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    /** The dialog's title; shown when not empty. */
    public String getDialogTitle() {
        return getTitle() == null ? "" : getTitle();
    }

    /** Loads the dialog's data before it is shown. */
    public void initData() {
        if (!getDialogTitle().isEmpty()) {
            setTitle(getDialogTitle());
        }
    }

    /** Checks the input when OK is pressed; false keeps the dialog open. */
    public boolean doValidate() {
        return true;
    }

    /** Applies the input after a successful check. */
    public void doOKAction() {
    }

    /** Shows the dialog modally and gives how it was closed (RESULT_AFFIRMED or RESULT_CANCELLED). */
    public int showDialog() {
        initData();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return getDialogResult();
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        return new JPanel(new BorderLayout());
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttons = new ButtonPanel();
        JButton ok = new JButton(new AbstractAction(UIManager.getString("OptionPane.okButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (doValidate()) {
                    doOKAction();
                    setDialogResult(RESULT_AFFIRMED);
                    dispose();
                }
            }
        });
        JButton cancel = new JButton(new AbstractAction(UIManager.getString("OptionPane.cancelButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });
        buttons.addButton(ok, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttons.addButton(cancel, ButtonPanel.CANCEL_BUTTON);
        getRootPane().setDefaultButton(ok);
        setDefaultCancelAction(cancel.getAction());
        return buttons;
    }
}
