/*
 * Lets the user pick boards and ONUs of one network element from a dual tree, extending
 * OnuSelectionDialog with its own pruning and filtering. clearRedundanceNode removes nodes that
 * have no child of the requested type, but keeps subtrees holding an MSAN board, and keeps every
 * node for the element types isMDUOlt lists. The SpecialTreeFilter installed by the constructor
 * then decides node by node what to hide. For element types with VOLT support it hands the
 * decision to IVoltHelper. Otherwise it shows only business boards and hides ports beneath MSAN
 * boards, or beneath any board of those element types.
 */
package com.welmerex.biz.anm.onu.userproperty;

import com.welmerex.biz.anm.onu.svlan.OnuSelectionDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

public class MSANBoardAndONUSeleDialog extends OnuSelectionDialog {

    /**
     * The filter can only be built after super(...) returns, because its constructor reads the
     * inherited neBean field.
     */
    public MSANBoardAndONUSeleDialog(Window window, NEBean neBean, Map<Integer, Map<Integer, Set<Integer>>> seleMap) {
        super(window, neBean, seleMap);
        setFilter(new SpecialTreeFilter());
    }

    @Override
    protected void clearRedundanceNode(DefaultDualTreeNode rootNode, NodeType childType) {
        // Nodes are collected first and removed after the walk, because removing them during the
        // breadth-first enumeration would change the tree being walked.
        List<DefaultDualTreeNode> clearNodes = new ArrayList<>();
        for (Enumeration<DefaultDualTreeNode> en = rootNode.breadthFirstEnumeration(); en.hasMoreElements();) {
            DefaultDualTreeNode node = en.nextElement();
            if (node != null && !hasNodeTypeChild(node, childType)) {
                clearNodes.add(node);
            }
            // 保留含MSAN业务板的节点及MDU OLT下的节点，业务板节点交由过滤器再行过滤
            if (node != null && (hasMSANBoard(node, NodeType.BOARD) || isMDUOlt(neBean))) {
                // isMDUOlt depends only on the element and not on the node, so for those element
                // types every node added just above is taken out again and nothing is pruned.
                clearNodes.remove(node);
            }
        }
        Iterator<DefaultDualTreeNode> it = clearNodes.iterator();
        while (it.hasNext()) {
            DefaultDualTreeNode node = it.next();
            node.removeFromParent();
        }
    }

    /**
     * Returns true as soon as any node of nodeType in the subtree enumerated from rootNode is an
     * MSAN board, and false if none is.
     */
    private boolean hasMSANBoard(DefaultDualTreeNode rootNode, NodeType nodeType) {
        boolean flag = false;
        for (Enumeration<DefaultDualTreeNode> en = rootNode.breadthFirstEnumeration(); en.hasMoreElements();) {
            DefaultDualTreeNode node = en.nextElement();
            if (node.getNodeType() == nodeType) {
                if (isMSANBoard(node)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Hides nodes in the selection tree. Returning true hides the node and returning false keeps
     * it.
     */
    public class SpecialTreeFilter extends TreeFilter {

        private IVoltHelper voltHelper
                = Lookup.getDefault().lookup(IVoltHelper.class);

        /**
         * Read once at construction and reused on every shouldFilter call. It stays null when the
         * element type has no VOLT support.
         */
        private VOLTInfoBean voltBean;

        public SpecialTreeFilter() {
            if (neBean != null
                    && voltHelper.isSupportVolt(neBean.getNeType())) {
                voltBean = voltHelper.getCurrentVOLTInfo(neBean);
            }
        }

        @Override
        public boolean shouldFilter(DefaultDualTreeNode node) {
            // The board list is fetched again from the element's frame on each call and is used
            // only by the board check below.
            List<BoardBean> boards = NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getObjectService().getBoards();

            // For VOLT-supported types the helper's answer is final and the MSAN rules below are
            // skipped.
            if (neBean != null
                    && voltHelper.isSupportVolt(neBean.getNeType())) {
                return voltHelper.shouldFilterTreeNode(
                        neBean, voltBean, node);
            }
            // Under these rules a board node is kept only when it is a business board, and a port
            // node is always hidden. A node of any other type falls through to the final false, so
            // it is kept.
            if (isMDUOlt(neBean) || isMSANBoard(node)) {
                if (node instanceof BoardNode) {
                    if (isBusinessBoard(node, boards)) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (node instanceof PortNode) {
                    return true;
                }
            } else {
                return false;
            }

            return false;
        }

    }

    private boolean isMSANBoard(DefaultDualTreeNode node) {
        if (node instanceof BoardNode) {
            BoardNode board = (BoardNode) node;
            return CoreUtils.isMsanBoard(board.getTypeId());
        }
        return false;
    }

    /**
     * Type id 1050 is never a business board. For other boards, the BoardBean whose object id
     * matches the node id is looked up. The loop does not break, so the last match wins. A found
     * bean with no front view, or with no port beans, makes the board count as empty. If no bean
     * matches, the result rests on the static-data provider alone.
     */
    private boolean isBusinessBoard(DefaultDualTreeNode node, List<BoardBean> boards) {
        // The cast requires a BoardNode. The only caller reaches this point from its BoardNode
        // branch.
        BoardNode board = (BoardNode) node;
        if (board.getTypeId() == 1050) {
            return false;
        }
        
        BoardBean toFind = null;
        if(!MiscUtils.isNullOrEmpty(boards)) {
            for(BoardBean boardBean:boards) {
                if(boardBean.getObjId().intValue() == board.getId()) {
                    toFind = boardBean;
                }
            }
        }
        ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        boolean isEmpty = false;
        if(toFind != null && (toFind.getFrontView() == null || MiscUtils.isNullOrEmpty(toFind.getFrontView().getPortBeans()))) {
            isEmpty = true;
        }

        return provider.isBusinessBoard(board.getTypeId()) && !isEmpty;
    }

    /**
     * True when the element's type is one of the two listed type ids.
     */
    private boolean isMDUOlt(NEBean neBean) {
        Integer[] mduOlts = new Integer[]{300, 115};
        List<Integer> list = Arrays.asList(mduOlts);
        return list.contains(neBean.getNeType());
    }

}
