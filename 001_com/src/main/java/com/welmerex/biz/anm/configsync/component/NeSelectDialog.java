/*
 * A modal dialog for choosing network elements from a checkbox tree. The tree keeps logic domain
 * nodes and AN5516-series NE nodes that are not listed in unVisibleNes. On OK, getAllSelectedNode
 * collects the fully checked NE nodes and ONT nodes. These become distinct net ids, which are
 * appended to unVisibleNes so the same list hides them next time. The dialog is then disposed and
 * the ids are handed to the callback. Closing the window frees the tree.
 */
package com.welmerex.biz.anm.configsync.component;

import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.IConfigTreeNodeFilter;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.LogicDomainPropertyBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * 
 * 网元选择对话框
 * 
 */
public class NeSelectDialog extends JDialog implements IHelperAction {

    /**
     * Wired in getBottomPanel: OK runs actionQuerySelected and cancel runs actionCancel.
     */
    private JButton okButton = JButtonFactory.createButton(CommonBundle.getString("ok"));
    private JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));

    // 网元选择树
    private ChoosedAllTree configAllTree;
    /**
     * The tree filter accepts null here, but actionQuerySelected adds the chosen ids to this list.
     * When OK yields ids it must therefore be a non-null, modifiable list.
     */
    private List<Long> unVisibleNes;
    private IDialogCallBack callBack;

    /**
     * 构造函数
     * 
     * @param window
     */
    public NeSelectDialog(Window window, List<Long> unVisibleNes, IDialogCallBack callBack) {
        super(window);
        this.unVisibleNes = unVisibleNes;
        this.callBack = callBack;
        this.setTitle(NbBundle.getMessage(this.getClass(), "neSelect"));
        this.setSize(new Dimension(350, 480));
        this.setMinimumSize(new Dimension(350, 480));

        this.setModal(true);

        // getTreePanel must run before getBottomPanel, because the select-all checkbox there is
        // bound to configAllTree's tree.
        this.getContentPane().add(getTreePanel(), BorderLayout.CENTER);
        this.getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);

        this.setLocationRelativeTo(window);
        ApplicationContext.getInstance().getWindowManager().add(this);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // OK and cancel both dispose the dialog, and with DISPOSE_ON_CLOSE the title-bar close
        // does too, so each path reaches onFree here.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent we) {
                if (configAllTree != null) {
                    configAllTree.onFree();
                }
            }
        });
    }

    // 设置网管树节点型号过滤器
    private ChoosedAllTree createTree() {
        // Collects every NE node the filter accepts; it is passed to FilterBean along with the
        // filter.
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
        // The AN5116 and AN5516 series types, used only to decide logic domain nodes. NE nodes are
        // judged more narrowly by include, which accepts AN5516 only.
        List<Integer> typeList = new ArrayList<Integer>();
        typeList.addAll(CoreUtils.getICmStaticDataProvider().getAn5116SeriesNeTypes());
        typeList.addAll(CoreUtils.getICmStaticDataProvider().getAn5516SeriesNeTypes());

        // 网管树在根节点下分为 逻辑域树和网元树类型
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

            @Override
            public boolean filterNode(TristateMutableTreeNode node) {

                long id = node.getId();

                if (node.getType() == NodeType.LOGICFIELD) { // 逻辑域节点

                    return FilterUtils.filterLogicNode(node, typeList);
                }
                else if (node.getType() == NodeType.NET) { // 网元节点

                    // Stays 0 when the user object is neither NESimpleBean nor NEBean, so
                    // include(0) decides whether the node is kept.
                    int neType = 0;
                    ConfigBean configBean = (ConfigBean) node.getUserObject();
                    Object neObj = configBean.getObject().getObject();

                    if (neObj instanceof NESimpleBean) {
                        NESimpleBean neBean = (NESimpleBean) neObj;
                        neType = neBean.getiNEType();
                    }
                    else if (neObj instanceof NEBean) {
                        NEBean neBean = (NEBean) neObj;
                        neType = neBean.getNeType();
                    }

                    // The checks run in order: type first, then the hidden list, and only a node
                    // that passes both is recorded as not lazy-loadable.
                    if (!include(neType)) {
                        return false;
                    }

                    // 过滤掉已经增加到 添加列表的网元
                    if (unVisibleNes != null && unVisibleNes.contains(id)) {
                        return false;
                    }

                    // 记录不可懒加载的网元节点
                    cannotLazyNodeMap.put(id, node);

                    return true;
                }
                else {
                    // Nodes of any other type are rejected by this filter.
                    return false;
                }
            }
        };

        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
        FilterBean filterBean = new FilterBean(nodeFilter, null, null, null, null, true, showTypes, cannotLazyNodeMap);
        return new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
    }

    /**
     * 只有AN5516系列网元可以被选择
     * 
     * @param neType
     * @return
     */
    private boolean include(int neType) {

        if (CoreUtils.getICmStaticDataProvider().isAN5516Series(neType)) {
            return true;
        }

        return false;
    }

    private JPanel getTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());

        // 网元树 创建及设置过滤器
        this.configAllTree = createTree();

        // 设置不显示根节点
        this.configAllTree.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(this.configAllTree.getScrollPane());

        panel.add(this.configAllTree.getScrollPane(), BorderLayout.CENTER);

        // 工具条 配置查询对象
        SearchParm sp = new SearchParm();
        // Filter for the toolbar search. Logic domain beans always pass, and any other object is
        // cast to NePropertyBean and passes only for AN5516 types.
        sp.setNodeFilter(new IConfigTreeNodeFilter() {

            public boolean filterNode(Object node) {

                if (node instanceof LogicDomainPropertyBean) {
                    return true;
                }
                else {
                    NePropertyBean bean = (NePropertyBean) node;
                    return include(bean.getNeType());
                }
            }
        });
        // The dialog itself is passed as the IHelperAction, which supplies the help id from
        // getHelp.
        TreeToolBar bar = new TreeToolBar(this.configAllTree, sp, this);

        panel.add(bar, BorderLayout.NORTH);

        return panel;
    }

    /**
     * 返回指定节点的网元选择状态
     * 
     * 节点为NULL,则返回未选中 节点不为空，遍历所有子节点状态，如果全为选中状态，则全选 如果全为非选中状态，则全不选 否则返回半选状态
     * 
     * @param node
     * @return
     */
    private NodeStatus getStatus(TristateTreeNode node) {

        if (node == null) {
            return NodeStatus.NONE;
        }

        boolean isAllSelected = true;
        boolean isAllUnSelected = true;
        // The breadth-first enumeration includes the node itself. A checked node with one
        // unchecked child gives HALF, and a checked leaf gives ALL.
        Enumeration<TristateTreeNode> en = node.breadthFirstEnumeration();
        while (en.hasMoreElements()) {

            TristateTreeNode node1 = en.nextElement();

            // 检查是否是选中状态
            if (node1.isChecked()) {
                isAllUnSelected = false;
            }
            else {
                isAllSelected = false;
            }
        }

        if (isAllSelected) {
            return NodeStatus.ALL;
        }
        else if (isAllUnSelected) {
            return NodeStatus.NONE;
        }
        else {
            return NodeStatus.HALF;
        }
    }

    /**
     * 网元选择树中的节点分类，逻辑域、网元 如果节点为选中状态，且types中包含了此类节点，则直接存入list; 如果节点部分选中，则做下递归
     * 
     * @param parent
     * @param types
     * @param list
     */
    private void getAllSelectedNode(TristateTreeNode parent, List<NodeType> types, List<TristateTreeNode> list) {

        // 根节点的处理
        if (parent.isRoot()) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                TristateTreeNode child = (TristateTreeNode) parent.getChildAt(i);
                getAllSelectedNode(child, types, list);
            }
            return;
        }

        // 递归节点时获得此节点的状态，决定了儿子节点是否需要判断
        NodeStatus nodeStatus = getStatus(parent);
        // A subtree with no checked nodes is skipped entirely. getStatus walks the whole subtree
        // again at each level of recursion.
        if (nodeStatus != NodeStatus.NONE) {

            // 获得自己的节点类型，看是否需要放入用户列表中
            ConfigBean configBean = (ConfigBean) parent.getUserObject();

            // 如果节点为选中状态，且types中包含了此类节点，则直接存入list
            if (nodeStatus == NodeStatus.ALL && types.contains(configBean.getType())) {
                list.add(parent);
                return;
            }

            // 否则递归子节点
            if (parent.getChildCount() > 0) { // 叶子节点不用刷子节点

                for (int i = 0; i < parent.getChildCount(); i++) {
                    TristateTreeNode child = (TristateTreeNode) parent.getChildAt(i);
                    getAllSelectedNode(child, types, list);
                }
            }
        }
    }

    /**
     * 执行 选择的查询
     * 
     * 网元选择树中的节点分类，逻辑域、网元，要做转换
     */
    private void actionQuerySelected() {

        // 选中树的状态 过滤节点。
        List<NodeType> typeNe = new ArrayList<>(Arrays.asList(NodeType.NET));
        List<NodeType> typeOnu = new ArrayList<>(Arrays.asList(NodeType.ONT));
        List<TristateTreeNode> neSelectNodes = new ArrayList<TristateTreeNode>();
        List<TristateTreeNode> onuSelectNodes = new ArrayList<TristateTreeNode>();

        // Two separate passes over the tree, one collecting NET nodes and one collecting ONT
        // nodes.
        getAllSelectedNode(this.configAllTree.getRoot(), typeNe, neSelectNodes);
        getAllSelectedNode(this.configAllTree.getRoot(), typeOnu, onuSelectNodes);

        // 没有任何选中提示： 包括节点，包括网元，任意一个选中只要
        if (neSelectNodes.isEmpty() && onuSelectNodes.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(NbBundle.getMessage(this.getClass(), "msg.noNeSelected"), this);
            return;
        }

        // 选中的网元id
        List<Integer> ids = new ArrayList<>();

        // 网元添加到列表
        List<Integer> neIdList = new ArrayList<>();
        // Both lists were created above, so these null checks always pass.
        if (neSelectNodes != null) {
            for (int i = 0; i < neSelectNodes.size(); i++) {
                ConfigBean configBean = (ConfigBean) neSelectNodes.get(i).getUserObject();
                neIdList.add(configBean.getNetId());
            }
        }

        // NE ids are added in selection order without removing duplicates. Only the ONU ids below
        // are checked against ids.
        ids.addAll(neIdList);

        // ONU所属网元已在网元列表中时不重复添加
        if (onuSelectNodes != null) {
            for (int i = 0; i < onuSelectNodes.size(); i++) {
                ConfigBean configBean = (ConfigBean) onuSelectNodes.get(i).getUserObject();
                // An ONU's network id is skipped if its NE was selected directly or was already
                // added for another ONU of the same NE.
                if (!ids.contains(configBean.getNetId())) {
                    ids.add(configBean.getNetId());
                }
            }
        }

        // The array holds NE ids first and then the net ids added for ONUs. Each id is also
        // appended to unVisibleNes so the tree hides it in a later dialog built from the same
        // list.
        Integer[] newNes = new Integer[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            // 把选中的添加到添加时的过滤器里面
            newNes[i] = ids.get(i);
            this.unVisibleNes.add(ids.get(i).longValue());
        }

        // 根据网元集合id获取数据
        this.dispose();
        this.callBack.doOkAction(newNes);
    }

    /**
     * Left empty; the OK button's listener calls actionQuerySelected directly.
     */
    @ActionOk
    public void actionOk() {
    }

    @ActionCancel
    public void actionCancel() {
        this.dispose();
    }

    private JPanel getBottomPanel() {
        // The columns are margin, checkbox, growing gap, OK, gap, Cancel and margin. The growing
        // gap pushes the two buttons to the right edge.
        FormLayout fl = new FormLayout("3dlu,p,1dlu:g,p,3dlu,p,3dlu", "3dlu,p,3dlu");
        JPanel panel = new JPanel(fl);
        CellConstraints cc = new CellConstraints();

        // 设置事件
        this.okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionQuerySelected();
            }
        });

        this.cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionCancel();
            }
        });

        // 添加全选
        JCheckBox selectAllcb = JCheckBoxFactory.createSelectAllCheckBox(this.configAllTree.getTree());
        panel.add(selectAllcb, cc.xy(2, 2));

        panel.add(this.okButton, cc.xy(4, 2));
        panel.add(this.cancelButton, cc.xy(6, 2));

        return panel;
    }

    @Override
    public String getHelp() {
        // Help id returned to the toolbar through IHelperAction.
        return "NeSelect";
    }

    public void showDialog() {
        // The dialog is modal, so this blocks until the dialog is disposed.
        this.setVisible(true);
    }

    public List<Long> getUnVisibleNes() {
        // Returns the same list passed to the constructor, which includes any ids added on OK.
        return unVisibleNes;
    }
}
