package com.welmerex.component.tabletopcomponent;

import javax.swing.JPanel;

/**
 * The detail panel under the table of an {@link AbstractTableTC}: shows the selected row's bean.
 */
public abstract class AbstractDetailComponent<T> extends JPanel {
}
