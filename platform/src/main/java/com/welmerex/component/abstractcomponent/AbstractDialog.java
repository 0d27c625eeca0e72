package com.welmerex.component.abstractcomponent;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A modal dialog around a panel, over the focused window; the panel closes it with
 * {@link #dispose()}.
 */
public class AbstractDialog extends JDialog {

    public AbstractDialog(JComponent panel, String title) {
        super(activeWindow(), title, ModalityType.APPLICATION_MODAL);
        getContentPane().add(panel, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
