/*
 * Table action that opens UpdateVlanListDialog for the selected instance, shown as an
 * always-editable entry with its text taken from a resource bundle.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ResourceBundle;

public class UpdateVlanListAction extends AbstactSwitchExtraAction {
	
	
	private final  ResourceBundle bundle = ResourceManager.getBundle(QueryInstanceDetailInfoDialog.class);
	public UpdateVlanListAction(){
		
	}

	@Override
	protected int getOperType() {
		// Fixed operation type code returned to the parent action class.
		return 4484;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {
		UpdateVlanListDialog extraDialog=new UpdateVlanListDialog(component);	 
		extraDialog.showDialog();
		
	}

	@Override
	public ConfiguraController createController(BusinessBean busines) {
		return new ConfiguraController(busines);
	}

	/**
	 * Same table id that StpInstanceExtranHandle reports as its config id.
	 */
	protected int getConfigId() {
		return 17449;
	}

	@Override
	public String getEditString() {
		// The label text comes from the bundle loaded for QueryInstanceDetailInfoDialog.
		return bundle.getString("addVlanList");
	}

	@Override
	public boolean isEdit() {
		return true;
	}



}
