package com.welmerex.component.treetopcomponent;

import java.awt.BorderLayout;
import javax.swing.JTabbedPane;

/**
 * A detail pane whose parts are tabs of {@link #tabPane}.
 */
public abstract class AbstractDetailTabbedPane<T> extends AbstractDetailComponent<T> {

    protected final JTabbedPane tabPane = new JTabbedPane();

    public AbstractDetailTabbedPane(int mode) {
        super(mode);
        setLayout(new BorderLayout());
        add(tabPane, BorderLayout.CENTER);
    }
}
