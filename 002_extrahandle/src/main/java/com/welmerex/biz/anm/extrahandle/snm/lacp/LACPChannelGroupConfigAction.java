/*
 * Action for the channel-group table. Editing opens a ChannelGroupDialog on the calling component,
 * and createController wraps the business bean in a plain ConfiguraController. Its config id 17522
 * is the same one LACPChannelGroupConfigHandler reports, and getEditString takes its label from
 * the bundle key addGroupPort.
 */
package com.welmerex.biz.anm.extrahandle.snm.lacp;

import com.welmerex.biz.anm.extrahandle.snm.dialog.ChannelGroupDialog;
import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class LACPChannelGroupConfigAction extends AbstactSwitchExtraAction{

	private static ResourceBundle resource = NbBundle.getBundle(LACPChannelGroupConfigAction.class);
	@Override
	protected int getOperType() {
		return 4484;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {
		ChannelGroupDialog extraDialog = new ChannelGroupDialog(component,true);
		extraDialog.showDialog();
	}

	@Override
	public ConfiguraController createController(BusinessBean busines) {
		return new ConfiguraController(busines);
	}

	protected int getConfigId() {
		return 17522;
	}

	@Override
	public String getEditString() {
		return resource.getString("addGroupPort");
	}

	@Override
	public boolean isEdit() {
		return true;
	}
}
