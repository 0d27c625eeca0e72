/*
 * Shows the object tree (logic fields, network elements, shelves, boards, ports, ONTs, ONT ports)
 * down to the depth set by a LeafNodeType and lets the user pick nodes of that one type.
 * Construction builds a ChoosedAllTree from a FilterBean and, in single mode, hides checkboxes and
 * allows one selected path. When an NE id is given, it rebuilds that NE's subtree from
 * CoreUtils.getObjectsById, then expands network nodes down to a shelf. On OK the selected
 * ConfigBeans pass through the overridable checkSelectedData and freshData hooks before dispose,
 * which calls the setDialogNull hook and frees the tree.
 */
package com.welmerex.biz.anm.migrate.dialog;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ITransfer;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.pm.CollectObjectBean;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;
import com.welmerex.interfaces.core.ShelfConfigBean;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 对象选择树，支持单选功能
 */
public class MigrateSelectObjectDialog extends StandardDialog {

    /**
     * 树对象
     */
    protected ChoosedAllTree treeManager;
    /**
     * tree的标题
     */
    private String title;
    /**
     * 确定按钮是否点击
     */
    private boolean clieckOkBtn = false;

    /**
     * 默认选择类型
     */
    private LeafNodeType leafNodeType;
    /**
     * 选中的所有的节点
     */
    private List<Integer> selectNodes;
    /**
     * 是否单选
     */
    private boolean isSingleMode = false;
    /**
     * 默认展开的网元
     */
    private Integer neInteger;

    /**
     * 构造方法
     *
     * @param ower          父窗口
     * @param title         标题
     * @param nodeFilter    树对应的过滤器
     * @param selectNodeIds 选中的节点ids
     * @param nodeType      节点类型
     */
    public MigrateSelectObjectDialog(JDialog ower, String title, ITreeNodeFilter nodeFilter, List<Integer> selectNodeIds, LeafNodeType nodeType) {
        // The dialog is created modal, but showDialog switches it to modeless before showing it.
        super(ower, true);
        this.title = title;
        this.selectNodes = selectNodeIds;
        this.leafNodeType = nodeType;
        // initial runs last because createTreeManager reads leafNodeType and isSingleMode. In this
        // constructor isSingleMode stays false and neInteger stays null, so no NE subtree is
        // prebuilt.
        initial(nodeFilter, nodeType);
    }

    /**
     * Same as the first constructor, plus a single-selection flag and the id of an NE whose
     * subtree is built and expanded at once.
     */
    public MigrateSelectObjectDialog(JDialog ower, String title, ITreeNodeFilter nodeFilter, List<Integer> selectNodeIds, LeafNodeType nodeType, boolean model, Integer neId) {
        super(ower, true);
        this.title = title;
        this.selectNodes = selectNodeIds;
        this.leafNodeType = nodeType;
        this.isSingleMode = model;
        this.neInteger = neId;
        // The fields must be set before this call because initial reads isSingleMode and
        // neInteger.
        initial(nodeFilter, nodeType);
    }

