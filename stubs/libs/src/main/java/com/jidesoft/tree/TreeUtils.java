/*
 * Stand-in for com.jidesoft.tree.TreeUtils (JIDE, not in jide-oss): tree helpers.
 */
package com.jidesoft.tree;

import javax.swing.JTree;

public class TreeUtils {

    /** Expands every node of the tree. */
    public static void expandAll(JTree tree) {
        // Rows grow as nodes open, so the count is read again on each pass.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
