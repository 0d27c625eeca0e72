package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Builds the check trees of an NE's objects (NE, shelves, boards, ports, ONUs, ONU ports) from the
 * client's object tree, down to a given kind of object.
 */
public class CmTreeHelper {

    /** The NE type of the NE, or -1 when the NE is unknown. */
    public static int getNeTypeByNeId(int neId) {
        ConfigTreeNode ne = CoreUtils.getIObjectTreeManager().findNeTree(neId);
        return ne == null ? -1 : ne.getObjectType();
    }

    /** The NE's objects down to the given kind, keeping those of the given types (all when null). */
    public static CheckBoxTree buildObjectTreeByType(int neId, NodeType type, Collection<Integer> types) {
        return tree(neId, type, types);
    }

    /**
     * All the NE's objects down to the given kind, also those that hold none of the kind (a PON port without ONUs),
     * as a tree whose selection picks the objects (its caller, the binding pages, works on the selected nodes).
     */
    public static JTree buildCompleteObjectTreeByType(int neId, NodeType type) {
        DefaultDualTreeNode root = node(neBean(neId));
        if (root != null) {
            fillAll(root, neBean(neId), type);
        }
        JTree tree = new JTree(root == null ? new DefaultDualTreeNode() : root);
        tree.setCellRenderer(new DualTreeRendder());
        tree.setShowsRootHandles(true);
        return tree;
    }

    private static void fillAll(DefaultDualTreeNode parent, ConfigBean bean, NodeType type) {
        for (ConfigBean child : bean.children()) {
            if (child.getType() != null && child.getType().ordinal() <= type.ordinal()) {
                DefaultDualTreeNode node = node(child);
                parent.add(node);
                fillAll(node, child, type);
            }
        }
    }

    /**
     * The NE's objects down to the given kind, keeping the ONUs of the given ONU types, under a root of the network (the
     * ONU dialogs read an ONU's board, port and ONU at depths 3 to 5 of its path); the NE is left out when it holds none.
     */
    public static CheckBoxTree buildObjectTreeByOnuType(int neId, NodeType type, List<Integer> onuTypes) {
        DefaultDualTreeNode root = new DefaultDualTreeNode("Network");
        DefaultDualTreeNode ne = node(neBean(neId));
        if (ne != null && fill(ne, neBean(neId), type, null, onuTypes, null)) {
            root.add(ne);
        }
        return checkTree(root);
    }

    /**
     * The NE's business objects down to the given kind on the boards of the given board types, under
     * a root that gives null for a child it lacks: the NE is left out when it holds none of them.
     */
    public static CheckBoxTree buildBusinessTreeByType(Integer neId, NodeType type, List<Integer> types) {
        DefaultDualTreeNode root = new DefaultDualTreeNode("Root") {
            @Override
            public TreeNode getChildAt(int index) {
                return index < getChildCount() ? super.getChildAt(index) : null;
            }
        };
        DefaultDualTreeNode ne = node(neBean(neId));
        if (ne != null && fill(ne, neBean(neId), type, null, null, types)) {
            root.add(ne);
        }
        return checkTree(root);
    }

    /** A tree of the NEs with these ids. */
    public static CheckBoxTree getTreeByIds(int[] neIds) {
        DefaultDualTreeNode root = new DefaultDualTreeNode("Root");
        for (int neId : neIds) {
            ConfigBean ne = neBean(neId);
            if (ne != null) {
                root.add(node(ne));
            }
        }
        return checkTree(root);
    }

    /** Removes, below the root, the objects of the kind whose type is not supported. */
    public static void clearNtSupportNodeByTypes(DefaultDualTreeNode root, NodeType type, List<Integer> supportTypes) {
        List<DefaultDualTreeNode> remove = new ArrayList<DefaultDualTreeNode>();
        for (Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof DefaultDualTreeNode && n != root && ((DefaultDualTreeNode) n).getNodeType() == type
                    && (supportTypes == null || !supportTypes.contains(((DefaultDualTreeNode) n).getType()))) {
                remove.add((DefaultDualTreeNode) n);
            }
        }
        for (DefaultDualTreeNode n : remove) {
            n.removeFromParent();
        }
    }

    private static CheckBoxTree tree(int neId, NodeType type, Collection<Integer> types) {
        ConfigBean ne = neBean(neId);
        DefaultDualTreeNode root = node(ne);
        if (root != null) {
            fill(root, ne, type, types, null, null);
        }
        return checkTree(root);
    }

    private static CheckBoxTree checkTree(DefaultDualTreeNode root) {
        CheckBoxTree tree = new CheckBoxTree(root == null ? new DefaultDualTreeNode() : root);
        tree.setCellRenderer(new DualTreeRendder());
        tree.setShowsRootHandles(true);
        return tree;
    }

    private static ConfigBean neBean(int neId) {
        ConfigTreeNode ne = CoreUtils.getIObjectTreeManager().findNeTree(neId);
        return ne == null ? null : ne.getConfigBean();
    }

    /** Adds the children of the bean down to the kind; returns whether any object of the kind was kept. */
    private static boolean fill(DefaultDualTreeNode parent, ConfigBean bean, NodeType type, Collection<Integer> types,
            Collection<Integer> onuTypes, Collection<Integer> boardTypes) {
        boolean kept = false;
        for (ConfigBean child : bean.children()) {
            if (child.getType() == null || child.getType().ordinal() > type.ordinal()) {
                continue;
            }
            if (child.getType() == NodeType.ONT && onuTypes != null && !onuTypes.contains(child.getTypeDetail())
                    || child.getType() == NodeType.BOARD && boardTypes != null
                    && !boardTypes.contains(child.getTypeDetail())) {
                continue;
            }
            DefaultDualTreeNode node = node(child);
            if (child.getType() == type) {
                if (types == null || types.contains(child.getTypeDetail())) {
                    parent.add(node);
                    kept = true;
                }
            } else if (fill(node, child, type, types, onuTypes, boardTypes)) {
                parent.add(node);
                kept = true;
            }
        }
        return kept;
    }

    private static DefaultDualTreeNode node(ConfigBean bean) {
        if (bean == null) {
            return null;
        }
        DefaultDualTreeNode node;
        switch (bean.getType()) {
            case NET:
                node = new NENode(bean.getId(), bean.toString());
                break;
            case SHELF:
                node = new ShelfNode(bean.getId(), bean.toString());
                break;
            case BOARD:
                node = new BoardNode(bean.getId(), bean.toString());
                break;
            case PORT:
                node = new PortNode(bean.getId(), bean.toString());
                break;
            case ONT:
                node = new OntNode(bean.getId(), bean.toString());
                break;
            case ONT_PORT:
                OntPortNode port = new OntPortNode(bean.getId(), bean.toString());
                port.setIndeNo(bean.getNo());
                node = port;
                break;
            case LOGICFIELD:
                node = new LogicDomainNode(bean.getId(), bean.toString());
                break;
            default:
                node = new DefaultDualTreeNode(bean.getId(), bean.toString());
                node.setNodeType(bean.getType());
                break;
        }
        node.setType(bean.getTypeDetail());
        node.setNo(bean.getNo());
        return node;
    }
}