    private void initial(ITreeNodeFilter nodeFilter, LeafNodeType nodeType) {
        createTreeManager(nodeFilter, nodeType);
        // Single mode also hides checkboxes in createTreeManager. Limiting the JTree to one path
        // lets getSelectedObjectNodes read getSelectionPath instead of checkbox state.
        if (isIsSingleMode()) {
            treeManager.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        setPreferredSize(new Dimension(400, 500));
        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        setTitle(title);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * 创建tree
     *
     * @param nodeFilter
     * @param nodeType
     */
    private void createTreeManager(ITreeNodeFilter nodeFilter, LeafNodeType nodeType) {
        // 展示节点类型
        List<NodeType> showTypes = getNodeTypes(nodeType);
        // 可以选择的节点类型
        List<NodeType> canSelectType = Arrays.asList(getNodeType(nodeType));
        // showTypes sets how deep the tree goes and canSelectType holds only the leaf type.
        // Example: for PON the tree shows LOGICFIELD, NET, SHELF, BOARD and PORT, but only PORT
        // nodes are selectable.
        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true, showTypes, null);
        if (isIsSingleMode()) {
            filterBean.setShowCheckBox(false);
        }
        long startTime = System.currentTimeMillis();
        // The timing lines only print elapsed milliseconds to stderr; they do not affect the tree.
        System.err.println("----start-----" + startTime);
        treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
        long createTree = System.currentTimeMillis();
        System.err.println("----create tree-----" + (createTree - startTime));
        TristateMutableTreeNode rootNode = (TristateMutableTreeNode) treeManager.getTree().getModel().getRoot();
        // The Integer NE id is widened to Long; when it is null, expandTree returns at once.
        expandTree(treeManager, neInteger == null ? null : Long.valueOf(neInteger.longValue()));
        long expandTree = System.currentTimeMillis();
        System.err.println("----expand tree-----" + (expandTree - createTree));
        // Expansion runs after expandTree so the rebuilt NE children already exist when shelves
        // are looked for.
        expandSelfNode(rootNode);
        long endTime = System.currentTimeMillis() - startTime;
        System.err.println("----end tree-----" + endTime);
    }

    /**
     * 展开单盘
     *
     * @param rootNode
     */
    private void expandSelfNode(TristateMutableTreeNode rootNode) {
        // Depth-first walk that expands NET nodes, makes LOGICFIELD nodes visible and recurses
        // into every other type until it reaches a shelf.
        if (rootNode.getChildCount() < 1) {
            return;
        }
        int childCount = rootNode.getChildCount();
        TristateMutableTreeNode child = null;
        for (int i = 0; i < childCount; i++) {
            child = (TristateMutableTreeNode) rootNode.getChildAt(i);
            if (child.getType() == NodeType.NET) {
                ConfigTreeUtil.expandNode(treeManager.getTree(), child);
                expandSelfNode(child);
            } else if (child.getType() == NodeType.SHELF) {
                ConfigTreeUtil.expandNode(treeManager.getTree(), child);
                // Expanding the first shelf ends the loop over this parent's children, so later
                // sibling shelves stay collapsed; calling levels still go on with their own
                // siblings.
                return;
            } else {
                if (child.getType() == NodeType.LOGICFIELD) {
                    treeManager.getTree().makeVisible(TreeUtil.getPath(child));
                }
                expandSelfNode(child);
            }
        }
    }

    /**
     * 获取展示节点类型
     *
     * @param leafNode
     */
    private List<NodeType> getNodeTypes(LeafNodeType leafNode) {
        // Each leaf type adds one level to the list before it; any other value shows only
        // LOGICFIELD and NET.
        switch (leafNode) {
            case BOARD:
                return Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD);
            case PON:
                return Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT);
            case ONU:
                return Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT);
            case ONU_PORT:
                return Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT, NodeType.ONT_PORT);
            default:
                return Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
        }
    }

    /**
     * 根据LeafNode获取NodeType
     *
     * @param leafNodeType
     * @return
     */
    private NodeType getNodeType(LeafNodeType leafNodeType) {
        // Maps the leaf type to the single selectable node type, e.g. ONU to ONT; any other value
        // gives NET.
        switch (leafNodeType) {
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
     * 禁用没有子节点的节点
     */
    private void disableNoChildNode(JTree tree) {
        // Starts the disabling walk at the model root.
        TristateMutableTreeNode root = (TristateMutableTreeNode) tree.getModel().getRoot();
        disableNoChildNode(root);
    }

    /**
     * 禁用没有孩子节点的节点的内部方法
     *
     * @param node 禁用的根节点
     */
    @SuppressWarnings("unchecked")
    private void disableNoChildNode(TristateMutableTreeNode node) {
        // A childless node is made invalid and loses its checkbox, and so does every ancestor up
        // to the root. One empty leaf therefore disables its whole parent chain, even if its
        // siblings have children.
        if (node.getChildCount() == 0) {
            node.setValid(false);
            node.setHasCheckBox(false);
            TristateTreeNode tempParentNode = (TristateTreeNode) node.getParent();
            while (tempParentNode != null) {
                tempParentNode.setValid(false);
                tempParentNode.setHasCheckBox(false);
                tempParentNode = (TristateTreeNode) tempParentNode.getParent();
            }
        } else {
            // children() returns a raw Enumeration, which is why the method suppresses unchecked
            // warnings.
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                TristateMutableTreeNode n = (TristateMutableTreeNode) e.nextElement();
                disableNoChildNode(n);
            }
        }
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner area.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        final JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        // Hiding the root shows its children as the top-level entries.
        treeManager.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(treeManager.getScrollPane());
        panel.add(treeManager.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel();
        final JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            private static final long serialVersionUID = -239080989005L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The OK flow is: collect the selection, let the hook veto it, mark OK, pass the
                // data to freshData, then close.
                List<ConfigBean> selectedObjectNodes = getSelectedObjectNodes();
                // A veto keeps the dialog open with clieckOkBtn still false.
                if (checkSelectedData(selectedObjectNodes) == false) {
                    return;
                }
                // The flag is set before dispose because dispose always stores RESULT_CANCELLED.
                // Callers must read isClieckOkBtn, not the dialog result, to detect OK.
                clieckOkBtn = true;
                freshData(selectedObjectNodes, leafNodeType);
                dispose();
            }
        });
        JButton btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("cancel")) {
            private static final long serialVersionUID = -223455665434L;

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        btnPanel.add(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
        btnPanel.add(btnCancel, ButtonPanel.CANCEL_BUTTON);

        // Escape runs the cancel action and Enter runs the OK action.
        setDefaultCancelAction(btnCancel.getAction());
        setDefaultAction(btnOK.getAction());
        getRootPane().setDefaultButton(btnOK);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    /**
     * 获取选中的节点
     *
     * @return
     */
    public List<ConfigBean> getSelectedObjectNodes() {
        // types holds just the leaf's selectable type and filters the checked nodes in
        // multi-select mode. With no leafNodeType the method returns null; with nothing chosen it
        // returns an empty list.
        List<NodeType> types = null;
        types = new ArrayList<NodeType>(Arrays.asList());
        if (leafNodeType != null) {
            types.add(getNodeType(leafNodeType));
            List<ConfigBean> selects = new ArrayList<ConfigBean>();
            if (isSingleMode) {//单选的情况
                TreePath path = treeManager.getTree().getSelectionPath();
                if (path != null) {
                    TristateMutableTreeNode node = (TristateMutableTreeNode) path.getLastPathComponent();
                    // In single mode a selected node of another type, such as a shelf when boards
                    // are wanted, yields an empty list.
                    if (node.getType().equals(getNodeType(leafNodeType))) {
                        selects.add(node.getUzerObject());
                    }
                }
            } else {
                List<TristateTreeNode> nodes = new ArrayList<TristateTreeNode>();
                // TreeUtil.getAllSelectedNode fills nodes with the checked nodes of the requested
                // type, found from the tree root.
                TreeUtil.getAllSelectedNode(treeManager.getRoot(), types, nodes);
                for (TristateTreeNode node : nodes) {
                    selects.add((ConfigBean) node.getUserObject());
                }
            }
            return selects;
        }
        return null;
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Because the dialog becomes modeless, setVisible returns at once, and results reach the
        // caller only through freshData or later reads of isClieckOkBtn.
        setLocationRelativeTo(null);
        pack();
        setModal(false);
        this.setVisible(true);
    }

    @Override
    public void dispose() {
        // The result is set to cancelled on every close, including the OK path.
        this.setDialogResult(StandardDialog.RESULT_CANCELLED);
        super.dispose();
        setDialogNull();
        // The tree is freed last, after the window and the setDialogNull hook; the null check
        // covers a dispose before the tree exists.
        if (treeManager != null) {
            treeManager.onFree();
        }
    }

    /**
     * 校验选中的数据是否正常
     *
     * @return
     */
    protected boolean checkSelectedData(List<ConfigBean> selectedObjectNodes) {
        // The default accepts any selection, including an empty or null list; subclasses override
        // this to keep the dialog open.
        return true;
    }

    /**
     * 数据更新
     *
     * @param selectedObjectNodes 选中的数据
     * @param type                新的类型
     */
    protected void freshData(List<ConfigBean> selectedObjectNodes, LeafNodeType type) {
    }

    /**
     * 设置dialog为空
     */
    protected void setDialogNull() {
    }

    public boolean isClieckOkBtn() {
        return clieckOkBtn;
    }

    public LeafNodeType getLeafNodeType() {
        return leafNodeType;
    }

    public void setLeafNodeType(LeafNodeType leafNodeType) {
        this.leafNodeType = leafNodeType;
    }

    public boolean isIsSingleMode() {
        return isSingleMode;
    }

    public void setIsSingleMode(boolean isSingleMode) {
        this.isSingleMode = isSingleMode;
    }

    /**
     * Rebuilds one NE's subtree. It does nothing for a null id or when the filter stops at NE
     * level.
     */
    public void expandTree(final ChoosedAllTree tree, final Long neId) {
        if (neId == null) {
            return;
        }
        // 只展开到网元的无需特殊处理
        if (tree.getFilter() != null && tree.getFilter().isToNeLevel()) {
            return;
        }

        // The expand listener is detached while the NE's children are replaced and reattached
        // afterwards.
        tree.removeTreeExpandListener();
        transferAddNode(tree, neId);
        tree.getTree().treeDidChange();
        tree.addTreeExpandListener();
    }

    /**
     * 将当前的节点替换为新的节点
     *
     * @param neId
     */
    private void transferAddNode(final ChoosedAllTree tree, final Long neId) {
        // The map is fetched once for the NE and maps a parent object id to its child objects,
        // used at every level of bulidAllNode.
        Map<Long, Vector<CollectObjectBean>> map = CoreUtils.getObjectsById(neId);
        ConfigTreeUtil.transferNode(tree.getRoot(), new ITransfer<TristateMutableTreeNode>() {
            public boolean transfer(TristateMutableTreeNode node) {
                // Only the NET node whose unique id equals neId is rebuilt, and only once:
                // recording it in the expand map makes later calls skip it.
                if (node.getType() == NodeType.NET && neId.longValue() == node.getUniId()
                        && !tree.getExpandNeMap().containsKey(node.getUniId())) {
                    tree.getExpandNeMap().put(node.getUniId(), node);
                    // Old children are removed from both the node and the tree model before the
                    // rebuild so they do not stay in the model.
                    node.removeAllChildren();
                    tree.getModel().removeAllChildren(node, false);
                    bulidAllNode(neId.intValue(), node, tree, map);
                    node.refreshStateTree();
                }
                return false;
            }
        });

    }

    /**
     * 根据对象数据递归构建子节点
     *
     * @param neId
     */
    private void bulidAllNode(final int neId, TristateMutableTreeNode parentNode, final ChoosedAllTree tree, Map<Long, Vector<CollectObjectBean>> objMap) {
        // Recursively adds children under parentNode from objMap. It stops at NE-level filters and
        // at parents listed in the filter's cannot-lazy map.
        if (parentNode == null) {
            return;
        }
        // 只展开到网元的无需特殊处理
        if (tree.getFilter().isToNeLevel()) {
            return;
        }
        // 过滤掉不需要展开的节点
        if (tree.getFilter().getCannotLazyNodeMap() != null
                && tree.getFilter().getCannotLazyNodeMap().containsKey(parentNode.getUniId())) {
            return;
        }
        TristateMutableTreeNode childNode = null;
        Object bean = null;
        // Children are looked up by the parent's getId, while the cannot-lazy check uses getUniId;
        // a parent with no entry or an empty vector adds nothing.
        Vector<CollectObjectBean> objs = objMap.get(parentNode.getId());
        if (objs == null || objs.isEmpty()) {
            return;
        }
        for (CollectObjectBean obj : objs) {
            // 过滤相关节点
            if (tree.getFilter().getCannotLazyNodeMap() != null
                    && tree.getFilter().getCannotLazyNodeMap().containsKey(parentNode.getUniId()))
                continue;
            ConfigBeanObject configBeanObj = null;
            // Each child copies position numbers from its parent's bean, so the parent type must
            // match: boards under a shelf, ports under a board, ONTs under a port. Other parents
            // fail the cast. Example: a port takes shelf and board numbers from its parent board
            // bean.
            switch (obj.getObjectClass()) {
                case 9: // 机框
                    configBeanObj = new ConfigBeanObject(NodeType.SHELF, obj.getObjectName());
                    bean = new ShelfConfigBean(obj.getObjectId(), neId, obj.getObjectNo(), configBeanObj);
                    ((ConfigBean) bean).setTypeDetail(obj.getObjectType());
                    break;
                case 10: // 单盘
                    configBeanObj = new ConfigBeanObject(NodeType.BOARD, obj
                            .getObjectName());
                    BoardConfigBean boardConfig = new BoardConfigBean(obj
                            .getObjectId(), neId, obj.getObjectNo(), configBeanObj);
                    boardConfig.setShelfNo(((ShelfConfigBean) parentNode
                            .getUzerObject()).getNo());
                    boardConfig.setTypeDetail(obj.getObjectType());
                    bean = boardConfig;
                    break;
                case 11: // ONT
                    configBeanObj = new ConfigBeanObject(NodeType.ONT, obj
                            .getObjectName());
                    OntConfigBean ont = new OntConfigBean(obj.getObjectId(),
                            neId, obj.getObjectNo(), configBeanObj);
                    PortConfigBean port = (PortConfigBean) parentNode
                            .getUzerObject();
                    ont.setPortNo(port.getPortNo());
                    ont.setBoardNo(port.getBoardNo());
                    bean = ont;
                    break;
                case 17: // 端口
                    int portType = obj.getObjectType();
                    configBeanObj = new ConfigBeanObject(NodeType.PORT, obj
                            .getObjectName());
                    PortConfigBean portConfigBean = new PortConfigBean(obj
                            .getObjectId(), neId, obj.getObjectNo(), configBeanObj);
                    BoardConfigBean parentBean = (BoardConfigBean) parentNode
                            .getUzerObject();
                    portConfigBean.setTypeDetail(portType);
                    portConfigBean.setShelfNo(parentBean.getShelfNo());
                    portConfigBean.setBoardNo(parentBean.getBoardNo());
                    bean = portConfigBean;
                    break;

                default:
                    bean = null;
                    break;
            }
            // Object classes other than the four handled ones are skipped.
            if (bean == null) {
                continue;
            }
            childNode = new TristateMutableTreeNode((ConfigBean) bean);
            // A child rejected by the filter is not added, and nothing below it is built.
            if (tree.getFilter() != null
                    && !tree.getFilter().fiter(childNode))
                continue;
            childNode.setHasCheckBox(true);
            parentNode.add(childNode);
            // The child copies the parent's checked state into both the node and the checkbox
            // tree, so a checked NE checks every descendant built under it.
            childNode.setChecked(parentNode.isChecked());
            tree.getCheckBoxTree().setStatus(childNode, parentNode.isChecked());
            childNode.refreshStateTree();
            // Depth-first: each child's whole subtree is built before the next sibling.
            bulidAllNode(neId, childNode, tree, objMap);
        }
    }
}
