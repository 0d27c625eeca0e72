/*
 * Tree for the pre-configuration window, with a fixed root and three children, each bound to a
 * panel id from OnuPreConfigConst. Selecting a node, or left-double-clicking one, looks up the
 * open OnuPreConfigTopComponent by its preferred id. It asks that window for the node's panel and
 * shows it on the right. Labels and tooltips come from this class's resource bundle, and
 * PreConfigTreeCellRender draws the cells.
 */
package com.welmerex.biz.anm.newonupreconfig;

import com.welmerex.biz.anm.newonupreconfig.component.PreConfigTreeCellRender;
import com.welmerex.biz.anm.newonupreconfig.component.PreConfigTreeNode;
import com.welmerex.biz.anm.newonupreconfig.component.PreConfigTreeNodeUserObject;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ONU预设置树面板.
 **/
public class OnuPreConfigTree extends JTree {

    /**
     * Shared by all instances; each key used in generatedNode must exist or getString throws
     * MissingResourceException.
     */
    private static ResourceBundle resourceBundle = ResourceManager.getBundle(OnuPreConfigTree.class);

    /**
     * 构建方法.
     */
    public OnuPreConfigTree() {
        // A non-null tooltip text registers the tree with Swing's tooltip manager, so per-node
        // tooltips can show.
        this.setToolTipText("");
        this.setCellRenderer(new PreConfigTreeCellRender());
        TreeNode root = generatedNode();
        ((DefaultTreeModel) this.getModel()).setRoot(root);
        // Listeners are attached after the root is in place.
        initListeners();
    }

    /**
     * 生成树根节点信息.
     *
     * @return 树根节点
     */
    private PreConfigTreeNode generatedNode() {
        // The root gets a name but no bound id, so selecting it matches no panel.
        PreConfigTreeNodeUserObject rootUserObject = new PreConfigTreeNodeUserObject();
        rootUserObject.setNodeName(resourceBundle.getString("preDeployment"));
        PreConfigTreeNode rootNode = new PreConfigTreeNode(rootUserObject);
        // 配置预设
        PreConfigTreeNodeUserObject configureUserObject = new PreConfigTreeNodeUserObject();
        configureUserObject.setNodeName(resourceBundle.getString("configPreDeployment"));
        configureUserObject.setToolTip(resourceBundle.getString("configPreDeployment"));
        configureUserObject.setBindtopComponentID(OnuPreConfigConst.SET_PRECONFIG_ID);
        PreConfigTreeNode configurationNode = new PreConfigTreeNode(configureUserObject);
        rootNode.add(configurationNode);
        // 预设置执行中
        PreConfigTreeNodeUserObject executingUserObject = new PreConfigTreeNodeUserObject();
        executingUserObject.setNodeName(resourceBundle.getString("preDeploymentExecuting"));
        executingUserObject.setToolTip(resourceBundle.getString("preDeploymentExecuting"));
        executingUserObject.setBindtopComponentID(OnuPreConfigConst.PRECONFIG_EXECUTING_ID);
        PreConfigTreeNode executingNode = new PreConfigTreeNode(executingUserObject);
        rootNode.add(executingNode);
        // 历史执行记录
        PreConfigTreeNodeUserObject historicalUserObject = new PreConfigTreeNodeUserObject();
        historicalUserObject.setNodeName(resourceBundle.getString("historicalExecutionRecord"));
        historicalUserObject.setToolTip(resourceBundle.getString("historicalExecutionRecord"));
        historicalUserObject.setBindtopComponentID(OnuPreConfigConst.PRECONFIG_RECORD_ID);
        PreConfigTreeNode historicalNode = new PreConfigTreeNode(historicalUserObject);
        rootNode.add(historicalNode);
        return rootNode;
    }

    /**
     * 树选择及鼠标监听器.
     */
    private void initListeners() {
        // Fires on each selection change, including the initial setSelectionRow call made by the
        // window.
        this.addTreeSelectionListener(e -> {
            TreePath path = e.getPath();
            setComponent(path);
        });
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Double-click re-shows a node's panel even when that node is already selected, a
                // case where the selection listener would not fire again.
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    // Null when the click lands outside any row; setComponent ignores it.
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    setComponent(path);
                    return;
                }
            }
        });
    }

    /**
     * 根据树节点信息设置panel.
     *
     * @param path 树节点路径
     */
    private void setComponent(TreePath path) {
        // Guards against clicks on empty tree area.
        if (null == path) {
            return;
        }
        Object pathObject = path.getLastPathComponent();
        if (pathObject instanceof PreConfigTreeNode) {
            PreConfigTreeNode treeNode = (PreConfigTreeNode) pathObject;
            // The window is looked up on every call; if it is not found, the right-hand panel is
            // left unchanged.
            OnuPreConfigTopComponent topComponent = (OnuPreConfigTopComponent) NetBeansUtil.findTopComponent(OnuPreConfigTopComponent
                    .getPreferredID());
            if (null == topComponent) {
                return;
            }
            // May be null for the root node; it is still passed on to setRightComponent.
            JComponent centerComponent = topComponent.getCenterComponent(treeNode);
            topComponent.setRightComponent(centerComponent);
        }
    }
}
