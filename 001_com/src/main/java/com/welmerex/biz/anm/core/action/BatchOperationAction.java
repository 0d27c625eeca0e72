/*
 * Menu action that opens a batch operation dialog over the main frame once the window system is
 * ready. It is enabled only for a user whose permission check passes for the BATCH_OPERATION id.
 * Each invocation builds a fresh dialog, and that dialog creates its own telnet communicator in
 * showUp.
 */
package com.welmerex.biz.anm.core.action;

import com.welmerex.biz.anm.core.SysOperationId;
import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.ICurrentUser;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

// 批量操作配置打开TELNET
@SuppressWarnings("serial")
public final class BatchOperationAction extends CallableSystemAction {

	public BatchOperationAction() {
	}

	public void performAction() {
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			public void run() {
				BatchOperationDialog batchOperationDialog = new BatchOperationDialog(
                      WindowUtil.getMainFrame());
                batchOperationDialog.showUp();
			}
		});
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(getClass(), "BatchOperationWindow");
	}

	public int getOperationId() {
		return SysOperationId.BATCH_OPERATION;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(BatchOperationAction.class);
	}

	@Override
	protected boolean asynchronous() {
		// Returning false makes the platform call performAction directly rather than on a
		// background thread, while invokeWhenUIReady still defers the dialog creation itself.
		return false;
	}
	@Override
    public boolean isEnabled() {
        // The check uses getOperationId, so changing that id changes which permission enables this
        // menu item.
        ICurrentUser admin = Lookup.getDefault().lookup(
                ICurrentUser.class);
        return admin.isHasPermission(getOperationId());
	}
}
