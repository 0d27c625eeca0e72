package com.welmerex.component.controls;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A dialog laid out by {@link #init(String)}: an optional north panel, the content and the
 * button panel, then the subclass's listeners.
 */
public abstract class DefaultDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public DefaultDialog(Window parent, String title) {
        super(parent, title);
    }

    /** Builds the dialog with the title. */
    protected void init(String title) {
        setTitle(title);
        getContentPane().setLayout(new BorderLayout());
        JComponent north = createNorthPanel();
        if (north != null) {
            getContentPane().add(north, BorderLayout.NORTH);
        }
        getContentPane().add(createContentPanel(), BorderLayout.CENTER);
        JComponent buttons = createButtonPanel();
        if (buttons != null) {
            getContentPane().add(buttons, BorderLayout.SOUTH);
        }
        initListeners();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** The panel above the content, or null. */
    public abstract JComponent createNorthPanel();

    public abstract JComponent createContentPanel();

    public abstract JComponent createButtonPanel();

    /** Connects the buttons; runs after the panels are made. */
    public abstract void initListeners();
}
