package com.welmerex.component.dialog;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A modal dialog built by {@link #init()} from its content panel and button panel (OK and
 * Cancel by default). OK runs {@link #onValidate()}, then {@link #onConfirm()} and closes;
 * {@link #showDialog()} tells whether the dialog was confirmed.
 */
public abstract class StandardDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** The texts of the dialog's own package ({@code Bundle.properties} beside the subclass). */
    protected ResourceBundle bundle = ResourceManager.getBundle(getClass());

    private boolean confirmed;

    public StandardDialog(Window owner, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
    }

    /** Builds the dialog: content, buttons, then the settings. */
    protected void init() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createContentPanel(), BorderLayout.CENTER);
        JComponent buttons = createButtonPanel();
        if (buttons != null) {
            getContentPane().add(buttons, BorderLayout.SOUTH);
        }
        initSettings();
    }

    /** The body of the dialog. */
    protected abstract JComponent createContentPanel();

    /** OK (validates, confirms and closes) and Cancel (closes). */
    protected JComponent createButtonPanel() {
        JButton ok = JButtonFactory.createButton(CommonBundle.getString("ok"));
        ok.addActionListener(e -> {
            if (onValidate()) {
                onConfirm();
                confirmed = true;
                dispose();
            }
        });
        JButton cancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        cancel.addActionListener(e -> {
            confirmed = false;
            dispose();
        });
        return JPanelFactory.createButtonPanel(this, ok, cancel);
    }

    /** Size, place and closing of the dialog: the default size (or the packed one), centred on its owner. */
    protected void initSettings() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Dimension size = getDefaultSize();
        if (size != null) {
            setSize(size);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /** The size of the dialog; null packs it. By default {@link #getDialogSize()}. */
    protected Dimension getDefaultSize() {
        return getDialogSize();
    }

    /** The size of the dialog, as some dialogs give it; null packs it. */
    protected Dimension getDialogSize() {
        return null;
    }

    /** True where the input lets the dialog be confirmed. */
    protected boolean onValidate() {
        return true;
    }

    /** Takes the input when the dialog is confirmed. */
    protected void onConfirm() {
        confirmed = true;
    }

    /** Closes the dialog. */
    protected void closeDialog() {
        dispose();
    }

    /** Shows the dialog until it closes; true where it was confirmed. */
    public boolean showDialog() {
        confirmed = false;
        setVisible(true);
        return confirmed;
    }
}
