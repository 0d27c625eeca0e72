/*
 * Trunk configuration action that turns on the modify item through isEdit. It labels the item from
 * the "addTrunkPorts" bundle key and opens an AddTrunkConfigDialog on the window's component when
 * the item is used. It uses the plain ConfiguraController, and its config id is the same value the
 * aggregation handler reads for 5800 trunks.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.dialog.AddTrunkConfigDialog;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

public class EthTrunkConfigAction extends AbstactSwitchExtraAction {
    
    protected int getOperType() {
        return 4484;
    }
    
    @Override
    public void modifyAction(GeneralConfigComponent component) {
        // The dialog is built on the configuration component passed in by the builder's modify
        // action.
        AddTrunkConfigDialog extraDialog = new AddTrunkConfigDialog(
                component, true);
        extraDialog.showDialog();
    }
    
    @Override
    public ConfiguraController createController(BusinessBean busines) {
        return new ConfiguraController(busines);
    }

    protected int getConfigId() {
        return 17228;
    }

    /*
     * @see
     * com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction
     * #getEditString()
     */
    @Override
    public String getEditString() {
        return ResourceManager.getBundle(EthTrunkConfigAction.class).getString(
                "addTrunkPorts");
    }

    @Override
    public boolean isEdit() {
        // Returning true makes the base builder insert the modify item into the popup menu and
        // toolbar.
        return true;
    }                
     
}
