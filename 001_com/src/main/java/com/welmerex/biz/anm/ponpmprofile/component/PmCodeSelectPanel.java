/*
 * Lets the user move items between two trees, a source on the left and a target on the right, and
 * enter a profile name above them. The two-argument constructor takes the source tree and a tree
 * of already chosen items. When that second tree's root is a DefaultDualTreeNode, the target is
 * built on a model DualTreeUtils derives from it; otherwise the target starts with an empty
 * DefaultDualTreeNode root. The arrow buttons, double-clicks on leaves and the move-all buttons
 * all end in onMoveRight or onMoveLeft, which leave the node transfer itself to TreeSelectUtil.
 * Selection listeners enable each arrow button only while its tree has a lead selection.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.TreeSelectUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideButtonFactory;
import com.welmerex.component.tree.FindInTreeDialog;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * 
 * 左右相同，有全选一排按钮，有搜索按钮的设备配置面板。
 */

public class PmCodeSelectPanel extends JPanel {

	private ResourceBundle mapRes = NbBundle.getBundle(PmCodeSelectPanel.class);
	protected JTree treeSource;
	protected JTree treeTarget;	
	/**
	 * Supplied by the caller and only read here: its model seeds the target tree, and its
	 * emptiness sets the starting state of the move-all-left button.
	 */
	protected JTree treeSelected;
	private JTextField nameField;
	private JButton btnSelect;
	private JButton btnDeSelect;
	private JButton btnSelectAll;
	private JButton btnDeSelectAll;

	private String sourceTreeTitle;
	private String targetTreeTitle;

	public PmCodeSelectPanel() {
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
	}

	/**
	 * Runs the no-argument constructor first, so the BorderLayout is in place before the content
	 * panel is added.
	 */
	public PmCodeSelectPanel(JTree tSource, JTree tSelected) {
		this();
		this.treeSource = tSource;
		this.treeSelected = tSelected;
		add(createContentPanel());
	}

