/*
 * Runs or re-runs the pre-configuration, depending on which info panel the window currently shows.
 * A set panel gets a background worker: it calls the panel's executePreConfig off the event
 * thread, then reports the outcome back on it. A result panel handles the re-run itself. The
 * worker's done step writes a success or error line to the panel, and in every case it restores
 * the buttons and stops the progress indicator.
 */
package com.welmerex.biz.anm.newonupreconfig.action;

import com.welmerex.biz.anm.newonupreconfig.OnuPreConfigTopComponent;
import com.welmerex.biz.anm.newonupreconfig.component.AbstractInfoPanel;
import com.welmerex.biz.anm.newonupreconfig.component.ResultPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.windows.TopComponent;

public class ExecutePreConfigAction extends AbstractOnuPreConfigAction {

	public ExecutePreConfigAction() {
		putValue(Action.NAME,
				ResourceManager.getMessage(getClass(), "ExecutePreConfig"));
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(getClass(), "ExecutePreConfig");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TopComponent findTopComponent = NetBeansUtil
				.findTopComponent(OnuPreConfigTopComponent.getPreferredID());
		AbstractInfoPanel infoPanel = MiscUtils.lookupChild(findTopComponent,
				AbstractInfoPanel.class);
		if (infoPanel instanceof SetPreConfigPanel) {
			executePreConfig(infoPanel);
		} else if (infoPanel instanceof ResultPreConfigPanel) {
			ResultPreConfigPanel resultPanel = (ResultPreConfigPanel) infoPanel;
			resultPanel.reExecutePreConfig();
		}
	}

	private void executePreConfig(final AbstractInfoPanel panel) {
		// Only reached for a SetPreConfigPanel, so this cast holds.
		final SetPreConfigPanel setPanel = (SetPreConfigPanel) panel;
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return setPanel.executePreConfig();
			}

			@Override
			protected void done() {
				ErrorCode errorCode = null;
				try {
					errorCode = get();
					// When the code is not a success, a null code gets the generic failure text
					// and any other code gets its own message. The execute button is then enabled
					// again so the user can retry.
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						setPanel.getExecuteBtn().setEnabled(true);
						if (null == errorCode) {
							setPanel.printMessage(
									bundle.getString("executeFailed"),
									IMessageBox.ERROR_TYPE);
						} else {
							setPanel.printMessage(
									ErrorCodeUtil.getErrorCodeMsg(errorCode),
									IMessageBox.ERROR_TYPE);
						}
					} else {
						setPanel.printMessage(bundle.getString("executeSucc"));
					}
				} catch (InterruptedException | ExecutionException e) {
					LogUtil.error(e);
					setPanel.getExecuteBtn().setEnabled(true);
					setPanel.printMessage(
							bundle.getString("executeFailed"),
							IMessageBox.ERROR_TYPE);
					// Restores the interrupt flag, which was cleared when get() threw.
					if (e instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
				} finally {
					// Runs on every outcome, including exceptions, so the panel is not left locked
					// with its progress indicator running.
					setPanel.setButtonsEnable(true);
					setPanel.stopProcesshandle();
				}
			}
		};
		worker.execute();
	}

}
