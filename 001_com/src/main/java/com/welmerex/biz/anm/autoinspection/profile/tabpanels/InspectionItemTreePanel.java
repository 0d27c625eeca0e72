/*
 * Shows a profile's check items as a checkbox tree, with a button that opens a find dialog. Two
 * listeners forward node ids to an IItemSelectCallBack: a plain selection only updates the details
 * panel, while a checkbox change also fires "valueChanged" so the profile can be marked edited.
 * initData loads the cached tree model for the template type and checks the nodes of the
 * template's selected items. getSelectNodeIndexs collects the ids of checked nodes, and
 * validateData requires at least one.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.profile.action.IItemSelectCallBack;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.biz.core.swing.FHCheckBoxTree;
import com.welmerex.component.tree.FindInTreeDialog;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class InspectionItemTreePanel extends JPanel {
	
	private FHCheckBoxTree checkBoxTree;
	
	private ResourceBundle bundle = NbBundle.getBundle(InspectionItemTreePanel.class);
	
	private TreeListener treeListener;
	
	private CheckListener checkListener;
	
	public InspectionItemTreePanel(IItemSelectCallBack callBack){
		super(new BorderLayout());
		JScrollPane panel = createPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
        this.add(panel, BorderLayout.CENTER);
        treeListener = new TreeListener(callBack);
        checkListener = new CheckListener(callBack);
        
       //查找按钮放在标题上
        JPanel titlePanel = new JPanel(new BorderLayout());
		// The find dialog is owned by the current dialog when one is open, otherwise by the
		// current frame.
		JButton btnFind = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/search.png"),
				bundle.getString("search"));
		btnFind.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(WindowUtil.getCurrentDialog() != null){
					new FindInTreeDialog(WindowUtil.getCurrentDialog(),checkBoxTree,null);
				}else{
					new FindInTreeDialog(WindowUtil.getCurrentFrame(),checkBoxTree,null);
				}

			}
		});
		titlePanel.add(JLabelFactory.createLabel(bundle.getString("tab.inspectionInfo")+":"),BorderLayout.WEST);
		Border border = BorderFactory.createEmptyBorder(0, 0, 0, 20);
		titlePanel.setBorder(border);
		titlePanel.add(btnFind,BorderLayout.EAST);
		this.add(titlePanel, BorderLayout.NORTH);
	}
	
	private JScrollPane createPanel() {
		DefaultDualTreeNode node = new DefaultDualTreeNode();
		// Starts with an empty placeholder root; initData replaces the model with the real tree.
		checkBoxTree = new FHCheckBoxTree(new DefaultTreeModel(node));
		checkBoxTree.setBackground(null);
		checkBoxTree.setShowsRootHandles(true);
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) checkBoxTree.getActualCellRenderer();
		renderer.setLeafIcon(null);
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		renderer.setBackground(null);
		renderer.setBackgroundNonSelectionColor(null);
		checkBoxTree.setRootVisible(false);
		checkBoxTree.expandPath(null);
		JScrollPane scrollPane = new JScrollPane(checkBoxTree);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        return scrollPane;
	}
	
	public void initData(InspectionProfileBean bean){
		// Listeners are removed while the model and checks are reloaded, so the programmatic clear
		// and setSelectionPaths neither call back nor fire "valueChanged". They are added again at
		// the end.
		checkBoxTree.removeTreeSelectionListener(treeListener);
		checkBoxTree.getCheckBoxTreeSelectionModel().removeTreeSelectionListener(checkListener);
		checkBoxTree.getCheckBoxTreeSelectionModel().clearSelection();
		DefaultTreeModel treeModel = InspectionProfileCache.getTreeModelByType(bean.getTemplateType());
		checkBoxTree.setModel(treeModel);
		TreeUtil.expandAllNode(checkBoxTree,TreeUtil.getPathFromNode(checkBoxTree, (DefaultDualTreeNode)treeModel.getRoot()));
		checkBoxTree.setCheckBoxEnabled(true);
		if(bean.getTemplateItems()!=null){
			List<TreePath> list = new ArrayList<TreePath>();
			// Only template items flagged as selected are checked, and each is found in the tree
			// by its item index.
			for(int i = 0; i<bean.getTemplateItems().size();i++){
				if(bean.getTemplateItems().get(i).isSelected()){
					DefaultDualTreeNode treeNode = TreeUtil.getNode(checkBoxTree, bean.getTemplateItems().get(i).getItemIndex());
					list.add(TreeUtil.getPathFromNode(checkBoxTree, treeNode));
				}
			}
			checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(list.toArray((new TreePath[list.size()])));
		}
		checkBoxTree.addTreeSelectionListener(treeListener);
		checkBoxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(checkListener);
	}
	
	public boolean validateData(){
		// Shows an error dialog and fails when no node is checked.
		if(getSelectNodeIndexs().size()<=0){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("saveError.noSelectedItems"));
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * A checked leaf adds its own id. A checked parent adds its own id and those of all its
	 * descendants. The set removes duplicates: checking parent 10 (leaves 11 and 12) and also leaf
	 * 12 gives {10, 11, 12}.
	 */
	public Set<Integer> getSelectNodeIndexs() {
		Set<Integer> selectedNodeIds = new HashSet<Integer>();
		TreePath[] path = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		if (path != null && path.length > 0) {
			for (int i = 0; i < path.length; i++) {
				DefaultDualTreeNode node = (DefaultDualTreeNode) path[i].getLastPathComponent();
				if (node.getChildCount() > 0) {
					selectedNodeIds.addAll(getSubNodeIndexs(node));
				} else {
					selectedNodeIds.add((int) node.getId());
				}
			}
		}
		return selectedNodeIds;
	}

	/**
	 * Adds the node, each direct child, and recursively each child's subtree, so every id below
	 * the node is collected.
	 */
	private Set<Integer> getSubNodeIndexs(DefaultDualTreeNode node) {
		Set<Integer> nodeIds = new HashSet<Integer>();
		nodeIds.add((int) node.getId());
		if (node.getChildCount() > 0) {
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultDualTreeNode subNode = (DefaultDualTreeNode) node.getChildAt(i);
				nodeIds.add((int) subNode.getId());
				if (node.getChildCount() > 0) {
					nodeIds.addAll(getSubNodeIndexs(subNode));
				}
			}
		}
		return nodeIds;
	}
	
	public class TreeListener implements TreeSelectionListener {
		
		private IItemSelectCallBack callBack;
		
		TreeListener(IItemSelectCallBack callBack){
			this.callBack = callBack;
		}

		@Override
		public void valueChanged(TreeSelectionEvent e) {
        	// Any selection change shows the details of the node at the end of the event's path.
        	DefaultDualTreeNode node = (DefaultDualTreeNode) e.getPath().getLastPathComponent();
            callBack.update((int) node.getId());
        }
    }

	public class CheckListener implements TreeSelectionListener{
		
		private IItemSelectCallBack callBack;
		
		CheckListener(IItemSelectCallBack callBack){
			this.callBack = callBack;
		}

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			DefaultDualTreeNode node = (DefaultDualTreeNode) e.getPath().getLastPathComponent();
            callBack.update((int) node.getId());
			// Qualified with the outer instance so the property change comes from the panel, where
			// the detail pane registered its listener, not from the listener object.
			InspectionItemTreePanel.this.firePropertyChange("valueChanged", false, true);
		}      
    }
}
