package com.welmerex.component.choose;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeDialogEx;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A field naming the chosen objects with a "..." button that opens a dual-tree dialog: the
 * offered objects on the left, the chosen ones on the right. The ids of the chosen leaves are
 * the choice, at most {@link #getMaxLeafCount()} of them.
 *
 * @param <T> the node type of the trees
 */
public abstract class AbstractDualTreeMultiChoosePanel<T extends DefaultMutableTreeNode> extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final JTextField nameField = new JTextField();
    protected int[] neIdArr = new int[0];

    public AbstractDualTreeMultiChoosePanel() {
        super(new BorderLayout(4, 0));
        nameField.setEditable(false);
        JButton choose = new JButton("...");
        choose.addActionListener(e -> choose());
        add(nameField, BorderLayout.CENTER);
        add(choose, BorderLayout.EAST);
    }

    /** The offered objects. */
    public abstract TreeModel createTreeModel();

    /** The chosen objects of the given ids. */
    public abstract TreeModel getSelectTreeModel(int[] selectIdArr);

    public abstract String getDialogTitle();

    /** The most objects that may be chosen; null for any number. */
    protected Integer getMaxLeafCount() {
        return null;
    }

    public JTextField getNameField() {
        return nameField;
    }

    public int[] getSelectIdArr() {
        return neIdArr;
    }

    /** Takes the ids as the choice; the field lists them. */
    public void setSelectIdArr(int[] ids) {
        neIdArr = ids == null ? new int[0] : ids;
        StringBuilder sb = new StringBuilder();
        for (int id : neIdArr) {
            sb.append(id).append("; ");
        }
        nameField.setText(sb.toString());
    }

    private void choose() {
        JTree left = new JTree(createTreeModel());
        JTree right = new JTree(getSelectTreeModel(neIdArr));
        DualTreeUtils.initialTree(left);
        DualTreeUtils.initialTree(right);
        DualTreeDialogEx dialog = new DualTreeDialogEx(WindowUtil.getCurrentComponent(), getDialogTitle(),
                text("offered"), text("chosen"), left, right);
        if (!dialog.showDialog()) {
            return;
        }
        List<Integer> ids = new ArrayList<Integer>();
        Object root = right.getModel().getRoot();
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) root).depthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n != root && n.isLeaf() && n instanceof DefaultDualTreeNode) {
                ids.add((int) ((DefaultDualTreeNode) n).getId());
            }
        }
        Integer max = getMaxLeafCount();
        if (max != null && ids.size() > max) {
            JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(AbstractDualTreeMultiChoosePanel.class,
                    "tooMany", max), this);
            return;
        }
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        setSelectIdArr(array);
    }

    private static String text(String key) {
        return ResourceManager.getMessage(AbstractDualTreeMultiChoosePanel.class, key);
    }
}
