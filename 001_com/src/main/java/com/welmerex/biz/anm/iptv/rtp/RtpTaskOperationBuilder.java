/*
 * Supplies the add and modify actions for the RTP task table. Each opens an RTP-type
 * VideoTaskDialog for the provider's network element bean and passes the confirmed task bean to
 * addItem or modifyItem. deviceOperations is set to null, so no device operations are offered.
 */
package com.welmerex.biz.anm.iptv.rtp;

import com.welmerex.biz.anm.iptv.VideoTaskDialog;
import com.welmerex.biz.anm.iptv.bean.TaskNodeType;
import com.welmerex.biz.anm.iptv.component.GenerateTableOperationBuilder;
import com.welmerex.component.util.WindowUtil;

public class RtpTaskOperationBuilder extends GenerateTableOperationBuilder {

	public RtpTaskOperationBuilder(RtpTaskPanel rtpTaskPanel) {
		super(rtpTaskPanel);
	}

	@Override
	public void initDeviceOperation() {
		deviceOperations = null;
	}

	@Override
	public void addItemAction() {
		VideoTaskDialog taskDialog = new VideoTaskDialog(WindowUtil.getCurrentComponent(), 
				getGeneralTablePanel().getDataProvider().getBean(),TaskNodeType.RTP);
		if(taskDialog.showDialog()){
			addItem(taskDialog.getVideoTaskBean());
		}
	}

	@Override
	public void modifyItemAction() {
		VideoTaskDialog taskDialog = new VideoTaskDialog(WindowUtil.getCurrentComponent(), 
				getGeneralTablePanel().getDataProvider().getBean(),TaskNodeType.RTP);
		// Pre-fills the dialog with the current task, so the user edits it instead of starting
		// from a blank form.
		taskDialog.setTaskBean(getGeneralTablePanel().getDataProvider().getTaskBean());
		if(taskDialog.showDialog()){
			modifyItem(taskDialog.getVideoTaskBean());
		}
	}
	
	
}
