/*
 * Dual-tree dialog for picking PVCs. The left tree is built from a port-to-PVC map under a
 * board-named root, and the right tree starts empty. Once the user has moved nodes across,
 * getSelectedData reads the right tree back into a map of port number to PVC indexes. PVC index -1
 * is labelled as the default PVC, and PVC nodes carry their own icons and copy their enabled flag
 * when cloned.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeDialogEx;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.util.WindowUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;

import org.openide.util.NbBundle;

public class SelectPVCDialog extends DualTreeDialogEx {
    private static ResourceBundle bundle = NbBundle.getBundle(SelectPVCDialog.class);

    public SelectPVCDialog(String boardName, Map<Short, List<Short>> mapPortPVC) {
        // The owner is the current window component. The title and both tree captions come from
        // the bundle.
        super(WindowUtil.getCurrentComponent(), bundle.getString("selectTitle"), bundle.getString("toBeSelected"), bundle.getString("selected"), createTree(boardName, mapPortPVC), DualTreeUtils.createEmptyTree());
    }

    public Map<Short, List<Short>> getSelectedData() {
        // A LinkedHashMap keeps ports in the order their nodes appear in the selected tree.
        Map<Short, List<Short>> mapSelectedPortPVC = new LinkedHashMap<Short, List<Short>>();
        JTree tree = getSelectedTree();
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        int portCnt = root.getChildCount();
        for (int i = 0; i < portCnt; i++) {
            DefaultDualTreeNode portNode = (DefaultDualTreeNode) root.getChildAt(i);
            // Node ids are converted to Short through their text, so an id outside the short range
            // throws NumberFormatException.
            Short portNo = Short.valueOf(portNode.getId() + "");
            // If two port nodes have the same id, their PVCs are merged into one list.
            List<Short> lstPVC = mapSelectedPortPVC.get(portNo);
            if (lstPVC == null) {
                lstPVC = new ArrayList<Short>();

                mapSelectedPortPVC.put(portNo, lstPVC);
            }
            int pvcCnt = portNode.getChildCount();
            for (int j = 0; j < pvcCnt; j++) {
                DefaultDualTreeNode pvcNode = (DefaultDualTreeNode) portNode.getChildAt(j);
                Short pvcIndex = Short.valueOf(pvcNode.getId() + "");
                lstPVC.add(pvcIndex);
            }
        }
        return mapSelectedPortPVC;
    }



    /**
     * 创建端口到 PVC 的树
     * @param boardName
     * @param mapPortPVC <portNo, pvcIndex>
     * @return 端口到 PVC 的树
     */
    private static JTree createTree(String boardName, Map<Short, List<Short>> mapPortPVC) {
        DefaultDualTreeNode root = new DefaultDualTreeNode(boardName);
        for (Map.Entry<Short, List<Short>> entry : mapPortPVC.entrySet()) {
            // The port number is both the node id and its label. getSelectedData reads it back
            // from that id.
            PortNode portNode = new PortNode(entry.getKey(), entry.getKey() + "");
            for (Short pvcIndex : entry.getValue()) {
                // Index -1 is labelled PVC(Default); any other index is labelled "PVC #" followed
                // by the index, for example "PVC #3".
                String name = (pvcIndex == -1) ? "PVC(Default)" : "PVC #" + pvcIndex;
                PVCNode pvcNode = new PVCNode(pvcIndex, name);
                portNode.add(pvcNode);
            }
            root.add(portNode);
        }
        JTree tree = new JTree(root);
        DualTreeUtils.initialTree(tree);
        return tree;
    }


    //PVC 节点
    private static class PVCNode extends DefaultDualTreeNode {
        private static final ImageIcon ICON =
                IconFactory.getImageIcon("com/welmerex/biz/anm/icons/pvc.png");
        /**
         * The selected, half-selected and gray icons are derived once from the base PVC icon and
         * shared by all PVC nodes.
         */
        private static final ImageIcon SELECTED_ICON = createSelectedIcon(ICON);
        private static final ImageIcon HALF_SELECTED_ICON = createHalfSelectedIcon(ICON);
        private static final ImageIcon GRAY_ICON = createGrayIcon(ICON);

        public PVCNode(long id, String name) {
            this.id = id;
            setUserObject(name);
        }

        public ImageIcon getIcon() {
            // Returns the variant that matches the node's current selection and enabled state.
            return getIconByStatus(ICON, GRAY_ICON, HALF_SELECTED_ICON, SELECTED_ICON);
        }

        @Override
        public Object clone() {
            // The copy keeps only the id, the label and the enabled flag; a PVC node has no
            // children to copy.
            PVCNode portNode = new PVCNode(id, getUserObject().toString());
            portNode.setEnabled(isEnabled());

            return portNode;
        }
    }
}
