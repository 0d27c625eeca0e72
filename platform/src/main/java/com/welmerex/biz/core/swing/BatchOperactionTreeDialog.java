/*
 * Shows a caller-supplied check-box tree in a modal dialog and returns the checked objects of one
 * leaf kind. The selection-limit string is parsed once in the constructor into a maximum count and
 * a same-type flag. OK runs doValidate and sets confirmed only when it passes, so showDialog
 * returns true only for an accepted choice. After the dialog closes, getResultList and
 * getExpandedOnuList read the tree's selection again through checkedLeaves. Both of those methods
 * follow the same walk order, so their entries line up index by index.
 */
package com.welmerex.biz.core.swing;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lets the user check the objects (boards, PON ports or ONUs) a batch configuration works on.
 * The limit string (e.g. "type:ONU,max:500,same:false") caps how many may be checked and whether
 * they must all be of one type. Each chosen object is given as its numbers from the board down:
 * {slot}, {slot, PON} or {slot, PON, ONU}.
 */
public class BatchOperactionTreeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final CheckBoxTree tree;

    private final LeafNodeType leafType;

    private final int max;

    private final boolean sameType;

    private boolean confirmed;

    /**
     * neId is accepted but not kept. Absent keys fall back to no maximum and no same-type rule.
     */
    public BatchOperactionTreeDialog(String title, CheckBoxTree tree, LeafNodeType leafType, int neId, String selLimit) {
        super(WindowUtil.getCurrentFrame(), true);
        this.tree = tree;
        this.leafType = leafType;
        this.max = limit(selLimit, "max", Integer.MAX_VALUE);
        this.sameType = limit(selLimit, "same", 0) == 1;
        // Every '&' is removed from the title.
        setTitle(title == null ? "" : title.replace("&", ""));
        JScrollPane pane = new JScrollPane(tree);
        pane.setPreferredSize(new Dimension(360, 420));
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        // confirmed is set before dispose, because setVisible in showDialog returns as soon as the
        // dialog is disposed.
        ok.addActionListener(e -> {
            if (doValidate()) {
                confirmed = true;
                dispose();
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(pane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Reads one key from "key:value" pairs separated by commas. The key is matched
     * case-insensitively after trimming. For example, "type:ONU,max:500,same:false" gives 500 for
     * "max", and 0 for "same" because "false" fails integer parsing. "true" gives 1. A key that is
     * not present gives absent.
     */
    private static int limit(String selLimit, String key, int absent) {
        if (selLimit != null) {
            for (String part : selLimit.split(",")) {
                // The split is limited to 2 parts, so a value that contains ':' is kept whole.
                String[] pair = part.split(":", 2);
                if (pair.length == 2 && key.equalsIgnoreCase(pair[0].trim())) {
                    String value = pair[1].trim();
                    if ("true".equalsIgnoreCase(value)) {
                        return 1;
                    }
                    try {
                        return Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return absent;
    }

    /** Shows the dialog; true when the user confirmed a valid choice. */
    public boolean showDialog() {
        // Reset first, so a Cancel or window close after an earlier OK returns false.
        confirmed = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return confirmed;
    }

    /** At least one object, no more than the limit, all of one type when so required. */
    private boolean doValidate() {
        List<DefaultMutableTreeNode> leaves = checkedLeaves();
        String error = null;
        // The checks run in order (none checked, over the maximum, mixed types), and only the
        // first failure is shown.
        if (leaves.isEmpty()) {
            error = ResourceManager.getMessage(BatchOperactionTreeDialog.class, "selectNone");
        } else if (leaves.size() > max) {
            error = ResourceManager.getMessage(BatchOperactionTreeDialog.class, "selectTooMany") + max;
        } else if (sameType) {
            // Types are compared by getTypeDetail of each leaf's ConfigBean user object. A leaf
            // holding any other user object fails this cast.
            Set<Integer> types = new LinkedHashSet<Integer>();
            for (DefaultMutableTreeNode leaf : leaves) {
                types.add(((ConfigBean) leaf.getUserObject()).getTypeDetail());
            }
            if (types.size() > 1) {
                error = ResourceManager.getMessage(BatchOperactionTreeDialog.class, "selectSameType");
            }
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    public TreePath[] getSelectedTreePaths() {
        TreePath[] paths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        // A null selection becomes an empty array, so callers can loop over the result without a
        // null check.
        return paths == null ? new TreePath[0] : paths;
    }

    /** The chosen objects' numbers from the board down. */
    public List<Integer[]> getResultList() {
        List<Integer[]> result = new ArrayList<Integer[]>();
        for (DefaultMutableTreeNode leaf : checkedLeaves()) {
            List<Integer> numbers = new ArrayList<Integer>();
            // The path runs from the root to the leaf, and only board, port, ONU and ONU-port
            // beans add a number. For example, a non-numbered root, then board 3, PON 2 and ONU 7
            // gives {3, 2, 7}.
            for (Object node : leaf.getUserObjectPath()) {
                if (node instanceof ConfigBean && isNumbered(((ConfigBean) node).getType())) {
                    numbers.add(((ConfigBean) node).getNo());
                }
            }
            result.add(numbers.toArray(new Integer[0]));
        }
        return result;
    }

    /**
     * The chosen ONUs as {slot, PON, ONU, ONU object id}, a checked board or port standing for all its ONUs
     * (the callers read the id to fetch the ONUs' details).
     */
    public List<Integer[]> getExpandedOnuList() {
        List<Integer[]> result = getResultList();
        List<DefaultMutableTreeNode> leaves = checkedLeaves();
        // Index i of result and of leaves is the same node, because both lists come from
        // checkedLeaves in the same order. The leaf's id is appended as one extra last element.
        for (int i = 0; i < result.size(); i++) {
            Integer[] numbers = java.util.Arrays.copyOf(result.get(i), result.get(i).length + 1);
            numbers[numbers.length - 1] = ((ConfigBean) leaves.get(i).getUserObject()).getId();
            result.set(i, numbers);
        }
        return result;
    }

    private static boolean isNumbered(NodeType type) {
        return type == NodeType.BOARD || type == NodeType.PORT || type == NodeType.ONT || type == NodeType.ONT_PORT;
    }

    /**
     * Maps BOARD to BOARD, ONU_PORT to ONT_PORT and PON to PORT. Any other leaf type, including a
     * null one, maps to ONT.
     */
    private NodeType leafNodeType() {
        if (leafType == LeafNodeType.BOARD) {
            return NodeType.BOARD;
        }
        if (leafType == LeafNodeType.ONU_PORT) {
            return NodeType.ONT_PORT;
        }
        return leafType == LeafNodeType.PON ? NodeType.PORT : NodeType.ONT;
    }

    /** The nodes of the leaf kind under the checked paths (a checked branch checks all its nodes). */
    private List<DefaultMutableTreeNode> checkedLeaves() {
        // The linked set drops a node reached through overlapping checked paths, such as a board
        // and one of its ports, and keeps the first-seen order.
        Set<DefaultMutableTreeNode> leaves = new LinkedHashSet<DefaultMutableTreeNode>();
        NodeType wanted = leafNodeType();
        for (TreePath path : getSelectedTreePaths()) {
            // A depth-first enumeration includes the checked node itself, so a checked leaf counts
            // as well as the leaves under a checked branch.
            Enumeration<?> nodes = ((DefaultMutableTreeNode) path.getLastPathComponent()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                // A node matches either by its ConfigBean user object's type or by its own
                // dual-tree node type, because && binds tighter than ||.
                if (node.getUserObject() instanceof ConfigBean && ((ConfigBean) node.getUserObject()).getType() == wanted
                        || node instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) node).getNodeType() == wanted) {
                    leaves.add(node);
                }
            }
        }
        return new ArrayList<DefaultMutableTreeNode>(leaves);
    }
}
