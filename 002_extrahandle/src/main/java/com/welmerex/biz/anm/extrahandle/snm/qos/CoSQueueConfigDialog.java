/*
 * Dialog that edits the CoS queue configuration of one port and sends it to the device.
 * createCenterPanel builds a GeneralConfigComponent over a BusinessBean. That bean carries the
 * port, the scheduling algorithm and the current queue group bitmask for
 * CosQueueConfigExtraHandle. On OK, the queues selected in that handle are packed back into
 * cellData and a device write starts. The component's completeOperation then closes the dialog on
 * success, or re-arms it on failure. Progress of each operation appears in the bottom-left panel.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.model.custom.dialog.AbstractDataEditDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;

class CoSQueueConfigDialog extends AbstractDataEditDialog {

	private final ResourceBundle resource = ResourceManager.getBundle(CoSQueueConfigDialog.class);
	private final Logger logger = Logger.getLogger(CoSQueueConfigDialog.class);
	private final int neID;
	private final int neType;
	private final int portIndex;
	private final int schedulingAlgorithm;

	private JPanel centerPanel;
	private GeneralConfigComponent configComponent;
	private ProgressHandle progressHandle;
	private JPanel progressPanel;

	public CoSQueueConfigDialog(final int neID, final int neType, final int portIndex, int schedulingAlgorithm) {
		this.neID = neID;
		this.neType = neType;
		this.portIndex = portIndex;
		this.schedulingAlgorithm = schedulingAlgorithm;
		// Ties the component's open and close lifecycle to the dialog window. The null checks
		// cover a window event that arrives before createCenterPanel has built the component.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				if (configComponent != null) {
					configComponent.componentOpened();
				}
			}

			@Override
			public void windowClosed(WindowEvent e) {
				if (configComponent != null) {
					configComponent.componentClosed();
				}
			}
		});
	}

	@Override
	protected String getDialogTitle() {
		return resource.getString("cosQueueConfig");
	}

	@Override
	protected Dimension getDialogSize() {
		return new Dimension(800, 600);
	}

	@Override
	protected JPanel createCenterPanel() {
		centerPanel = new JPanel(new BorderLayout());
		// The field must be set here because the window listener, getSelectedQueueIDs and
		// onConfirmClicked all read it later.
		configComponent = createConfigComponent();
		centerPanel.add(configComponent, BorderLayout.CENTER);
		centerPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY));
		return centerPanel;
	}

	@Override
	protected JPanel createBottomPanel() {
		// startProgressHandle and stopProgressHandle both write to this panel, so
		// createBottomPanel must have run before any operation reports progress.
		progressPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JPanel buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		confirmButton = JButtonFactory.createButton(CommonBundle.getString("ok"), createConfirmAction());
		buttonPanel.add(confirmButton);
		cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"), createCancelAction());
		buttonPanel.add(cancelButton);

		// Uses three columns: progress on the left, a growing spacer in the middle, and the OK and
		// Cancel buttons pushed to the right.
		JPanel bottomPanel = JPanelFactory.createPanel(new FormLayout("pref,pref:grow,pref", "pref"));
		CellConstraints cc = new CellConstraints();
		bottomPanel.add(progressPanel, cc.xy(1, 1));
		bottomPanel.add(buttonPanel, cc.xy(3, 1));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return bottomPanel;
	}

	private GeneralConfigComponent createConfigComponent() {
		BusinessBean business = createBusinessBean();
		GeneralConfigComponent component = new GeneralConfigComponent(new BusinessDataBox(business)) {
			@Override
			protected GeneralOperactionBuilder createOperactionBuilder() {
				return newOperactionBuilder(this);
			}

			// Shows the progress of each operation in this dialog's own bar, passing no
			// Cancellable, so the user cannot cancel a running operation.
			public void startProcess(String operName) {
				startProgressHandle(operName, null);
			}

			@Override
			public void stopProcess() {
				stopProgressHandle();
			}

			/** 下面的过程是按本对话框的方式次序执行，后续过程不需要按常规方式执行 */
			@Override
			public void completeOperation(boolean result, boolean sendCommand) {
				// The base handling runs first. The flag then decides what happens: only an
				// operation started by OK can close the dialog.
				super.completeOperation(result, sendCommand);
				if (isConfirmClicked) {
					if (result) {
						// 执行成功后应关闭对话框
						CoSQueueConfigDialog.super.onCancelClicked();
					} else {
						// On failure the dialog stays open. Clearing the flag stops a later read
						// or write from the toolbar being treated as a confirmed send.
						isConfirmClicked = false;
					}
				}
			}
		};
		// Hides the filter combo box, which plays no part in this dialog's single-port view.
		component.getFilterComboBox().setVisible(false);
		return component;
	}

	private GeneralOperactionBuilder newOperactionBuilder(GeneralConfigComponent component) {
		return new GeneralOperactionBuilder(component) {
			@Override
			protected void initOperation(GeneralConfigComponent component) {
				// The base call builds the full toolbar first, so the buttons can only be cleared
				// and replaced after it returns.
				super.initOperation(component);
				// 只保留读设备和写设备
				this.toolBar.removeAll();
				addToolBarButton(getOperation(OperationType.READ_DEVICE));
				addToolBarButton(getOperation(OperationType.WRITE_DEVICE));
			}
		};
	}

	private BusinessBean createBusinessBean() {
		BusinessBean bean = new BusinessBean();
		bean.setConfigType(ConfigType.GENERAL_CONFIG);
		bean.setConfigID(CosCommon.COS_QUEUE_CONFIG_ID);
		bean.setConfigName(resource.getString("cosQueueConfig"));
		bean.setIncrementalType(IncrementalType.UNAVAILABLE);
		bean.setNeID(neID);
		bean.setNeType(neType);
		bean.setObjectID(neID);
		bean.setOperType(384);
		// The element order must match what CosQueueConfigExtraHandle.preHandle reads: the port,
		// then the algorithm, then the queue group bitmask.
		bean.setUserObject(new int[] { portIndex, schedulingAlgorithm, getCurrentQueueGroup() });
		return bean;
	}

	/**
	 * Each call creates a new handle and replaces any label and bar already in the panel. updateUI
	 * then redraws the panel so the new components appear.
	 */
	private void startProgressHandle(String text, Cancellable allowToCancel) {
		progressHandle = ProgressHandleFactory.createHandle(text, allowToCancel);
		progressPanel.removeAll();
		progressPanel.add(ProgressHandleFactory.createMainLabelComponent(progressHandle));
		progressPanel.add(ProgressHandleFactory.createProgressComponent(progressHandle));
		progressHandle.start();
		progressPanel.updateUI();
	}

	/**
	 * Clears the panel even when no handle was started, so the progress area always ends up empty.
	 */
	private void stopProgressHandle() {
		if (progressHandle != null) {
			progressHandle.finish();
		}
		progressPanel.removeAll();
		progressPanel.updateUI();
	}

	private int getCurrentQueueGroup() {
		Long longValue = SwitchHandleUtils.getLong(cellData);
		// A missing cell value counts as an empty group. Otherwise the Long is the queue bitmask:
		// for example, 5 means queues 0 and 2.
		return (longValue != null ? longValue.intValue() : 0);
	}

	/**
	 * Returns null when the component is not built yet or its handler is of another type.
	 * onConfirmClicked then leaves cellData as it was.
	 */
	private Collection<Integer> getSelectedQueueIDs() {
		if (configComponent != null) {
			IExtraHandle extraHandle = configComponent.getDataBox().getController().getExtraHandler();
			if (extraHandle instanceof CosQueueConfigExtraHandle) {
				return ((CosQueueConfigExtraHandle) extraHandle).getSelectedQueueIDs();
			}
		}
		return null;
	}

	@Override
	protected void onConfirmClicked() {
		// 在发送后，应根据发送结果确定是否关闭
		Collection<Integer> queueIds = getSelectedQueueIDs();
		if (queueIds != null) {
			// Packs the IDs into a bitmask, so queues {1, 3} give 10. This runs before the write
			// and whatever its outcome.
			cellData = CosCommon.queueGroupToInt(queueIds);
		}

		GeneralOperactionBuilder operationBuilder = configComponent.getOperactionBuilder();
		boolean isWritten = operationBuilder.writeDevice(configComponent);
		// When no write was started, completeOperation will not run for this click, so the flag is
		// cleared here to keep the dialog usable.
		if (!isWritten) {
			isConfirmClicked = false;
		}
	}

}
