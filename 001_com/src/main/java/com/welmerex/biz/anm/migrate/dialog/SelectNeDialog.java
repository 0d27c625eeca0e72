/*
 * Lets the user pick one network element from a configuration tree that shows only logic-field
 * groups and network nodes, then hands the chosen node to selectedNeNode for subclasses to act on.
 * The constructor stores the exclusion and type lists and builds a ChoosedAllTree whose filter
 * reads them. It then marks empty logic fields and their ancestors as unusable. The dialog
 * framework assembles the toolbar, tree and OK/Cancel panel; double-click, OK and Enter all go
 * through submmit, which validates the selection, calls the hook and disposes the dialog, and
 * dispose releases the toolbar and tree manager.
 */
package com.welmerex.biz.anm.migrate.dialog;

import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * 选择网元对话框
 */
public class SelectNeDialog extends StandardDialog {

    private TreeToolBar bar;

    private String title;

    /**
     * Ids of network elements to hide from the tree; the constructor fills it from its selectedIds
     * argument, and null or empty hides none.
     */
    private List<Integer> limitNeIds;

    /**
     * Allowed type-detail values for network nodes; null or empty lets every type through.
     */
    private List<Integer> neTypes;

    private TristateMutableTreeNode selectedNode;

    /**
     * Supplies the messages shown when validation fails.
     */
    private ResourceBundle bundle = NbBundle
            .getBundle(SelectNeDialog.class);

    /**
     * Owns the tree, its scroll pane and its node data; protected so subclasses can reach the
     * tree, and freed in dispose.
     */
    protected ChoosedAllTree treeManager;

    public SelectNeDialog(JDialog ower, String title, List<Integer> selectedIds, List<Integer> neTypes) {
        super(ower, true);
        this.title = title;
        // Both lists are stored before initial() because the tree filter reads these fields when
        // the tree is built.
        this.limitNeIds = selectedIds;
        this.neTypes = neTypes;
        initial();

    }

    private void initial() {
        // The tree is built first so the single-selection mode set next applies to it; submmit and
        // checkValidate read only one selection path.
        createTreeManager();

        // 单选
        treeManager.getTree().getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Size is set before pack(), so pack() lays the dialog out at 400 by 500 rather than at
        // the tree's natural size.
        setPreferredSize(new Dimension(400, 500));

        // icon
        this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());

