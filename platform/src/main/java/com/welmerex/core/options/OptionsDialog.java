/*
 * Builds a modal options dialog: the constructor fetches the registered pages and hangs each under
 * the page whose id equals its parent id, starting at a hidden root of id 0. Selecting a tree node
 * swaps that page's content and its two buttons into the dialog. showDialog refreshes the tree,
 * selects an optional page, blocks while the dialog is open and reports whether OK closed it.
 */
package com.welmerex.core.options;

import com.welmerex.component.manager.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

/**
 * The client's options: a tree of the option pages registered in the default Lookup (each under
 * its parent id) and the chosen page with its Apply and Restore Default buttons.
 */
public class OptionsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final DefaultOptionTreeNode root = new DefaultOptionTreeNode(text("options"));

    private final DefaultTreeModel model = new DefaultTreeModel(root);

    private final JTree tree = new JTree(model);

    private final JPanel page = new JPanel(new BorderLayout());

    /** Holds the shown page's restore-defaults and apply buttons. */
    private final JPanel pageButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

    /**
     * Set only by OK; Close or the window's close box leave it false.
     */
    private boolean confirmed;

    public OptionsDialog(Frame owner) {
        super(owner, text("options"), true);
        List<AbstractOptionTreeNode> nodes = new ArrayList<AbstractOptionTreeNode>(
                Lookup.getDefault().lookupAll(AbstractOptionTreeNode.class));
        // Nodes go straight into the root, not through the model, so the tree learns of them only
        // at model.reload in showDialog.
        addChildren(root, nodes);
        // The root is only a holder; root handles let the top-level pages still expand.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(e -> show(e.getPath()));
        JButton ok = new JButton(text("ok"));
        ok.addActionListener(e -> {
            confirmed = true;
            // OK runs no page's apply action; it only records the choice and closes, and since the
            // dialog is modal, dispose lets setVisible in showDialog return.
            dispose();
        });
        JButton close = new JButton(text("close"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The shown page's own buttons sit left of OK and Close.
        buttons.add(pageButtons);
        buttons.add(ok);
        buttons.add(close);
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(200, 400));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, page);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static String text(String key) {
        return ResourceManager.getMessage(OptionsDialog.class, key);
    }

    private static void addChildren(AbstractOptionTreeNode parent, List<AbstractOptionTreeNode> nodes) {
        for (AbstractOptionTreeNode node : nodes) {
            // A page whose parent id matches no enabled page is never reached and stays out; node
            // != parent keeps a page from being added under itself when both ids are equal, and
            // adding a node already placed elsewhere moves it.
            if (node.getParentId() == parent.getId() && node != parent && node.isEnabled()) {
                parent.add(node);
                addChildren(node, nodes);
            }
        }
    }

    public DefaultTreeModel getModel() {
        return model;
    }

    private void show(TreePath path) {
        page.removeAll();
        Object node = path == null ? null : path.getLastPathComponent();
        if (node instanceof AbstractOptionTreeNode) {
            AbstractOptionTreeNode option = (AbstractOptionTreeNode) node;
            // getContent builds the page on its first selection and reuses it afterwards.
            page.add(option.getContent(), BorderLayout.CENTER);
        }
        pageButtons.removeAll();
        if (node instanceof AbstractOptionTreeNode) {
            // getButtons rebinds the same two button instances with the dialog's localized texts.
            for (JButton button : ((AbstractOptionTreeNode) node).getButtons(text("restoreDefault"), text("apply"))) {
                pageButtons.add(button);
            }
        }
        // Components changed after layout, so both panels must be laid out and painted again.
        pageButtons.revalidate();
        pageButtons.repaint();
        page.revalidate();
        page.repaint();
    }

    /** Shows the dialog at the given page; true when it was left by OK. */
    public boolean showDialog(TreeNode selected) {
        // Makes the tree show the nodes added by the constructor.
        model.reload();
        if (selected != null) {
            TreePath path = new TreePath(model.getPathToRoot(selected));
            // Selecting fires the tree listener, so the page is shown before the dialog opens.
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
        // Reset so that showing the dialog again does not report an earlier OK.
        confirmed = false;
        pack();
        setLocationRelativeTo(getOwner());
        // Blocks until the modal dialog is disposed.
        setVisible(true);
        return confirmed;
    }
}
