/*
 * Shows a check box panel in an application-modal dialog with OK and Cancel buttons and reports
 * whether OK closed it. The caller builds the panel, passes it in, calls showDialog and then reads
 * the choice from getCheckBoxPanel. The confirmed flag is the only state shared between the
 * buttons and showDialog.
 */
package com.welmerex.component.groupcheckbox;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.util.CommonBundle;
import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import org.openide.util.NbBundle;

/**
 * A modal dialog around a check box panel with OK and Cancel.
 */
abstract class GroupCheckBoxDialog<P extends GroupCheckBoxPanel> extends JDialog {

    private static final long serialVersionUID = 1L;

    private final P panel;
    private boolean confirmed;

    GroupCheckBoxDialog(Window owner, P panel, String titleKey) {
        // The title key is looked up in this package's bundle, so each subclass passes its own
        // key.
        super(owner, NbBundle.getMessage(GroupCheckBoxDialog.class, titleKey), ModalityType.APPLICATION_MODAL);
        this.panel = panel;
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JButton ok = JButtonFactory.createButton(CommonBundle.getString("ok"));
        ok.addActionListener(e -> {
            // The flag is set before dispose, because dispose ends the modal wait in showDialog,
            // which then reads it.
            confirmed = true;
            dispose();
        });
        JButton cancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        // Cancel and the window's close button both leave confirmed false.
        cancel.addActionListener(e -> dispose());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(JPanelFactory.createButtonPanel(this, ok, cancel), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public P getCheckBoxPanel() {
        return panel;
    }

    /** Shows the dialog until it closes; true where the choice was confirmed. */
    public boolean showDialog() {
        // The flag is reset so that a dialog shown again does not report an earlier OK.
        confirmed = false;
        // Because the dialog is modal, this call returns only after the dialog is disposed or
        // hidden.
        setVisible(true);
        return confirmed;
    }
}