	private JComponent createContentPanel() {

		TreeUtil.expandToLevel(treeSource, true, 2);

		treeSource.setCellRenderer(new DualTreeRendder());
		// btnSelect is only created later in this method, by createSelectButtons, so this listener
		// depends on that call happening before the first selection change.
		treeSource.addTreeSelectionListener(e -> btnSelect.setEnabled(e.getNewLeadSelectionPath() != null));

		treeSource.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onLeftTreeMouseClick(e);
			}
		});

		// A DefaultDualTreeNode root means treeSelected holds earlier choices. The target tree
		// then gets a model built from it, and the source tree's selected state is copied from
		// that target.
		if (treeSelected.getModel().getRoot() instanceof DefaultDualTreeNode) {
			treeTarget = new JTree(DualTreeUtils.coloneTreeModel(treeSelected.getModel()));
			updateSourceTreeSelectSate();
		} else {
			DefaultTreeModel modelTarget = new DefaultTreeModel(new DefaultDualTreeNode());
			treeTarget = new JTree(modelTarget);
		}
		treeTarget.addTreeSelectionListener(e -> {
					btnDeSelect.setEnabled(e.getNewLeadSelectionPath() != null);
					// Move-all-left stays enabled while the target still has content, whatever the
					// current selection.
					btnDeSelectAll.setEnabled(!DualTreeUtils.isEmptyTree(treeTarget));
				});
		treeTarget.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onRightTreeMouseClick(e);
			}
		});
		DualTreeUtils.initialTree(treeTarget);
		JPanel leftPan = createTreePanel(sourceTreeTitle, createSourceTreeBtns(), treeSource);
		JPanel rigthPan = createTreePanel(targetTreeTitle, createTargetTreeBtns(), treeTarget);
		JLabel label = JLabelFactory.createLabel(mapRes.getString("profileName"));
		nameField = JTextFieldFactory
				.createNameTextField();
		// The layout has nine columns, with gaps at 1, 3, 5, 7 and 9. The label goes in column 2
		// and the button stack in column 6. Two growing tree columns start at 74dlu (column 4) and
		// 80dlu (column 8). Row 2 holds the name line, and row 4 fills and grows from 80dlu for
		// the trees.
		FormLayout formLayout =
				new FormLayout("6dlu,p,6dlu,74dlu:g,6dlu,p,6dlu,80dlu:g,6dlu",
						"6dlu,p,6dlu,f:80dlu:g,6dlu");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints cc = new CellConstraints();
		panBuilder.add(label, cc.xy(2, 2));
		// The name field spans columns 4 to 8, across the buttons and the right tree. The left
		// tree spans columns 2 to 4, so it lines up under both the label and the field.
		panBuilder.add(nameField, cc.xyw(4, 2, 5));
		panBuilder.add(leftPan, cc.xyw(2, 4, 3));
		panBuilder.add(JideSwingUtilities.createCenterPanel(createSelectButtons()), cc.xy(6, 4));
		panBuilder.add(rigthPan, cc.xy(8, 4));

		return panBuilder.getPanel();
	}

	private JPanel createTreePanel(String title, JButton[] btns, JTree tree) {
		JPanel panTop = JPanelFactory.createPanel(new BorderLayout());
		panTop.add(JLabelFactory.createLabel(title), BorderLayout.WEST);
		JPanel panBtns = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		for (JButton btn : btns)
			panBtns.add(btn);

		panTop.add(panBtns, BorderLayout.EAST);

		JPanel pan = JPanelFactory.createPanel(new BorderLayout());
		pan.add(JScrollPaneFactory.createScrollPane(tree));
		pan.add(panTop, BorderLayout.NORTH);
		return pan;
	}

	/**
	 * 用右侧树选中状态同步修改左侧树的选中状态
	 */
	protected void updateSourceTreeSelectSate() {
		// Copies the per-node selected state from the target root into the source root, then
		// refreshes the source tree. Both roots must be DefaultDualTreeNode, or the casts fail.
		TreeSelectUtil.copySelectedState((DefaultDualTreeNode)treeTarget.getModel().getRoot(),
											(DefaultDualTreeNode)treeSource.getModel().getRoot());
		TreeSelectUtil.updateTree(treeSource);
	}

	/**
	 * Subclasses may override this to supply other header buttons; here each tree gets one search
	 * button.
	 */
	protected JButton[] createSourceTreeBtns() {
		return new JButton[] { createSearchInTreeButton(treeSource) };
	}

	protected JButton[] createTargetTreeBtns() {
		return new JButton[] { createSearchInTreeButton(treeTarget) };
	}

	private JPanel createSelectButtons() {
		// The two single-step buttons get their text from the actions set below.
		// onLeftTreeMouseClick, onRightTreeMouseClick and the move-all methods call getAction() on
		// these two buttons, so they must carry actions. The move-all buttons use plain listeners
		// instead.
		btnSelect = JButtonFactory.createButton("");
		btnDeSelect = JButtonFactory.createButton("");
		btnSelectAll = JButtonFactory.createButton(">>");
		btnDeSelectAll = JButtonFactory.createButton("<<");

		btnSelect.setAction(new AbstractAction(">") { //$NON-NLS-1$ 
					@Override
					public void actionPerformed(ActionEvent e) {
						onMoveRight();
					}
				});

		btnDeSelect.setAction(new AbstractAction("<") { //$NON-NLS-1$ 
					@Override
					public void actionPerformed(ActionEvent e) {
						onMoveLeft();
					}
				});

		btnSelectAll.addActionListener(e -> onAllMoveRight());
		btnDeSelectAll.addActionListener(e -> onAllMoveLeft());

		// Stacks the buttons in one column with any number of rows and 10 pixels between them.
		JPanel panBtn = JPanelFactory.createPanel(new GridLayout(0, 1, 0, 10));
		panBtn.add(btnSelect);
		panBtn.add(btnDeSelect);
		panBtn.add(btnSelectAll);
		panBtn.add(btnDeSelectAll);

		// Single-step buttons start disabled until their tree has a selection. Move-all-left
		// starts enabled only if treeSelected already has content.
		btnSelect.setEnabled(false);
		btnDeSelect.setEnabled(false);

		btnDeSelectAll.setEnabled(!DualTreeUtils.isEmptyTree(treeSelected));

		return panBtn;
	}

	private JButton createSearchInTreeButton(JTree tree) {
		JButton btn = JideButtonFactory.createToolBarButton(IconFactory.getImageIcon("resource/image/search.png"),
				CommonBundle.getStringWithoutMemoric("search"));
		// Each click constructs a new FindInTreeDialog over this tree, owned by the current
		// dialog; the instance is not kept.
		btn.addActionListener(e -> new FindInTreeDialog(WindowUtil.getCurrentDialog(), tree, null));
		return btn;
	}

	protected void onLeftTreeMouseClick(MouseEvent e) {
		// Only a left-button double-click on a leaf triggers a move. The action is invoked
		// directly with a null event, which its handler ignores, so the button's enabled state is
		// not checked.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
			TreePath selePath = treeSource.getSelectionPath();
			if (selePath != null && ((TreeNode) selePath.getLastPathComponent()).isLeaf())
				btnSelect.getAction().actionPerformed(null);
		}
	}

	protected void onRightTreeMouseClick(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
			TreePath selePath = treeTarget.getSelectionPath();
			if (selePath != null && ((TreeNode) selePath.getLastPathComponent()).isLeaf())
				btnDeSelect.getAction().actionPerformed(null);
		}
	}

	protected void onMoveRight() {
		// After the transfer the target is treated as non-empty, so move-all-left is enabled
		// unconditionally.
		TreeSelectUtil.selectNodeBetweenPmcodeTrees(treeSource,treeTarget);
		
		btnDeSelectAll.setEnabled(true);
	}

	protected void onMoveLeft() {
		TreeSelectUtil.deSelectNodeBetweenPmcodeTrees(treeSource,treeTarget);
	}

	protected void onAllMoveRight() {
		// Selects the root plus each direct child and then runs the single-step move on that
		// selection. For example, a root with 3 children gives an array of 4 paths.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeSource.getModel().getRoot();
		int childCnt = rootNode.getChildCount();
		TreePath[] selectedPathes = new TreePath[childCnt + 1];
		selectedPathes[0] = new TreePath(rootNode.getPath());

		for (int i = 0; i < childCnt; i++) {
			selectedPathes[i + 1] = new TreePath(((DefaultMutableTreeNode) rootNode.getChildAt(i)).getPath());
		}

		treeSource.setSelectionPaths(selectedPathes);
		btnSelect.getAction().actionPerformed(null);
		// Clearing the selection reaches the source tree's listener with no lead path, which
		// disables the move-right button.
		treeSource.setSelectionPath(null);// 设为空选中
	}

	protected void onAllMoveLeft() {
		// Mirrors onAllMoveRight, using the target tree and the move-left action.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeTarget.getModel().getRoot();
		int childCnt = rootNode.getChildCount();
		TreePath[] selectedPathes = new TreePath[childCnt + 1];
		selectedPathes[0] = new TreePath(rootNode.getPath());

		for (int i = 0; i < childCnt; i++) {
			selectedPathes[i + 1] = new TreePath(((DefaultMutableTreeNode) rootNode.getChildAt(i)).getPath());
		}

		treeTarget.setSelectionPaths(selectedPathes);
		btnDeSelect.getAction().actionPerformed(null);
		treeTarget.setSelectionPath(null);
	}

	public JTextField getNameField() {
		return nameField;
	}

	public JTree getTreeTarget() {
		return treeTarget;
	}

	/**
	 * Only the field changes. The panel keeps displaying the tree built in createContentPanel,
	 * while later moves and getTreeTarget use the new one.
	 */
	public void setTreeTarget(JTree treeTarget) {
		this.treeTarget = treeTarget;
	}
}
