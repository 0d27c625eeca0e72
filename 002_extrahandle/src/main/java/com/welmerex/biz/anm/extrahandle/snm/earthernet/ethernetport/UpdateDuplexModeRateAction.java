/*
 * Action for the ethernet port table that opens UpdateDuplexModeRateDialog for the selected port.
 * It reports itself as editable, takes its label from a resource bundle and builds a plain
 * ConfiguraController.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ResourceBundle;

/**
 * 修改双工模式和速率的额外Action类
 * 
 */
public class UpdateDuplexModeRateAction  extends AbstactSwitchExtraAction{

	private final ResourceBundle bundle = ResourceManager.getBundle(UpdateDuplexModeRateAction.class);
	
	@Override
	protected int getOperType() {
		// Operation type code reported to the superclass.
		return 384;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {
		// The dialog reads the selected row and performs the write itself.
		UpdateDuplexModeRateDialog extraDialog=new UpdateDuplexModeRateDialog(component);
		extraDialog.showDialog();
	}

	@Override
	public ConfiguraController createController(BusinessBean busines) {
		return new ConfiguraController(busines);
	}

	/**
	 * Matches the config id of PortRatePropertyExtraHandle, tying this action to that table.
	 */
	protected int getConfigId() {
		return 17215;
	}
	

	@Override
	public String getEditString() {
	    return bundle.getString("updateDuplexModeAndRate");
	    }

	@Override
    public boolean isEdit() {
	return true;
    }

	

}
