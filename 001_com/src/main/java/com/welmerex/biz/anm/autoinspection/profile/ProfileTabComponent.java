/*
 * Window that shows inspection profiles as a tree beside a detail tab. Its root holds three fixed
 * type nodes, OLT, MDU and EMS, and each is filled with one ProfileNode per profile of its type,
 * taken from ProfileDataProvider. getTabNode2TabPaneMap pairs ProfileNode with
 * InspectionDetailPane for the base class. initalTreeModel must run before buildTreeModel because
 * it creates rootNode, and componentClosed drops rootNode and the toolbar listeners. The toolbar
 * offers a drop-down menu button plus expand-all and collapse buttons.
 */
package com.welmerex.biz.anm.autoinspection.profile;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.biz.anm.autoinspection.profile.nodes.InspectionRootNode;
import com.welmerex.biz.anm.autoinspection.profile.nodes.ProfileNode;
import com.welmerex.biz.anm.autoinspection.profile.nodes.TempTypeRootNode;
import com.welmerex.biz.anm.autoinspection.profile.tabpanels.InspectionDetailPane;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractTableNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.anm.inspection.ProfileTypeBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.openide.util.NbBundle;

public class ProfileTabComponent extends AbstractTreeTopComponent {

    private static final String TOPCOMPONENT_ID = "checkTempTopComponent";
    private InspectionRootNode rootNode;
    private static final ImageIcon TYPE_ICON = InspectionConst.ICON_PROFILE;
    private JButton btExpand;
    private JButton btCollapse;

    public String preferredID() {
        return TOPCOMPONENT_ID;
    }

    public String getTitle() {
        return NbBundle.getMessage(ProfileTabComponent.class,
            "InspectionTempTopComponent");
    }

    public String getToolTip() {
    	return NbBundle.getMessage(ProfileTabComponent.class,
                "InspectionTempTooltip");
	}

	@Override
    public AbstractDataProvider createDataProvider() {
        return new ProfileDataProvider();
    }

    public TreeModel initalTreeModel() {
        rootNode = new InspectionRootNode(this);
        // The order of the add calls fixes the display order: OLT, then MDU, then EMS.
        TempTypeRootNode oltType = new TempTypeRootNode(new ProfileTypeBean(200,
            CheckType.OLT_CHECK, NbBundle.getMessage(
                ProfileTabComponent.class, "OLTProfile"), TYPE_ICON));
        rootNode.add(oltType);
        TempTypeRootNode mduType = new TempTypeRootNode(new ProfileTypeBean(300,
            CheckType.MDU_CHECK, NbBundle.getMessage(
                ProfileTabComponent.class, "MDUProfile"), TYPE_ICON));
        rootNode.add(mduType);
        TempTypeRootNode emsType = new TempTypeRootNode(new ProfileTypeBean(400,
            CheckType.EMS_CHECK, NbBundle.getMessage(
                ProfileTabComponent.class, "EMSProfile"), TYPE_ICON));
        rootNode.add(emsType);
        return new DefaultTreeModel(rootNode);
    }

    public void buildTreeModel() {
        // The cast holds because createDataProvider returns a ProfileDataProvider.
        ProfileDataProvider dataProvider = (ProfileDataProvider) getDataProvider();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            TreeNode treeNode = rootNode.getChildAt(i);
            if (treeNode != null) {
                // The cast relies on initalTreeModel adding only TempTypeRootNode children to
                // rootNode.
                TempTypeRootNode typeNode = (TempTypeRootNode) treeNode;
                // The first call loads every profile through the cache if the provider's map is
                // still empty.
                Vector<InspectionProfileBean> nodes = dataProvider
                    .getAllTemplBeansByType(typeNode.getTypeBean().getType());
                for (InspectionProfileBean inspectionTemplateBean : nodes) {
                    typeNode.add(new ProfileNode(inspectionTemplateBean.getId(),
                        inspectionTemplateBean.getName(), inspectionTemplateBean
                                .getTemplateType()));
                }
            }
        }
        // The tree is expanded once all type nodes are filled, so every profile is visible at
        // first.
        TreeUtil.expandAll(tree, true);

    }

    public String getCmdBarMenuPath() {
        return "Popup/AutoInspection/Profile/Component/ToolBar";
    }

    public Map<Class, Class> getTabNode2TabPaneMap() {
        Map<Class, Class> map = new HashMap<Class, Class>();
        map.put(ProfileNode.class, InspectionDetailPane.class);
        return map;
    }

    /**
     * Delegates to the inherited componentOpened.
     */
    public void onOpen() {
        super.componentOpened();
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
        // After this, buildTreeModel would fail until initalTreeModel creates a new root.
        rootNode = null;
        // Removes the listeners added in createCmdBar, releasing the anonymous classes that refer
        // to this component's tree.
        MiscUtils.removeAllActionlisteners(btExpand);
        MiscUtils.removeAllActionlisteners(btCollapse);
    }

    protected Component createCmdBar() {
        JToolBar cmdBar = ToolBarFactory.createToolBar(bundle
            .getString("cmdbar"));

        JButton btnNew = null;

        // getCmdBarMenuPath returns a fixed path here, so the drop-down button is made unless a
        // subclass returns an empty path.
        if (!MiscUtils.isNullOrEmpty(getCmdBarMenuPath())) {
            btnNew = JButtonFactory.createDropDownToolButton(IconFactory
                .getImageIcon(iconPath),
                PopMenuLoader.getPopupMenuByPath(getCmdBarMenuPath()),
                1);
        }

        btExpand = JButtonFactory.createToolButton(IconFactory
            .getImageIcon("resource/image/component/plus.png"), bundle
            .getString("expand"));
        btCollapse = JButtonFactory.createToolButton(IconFactory
            .getImageIcon("resource/image/component/minus.png"), bundle
            .getString("collapse"));
        btExpand.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil.expandAll(tree, true);
            }
        });
        btCollapse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Collapses everything; then, if any top-level child is an AbstractTableNode,
                // reopens the first level once, and the loop stops because expandFirstLevel works
                // on the whole tree.
                TreeUtil.expandAll(tree, false);
                TreeNode root = (TreeNode) tree.getModel().getRoot();
                int cnt = root.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    TreeNode childNode = root.getChildAt(i);
                    if (childNode instanceof AbstractTableNode) {
                        DualTreeUtils.expandFirstLevel(tree);
                        break;
                    }
                }

            }
        });

        if (btnNew != null) {
            cmdBar.add(btnNew);
        }
        // The separator is added even when there is no drop-down button.
        cmdBar.addSeparator();
        cmdBar.add(btExpand);
        cmdBar.add(btCollapse);

        return cmdBar;
    }
}
