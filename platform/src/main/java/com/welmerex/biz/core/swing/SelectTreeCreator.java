package com.welmerex.biz.core.swing;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Builds the check-box trees of the object selection dialogs from an NE's object tree: the NE,
 * its shelves and boards, down to the requested kind of node (boards, PON ports, ONUs or ONU
 * ports). Each tree node holds the object's {@link ConfigBean}; branches without a node of the
 * requested kind are left out.
 */
public final class SelectTreeCreator {

    private SelectTreeCreator() {
    }

    /**
     * The tree of one NE down to leafType; boards whose type is not in boardTypes, or whose slot
     * is not in slots, are left out (a null or empty list keeps all); for ONU port leaves the types are
     * those of the ports kept. A page opened on an ONU that
     * has no objects chosen yet starts with that ONU (and its ports) checked.
     */
    public static FHCheckBoxTree createSelectTree(int neId, NodeType leafType, List<Integer> boardTypes,
            Collection<Integer> slots, BusinessBean business) {
        IObjectTreeManager manager = CoreUtils.getIObjectTreeManager();
        ConfigTreeNode ne = manager.findNeTree(neId);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(ne == null ? String.valueOf(neId) : ne.getConfigBean());
        boolean portTypes = leafType == NodeType.ONT_PORT && boardTypes != null && !boardTypes.isEmpty();
        if (ne != null) {
            addChildren(root, ne, leafType, portTypes ? null : boardTypes, slots, manager);
        }
        if (portTypes) {
            keepOnuTypes(root, leafType, boardTypes);
        }
        FHCheckBoxTree tree = new FHCheckBoxTree(new DefaultTreeModel(root));
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        if (business != null && business.getUserObject() instanceof OntBean
                && (business.getOnuList() == null || business.getOnuList().isEmpty())) {
            int onuId = ((OntBean) business.getUserObject()).getId();
            Enumeration<?> nodes = root.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.getUserObject() instanceof ConfigBean && ((ConfigBean) node.getUserObject()).getType() == NodeType.ONT
                        && ((ConfigBean) node.getUserObject()).getId() == onuId) {
                    TreePath path = new TreePath(node.getPath());
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
            }
        }
        return tree;
    }

    /** The tree of one NE down to ONUs (or ONU ports) of the given ONU types (its callers pass ONU types). */
    public static FHCheckBoxTree createSelectOntTree(int neId, NodeType leafType, List<Integer> onuTypes,
            BusinessBean business) {
        FHCheckBoxTree tree = createSelectTree(neId, leafType, null, null, business);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        keepOnuTypes(root, NodeType.ONT, onuTypes);
        ((DefaultTreeModel) tree.getModel()).reload();
        return tree;
    }

    /** Removes the leaves whose type is not in onuTypes and the branches left without leaves; true when node keeps one. */
    private static boolean keepOnuTypes(DefaultMutableTreeNode node, NodeType leafType, List<Integer> onuTypes) {
        Object bean = node.getUserObject();
        if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == leafType) {
            return accepts(onuTypes, ((ConfigBean) bean).getTypeDetail());
        }
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            if (!keepOnuTypes((DefaultMutableTreeNode) node.getChildAt(i), leafType, onuTypes)) {
                node.remove(i);
            }
        }
        return node.getChildCount() > 0;
    }

    /** Adds the kept children of node under parent; true when parent got a node of leafType. */
    private static boolean addChildren(DefaultMutableTreeNode parent, ConfigTreeNode node, NodeType leafType,
            List<Integer> boardTypes, Collection<Integer> slots, IObjectTreeManager manager) {
        boolean hasLeaf = false;
        for (ConfigBean bean : node.children()) {
            if (bean.getType() == NodeType.BOARD && (!accepts(boardTypes, bean.getTypeDetail()) || !accepts(slots, bean.getNo()))) {
                continue;
            }
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(bean);
            boolean keep = bean.getType() == leafType;
            if (!keep) {
                ConfigTreeNode childNode = manager.find(bean.getUniId());
                keep = childNode != null && addChildren(child, childNode, leafType, boardTypes, slots, manager);
            }
            if (keep) {
                parent.add(child);
                hasLeaf = true;
            }
        }
        return hasLeaf;
    }

    private static boolean accepts(Collection<Integer> allowed, int value) {
        return allowed == null || allowed.isEmpty() || allowed.contains(value);
    }
}
