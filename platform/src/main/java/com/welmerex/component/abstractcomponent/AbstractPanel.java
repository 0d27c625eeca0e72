package com.welmerex.component.abstractcomponent;

import com.welmerex.component.manager.ResourceManager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A form for a bean, shown in a dialog: its content, then the extra buttons and the OK, Apply and
 * Cancel buttons. The form creates a bean or edits one ({@link #setCreateOrEdit}).
 *
 * @param <T> the bean
 */
public abstract class AbstractPanel<T> extends JPanel {

    protected Action okAction;
    protected Action applyAction;
    private boolean create = true;
    private JButton okButton;
    private JButton applyButton;
    private boolean built;

    public AbstractPanel() {
        super(new BorderLayout());
    }

    /** Shows the bean in the form. */
    public abstract void setPaneValues(T bean);

    /** The bean built from the form. */
    public abstract T getPaneValues();

    /** The form itself. */
    public abstract JComponent getContentPane();

    /** With true the form creates a bean, with false it edits one. */
    public void setCreateOrEdit(boolean create) {
        this.create = create;
    }

    public boolean isCreateOrEdit() {
        return create;
    }

    /** The action of the OK button: closes the dialog. */
    protected Action getOkAction() {
        if (okAction == null) {
            okAction = new AbstractAction() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    dispose();
                }
            };
        }
        return okAction;
    }

    /** The action of the Apply button, or null for none. */
    protected Action getApplyAction() {
        return applyAction;
    }

    public JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton(getOkAction());
            okButton.setText(ResourceManager.getMessage(AbstractPanel.class, "ok"));
        }
        return okButton;
    }

    public JButton getApplyButton() {
        if (applyButton == null && getApplyAction() != null) {
            applyButton = new JButton(getApplyAction());
            applyButton.setText(ResourceManager.getMessage(AbstractPanel.class, "apply"));
        }
        return applyButton;
    }

    /** Buttons before OK, each with its action; none by default. */
    public LinkedHashMap<JButton, Action> getExtraButtons() {
        return new LinkedHashMap<JButton, Action>();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        init();
    }

    /** Lays out the form and its buttons once; showing the panel does it where nobody has. */
    public void init() {
        if (built) {
            return;
        }
        built = true;
        add(getContentPane(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Map.Entry<JButton, Action> e : getExtraButtons().entrySet()) {
            e.getKey().addActionListener(e.getValue());
            buttons.add(e.getKey());
        }
        for (JButton b : new JButton[]{getOkButton(), getApplyButton()}) {
            if (b != null) {
                buttons.add(b);
            }
        }
        JButton cancel = new JButton(ResourceManager.getMessage(AbstractPanel.class, "cancel"));
        cancel.addActionListener(e -> dispose());
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        revalidate();
    }

    /** Closes the dialog that shows the form. */
    public void dispose() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.dispose();
        }
    }
}
