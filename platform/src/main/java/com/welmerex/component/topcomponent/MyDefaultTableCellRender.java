package com.welmerex.component.topcomponent;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the table windows' cell renderers: a label renderer, with a {@link #panel} that
 * subclasses fill when a cell shows more than text.
 */
public class MyDefaultTableCellRender extends DefaultTableCellRenderer {

    /** The component that a subclass shows instead of the label. */
    protected JPanel panel;
}
