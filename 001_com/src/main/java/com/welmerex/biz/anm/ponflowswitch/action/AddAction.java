/*
 * Table action that lets the user pick network elements in a NeSelectDialog and adds the chosen
 * ids to the open flow-upload window. The window's already configured elements go into the dialog.
 * The dialog reports the user's choice through the inner DialogCallBack, which forwards the id
 * array to tc.add.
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
import org.openide.windows.WindowManager;

public class AddAction extends AbstractFHTableAction {

	/**
	 * 构造
	 */
	public AddAction() {
		putValue(Action.NAME,
				NbBundle.getMessage(this.getClass(), "AddAction"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a bound table the action does nothing.
		if (this.getTable() == null) {
			return;
		}
		
		final PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
		
		// If the flow-upload window is not open, nothing happens and no dialog is shown.
		if(tc != null) {
			
			// tc is final so that the deferred Runnable can capture it. The dialog is built once
			// the UI is ready.
			WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
				
				@Override
				public void run() {
					NeSelectDialog dialog = new NeSelectDialog(
							WindowUtil.getMainFrame(), tc.getConfigedNes(),
							new DialogCallBack(tc));
					dialog.setVisible(true);
					
				}
			});
		}
	}
	
	/**
	 * Bound to one window instance, so the ids always go back to the window found when the action
	 * fired.
	 */
	class DialogCallBack implements IDialogCallBack {
		private PmPonFlowUploadTopComponent tc;

		public DialogCallBack(PmPonFlowUploadTopComponent tc) {
			this.tc = tc;
		}

		@Override
		public void doOkAction(int[] neIds) {
			
			tc.add(neIds);

		}
	}

}
