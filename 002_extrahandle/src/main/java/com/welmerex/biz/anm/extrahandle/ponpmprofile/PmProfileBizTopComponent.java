/*
 * Builds a configuration window whose toolbar is cut down to a fixed set of operations and gains a
 * device sync button. The inner builder walks the toolbar once during construction: it removes
 * buttons whose operation is not allowed and adds a hint tooltip to the add button. The sync
 * button runs PonPmProfileCache.syncFromDev for the window's NE on a SwingWorker and reports the
 * result in the window's message box. The add operation does not edit rows here; it opens the
 * separate profile panel and triggers its create action.
 */
package com.welmerex.biz.anm.extrahandle.ponpmprofile;

import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.SwingWorker;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class PmProfileBizTopComponent extends GeneralConfigComponent {

	public PmProfileBizTopComponent(BusinessDataBox dataBox) {
		super(dataBox);
	}

	@Override
	protected GeneralOperactionBuilder createOperactionBuilder() {
		return new PmProfileBizOperBuilder(this);
	}

	/**
	 * Declared as an inner class so it can reach the enclosing component's business bean and
	 * message box.
	 */
	public class PmProfileBizOperBuilder extends GeneralOperactionBuilder {

		private ResourceBundle bundle = NbBundle.getBundle(PmProfileBizTopComponent.class);

		/**
		 * Whitelist of toolbar operations; any button whose operation is not listed here is
		 * removed from the toolbar.
		 */
		private List<OperationType> showOperationType = Arrays.asList(OperationType.ADD,
				OperationType.DELETE, OperationType.BATCHMODIFY
				//setting data<-->db/ne
				, OperationType.READ_DATABASE, OperationType.WRITE_DATABASE
				, OperationType.READ_DEVICE, OperationType.WRITE_DEVICE, OperationType.DELETE_DEVICE);

		public PmProfileBizOperBuilder(GeneralConfigComponent cfgCmp) {
			super(cfgCmp);
			Component[] components = toolBar.getComponents();
			// getComponents returns an array, so removing buttons from the toolbar inside this
			// loop does not disturb the iteration.
			for (Component c : components) {
				if (c instanceof JButton) {
					JButton b = (JButton) c;
					AbstractOperactionBuilder.Operation operation = (AbstractOperactionBuilder.Operation) b.getAction();
					if (operation.getOperationType().equals(OperationType.ADD)) {
						//提示性语言,应先到模板管理处设置PON端口性能设置管理页面,创建PON端口性能设置模板
						b.setToolTipText(bundle.getString("checkProfileManager"));
					}
					if (!showOperationType.contains(operation.getOperationType())) {
						toolBar.remove(c);
					}

				}
			}
			//同步性能管理模板
			AbstractOperactionBuilder.Operation syncDev = new AbstractOperactionBuilder.Operation(
					this,
					bundle.getString("syncDev"),
					IconFactory
							.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png"),
					OperationType.SYNC_TO_DEVICE, true) {

				@Override
				public void actionPerformed(ActionEvent e) {
					// doInBackground runs the sync off the event thread; done runs back on the
					// event thread, where the message box is shown.
					SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
						@Override
						protected ErrorCode doInBackground() throws Exception {
							int neId = PmProfileBizTopComponent.this.getBusinessBean().getNeID();
							// The sync is limited to this window's NE, and the second list is
							// passed empty.
							return PonPmProfileCache.syncFromDev(Arrays.asList(neId),
									new ArrayList<>());
						}

						@Override
						protected void done() {
							ErrorCode error = null;
							try {
								// If get fails, error stays null. When the failure is an
								// interruption, the thread's interrupt flag is set again so the
								// interruption is not lost.
								error = get();
							} catch (InterruptedException | ExecutionException ex) {
								LogUtil.error(ex);
								if (ex instanceof InterruptedException) {
									Thread.currentThread().interrupt();
								}
							}
							if (ErrorCodeUtil.isSuccess(error)) {
								PmProfileBizTopComponent.this.getMessageBox().showMessage(bundle.getString("syncSuccess"));
							} else {
								// On failure, two error messages appear one after the other: the
								// general sync failure text, then the error code's own message.
								String s=ErrorCodeUtil.getErrorCodeMsg(error);
								PmProfileBizTopComponent.this.getMessageBox().showMessage(bundle.getString("syncFail"),IMessageBox.ERROR_TYPE);
								PmProfileBizTopComponent.this.getMessageBox().showMessage(s,IMessageBox.ERROR_TYPE);
							}
						}
					};
					worker.execute();
				}
			};
			// The toolbar and window are refreshed after the new button is added, so the trimmed
			// and extended toolbar is shown.
			addToolBarButton(syncDev);
			toolBar.repaint();
			toolBar.updateUI();
			cfgCmp.updateTopComponent();

		}

		/**
		 * Runs once the UI is ready. If a PonPmProfilePanel is already present, the code selects
		 * its first tab, fires that tab's create button action with a null event, and activates
		 * the panel. Otherwise it opens a new panel and activates it, without firing create.
		 */
		@Override
		public void add(GeneralConfigComponent cfgCmp) {
			WindowManager.getDefault().invokeWhenUIReady(
					() -> {
						TopComponent topComponent = NetBeansUtil.findTopComponent("PonPmProfilePanel");

						if (topComponent instanceof PonPmProfilePanel) {

							PonPmProfilePanel panel = (PonPmProfilePanel) topComponent;
							panel.setSelectedTab(0);
							PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
							tc.getPonPmProfileTablePanel().getCreateBtn().getAction()
									.actionPerformed(null);
							topComponent.requestActive();

						} else {
							topComponent = new PonPmProfilePanel();
							topComponent.open();
							topComponent.requestActive();
						}
					});

		}

	}
}
