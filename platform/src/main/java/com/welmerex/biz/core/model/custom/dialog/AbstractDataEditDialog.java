package com.welmerex.biz.core.model.custom.dialog;

import com.welmerex.component.util.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that edits a cell's value (cellData): a centre panel and a bottom panel with the
 * buttons, built by subclasses. Confirm marks the dialog confirmed and closes it; subclasses may
 * instead finish the edit later (for instance after a send) and close it then.
 */
public abstract class AbstractDataEditDialog extends JDialog implements IDataEditDialog {

    private static final long serialVersionUID = 1L;

    protected Object cellData;

    protected boolean isConfirmClicked;

    protected JButton confirmButton;

    protected JButton cancelButton;

    protected AbstractDataEditDialog() {
        super(WindowUtil.getCurrentFrame(), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected abstract String getDialogTitle();

    protected abstract Dimension getDialogSize();

    protected abstract JPanel createCenterPanel();

    protected abstract JPanel createBottomPanel();

    @Override
    public boolean showDialog(Object cellData) {
        this.cellData = cellData;
        isConfirmClicked = false;
        setTitle(getDialogTitle());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
        getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
        setSize(getDialogSize());
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return isConfirmClicked;
    }

    @Override
    public Object getCellData() {
        return cellData;
    }

    protected Action createConfirmAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                isConfirmClicked = true;
                onConfirmClicked();
            }
        };
    }

    protected Action createCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                isConfirmClicked = false;
                onCancelClicked();
            }
        };
    }

    /** Accepts the edit and closes. */
    protected void onConfirmClicked() {
        dispose();
    }

    /** Closes the dialog (the edit counts only when it was confirmed). */
    protected void onCancelClicked() {
        dispose();
    }
}
