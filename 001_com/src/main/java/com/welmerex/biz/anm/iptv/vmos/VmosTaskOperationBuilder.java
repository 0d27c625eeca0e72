/*
 * Supplies the add and modify actions of the VMOS task table. Each action opens a VideoTaskDialog
 * on the data provider's bean with node type VMOS. Only when showDialog returns true does it hand
 * the dialog's video task bean to addItem or modifyItem. Modify first loads the provider's current
 * task bean into the dialog, and device operations are set to null.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoTaskDialog;
import com.welmerex.biz.anm.iptv.bean.TaskNodeType;
import com.welmerex.biz.anm.iptv.component.GenerateTableOperationBuilder;
import com.welmerex.component.util.WindowUtil;

public class VmosTaskOperationBuilder extends GenerateTableOperationBuilder {

	public VmosTaskOperationBuilder(VmosTaskPanel tablePanelExBase) {
		super(tablePanelExBase);
	}

	@Override
	public void initDeviceOperation() {
		deviceOperations = null;
	}

	@Override
	public void addItemAction() {
		VideoTaskDialog dialog = new VideoTaskDialog(WindowUtil.getCurrentComponent(), getGeneralTablePanel().getDataProvider().getBean(), TaskNodeType.VMOS);
		if (dialog.showDialog()) {
			addItem(dialog.getVideoTaskBean());
		}
	}

	@Override
	public void modifyItemAction() {
		VideoTaskDialog dialog = new VideoTaskDialog(WindowUtil.getCurrentComponent(), getGeneralTablePanel().getDataProvider().getBean(), TaskNodeType.VMOS);
		dialog.setTaskBean(getGeneralTablePanel().getDataProvider().getTaskBean());
		if (dialog.showDialog()) {
			modifyItem(dialog.getVideoTaskBean());
		}
	}
}
