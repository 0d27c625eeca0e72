/*
 * Starts an incremental upload on the configuration manager window. The action is enabled only
 * with the permission, a finished task, and a selected configuration that has exactly one selected
 * NE and whose IncUpdateActionEnabled returns true. The permission is read once in the
 * constructor, while the other conditions are checked again on every refresh of the enabled state.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfiguration;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 增量上载
 */
public class IncrementalUploadAction extends ConfigAction {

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
    private ResourceBundle resource = NbBundle.getBundle(IncrementalUploadAction.class);

    public IncrementalUploadAction() {
        putValue(Action.NAME, resource.getString("IncUploadAction"));
        // The permission code is checked once, when the action is built.
        this.isHasPermission = CurrentUser.isHasPermission(800277);
    }

    @Override
    public ImageIcon getIcon() {
        return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/incupload.png");
    }

    @Override
    public String getName() {
        return resource.getString("IncUploadAction");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfigManagerTopComponent topComponent = getCfgTopComponent(e);
        // The incremental upload type is stored on the window before excute, which takes no
        // argument and runs the type set last.
        topComponent.updateCommandStatus(CfgOperationType.INCUPLOAD);
        topComponent.excute();
    }

    @Override
    public Action createContextAwareInstance(Lookup lookup) {
        // Enablement is recomputed on each context request, and then this same instance is
        // returned.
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
            // Without permission the action is disabled before the window is looked up.
            return false;
        }

        // When no window with this id is open, the base rule returns true, so only the permission
        // decides.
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
            // The upload check calls IncUpdateActionEnabled. For example, 1 selected NE gives that
            // method's result, while 0 or 2 gives false.
            return 1 == configuration.getSelectedNeCount()
                && configuration.IncUpdateActionEnabled();
        }
        return super.getActionEnabled();
    }
}
