package com.welmerex.component.tree;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import java.util.List;
import java.util.function.Predicate;

/**
 * Filters for logic-domain nodes of the network trees: a domain is shown when it holds (at any
 * depth) an NE that the tree offers.
 */
public class FilterUtils {

    /** Whether the domain holds any NE. */
    public static boolean filterLogicNode(TristateMutableTreeNode node) {
        return holdsNe(node.getUzerObject(), ne -> true);
    }

    /** Whether the domain holds an NE of one of the NE types. */
    public static boolean filterLogicNode(TristateMutableTreeNode node, List<Integer> neTypes) {
        return holdsNe(node.getUzerObject(), ne -> neTypes != null && neTypes.contains(ne.getTypeDetail()));
    }

    /** Whether the domain holds an NE of the NE type. */
    public static boolean filterLogicNode(TristateMutableTreeNode node, long neType) {
        return holdsNe(node.getUzerObject(), ne -> ne.getTypeDetail() == neType);
    }

    /** Whether the domain holds an NE whose NE type passes the test. */
    public static boolean filterLogicNode(TristateMutableTreeNode node, Predicate<Integer> neTypeTest) {
        return holdsNe(node.getUzerObject(), ne -> neTypeTest.test(ne.getTypeDetail()));
    }

    /** Whether the domain holds one of the NEs. */
    public static boolean filterLogicNodeForNeId(TristateMutableTreeNode node, List<Integer> neIds) {
        return holdsNe(node.getUzerObject(), ne -> neIds != null && neIds.contains(ne.getId()));
    }

    private static boolean holdsNe(ConfigBean domain, Predicate<ConfigBean> test) {
        ConfigTreeNode tree = ConfigTreeUtil.load(CoreUtils.getIObjectTreeManager(), domain);
        if (tree == null) {
            return false;
        }
        for (ConfigBean child : tree.children()) {
            if (child.getType() == NodeType.NET && test.test(child)) {
                return true;
            }
            if (child.getType() == NodeType.LOGICFIELD && holdsNe(child, test)) {
                return true;
            }
        }
        return false;
    }
}
