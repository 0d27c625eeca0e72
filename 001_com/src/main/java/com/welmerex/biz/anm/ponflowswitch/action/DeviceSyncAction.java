/*
 * Table action that opens a NeSelectDialog with no preselected elements, parented to the current
 * component. The inner DialogCallBack passes the chosen ids to the window's deviceSynchronized
 * method.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.biz.anm.ponflowswitch.component.IDialogCallBack;
import com.welmerex.biz.anm.ponflowswitch.component.NeSelectDialog;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.NbBundle;

public class DeviceSyncAction extends AbstractFHTableAction {

	/**
	 * 构造
	 */
	public DeviceSyncAction() {
		putValue(Action.NAME,
				NbBundle.getMessage(this.getClass(), "DeviceSyncAction"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.getTable() == null) {
			return;
		}
		
		PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
		
		// Unlike the add action, the dialog is shown at once rather than through
		// invokeWhenUIReady. It gets null instead of the window's configured elements.
		NeSelectDialog neSelectDialog = new NeSelectDialog(
				WindowUtil.getCurrentComponent(), null,
				new DialogCallBack(tc));
		neSelectDialog.setVisible(true);
	}
	
	/**
	 * Holds the window found when the action fired and forwards the selected ids to it for
	 * synchronisation.
	 */
	class DialogCallBack implements IDialogCallBack {
		private PmPonFlowUploadTopComponent tc;

		public DialogCallBack(PmPonFlowUploadTopComponent tc) {
			this.tc = tc;
		}

		@Override
		public void doOkAction(int[] neIds) {
	          
	            tc.deviceSynchronized(neIds);

		}
	}

}
