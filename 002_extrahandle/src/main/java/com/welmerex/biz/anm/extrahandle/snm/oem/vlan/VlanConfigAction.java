/*
 * Edit action for config 17524, the VLAN configuration that VlanConfigExtraHandler handles.
 * modifyAction opens AddVlanConfigDialog on the current component and this action's NE. The edit
 * title comes from the operTitle key of this class's resource bundle, and isEdit always reports
 * true.
 */
package com.welmerex.biz.anm.extrahandle.snm.oem.vlan;

import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ResourceBundle;

public class VlanConfigAction extends AbstactSwitchExtraAction {

	private ResourceBundle res = ResourceManager
			.getBundle(VlanConfigAction.class);
	@Override
	protected int getOperType() {
		return 4228;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {

		AddVlanConfigDialog extraDialog = new AddVlanConfigDialog(component,getNe(),true);

		extraDialog.showDialog();
	}

	@Override
	public ConfiguraController createController(BusinessBean business) {
		return new ConfiguraController(business);
	}

	protected int getConfigId() {
		return 17524;
	}

	@Override
	public String getEditString() {
		return res.getString("operTitle");
	}

	@Override
	public boolean isEdit() {
		return true;
	}
}
