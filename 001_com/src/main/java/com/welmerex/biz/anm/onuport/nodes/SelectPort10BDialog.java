/*
 * A selection dialog with two trees: the left tree lists 24 ports of a board, and the right tree
 * starts empty and fills as the user moves ports over. `getSelectedData` reads back the ids of the
 * ports that ended up on the selected side. The title and label texts come from the bundle tied to
 * `SelectPVCDialog`.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeDialogEx;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTree;

import org.openide.util.NbBundle;

public class SelectPort10BDialog extends DualTreeDialogEx{
	private static ResourceBundle bundle = NbBundle.getBundle(SelectPVCDialog.class);

	public SelectPort10BDialog(String boardName) {
		super(WindowUtil.getCurrentComponent(),
				bundle.getString("selectTitle"),//title
				bundle.getString("toBeSelected"),//leftLbl
				bundle.getString("selected"),//rightLbl
				createTree(boardName),//leftTree
				DualTreeUtils.createEmptyTree());//rightTree
	}
	/**
	 * Walks only the direct children of the selected tree's root, in tree order, and returns an
	 * empty list when nothing was selected.
	 */
	public List<Short> getSelectedData() {
		List<Short> list = new ArrayList<Short>();
		JTree tree = getSelectedTree();
		DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
		int portCnt = root.getChildCount();

		for (int i = 0; i < portCnt; i++) {
			DefaultDualTreeNode portNode = (DefaultDualTreeNode) root
					.getChildAt(i);
			// The id goes through its string form, so id 5 becomes "5" and then the Short 5; an id
			// outside the short range would make `valueOf` throw.
			Short portNo = Short
					.valueOf(portNode.getId() + "");
			list.add(portNo);
		}
		return list;
	}
	/**
	 * @param boardName 
	 * @return
	 */
	private static JTree createTree(String boardName) {
		DefaultDualTreeNode root = new DefaultDualTreeNode(boardName);
		PortNode portNode;
		// The loop index runs 0..23 while ids and names are 1-based, so i = 0 yields a PortNode
		// with id 1 named "LAN1".
		for (int i = 0; i < 24; i++) {
			portNode = new PortNode(i + 1, //id
					"LAN" + (i + 1)); //name
			root.add(portNode);
		}
		JTree tree = new JTree(root);
		DualTreeUtils.initialTree(tree);
		return tree;
	}
	
}
