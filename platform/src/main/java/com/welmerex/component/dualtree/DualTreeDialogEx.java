/*
 * A modal dialog that puts two trees given by the caller side by side, with a column of move
 * buttons between them. The buttons hand off to TreeSelectUtil, which copies chosen leaves from
 * the left tree into the right tree, or removes them and clears their marks in the left tree. The
 * trees are changed in place, so their models carry the result. showDialog blocks until OK, Cancel
 * or the close box disposes the dialog, then tells whether OK was pressed; getSelectedTree then
 * gives the right tree.
 */
package com.welmerex.component.dualtree;

import com.welmerex.component.manager.ResourceManager;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A dialog that chooses objects by moving them from the left tree (offered) to the right tree
 * (chosen) with the &gt;, &gt;&gt;, &lt; and &lt;&lt; buttons.
 */
public class DualTreeDialogEx extends JDialog {

    private final JTree leftTree;
    private final JTree rightTree;
    /**
     * Set only by OK and reset by showDialog before each showing, so Cancel or closing the window
     * leaves it false.
     */
    private boolean confirmed;

    public DualTreeDialogEx(Window owner, String title, String leftLabel, String rightLabel, JTree leftTree, JTree rightTree) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.leftTree = leftTree;
        this.rightTree = rightTree;
        JPanel trees = new JPanel(new BorderLayout(5, 5));
        trees.add(treePanel(leftLabel, leftTree), BorderLayout.WEST);
        trees.add(treePanel(rightLabel, rightTree), BorderLayout.EAST);
        // In CENTER, the move buttons take the space left between the two tree panels.
        trees.add(moveButtons(), BorderLayout.CENTER);
        JButton ok = new JButton(text("ok"));
        ok.addActionListener(e -> {
            confirmed = true;
            dispose();
        });
        JButton cancel = new JButton(text("cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(trees, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static String text(String key) {
        return ResourceManager.getMessage(DualTreeDialogEx.class, key);
    }

    private static JPanel treePanel(String label, JTree tree) {
        JPanel panel = new JPanel(new BorderLayout(2, 2));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(tree);
        // A fixed preferred size gives both trees the same width when the dialog is packed.
        scroll.setPreferredSize(new java.awt.Dimension(220, 300));
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }

    private JPanel moveButtons() {
        JButton select = new JButton(">");
        select.addActionListener(e -> TreeSelectUtil.selectNodeBetweenPmcodeTrees(leftTree, rightTree));
        JButton selectAll = new JButton(">>");
        selectAll.addActionListener(e -> {
            // Selects every top-level node first, so the copy covers every enabled leaf of the
            // left tree that is not yet chosen.
            selectChildren(leftTree);
            TreeSelectUtil.selectNodeBetweenPmcodeTrees(leftTree, rightTree);
        });
        JButton deselect = new JButton("<");
        deselect.addActionListener(e -> TreeSelectUtil.deSelectNodeBetweenPmcodeTrees(leftTree, rightTree));
        JButton deselectAll = new JButton("<<");
        deselectAll.addActionListener(e -> {
            // The same on the right: selecting every top-level node makes the removal clear all
            // chosen leaves in the left tree.
            selectChildren(rightTree);
            TreeSelectUtil.deSelectNodeBetweenPmcodeTrees(leftTree, rightTree);
        });
        JPanel grid = new JPanel(new GridLayout(4, 1, 0, 5));
        grid.add(select);
        grid.add(selectAll);
        grid.add(deselect);
        grid.add(deselectAll);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Glue above and below centres the button grid vertically beside the trees.
        panel.add(Box.createVerticalGlue());
        panel.add(grid);
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    /** Selects every child of the tree's root. */
    private static void selectChildren(JTree tree) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        TreePath rootPath = new TreePath(root);
        // Cleared first, so only the top-level nodes are selected when the move runs.
        tree.clearSelection();
        for (int i = 0; i < root.getChildCount(); i++) {
            tree.addSelectionPath(rootPath.pathByAddingChild(root.getChildAt(i)));
        }
    }

    /** The tree of the chosen objects. */
    public JTree getSelectedTree() {
        return rightTree;
    }

    /** Shows the dialog and waits; true when it was left by OK. */
    public boolean showDialog() {
        confirmed = false;
        // Packed and centred on the owner before the blocking setVisible call.
        pack();
        setLocationRelativeTo(getOwner());
        // Blocks here while the application-modal dialog is open, until OK, Cancel or the close
        // box disposes it.
        setVisible(true);
        return confirmed;
    }
}
