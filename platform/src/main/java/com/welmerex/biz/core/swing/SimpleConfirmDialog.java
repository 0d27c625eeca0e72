package com.welmerex.biz.core.swing;

import com.welmerex.component.manager.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog with a centre panel (built by the subclass) and Confirm/Cancel buttons. Confirm
 * asks onValidating and onConfirmClicking first; only when both agree does the dialog count as
 * confirmed and onConfirmClicked close it.
 */
public abstract class SimpleConfirmDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected JButton confirmButton;

    protected JButton cancelButton;

    private boolean confirmed;

    private boolean built;

    protected SimpleConfirmDialog(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    protected abstract JPanel createCenterPanel();

    /** Shows the dialog; true when it was confirmed. */
    public boolean showDialog() {
        if (!built) {
            confirmButton = new JButton(ResourceManager.getMessage(SimpleConfirmDialog.class, "confirm"));
            cancelButton = new JButton(ResourceManager.getMessage(SimpleConfirmDialog.class, "cancel"));
            confirmButton.addActionListener(e -> {
                if (onValidating() && onConfirmClicking()) {
                    confirmed = true;
                    onConfirmClicked();
                }
            });
            cancelButton.addActionListener(e -> {
                confirmed = false;
                onCancelClicked();
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(confirmButton);
            buttons.add(cancelButton);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            getRootPane().setDefaultButton(confirmButton);
            built = true;
        }
        confirmed = false;
        updateComponents();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return confirmed;
    }

    /** Brings the dialog's components up to date with its state. */
    public void updateComponents() {
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    /** Checks the input; false keeps the dialog open. */
    protected boolean onValidating() {
        return true;
    }

    /** Last word before confirming (e.g. a question to the user); false keeps the dialog open. */
    protected boolean onConfirmClicking() {
        return true;
    }

    protected void onConfirmClicked() {
        dispose();
    }

    protected void onCancelClicked() {
        dispose();
    }
}
