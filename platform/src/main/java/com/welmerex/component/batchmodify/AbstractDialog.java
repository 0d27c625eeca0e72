package com.welmerex.component.batchmodify;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal batch-modify dialog: the column list on top, the rule panel of the chosen column in the
 * middle and the buttons at the bottom. Subclasses build the three parts and call
 * {@link #initComponents()} once.
 */
public abstract class AbstractDialog extends JDialog {

    /** Whether the dialog was left by its OK button. */
    protected boolean okFlag;

    public AbstractDialog(Window owner, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public abstract JPanel createColumnPanel();

    public abstract JPanel createMainPanel();

    public abstract JPanel createButtonPanel();

    public void initComponents() {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(createColumnPanel(), BorderLayout.NORTH);
        content.add(createMainPanel(), BorderLayout.CENTER);
        content.add(createButtonPanel(), BorderLayout.SOUTH);
        setContentPane(content);
    }

    /** Shows the dialog and waits until it closes; true when it was left by OK. */
    public boolean showDialog() {
        okFlag = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return okFlag;
    }

    public void closeDialog() {
        setVisible(false);
        dispose();
    }

}
