/*
 * Window with a split pane: the ONU pre-configuration tree sits on the left, and the right shows
 * one of three panels, each created the first time its tree node asks for it. The constructor
 * loads ONU data and header info through OnuPreConfigUtil and marks the shared state as open. It
 * then hands the collections returned by the util's static getters to the helper. initComponent
 * must be called next to build the tree and place the split pane. OnuPreConfigTree drives
 * getCenterComponent and setRightComponent on selection, and closing the window closes each
 * created panel, notifies and drops the helper, marks the state closed and clears those
 * collections.
 */
package com.welmerex.biz.anm.newonupreconfig;

import com.welmerex.biz.anm.newonupreconfig.component.AbstractInfoPanel;
import com.welmerex.biz.anm.newonupreconfig.component.DoingPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.component.PreConfigTreeNode;
import com.welmerex.biz.anm.newonupreconfig.component.ResultPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * ONU预设置组件类.
 **/
@TopComponent.Description(preferredID = "OnuPreConfigTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class OnuPreConfigTopComponent extends TopComponent implements IHelperAction {

    /**
     * Initial divider position for the left tree area, applied in initComponent.
     */
    private static final int DEFAULT_DIVIDER_LOCATION = 200;

    /**
     * Matches the preferredID in the class annotation; OnuPreConfigTree uses it through
     * getPreferredID to find this window.
     */
    private static final String COMPONENT_NAME = "OnuPreConfigTopComponent";

    private final ResourceBundle resourceBundle = ResourceManager.getBundle(OnuPreConfigTopComponent.class);

    private final Splitpane splitPane;

    private SetPreConfigPanel setPreConfigPanel;

    private DoingPreConfigPanel doingPreConfigPanel;

    private ResultPreConfigPanel resultPreConfigPanel;

    private OnuPreConfigTree onuPreConfigTree;

    /**
     * Obtained from the global Lookup; set to null in componentClosed after it has been told the
     * view closed.
     */
    private IOnuPreConfigHelper helper = Lookup.getDefault().lookup(IOnuPreConfigHelper.class);

    private final OnuPreConfigUtil dataUtil;

    /**
     * 构建方法.
     */
    public OnuPreConfigTopComponent() {
        this.setLayout(new BorderLayout());
        String topTitle = resourceBundle.getString("CTL_OnuPreConfigTopComponent");
        setName(topTitle);
        setToolTipText(topTitle);
        this.splitPane = new Splitpane();
        dataUtil = new OnuPreConfigUtil();
        dataUtil.getOnuMap();
        dataUtil.cachHeaderInfo();
        // Reset to true in componentClosed; set here before the helper receives the shared
        // collections.
        OnuPreConfigUtil.setIsClosed(false);
        // The same collections given to the helper here are cleared in componentClosed.
        helper.setOnuTypeNo(OnuPreConfigUtil.getOnuTypeNo());
        helper.setOnuName(OnuPreConfigUtil.getOnuName());
    }

    /**
     * Not called by the constructor, so the tree and split pane appear only after the caller
     * invokes this.
     */
    public void initComponent() {
        JComponent leftComponent = createOnuPreConfigTree();
        UIUtil.setMatteBorder(leftComponent);
        this.splitPane.setWestComponent(leftComponent);
        this.splitPane.setWestDriverLocation(DEFAULT_DIVIDER_LOCATION);
        add(this.splitPane, BorderLayout.CENTER);
    }

    /**
     * 创建左侧预设置树结构.
     *
     * @return 左侧树结构的面板对象
     */
    private JPanel createOnuPreConfigTree() {
        // The new tree's listeners look up this window by preferred id to change the right-hand
        // panel.
        onuPreConfigTree = new OnuPreConfigTree();
        MiscUtils.setTreeHeight(onuPreConfigTree);
        onuPreConfigTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        TreeUtil.expandAll(onuPreConfigTree, true);
        // Row 0 is the root node, which has no bound panel id, so it matches no panel in
        // getCenterComponent.
        onuPreConfigTree.setSelectionRow(0);
        JTree tree = onuPreConfigTree;
        tree.setBorder(BorderFactory.createEmptyBorder(10, 10,
                10, 10));
        JPanel leftPanel = JPanelFactory.createPanel(new BorderLayout());
        leftPanel.add(tree, BorderLayout.CENTER);
        leftPanel.setToolTipText(null);
        return leftPanel;
    }

    /**
     * 获取右侧具体panel.
     *
     * @param treeNode 树节点对象
     * @return 对应的面板,未匹配时为null
     */
    public JComponent getCenterComponent(PreConfigTreeNode treeNode) {
        // Routes by the node's bound id: for example, a node bound to "preConfigExecuting" gets a
        // DoingPreConfigPanel. That panel is created and registered with the helper as callback
        // "ExeCutingPanel" on the first request, and the same instance is reused afterwards.
        String componentID = treeNode.getUserObject().getBindtopComponentID();
        AbstractInfoPanel infoPanel = null;
        if (OnuPreConfigConst.SET_PRECONFIG_ID.equals(componentID)) {
            if (null == setPreConfigPanel) {
                setPreConfigPanel = new SetPreConfigPanel();
                setPreConfigPanel.setHelper(helper);
            }
            infoPanel = setPreConfigPanel;
        } else if (OnuPreConfigConst.PRECONFIG_EXECUTING_ID.equals(componentID)) {
            if (null == doingPreConfigPanel) {
                doingPreConfigPanel = new DoingPreConfigPanel();
                helper.setCallBack("ExeCutingPanel", doingPreConfigPanel);
                doingPreConfigPanel.setHelper(helper);
            }
            infoPanel = doingPreConfigPanel;
        } else if (OnuPreConfigConst.PRECONFIG_RECORD_ID.equals(componentID)) {
            if (null == resultPreConfigPanel) {
                resultPreConfigPanel = new ResultPreConfigPanel();
                helper.setCallBack("RecordedPanel", resultPreConfigPanel);
                resultPreConfigPanel.setHelper(helper);
            }
            infoPanel = resultPreConfigPanel;
        }
        // Null when the id matches none of the three, as for the root node.
        return infoPanel;
    }

    /**
     * 设置右侧面板的panel.
     *
     * @param componet 需要加载的panel对象
     */
    public void setRightComponent(JComponent componet) {
        // Replaces whatever panel was shown before; called with the result of getCenterComponent.
        this.splitPane.setCenterComponent(componet);
    }

    @Override
    public String getHelp() {
        return "OnuPreConfig";
    }

    public static String getPreferredID() {
        return COMPONENT_NAME;
    }

    @Override
    protected void componentClosed() {
        // Panels are created only on first selection, so each is closed only if it was ever built.
        if (setPreConfigPanel != null) {
            setPreConfigPanel.colsePanel();
        }
        if (doingPreConfigPanel != null) {
            doingPreConfigPanel.colsePanel();
        }
        if (resultPreConfigPanel != null) {
            resultPreConfigPanel.colsePanel();
        }
        if (onuPreConfigTree != null) {
            onuPreConfigTree.removeAll();
        }
        // The null check and reset mean a second close call skips notifying the helper.
        if (helper != null) {
            helper.colsed();
            helper = null;
        }
        OnuPreConfigUtil.setIsClosed(true);
        // These static collections outlive this window, so they are emptied here along with the
        // closed flag.
        OnuPreConfigUtil.getOnuName().clear();
        OnuPreConfigUtil.getOnuTypeNo().clear();
        OnuPreConfigUtil.getFileType().clear();
    }
}
