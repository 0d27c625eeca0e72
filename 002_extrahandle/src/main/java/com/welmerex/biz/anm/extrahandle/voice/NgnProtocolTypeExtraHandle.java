/*
 * Warns before a changed protocol type value is sent: updateData records the current field value
 * in ngnType, and beforeSend compares the field against it, asks the user to confirm, and on
 * refusal puts the recorded value back.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import javax.swing.JOptionPane;

public class NgnProtocolTypeExtraHandle extends AbstractExtraHandle
{
	/**
	 * Value recorded by the last updateData; 0 selects the change0 message and any other value
	 * selects change1.
	 */
	private int ngnType = 0;
	
	@Override
	public int[] getConfigIds()
	{
		return new int[]{6225,5669};
	}
	
	@Override
	public boolean updateData(){
		NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, 0, new int[]{});
		this.ngnType = Integer.valueOf(nodeDataBean.getValue().toString());
		return true;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, 0, new int[]{});
		int ngnValue = Integer.valueOf(nodeDataBean.getValue().toString());
		String errorMsg = ResourceManager.getMessage(this.getClass(), "change0");
		if(ngnType != ngnValue) {
			if(ngnType!=0) {
				errorMsg = ResourceManager.getMessage(this.getClass(), "change1");
			}
			int isConfirm = JOptionPane.showConfirmDialog(null,errorMsg);
			// Only the yes/OK answer (both 0) lets the send go on; No, Cancel or closing the
			// dialog restores ngnType and blocks the send.
			if(isConfirm==JOptionPane.OK_OPTION) {
				return true;
			}else {
				nodeDataBean.setValue(ngnType);
				return false;
			}
		}
		return true;
	}
}
