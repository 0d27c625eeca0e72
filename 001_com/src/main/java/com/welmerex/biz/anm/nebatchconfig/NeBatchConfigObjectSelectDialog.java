/*
 * Builds a modal-style picker that lets the user tick network elements in a filtered configuration
 * tree and hands their ids to the batch configuration view. The constructor reads the current
 * operation from the top component first, because tree filtering depends on its list of supported
 * NE types. On OK, the tree is walked recursively from the root to collect checked NET nodes, and
 * their ids are gathered. The timing and flash-save tasks ask for confirmation first. The result
 * is then pushed back to the top component's node through refreshData, and the dialog disposes.
 * Closing the window, by any path, frees the tree.
 */
package com.welmerex.biz.anm.nebatchconfig;

import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.LogicDomainBean;
import com.welmerex.interfaces.bean.cm.LogicDomainSimpleBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog for picking the target NEs of the currently selected batch operation; the chosen ids end
 * up in selectedNodeIds and are sent to the top component.
 */
public class NeBatchConfigObjectSelectDialog extends JDialog {
    private final ResourceBundle bundle = ResourceManager.getBundle(NeBatchConfigObjectSelectDialog.class);
    private final JButton okButton = JButtonFactory.createButton(CommonBundle.getString("ok"));
    private final JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));
    private ConfigAllTree configAllTree;
    /**
     * Assigned only in actionOk, just before it is read by the UI-ready runnable that forwards the
     * ids.
     */
    private ArrayList<Integer> selectedNodeIds;
    /**
     * Supplies both the supported NE types used by the tree filter and the task type that decides
     * whether confirmation is asked.
     */
    private INeBatchConfig operation;
    private final JCheckBox allSelectCheckBox=JCheckBoxFactory.createCheckBox(bundle.getString("allSelect/allUnselect"));

    public NeBatchConfigObjectSelectDialog(Window window,NeBatchConfigTopComponent topComponent) {
        super(window);
        // Must run before getTreePanel, because createTreeManager reads operation; the top
        // component must already hold a selected operation node, since getNode() is dereferenced
        // here.
        operation = topComponent.getNode().getOperation();
        setTitle(ResourceManager.getMessage(getClass(), "SelectNe.title"));
        setSize(new Dimension(350, 480));
        setMinimumSize(new Dimension(250, 340));
        getContentPane().add(getTreePanel(), BorderLayout.CENTER);
        getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
        setLocationRelativeTo(window);
        // DISPOSE_ON_CLOSE together with the explicit dispose calls in actionOk and actionCancel
        // means windowClosed fires on every exit path, so the tree is always released.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (NeBatchConfigObjectSelectDialog.this.configAllTree != null) {
                    NeBatchConfigObjectSelectDialog.this.configAllTree
                    .onFree();
                }
            }
        });
    }

    private JPanel getTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // The search settings limit the toolbar's search to NEs only; configuration-tree,
        // logic-domain and NM searching are switched off.
        SearchParm parm = new SearchParm();
        parm.setConfigTree(false);
        parm.setSearchLogic(false);
        parm.setSearchNe(true);
        parm.setSearchNm(false);
        configAllTree = createTreeManager();
        UIUtil.setMatteBorder(configAllTree.getScrollPane());
        TreeToolBar treeToolBar = new TreeToolBar(configAllTree, parm, this);
        panel.add(treeToolBar, BorderLayout.NORTH);
        panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }
    
    /**
     * Builds the checkbox tree whose filter keeps only NEs of types the operation supports, plus
     * the logic domains that FilterUtils accepts for that type list.
     */
    private ConfigAllTree createTreeManager() {
        // A fresh concurrent map per dialog, handed to FilterBean; it is not read anywhere else in
        // this class.
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
        //可以选中的设备类型列表
        List<Integer> supportedList = operation.getSupportedNes();

        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
            public boolean filterNode(TristateMutableTreeNode node) {
                // For NET nodes, a bean whose NE type is missing from supportedList yields false.
                // A missing ConfigBean, missing inner object, or object of another class yields
                // true. Any type other than NET and LOGICFIELD, including NM, yields false.
                if (node.getType() == NodeType.NET) {
                    ConfigBean configBean = node.getObject();
                    if(null!=configBean) {
                        ConfigBeanObject configBeanObject = configBean.getObject();
                        if(null!=configBeanObject) {
                            Object object = configBeanObject.getObject();
                            if ((null != object) && object instanceof NESimpleBean) {
                                NESimpleBean nESimpleBean = (NESimpleBean)object;
                                int neType = nESimpleBean.getiNEType();
                                if (!supportedList.contains(neType)) {
                                    return false;
                                }
                            } else if (null != object && object instanceof NEBean) {
                                NEBean nEBean = (NEBean)object;
                                int neType = nEBean.getNeType();
                                if (!supportedList.contains(neType)) {
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                } else if (node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNode(node, supportedList);
                } else {
                    return false;
                }
            }
        };
        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.NM);
        // NM appears among the shown and selectable types, yet the filter above returns false for
        // it.
        List<NodeType> canSelectType = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.NM);
        FilterBean filterBean = new FilterBean(nodeFilter,  canSelectType, null, null, null, true, showTypes,
                    cannotLazyNodeMap);
        filterBean.setShowRoot(false);
        filterBean.setToNeLevel(true);
        return new ConfigAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
    }
    
    
    /**
     * Maps a tree node to a tristate: checked with fewer selected children than children gives
     * HALF, checked with equal counts gives ALL (a checked leaf has 0 of 0, so ALL), and unchecked
     * or null gives NONE.
     */
    private NodeStatus getStatus(TristateTreeNode node) {
        if (node == null) {
            return NodeStatus.NONE;
        }
        if (node.isChecked() && node.getSelectedNum() < node.getChildCount()) {
            return NodeStatus.HALF;
        }
        if (node.isChecked() && node.getSelectedNum() == node.getChildCount()) {
            return NodeStatus.ALL;
        }
        return NodeStatus.NONE;
    }

    /**
     * Depth-first collector of checked nodes whose type is in types. The root itself is skipped
     * and only its children are walked. Logic-domain nodes always recurse into their children,
     * whether or not they are checked. Any other node recurses only when its status is HALF or
     * ALL, so unchecked NE subtrees are pruned. Every non-root node's user object must be a
     * ConfigBean with a non-null inner object.
     */
    private void getAllSelectedNode(TristateTreeNode parent, List<NodeType> types,
            List<TristateTreeNode> list, String logicFieldName) {
        if (parent.isRoot()) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list, logicFieldName);
            }
            return;
        }
        ConfigBean configBean = (ConfigBean) parent.getUserObject();
        Object object = configBean.getObject().getObject();
        if (configBean.getType() == NodeType.LOGICFIELD) {
            if (types.contains(configBean.getType()) && parent.isChecked()) {
                list.add(parent);
            }
            if (parent.getChildCount() > 0) {
                if (object instanceof LogicDomainSimpleBean) {
                    // Each logic-domain level appends its name plus "/" to the path string passed
                    // down, so nested domains A and B give "A/B/"; the trailing slash is stripped
                    // at the NE level.
                    logicFieldName += ((LogicDomainSimpleBean) object).getName() + "/";
                }
                if (object instanceof LogicDomainBean) {
                    logicFieldName += ((LogicDomainBean) object).getDomainName() + "/";
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list, logicFieldName);
                }
                return;
            }
        } else {
            NodeStatus nodeStatus = getStatus(parent);
            if (nodeStatus != NodeStatus.NONE) {
                if (types.contains(configBean.getType())) {
                    list.add(parent);
                    if (object instanceof NESimpleBean && !logicFieldName.isEmpty()) {
                        logicFieldName = logicFieldName.substring(0, logicFieldName.length() - 1);
                    }
                    if (object instanceof NEBean && !logicFieldName.isEmpty()) {
                        logicFieldName = logicFieldName.substring(0, logicFieldName.length() - 1);
                    }
                }
                if (parent.getChildCount() > 0) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list, logicFieldName);
                    }
                    return;
                }
            }
        }
    }
    /**
     * Reads each node's ConfigBean id in list order, so the ids keep the tree-walk order.
     */
    private ArrayList<Integer> getIds(List<TristateTreeNode> selectNodes) {
        ArrayList<Integer> ids = new ArrayList<Integer>(selectNodes.size());
        if (selectNodes != null) {
            for (int i = 0; i < selectNodes.size(); i++) {
                ConfigBean configBean = (ConfigBean) selectNodes.get(i).getUserObject();
                ids.add(Integer.valueOf(configBean.getId()));
            }
        }
        return ids;
    }
    @ActionOk
    public void actionOk() {
        // Only NET nodes are collected, so ticking a logic domain contributes nothing by itself;
        // only its checked NE descendants count.
        List<NodeType> neTypeList = new ArrayList<NodeType>(Arrays.asList(NodeType.NET));

        List<TristateTreeNode> selectedNETypeNodeList = new ArrayList<TristateTreeNode>();
        String logicFieldName = "";
        getAllSelectedNode((TristateTreeNode) configAllTree.getRoot(), neTypeList,
                selectedNETypeNodeList, logicFieldName);
        this.selectedNodeIds = getIds(selectedNETypeNodeList);
        int selectNodeNum = selectedNodeIds.size();
        // With no NE ticked, a message is shown and the dialog stays open so the user can pick
        // again.
        if (selectNodeNum == 0) {
            JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(),
                    bundle.getString("neNotSelected"));
            return;
        }
        switch (operation.getTaskType()) {
        case NE_BATCH_TIMING:
        case NE_BATCH_SAVE_CFG_TO_FLASH:
            // Timing and flash-save tasks always ask for confirmation; 50 NEs shows the
            // writeDeviceInfoAlarm text, while 51 shows the neSelectedMoreThan50 text. Any result
            // other than 0 aborts and keeps the dialog open.
            if (selectNodeNum <= 50) {
                int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("writeDeviceInfoAlarm"));
                if (result != 0) {
                    return;
                }
            } else {
                int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("neSelectedMoreThan50"));
                if (result != 0) {
                    return;
                }
            }
            break;
        default:
            break;
        }
        // The refresh is deferred until the window system is ready and looks the top component up
        // by id, so it updates the opened instance rather than a reference held here.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                final TopComponent tc = NetBeansUtil.findTopComponent(NeBatchConfigTopComponent.getId());
                if (tc instanceof NeBatchConfigTopComponent) {
                    NeBatchConfigTopComponent componentTC = (NeBatchConfigTopComponent) tc;
                    componentTC.getNode().refreshData(selectedNodeIds,true);
                }
            }
        });
        dispose();
    }

    @ActionCancel
    public void actionCancel() {
        dispose();
    }

    private JPanel getBottomPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Three columns: select-all checkbox on the left, a 20dlu gap, and the right-aligned
        // OK/Cancel panel.
        FormLayout formLayout = new FormLayout("left:p:g,20dlu,right:p:g","p");
        CellConstraints cc = new CellConstraints();
        JPanel bottomPanel = new JPanel(formLayout);
        
        bottomPanel.add(allSelectCheckBox,cc.xy(1, 1));
        bottomPanel.add(panel,cc.xy(3, 1));
        // Ticks or clears every tree node in one go according to the checkbox state; individual
        // changes in the tree do not update the checkbox.
        allSelectCheckBox.addActionListener(e -> {
            if(allSelectCheckBox.isSelected()){
                this.configAllTree.getCheckBoxTree().setAllNodeSelected(true);
            }else{
                this.configAllTree.getCheckBoxTree().setAllNodeSelected(false);
            }
        });
        panel.add(okButton);
        panel.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionOk();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionCancel();
            }
        });
        return bottomPanel;
    }
    
}