        setTitle(title);
        pack();

        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);

    }

    private void createTreeManager() {
        List<Integer> typeDetailList = null;
        // 取消懒加载
        Map<Long, Long> filterOkMap = new ConcurrentHashMap<Long, Long>();
        // Nodes that are neither logic fields nor networks are collected here by the filter and
        // handed to FilterBean as the nodes not to lazy-load.
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

        // 选择网络
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
            // Returns true to keep a node. Logic fields are always kept. A network node is dropped
            // if its id is in limitNeIds, which is checked first; otherwise it is kept only when
            // neTypes is null, empty or contains its type detail. For example, with limitNeIds [5]
            // and neTypes [] every network except id 5 is shown. Any other node is kept and
            // recorded in cannotLazyNodeMap.
            public boolean filterNode(TristateMutableTreeNode node) {
                long id = node.getId();
                if (node.getType() == NodeType.LOGICFIELD) {
                    return true;
                }
                else if (node.getType() == NodeType.NET) {
                    // The long id is narrowed to int to match the Integer list.
                    if (limitNeIds != null && !limitNeIds.isEmpty() && limitNeIds.contains((int) id)) {
                        return false;
                    }
                    if (neTypes == null || neTypes.isEmpty() || neTypes.contains(node.getTypeDetail())) {
                        return true;
                    }
                    return false;
                }
                else {
                    cannotLazyNodeMap.put(Long.valueOf(id), node);
                }
                return true;
            }

        };

        // Only these two types are displayed, and only network nodes can be selected.
        List<NodeType> showTypes = Arrays.asList(new NodeType[] {NodeType.LOGICFIELD, NodeType.NET});
        List<NodeType> canSelectType = Arrays.asList(new NodeType[] {NodeType.NET});

        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null,true, showTypes, cannotLazyNodeMap);
        // Checkboxes are off since the dialog picks a single node by selection, not by ticking.
        filterBean.setShowCheckBox(false);
        filterBean.setToNeLevel(true);

        treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
        // Runs after the tree manager has built the tree model, since it walks from the model's
        // root.
        disableNoChildNode(treeManager.getTree());

    }

    private void disableNoChildNode(JTree tree) {
        TristateMutableTreeNode root = (TristateMutableTreeNode) tree.getModel().getRoot();
        disableNoChildNode(root);
    }

    /**
     * Walks the whole subtree depth-first. A logic field with no children is made invalid and
     * loses its checkbox, and so does every ancestor up to the root; for root > A > B with B
     * empty, B, A and the root are all marked.
     */
    private void disableNoChildNode(TristateMutableTreeNode node) {
        // 无子节点，不显示checkbox且不可选择
        if (node.getType() == NodeType.LOGICFIELD && node.getChildCount() == 0) {
            node.setValid(false);
            node.setHasCheckBox(false);
            TristateTreeNode tempParentNode = (TristateTreeNode) node.getParent();
            while (tempParentNode != null) {
                tempParentNode.setValid(false);
                tempParentNode.setHasCheckBox(false);
                tempParentNode = (TristateTreeNode) tempParentNode.getParent();
            }
        }

        // 遍历所有孩子节点
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TristateMutableTreeNode n = (TristateMutableTreeNode) e.nextElement();
                disableNoChildNode(n);
            }
        }
    }

    /**
     * Expands network nodes and shelf nodes below rootNode and makes logic fields visible,
     * recursing through children. On the first shelf child it expands that shelf and returns, so
     * the remaining siblings at that level are not visited.
     */
    private void expandSelfNode(TristateMutableTreeNode rootNode) {

        if (rootNode.getChildCount() < 1) {
            return;
        }
        int childCount = rootNode.getChildCount();
        TristateMutableTreeNode child = null;
        for (int i = 0; i < childCount; ++i) {
            child = (TristateMutableTreeNode) rootNode.getChildAt(i);
            if (child.getType() == NodeType.NET) {
                // 展开网络
                ConfigTreeUtil.expandNode(treeManager.getTree(), child);
                expandSelfNode(child);
            }
            else {
                if (child.getType() == NodeType.SHELF) { //含机架、子机架节点 
                    // 展开机架
                    ConfigTreeUtil.expandNode(treeManager.getTree(), child);

                    //最多展开到这一层，后面结构不需要展开
                    return;
                }
                if (child.getType() == NodeType.LOGICFIELD) {
                    treeManager.getTree().makeVisible(TreeUtil.getPath(child));
                }
                expandSelfNode(child);
            }
        }

    }

    /**
     * Returning null leaves the dialog without a banner.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        // The root is hidden so the top-level groups appear as the first visible rows.
        treeManager.getTree().setRootVisible(false);
        // 设置滚动框的遮罩
        UIUtil.setMatteBorder(treeManager.getScrollPane());
        bar = new TreeToolBar(treeManager, this);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(treeManager.getScrollPane(), BorderLayout.CENTER);
        //OLT双击，自动关闭对话框
        treeManager.getTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Button 1 with two clicks is a left double-click; the selection path is read
                // instead of the click location because the first click of the pair has already
                // selected the node.
                if (e.getButton() == 1 && e.getClickCount() == 2) {
                    TreePath clickedPath = treeManager.getTree().getSelectionPath();
                    if (clickedPath != null && clickedPath.getLastPathComponent() instanceof TristateMutableTreeNode
                            && isNeNode((TristateMutableTreeNode) clickedPath.getLastPathComponent())) {
                        submmit();
                    }
                }
            }
        });
        return panel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel();
        // OK goes through the same submmit path as a double-click.
        JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            private static final long serialVersionUID = -239080989005L;

            public void actionPerformed(ActionEvent e) {
                submmit();
            }
        });
        JButton btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle
                .getString("cancel")) {
            private static final long serialVersionUID = -223455665434L;

            public void actionPerformed(ActionEvent e) {
                // Cancel only disposes, so selectedNeNode is never called.
                dispose();
            }
        });
        btnPanel.add(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
        btnPanel.add(btnCancel, ButtonPanel.CANCEL);
        // 绑定ESC
        setDefaultCancelAction(btnCancel.getAction());
        // 绑定回车
        setDefaultAction(btnOK.getAction());
        // Registering OK as the root pane's default button makes Enter trigger it as well as the
        // bound default action.
        getRootPane().setDefaultButton(btnOK);
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    /**
     * A passed checkValidate means a network node is selected, so the hook runs and the dialog
     * closes; components are disabled first so no further clicks are handled while selectedNeNode
     * runs.
     */
    private void submmit() {
        if (!checkValidate()) {
            return;
        }
        MiscUtils.setContainerEnableExceptLabel(this, false);

        TreePath path = treeManager.getTree().getSelectionPath();
        TristateMutableTreeNode node = (TristateMutableTreeNode) path.getLastPathComponent();

        if (isNeNode(node)) {
            selectedNeNode(node);
            dispose();
        }
    }

    /**
     * 选中网元
     * @param node
     */
    protected void selectedNeNode(TristateMutableTreeNode node) {
        //子类重写，进行选择网元之后的操作
    }

    /**
     * Shows one message when nothing is selected and another when the selection is not a network
     * element, such as a logic field, and returns false in both cases.
     */
    private boolean checkValidate() {
        TreePath path = treeManager.getTree().getSelectionPath();
        if (path == null) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("group.objNull"), this);
            return false;
        }
        Object selectedObj = path.getLastPathComponent();
        if (selectedObj instanceof TristateMutableTreeNode
                && isNeNode((TristateMutableTreeNode) selectedObj)) {
            return true;
        }
        JideOptionPaneFactory.createMessageDialog(bundle.getString("group.olt.empty"),
                this);
        return false;
    }

    /**
     * A node counts as a network element only when its user object is a ConfigBean with a net id
     * above zero; null nodes, other user objects and ids of zero or less give false.
     */
    private boolean isNeNode(TristateMutableTreeNode node) {
        if (null != node) {
            Object object = node.getUserObject();
            if (null != object && object instanceof ConfigBean) {
                ConfigBean configBean = (ConfigBean) object;
                if (null != configBean) {
                    int netId = configBean.getNetId();
                    if (netId > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Turning modality off right before setVisible makes setVisible return at once, so the result
     * is read immediately and the chosen node reaches callers through selectedNeNode rather than
     * through this return value.
     */
    public int showDialog() {
        setLocationRelativeTo(null);
        pack();
        // 对话框设置为非模态
        setModal(false);
        setVisible(true);
        return getDialogResult();
    }

    @Override
    public void dispose() {
        // The dialog itself is disposed first; the toolbar and tree manager are then released only
        // if the tree was created.
        super.dispose();
        if (treeManager != null) {
            bar.destroy();
            treeManager.onFree();
        }
    }

}
