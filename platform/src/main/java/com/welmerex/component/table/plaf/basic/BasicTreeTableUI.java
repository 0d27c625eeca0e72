package com.welmerex.component.table.plaf.basic;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * The look of a tree table: the basic table look, kept when the look and feel changes.
 */
public class BasicTreeTableUI extends BasicTableUI {
}
