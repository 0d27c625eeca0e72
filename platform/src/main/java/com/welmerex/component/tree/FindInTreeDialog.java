/*
 * Finds tree nodes by text, ignoring case. Each search starts after the current selection, walks
 * the nodes in preorder and wraps to the first match. Pressing Enter in the field runs the same
 * search as the next button. The constructor sizes and shows the dialog itself. Only a tree whose
 * root is a DefaultMutableTreeNode is searched, and only nodes already in the tree are visited.
 */
package com.welmerex.component.tree;

import com.welmerex.component.manager.ResourceManager;
import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Enumeration;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.JTree;

/**
 * A small dialog that finds, node after node, the tree nodes whose text contains the typed value;
 * it opens at once.
 */
public class FindInTreeDialog extends JDialog {

    private final JTree tree;
    private final JTextField field = new JTextField(20);

    public FindInTreeDialog(Window owner, JTree tree, String value) {
        super(owner, ResourceManager.getMessage(FindInTreeDialog.class, "title"));
        this.tree = tree;
        if (value != null) {
            field.setText(value);
        }
        JButton next = new JButton(ResourceManager.getMessage(FindInTreeDialog.class, "next"));
        next.addActionListener(e -> findNext());
        field.addActionListener(e -> findNext());
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(field, BorderLayout.CENTER);
        content.add(next, BorderLayout.EAST);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Selects the next node (after the selection, wrapping) whose text contains the value. */
    private void findNext() {
        String text = field.getText().trim().toLowerCase();
        Object root = tree.getModel().getRoot();
        // Blank text would match every node, so it selects nothing.
        if (text.isEmpty() || !(root instanceof DefaultMutableTreeNode)) {
            return;
        }
        Object selected = tree.getLastSelectedPathComponent();
        DefaultMutableTreeNode first = null;
        // With no selection, the first match in preorder is taken.
        boolean after = selected == null;
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) root).preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            boolean match = String.valueOf(node).toLowerCase().contains(text);
            if (match && first == null) {
                first = node;
            }
            if (match && after) {
                select(node);
                return;
            }
            // Set after the match test, so the selected node itself is skipped. For matches A, B,
            // C with B selected, C is chosen; with C selected, the walk ends and A is chosen
            // through first.
            after |= node == selected;
        }
        if (first != null) {
            select(first);
        }
    }

    private void select(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        // Expands collapsed ancestors so the match can be seen.
        tree.scrollPathToVisible(path);
    }
}
