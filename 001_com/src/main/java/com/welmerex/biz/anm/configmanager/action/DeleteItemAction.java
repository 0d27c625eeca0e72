/*
 * Deletes the configuration items selected in the hierarchical tree of the configuration manager
 * window's table. It is enabled only when the window's task is done and a selected configuration
 * has at least one selected NE. When no window is open, the base rule enables it.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfiguration;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * 删除配置项目
 */
public class DeleteItemAction extends ConfigAction {

    private static final long serialVersionUID = 7361099426979697044L;

    /** 资源 */
    private ResourceBundle resourc = ResourceManager.getBundle(DeleteItemAction.class);

    public DeleteItemAction() {
        putValue(NAME, resourc.getString("DeleteItemAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfigManagerTopComponent topComponent = this.getCfgTopComponent(e);
        // The selection is taken from the table's hierarchical tree, not from the navigation tree
        // that AddItemAction reads.
        TreePath[] paths = topComponent.getTableHandler().getTable().getHierarchicalTree()
            .getSelectionPaths();
        topComponent.deleteItems(paths);
    }

    @Override
    public ImageIcon getIcon() {
        return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/deleteitem.png");
    }

    @Override
    public String getName() {
        return resourc.getString("DeleteItemAction");
    }

    @Override
    public void updateActionStatus() {
        boolean actionEnabled = getActionEnabled();
        this.setEnabled(actionEnabled);
    }

    @Override
    protected boolean getActionEnabled() {
        // The window is found by id, since enablement is evaluated apart from any event.
        ConfigManagerTopComponent topComponent = getCfgTopComponent(ConfigManagerTopComponent.getId());
        if (null != topComponent) {
            boolean isTaskDone = topComponent.isTaskDone();
            if (!isTaskDone) {
                return false;
            }
            ConfigManagerConfiguration configuration = topComponent.getSelectedConfiguration();
            if (null == configuration) {
                return false;
            }
            // Any positive count enables deletion. For example, 3 selected gives true and 0 gives
            // false.
            return 0 < configuration.getSelectedNeCount();
        }
        return super.getActionEnabled();
    }
}
