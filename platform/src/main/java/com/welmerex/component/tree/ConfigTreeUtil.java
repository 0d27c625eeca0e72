package com.welmerex.component.tree;

import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ITransfer;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Helpers for the check trees of network objects.
 */
public class ConfigTreeUtil {

    /** An object tree manager of its own for a window. */
    public static IObjectTreeManager createNeTreeManager() {
        return new NeTreeManager(CoreUtils.getIObjectTreeManager());
    }

    /**
     * Reads the children of the node from the manager, keeps those the filter shows, and reads on
     * below the children that the filter wants read at once, or while {@code depth} is above 1; a
     * shelf's boards are read with it (the trees' expand listeners do not read a shelf of an NE
     * already read). A child of a wholly chosen node is chosen. The tree, which its expand listeners
     * disable while they read, is enabled again once the children are in.
     *
     * @param depth the levels to read; -1 or 1 for one level
     * @param notify whether the model is told of the new children
     */
    public static void readChildNodeFromObjectTreeManagerDelay(int depth, TristateMutableTreeNode node,
            IObjectTreeManager manager, DefaultTreeModel model, boolean notify, FilterBean filter, JTree tree) {
        node.setLoaded(true);
        ConfigTreeNode config = load(manager, node.getUzerObject());
        if (config != null) {
            for (ConfigBean bean : config.children()) {
                TristateMutableTreeNode child = new TristateMutableTreeNode(bean);
                if (filter != null && !filter.fiter(child)) {
                    continue;
                }
                child.setChecked(node.getStatus() == NodeStatus.ALL);
                if (filter != null) {
                    child.setValid(filter.canSelect(child));
                    child.setHasCheckBox(filter.isShowCheckBox());
                    child.setNoNeedExpand(!filter.canExpand(child));
                }
                node.add(child);
                boolean deeper = depth > 1 || child.getType() == NodeType.SHELF || filter != null && filter.isEager(child);
                if (deeper && !child.isNoNeedExpand()) {
                    readChildNodeFromObjectTreeManagerDelay(depth > 1 ? depth - 1 : -1, child, manager, model, false, filter, tree);
                }
            }
        }
        if (notify && model != null) {
            model.nodeStructureChanged(node);
        }
        if (tree != null) {
            tree.setEnabled(true);
        }
    }

    /** The manager's node of the object with its children read; null when it has none. */
    static ConfigTreeNode load(IObjectTreeManager manager, ConfigBean bean) {
        if (bean.getType() == NodeType.NET) {
            return manager.findNeTree(bean.getNetId());
        }
        ConfigTreeNode node = manager.find(bean.getUniId());
        return node == null ? null : manager.find(node);
    }

    /** Expands the path to the node. */
    public static void expandNode(com.welmerex.component.tree.checkboxtree.CheckBoxTree tree, TristateMutableTreeNode node) {
        tree.expandPath(new javax.swing.tree.TreePath(node.getPath()));
    }

    /** Visits the node and everything below it, depth first, until the visitor returns true. */
    public static <T extends TreeNode> boolean transferNode(T node, ITransfer<T> transfer) {
        if (transfer.transfer(node)) {
            return true;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            @SuppressWarnings("unchecked")
            T child = (T) node.getChildAt(i);
            if (transferNode(child, transfer)) {
                return true;
            }
        }
        return false;
    }

    /** Clears every choice of the tree. */
    public static void clearAllSelect(ChoosedAllTree tree) {
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateTreeNode) {
                ((TristateTreeNode) n).setChecked(false);
            }
        }
        tree.getTree().repaint();
    }

    /** The object of a node as an object bean. */
    public static ObjectBean toObjectBean(TristateMutableTreeNode node) {
        ConfigBean bean = node.getUzerObject();
        ObjectBean objectBean = new ObjectBean();
        objectBean.setObjectId(bean.getId());
        objectBean.setObjectNo(bean.getNo());
        objectBean.setObjectName(bean.toString());
        objectBean.setType(bean.getType());
        objectBean.setNeId(bean.getNetId());
        return objectBean;
    }

    /** The names of the ports (slot:port, from their numbers), separated by commas. */
    public static String getPortsName(List<PortObjectBean> ports) {
        StringBuilder sb = new StringBuilder();
        for (PortObjectBean port : ports) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(port.getBoardNo()).append(':').append(port.getObjectNo());
        }
        return sb.toString();
    }
}
