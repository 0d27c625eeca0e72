/*
 * A modal dialog that lets the user check objects of one network element in a checkbox tree and
 * hands back their numeric positions. For element types that show the radio buttons, the buttons
 * choose whether the tree holds ONT, PON line-card or uplink-card objects. Each choice picks a
 * list of board-type codes for the element type, rebuilds the tree model through CmTreeHelper and
 * expands it. The leafNodeType field, which these choices change, decides which node class is
 * collected at the end and how long each returned Integer array is. A caller builds the dialog,
 * calls showDialog, which blocks until the dialog closes, and then reads getResultList,
 * getLeafNodeType or getSelectOjbectType.
 */
package com.welmerex.biz.anm.datacfg.portusage;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ObjectOperactionTreeDialog extends JDialog {

    private static final long serialVersionUID = -3190842822892267462L;

    /**
     * Numeric element type, taken from the constructor's objectType. It picks the branch in the
     * change listener and in checkObjectNum, and whether the radio panel is shown.
     */
    private Integer neType = null;

    /**
     * Level of node that results are collected at. Radio choices and the ONT fallback overwrite
     * it, so after the dialog closes it can differ from the constructor argument.
     */
    private LeafNodeType leafNodeType = null;

    protected static final ResourceBundle BUNDLE = ResourceManager.getBundle(ObjectOperactionTreeDialog.class);

    private String createTitle(String name) {
        return BUNDLE.getString("selectObject") + "(" + name + ")";
    }

    protected CheckBoxTree tree;

    private Integer neID = null;

    /**
     * Set only in onOK after every check passes. showDialog returns it, so closing the window any
     * other way returns false.
     */
    private boolean isClickedOKButton = false;

    private JButton btnOK;

    /**
     * Board-type filter passed to the tree builder. It is cleared at the start of every change
     * event and refilled for the chosen mode.
     */
    private List<Integer> boardTypeList = new ArrayList<Integer>();

    //ONT接入
    private JRadioButton ontLanBtn;

    //PON口接入
    private JRadioButton ponPortBtn;

    //上联口接入
    private JRadioButton uplinkPortBtn;

    /**
     * The button whose choice the tree currently shows. It lets the listener ignore repeated
     * change events from a button that is already in effect, such as rollover or press events.
     */
    private JRadioButton selectedButton;

    /**
     * Cached result of getSelectOjbectType. If no button is selected, the previous value, or null,
     * is returned.
     */
    private Integer selectOjbectType = null;

    /**
     * Field initialisers, including changeListener and boardTypeList, run before this body, so the
     * listener exists when createGridComponent attaches it.
     */
    public ObjectOperactionTreeDialog(String configName, int neId, int objectType, LeafNodeType nodeType) {
        super(WindowUtil.getCurrentFrame(), DEFAULT_MODALITY_TYPE);
        neID = neId;
        neType = objectType;
        leafNodeType = nodeType;
        this.setPreferredSize(new Dimension(350, 500));
        setTitle(createTitle(configName));
        btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {

            private static final long serialVersionUID = 9195941505444743562L;

            @Override
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        // Builds the radio panel. Selecting the first button fires the change listener, and that
        // creates the tree through updateTree, so tree is not null from here on for the handled
        // element types.
        JComponent component = createGridComponent();
        TreeSearchable treeSearchable = SearchableUtils.installSearchable(tree);
        // Recursive search also matches nodes inside collapsed branches. setFromStart(false) lets
        // typed text match anywhere in a node label, not just at its start.
        treeSearchable.setRecursive(true);
        treeSearchable.setFromStart(false);

        tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // OK is enabled only while at least one path is checked.
                btnOK.setEnabled(tree.getCheckBoxTreeSelectionModel().getSelectionCount() > 0);
            }
        });

        // updateTree clears the selection after every rebuild, so OK starts disabled until the
        // user checks something.
        if (tree.getCheckBoxTreeSelectionModel().getSelectionCount() == 0) {
            btnOK.setEnabled(false);
        }

        JPanel panBtn = JPanelFactory.createButtonPanel(this, btnOK);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(tree);
        // Element types 115, 107 and 108 get no radio panel: their tree is built once, from the
        // fixed list in the listener. If that tree has no node under the root, a no-data label is
        // shown instead of the tree.
        if (neType.intValue() != 115 && neType.intValue() != 107 && neType.intValue() != 108) {
            getContentPane().add(component, BorderLayout.NORTH);
            getContentPane().add(scrollPane, BorderLayout.CENTER);
        } else if (root.getChildCount() == 0) {
            getContentPane().add(new JLabel(BUNDLE.getString("nodata")), BorderLayout.NORTH);
        } else {
            getContentPane().add(scrollPane, BorderLayout.CENTER);
        }

        // The button panel goes in for every element type, so Cancel and OK are present even when
        // the no-data label replaces the tree.
        getContentPane().add(panBtn, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    private JComponent createGridComponent() {
        ontLanBtn = new JRadioButton(ResourceManager.getMessage(getClass(), "ontlanport"));
        ponPortBtn = new JRadioButton(ResourceManager.getMessage(getClass(), "linecard"));
        uplinkPortBtn = new JRadioButton(ResourceManager.getMessage(getClass(), "uplinkcard"));
        ontLanBtn.addChangeListener(changeListener);
        ponPortBtn.addChangeListener(changeListener);
        uplinkPortBtn.addChangeListener(changeListener);
        // setSelected runs before selectedButton is set. This keeps the listener's same-button
        // guard from skipping this first event, which builds the initial ONT tree.
        ontLanBtn.setSelected(true);
        selectedButton = ontLanBtn;

        // The group makes the three buttons exclusive, so after this point exactly one of them
        // reports isSelected.
        ButtonGroup group = new ButtonGroup();
        group.add(ontLanBtn);
        group.add(ponPortBtn);
        group.add(uplinkPortBtn);
        JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        panelBtn.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 2));
        panelBtn.add(ontLanBtn);
        panelBtn.add(ponPortBtn);
        panelBtn.add(uplinkPortBtn);
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(panelBtn);
        scrollPane.setPreferredSize(new Dimension(350, 45));
        return scrollPane;
    }

    /**
     * Maps the chosen mode to a code: ONT LAN is 1, PON line card is 2 and uplink card is 3.
     */
    public Integer getSelectOjbectType() {
        if (ontLanBtn.isSelected()) {
            selectOjbectType = 1;
        } else if (ponPortBtn.isSelected()) {
            selectOjbectType = 2;
        } else if (uplinkPortBtn.isSelected()) {
            selectOjbectType = 3;
        }
        return selectOjbectType;
    }

    /**
     * Rebuilds the tree when the access mode changes. A ChangeListener also fires on arm, press
     * and rollover, and on the button being deselected, so each branch only acts for the button
     * that has just become selected.
     */
    ChangeListener changeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            // Cleared before the type test, so for an element type that no branch matches, the
            // list stays empty and the tree is left as it was.
            boardTypeList.clear();
            if (neType != null
                    && (neType.intValue() == 113 || neType.intValue() == 220 || neType.intValue() == 119
                        || neType.intValue() == 244 || neType.intValue() == 253 || neType.intValue() == 503
                        || neType.intValue() == 504 || neType.intValue() == 500 || neType.intValue() == 502
                        || neType.intValue() == 501 || neType.intValue() == 505)) {
                // A repeated event from the mode that is already shown would otherwise rebuild the
                // tree and drop the user's checks.
                if (e.getSource() == selectedButton) {
                    return;
                }
                // ONT mode first tries a tree down to ONT nodes. If the builder returns no node
                // under the root, it falls back to a PON-port tree and records PON as the leaf
                // level. The later result arrays then have two entries instead of three.
                if (ontLanBtn.isSelected() && e.getSource() == ontLanBtn) {
                    selectedButton = ontLanBtn;
                    boardTypeList.addAll(getLineCardType5516());
                    leafNodeType = LeafNodeType.ONU;
                    updateTree(NodeType.ONT, boardTypeList);
                    TreeNode root = (TreeNode) tree.getModel().getRoot();
                    TreeNode neNode = root.getChildCount() > 0 ? root.getChildAt(0) : null;
                    if (neNode == null) {
                        leafNodeType = LeafNodeType.PON;
                        updateTree(NodeType.PORT, boardTypeList);
                    }
                } else if (ponPortBtn.isSelected() && e.getSource() == ponPortBtn) {
                    selectedButton = ponPortBtn;
                    boardTypeList.addAll(getLineCardType5516());
                    leafNodeType = LeafNodeType.BOARD;
                    updateTree(NodeType.BOARD, boardTypeList);
                } else if (uplinkPortBtn.isSelected() && e.getSource() == uplinkPortBtn) {
                    selectedButton = uplinkPortBtn;
                    boardTypeList.addAll(getUplinkCardType5516());
                    leafNodeType = LeafNodeType.BOARD;
                    updateTree(NodeType.BOARD, boardTypeList);
                }
            } else if (neType != null && (neType.intValue() == 99 || neType.intValue() == 103)) {
                if (e.getSource() == selectedButton) {
                    return;
                }
                if (ontLanBtn.isSelected() && e.getSource() == ontLanBtn) {
                    selectedButton = ontLanBtn;
                    boardTypeList.addAll(getLineCardType5116());
                    leafNodeType = LeafNodeType.ONU;
                    updateTree(NodeType.ONT, boardTypeList);
                    TreeNode root = (TreeNode) tree.getModel().getRoot();
                    TreeNode neNode = root.getChildCount() > 0 ? root.getChildAt(0) : null;
                    if (neNode == null) {
                        leafNodeType = LeafNodeType.PON;
                        updateTree(NodeType.PORT, boardTypeList);
                    }
                } else if (ponPortBtn.isSelected() && e.getSource() == ponPortBtn) {
                    selectedButton = ponPortBtn;
                    boardTypeList.addAll(getLineCardType5116());
                    leafNodeType = LeafNodeType.BOARD;
                    updateTree(NodeType.BOARD, boardTypeList);
                } else if (uplinkPortBtn.isSelected() && e.getSource() == uplinkPortBtn) {
                    selectedButton = uplinkPortBtn;
                    boardTypeList.addAll(getUplinkCardType5116());
                    leafNodeType = LeafNodeType.BOARD;
                    updateTree(NodeType.BOARD, boardTypeList);
                }
            } else if (neType != null && neType.intValue() == 115) {
                boardTypeList.addAll(getLineCardType5006());
                if (leafNodeType == LeafNodeType.PON) {
                    updateTree(NodeType.PORT, boardTypeList);
                } else {
                    updateTree(NodeType.BOARD, boardTypeList);
                }
            } else if (neType != null && (neType.intValue() == 107 || neType.intValue() == 108)) {
                boardTypeList.addAll(getLineCardType1516());
                if (leafNodeType == LeafNodeType.PON) {
                    updateTree(NodeType.PORT, boardTypeList);
                } else {
                    updateTree(NodeType.BOARD, boardTypeList);
                }
            }
        }
    };

    /**
     * 上联板类型。
     */
    private List<Integer> getUplinkCardType5516() {
        // A fresh list is returned on every call, so the caller's addAll into boardTypeList never
        // shares storage with it.
        List<Integer> boardTypes = new ArrayList<Integer>();
        // Type 220 is tested before the series check, so it gets its single entry even if
        // NeObjectUtil counts it as part of that series.
        if (neType.intValue() == 220) {
            boardTypes.add(Integer.valueOf(2013));
        } else if (NeObjectUtil.isAN6000Series(neType)) {
            boardTypes.add(Integer.valueOf(9657));
            boardTypes.add(Integer.valueOf(2004));
            boardTypes.add(Integer.valueOf(4006));
            boardTypes.add(Integer.valueOf(9656));
            boardTypes.add(Integer.valueOf(4038));
            boardTypes.add(Integer.valueOf(4041));
        } else if (neType.intValue() == 500) {
            boardTypes.add(Integer.valueOf(4026));
        } else {
            boardTypes.add(Integer.valueOf(1021));
            boardTypes.add(Integer.valueOf(1023));
            boardTypes.add(Integer.valueOf(1026));
            boardTypes.add(Integer.valueOf(1027));
            boardTypes.add(Integer.valueOf(1028));
            boardTypes.add(Integer.valueOf(2127));
            boardTypes.add(Integer.valueOf(2128));
            boardTypes.add(Integer.valueOf(1033));
            boardTypes.add(Integer.valueOf(9575));
            boardTypes.add(Integer.valueOf(2502));
            boardTypes.add(Integer.valueOf(4030));
            boardTypes.add(Integer.valueOf(4032));
            boardTypes.add(Integer.valueOf(4033));
            boardTypes.add(Integer.valueOf(4011));
            boardTypes.add(Integer.valueOf(4043));
        }
        return boardTypes;
    }

    /**
     * PON板类型。
     */
    private List<Integer> getLineCardType5516() {
        // Line-card list shared by all element types in the first listener branch. It is used for
        // both the ONT and the PON-card modes.
        List<Integer> boardTypes = new ArrayList<Integer>();
        boardTypes.add(Integer.valueOf(1034));
        boardTypes.add(Integer.valueOf(1035));
        boardTypes.add(Integer.valueOf(4014));
        boardTypes.add(Integer.valueOf(1041));
        boardTypes.add(Integer.valueOf(1042));
        boardTypes.add(Integer.valueOf(1043));
        boardTypes.add(Integer.valueOf(1044));
        boardTypes.add(Integer.valueOf(1045));
        boardTypes.add(Integer.valueOf(2100));
        boardTypes.add(Integer.valueOf(2099));
        boardTypes.add(Integer.valueOf(4017));
        boardTypes.add(Integer.valueOf(4000));
        boardTypes.add(Integer.valueOf(4018));
        boardTypes.add(Integer.valueOf(9658));
        boardTypes.add(Integer.valueOf(4010));
        boardTypes.add(Integer.valueOf(4019));
        boardTypes.add(Integer.valueOf(4001));
        boardTypes.add(Integer.valueOf(2095));
        boardTypes.add(Integer.valueOf(4015));
        boardTypes.add(Integer.valueOf(2108));
        boardTypes.add(Integer.valueOf(2101));
        boardTypes.add(Integer.valueOf(2102));
        boardTypes.add(Integer.valueOf(9616));
        boardTypes.add(Integer.valueOf(4025));
        boardTypes.add(Integer.valueOf(10281));
        boardTypes.add(Integer.valueOf(4002));
        boardTypes.add(Integer.valueOf(4003));
        boardTypes.add(Integer.valueOf(4008));
        boardTypes.add(Integer.valueOf(4027));
        boardTypes.add(Integer.valueOf(4042));
        boardTypes.add(Integer.valueOf(4028));
        boardTypes.add(Integer.valueOf(4029));

        return boardTypes;
    }

    /**
     * Uplink-card filter for element types 99 and 103.
     */
    private List<Integer> getUplinkCardType5116() {
        List<Integer> boardTypes = new ArrayList<Integer>();
        boardTypes.add(Integer.valueOf(919));
        boardTypes.add(Integer.valueOf(929));

        return boardTypes;
    }

    /**
     * Line-card filter for element types 99 and 103, used for ONT and PON-card modes.
     */
    private List<Integer> getLineCardType5116() {
        List<Integer> boardTypes = new ArrayList<Integer>();
        boardTypes.add(Integer.valueOf(930));
        boardTypes.add(Integer.valueOf(1089));
        boardTypes.add(Integer.valueOf(1113));

        return boardTypes;
    }

    /**
     * Fixed line-card filter for element type 115.
     */
    private List<Integer> getLineCardType5006() {
        List<Integer> boardTypes = new ArrayList<Integer>();
        boardTypes.add(Integer.valueOf(1046));
        boardTypes.add(Integer.valueOf(1047));
        boardTypes.add(Integer.valueOf(1048));
        boardTypes.add(Integer.valueOf(2009));
        boardTypes.add(Integer.valueOf(2112));
        boardTypes.add(Integer.valueOf(2125));
        boardTypes.add(Integer.valueOf(10122));

        return boardTypes;
    }

    /**
     * Fixed line-card filter for element types 107 and 108.
     */
    private List<Integer> getLineCardType1516() {
        List<Integer> boardTypes = new ArrayList<Integer>();
        boardTypes.add(Integer.valueOf(896));
        boardTypes.add(Integer.valueOf(950));

        return boardTypes;
    }

    /**
     * Builds a tree of the given depth, restricted to the given board types, for this element, and
     * shows it expanded with nothing checked.
     */
    private void updateTree(NodeType nodeType, List<Integer> list) {
        CheckBoxTree newTree = CmTreeHelper.buildBusinessTreeByType(neID, nodeType, list);
        // The first call keeps the built tree itself. Later calls only swap its model, so the
        // component already inside the scroll pane keeps its searchable and selection listener.
        // Assigning newTree would leave the displayed tree unchanged.
        if (tree == null) {
            tree = newTree;
        } else {
            tree.setModel(newTree.getModel());
        }

        // Checked paths from the previous model do not belong to the new one. Clearing them also
        // fires the selection listener, which disables OK.
        tree.getCheckBoxTreeSelectionModel().clearSelection();

        // Expansion starts at the root's first child, the element node. An empty model gives null,
        // and expandTree then does nothing.
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        TreeNode neNode = root.getChildCount() > 0 ? root.getChildAt(0) : null;
        expandTree(neNode);
    }

    /**
     * Depth-first recursion that expands every node that has children, so the whole tree opens
     * down to its leaf level. For example, an element with two boards, each holding one port,
     * makes three expandPath calls.
     */
    private void expandTree(TreeNode rootNode) {
        if (rootNode == null) {
            return;
        }

        // Leaves are not expanded, and returning here also ends the recursion.
        if (rootNode.getChildCount() < 1) {
            return;
        } else {
            tree.expandPath(TreeUtil.getPath(rootNode));
        }

        int childCount = rootNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TreeNode childNode = rootNode.getChildAt(i);
            expandTree(childNode);
        }
    }

    /**
     * Either closes the dialog with the OK flag set, or shows a message and leaves it open so the
     * user can change the selection.
     */
    private void onOK() {
        // 如果没选中任何一个节点 或确认键为不可用状态，则认为是取消操作。
        // （工具栏确认键只有在一个合适的节点选中的时候才是可用状态）
        if (!btnOK.isEnabled()) {
            return;
        }

        // Checked again here although OK is disabled without a selection, so the message appears
        // if the action runs anyway.
        TreePath[] selPaths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        if (selPaths.length == 0) {
            JideOptionPaneFactory.createDetailsDialog(BUNDLE.getString("plsSelectObj"));
            return;
        }

        // In ONT mode all selected objects must sit on one board, otherwise the dialog stays open.
        if (!checkObjectNum()) {
            String msg = BUNDLE.getString("cannotChooseMoreThanOneSlot");
            // The bundle text carries a {param1} marker where the message needs a line break.
            msg = msg.replace("{param1}", "\r\n");
            JideOptionPaneFactory.createDetailsDialog(msg);
            return;
        }

        // The flag is set before hiding because setVisible(false) releases the modal
        // setVisible(true) in showDialog, which then reads it.
        isClickedOKButton = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Returns false when ONT mode yields objects on more than one board. For example, results
     * [3,1,5] and [3,2,7] pass, while [3,1,5] and [4,1,2] fail. The fixed-tree types 115, 107 and
     * 108, and the card modes, are not checked.
     */
    private boolean checkObjectNum() {
        if (neType.intValue() != 115 && neType.intValue() != 107 && neType.intValue() != 108) {
            // After the PON fallback this still reads array[0], which for port results is also the
            // board number.
            if (ontLanBtn.isSelected()) {
                List<Integer[]> list = getResultList();
                Integer boardNo = null;
                for (Integer[] array : list) {
                    // The first entry sets the board to compare against. A null board number in
                    // that entry leaves boardNo null, so the next entry takes its place.
                    if (boardNo == null) {
                        boardNo = array[0];
                        continue;
                    }
                    if (!boardNo.equals(array[0])) {
                        return false;
                    }
                }
            }
        }
        return true;

    }

    protected boolean checkButonOnSelection(TreePath treePath) {
        return treePath != null;
    }

    protected boolean checkSelectedNode(Object node) {
        return true;
    }

    /**
     * 返回当前树上被选中的节点。
     * 
     * @return 被选中的节点。
     */
    public List<DefaultMutableTreeNode> getSelectedTreeNodes() {
        // Returns the last node of each checked path, which may be an inner node rather than a
        // leaf.
        List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
        TreePath[] treePaths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        for (TreePath treePath : treePaths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            list.add(node);
        }
        return list;
    }

    /**
     * Selection paths straight from the checkbox model, in that model's order.
     */
    public TreePath[] getSelectedTreePaths() {
        return tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
    }

    /**
     * Turns the checked paths into Integer arrays whose length depends on the leaf level: one
     * entry for boards (board), two for PON ports (board, port), three for ONTs (board, port, ONT)
     * and four for ONT ports (board, port, ONT, ONT port).
     */
    public List<Integer[]> getResultList() {
        NodeType nodeType = getNodeType(leafNodeType);
        if (nodeType == NodeType.BOARD) {
            return getBoardList();
        } else if (nodeType == NodeType.PORT) {
            return getPortList();
        } else if (nodeType == NodeType.ONT) {
            return getONUList();
        } else if (nodeType == NodeType.ONT_PORT) {
            return getONUPortList();
        } else {
            // NET and any other level fall through to the ONT-port collection.
            return getONUPortList();
        }
    }

    /**
     * Maps LeafNodeType to the tree's NodeType: BOARD to BOARD, PON to PORT, ONU to ONT and
     * ONU_PORT to ONT_PORT. Any other value gives NET, which getResultList treats like ONT_PORT.
     */
    private NodeType getNodeType(LeafNodeType nodeType) {
        switch (nodeType) {
        case BOARD:
            return NodeType.BOARD;
        case PON:
            return NodeType.PORT;
        case ONU:
            return NodeType.ONT;
        case ONU_PORT:
            return NodeType.ONT_PORT;
        default:
            return NodeType.NET;
        }
    }

    /**
     * A checked inner node stands for every board leaf under it, found by a breadth-first walk. A
     * checked leaf counts only if it is a BoardNode.
     */
    private List<Integer[]> getBoardList() {
        TreePath[] paths = getSelectedTreePaths();
        List<Integer[]> list = new ArrayList<Integer[]>();
        for (TreePath treePath : paths) {
            DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
            if (!node.isLeaf()) {
                @SuppressWarnings("unchecked")
                Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
                while (en.hasMoreElements()) {
                    DefaultDualTreeNode n = en.nextElement();
                    if (n.isLeaf()) {
                        if (n instanceof BoardNode) {
                            Integer[] array = new Integer[1];
                            // The board number is read from the BoardNode on the leaf's
                            // root-to-leaf path. Here that node is the leaf itself.
                            Object[] objects = n.getPath();
                            for (Object obj : objects) {
                                if (obj instanceof BoardNode) {
                                    array[0] = ((BoardNode) obj).getNo();
                                }
                            }
                            list.add(array);
                        }
                    }
                }
            } else if (node instanceof BoardNode) {
                Integer[] array = new Integer[1];
                Object[] objects = node.getPath();
                for (Object obj : objects) {
                    if (obj instanceof BoardNode) {
                        array[0] = ((BoardNode) obj).getNo();
                    }
                }
                list.add(array);
            }
        }
        return list;
    }

    /**
     * Same walk as getBoardList, but keeps PortNode leaves. Each array takes the board and port
     * numbers found along the leaf's path.
     */
    private List<Integer[]> getPortList() {
        TreePath[] paths = getSelectedTreePaths();
        List<Integer[]> list = new ArrayList<Integer[]>();
        for (TreePath treePath : paths) {
            DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
            if (!node.isLeaf()) {
                @SuppressWarnings("unchecked")
                Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
                while (en.hasMoreElements()) {
                    DefaultDualTreeNode n = en.nextElement();
                    if (n.isLeaf()) {
                        if (n instanceof PortNode) {
                            // Each slot is filled only if a node of that class is on the path, so
                            // a port with no BoardNode ancestor gives [null, portNo].
                            Integer[] array = new Integer[2];
                            Object[] objects = n.getPath();
                            for (Object obj : objects) {
                                if (obj instanceof BoardNode) {
                                    array[0] = ((BoardNode) obj).getNo();
                                } else if (obj instanceof PortNode) {
                                    array[1] = ((PortNode) obj).getNo();
                                }
                            }
                            list.add(array);
                        }
                    }
                }
            } else if (node instanceof PortNode) {
                Integer[] array = new Integer[2];
                Object[] objects = node.getPath();
                for (Object obj : objects) {
                    if (obj instanceof BoardNode) {
                        array[0] = ((BoardNode) obj).getNo();
                    } else if (obj instanceof PortNode) {
                        array[1] = ((PortNode) obj).getNo();
                    }
                }
                list.add(array);
            }
        }
        return list;
    }

    /**
     * Keeps OntNode leaves and records board, port and ONT numbers from their ancestors. Missing
     * ancestor levels stay null.
     */
    private List<Integer[]> getONUList() {
        TreePath[] paths = getSelectedTreePaths();
        List<Integer[]> list = new ArrayList<Integer[]>();
        for (TreePath treePath : paths) {
            DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
            if (!node.isLeaf()) {
                @SuppressWarnings("unchecked")
                Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
                while (en.hasMoreElements()) {
                    DefaultDualTreeNode n = en.nextElement();
                    if (n.isLeaf()) {
                        if (n instanceof OntNode) {
                            Integer[] array = new Integer[3];
                            Object[] objects = n.getPath();
                            for (Object obj : objects) {
                                if (obj instanceof BoardNode) {
                                    array[0] = ((BoardNode) obj).getNo();
                                } else if (obj instanceof PortNode) {
                                    array[1] = ((PortNode) obj).getNo();
                                } else if (obj instanceof OntNode) {
                                    array[2] = ((OntNode) obj).getNo();
                                }
                            }
                            list.add(array);
                        }
                    }
                }
            } else if (node instanceof OntNode) {
                Integer[] array = new Integer[3];
                Object[] objects = node.getPath();
                for (Object obj : objects) {
                    if (obj instanceof BoardNode) {
                        array[0] = ((BoardNode) obj).getNo();
                    } else if (obj instanceof PortNode) {
                        array[1] = ((PortNode) obj).getNo();
                    } else if (obj instanceof OntNode) {
                        array[2] = ((OntNode) obj).getNo();
                    }
                }
                list.add(array);
            }
        }
        return list;
    }

    /**
     * Keeps OntPortNode leaves with four positions. For leaves found under a checked parent, the
     * last slot comes from getIndeNo. For a directly checked leaf, it comes from getNo.
     */
    private List<Integer[]> getONUPortList() {
        TreePath[] paths = getSelectedTreePaths();
        List<Integer[]> list = new ArrayList<Integer[]>();
        for (TreePath treePath : paths) {
            DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
            if (!node.isLeaf()) {
                @SuppressWarnings("unchecked")
                Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
                while (en.hasMoreElements()) {
                    DefaultDualTreeNode n = en.nextElement();
                    if (n.isLeaf()) {
                        if (n instanceof OntPortNode) {
                            Integer[] array = new Integer[4];
                            Object[] objects = n.getPath();
                            for (Object obj : objects) {
                                if (obj instanceof BoardNode) {
                                    array[0] = ((BoardNode) obj).getNo();
                                } else if (obj instanceof PortNode) {
                                    array[1] = ((PortNode) obj).getNo();
                                } else if (obj instanceof OntNode) {
                                    array[2] = ((OntNode) obj).getNo();
                                } else if (obj instanceof OntPortNode) {
                                    array[3] = ((OntPortNode) obj).getIndeNo();
                                }
                            }
                            list.add(array);
                        }
                    }
                }

            } else if (node instanceof OntPortNode) {
                Integer[] array = new Integer[4];
                Object[] objects = node.getPath();
                for (Object obj : objects) {
                    if (obj instanceof BoardNode) {
                        array[0] = ((BoardNode) obj).getNo();
                    } else if (obj instanceof PortNode) {
                        array[1] = ((PortNode) obj).getNo();
                    } else if (obj instanceof OntNode) {
                        array[2] = ((OntNode) obj).getNo();
                    } else if (obj instanceof OntPortNode) {
                        array[3] = ((OntPortNode) obj).getNo();
                    }
                }
                list.add(array);
            }
        }
        return list;
    }

    /**
     * Reflects the level actually collected, including changes made by the radio buttons or the
     * ONT-to-PON fallback. Callers need it to tell how long the result arrays are.
     */
    public LeafNodeType getLeafNodeType() {
        return leafNodeType;
    }

    /**
     * pack() sizes the dialog from the 350 by 500 preferred size, and a null parent centres it on
     * screen.
     */
    public boolean showDialog() {
        pack();
        setLocationRelativeTo(null);

        // The dialog is application-modal, so this call blocks until onOK or a window close hides
        // it, and only then is the flag returned.
        setVisible(true);
        return isClickedOKButton;
    }
}
