/*
 * Starts a download operation on the configuration manager window. The action is enabled only when
 * the user holds the permission, the window's task is done, and a selected configuration has
 * exactly one selected NE and allows downloading. The permission result is fixed at construction,
 * while the other conditions are re-evaluated on each enablement check.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfiguration;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.Lookup;

/**
 * 下载
 */
public class DownloadAction extends ConfigAction {

    private static final long serialVersionUID = -1761316705764308439L;

    /** 是否有权限标识 */
    private final boolean isHasPermission;

    /**
     * 获取是否有权限标志
     * @return boolean 是否有权限标志
     */
    public boolean isIsHasPermission() {
        return isHasPermission;
    }

    /** 资源 */
    private ResourceBundle resource = ResourceManager.getBundle(DownloadAction.class);

    public DownloadAction() {
        putValue(Action.NAME, resource.getString("DownloadAction"));
        // The permission code is checked once here, and the result is kept for every later check.
        this.isHasPermission = CurrentUser.isHasPermission(800268);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfigManagerTopComponent topComponent = getCfgTopComponent(e);
        // The download type is stored on the window first, because excute takes no argument and
        // runs whatever operation type was last set.
        topComponent.updateCommandStatus(CfgOperationType.DOWNLOAD);
        topComponent.excute();
    }

    @Override
    public ImageIcon getIcon() {
        return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/download.png");
    }

    @Override
    public String getName() {
        return resource.getString("DownloadAction");
    }

    @Override
    public Action createContextAwareInstance(Lookup lookup) {
        // Enablement is refreshed whenever a context instance is requested, and then this same
        // instance is returned.
        boolean actionEnabled = getActionEnabled();
        setEnabled(actionEnabled);
        return this;
    }

    @Override
    public void updateActionStatus() {
        boolean actionEnabled = getActionEnabled();
        this.setEnabled(actionEnabled);
    }

    @Override
    protected boolean getActionEnabled() {
        //无权限
        if (!isIsHasPermission()) {
            // Without permission the action stays disabled whatever the window state is.
            return false;
        }
        // When no window with this id is open, the base rule returns true, so only the permission
        // check applies.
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
            // For example, with 1 selected NE and downloadActionEnabled true the result is true.
            // With 0 or 2 selected, it is false.
            return 1 == configuration.getSelectedNeCount() && configuration.downloadActionEnabled();
        }
        return super.getActionEnabled();
    }
}
