/*
 * Imports pre-configuration data from an Excel file into the set panel. The panel's buttons are
 * locked, then the user picks a file. A background worker parses the file with
 * OnuPreConfigUtil.importExcelDatas. Back on the event thread, the result either fills the panel's
 * tables and enables execution or reports a failure. The panel must be set through setInfoPanel
 * beforehand and must be a SetPreConfigPanel, or the cast below fails.
 */
package com.welmerex.biz.anm.newonupreconfig.action;

import com.welmerex.biz.anm.newonupreconfig.component.AbstractInfoPanel;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

public class ImportXlsAction extends AbstractOnuPreConfigAction {

	/**
	 * 资源文件
	 */
	private final ResourceBundle bundle = ResourceManager
			.getBundle(ImportXlsAction.class);

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractInfoPanel panel = getInfoPanel();
		if (null == panel) {
			return;
		}
		final SetPreConfigPanel configPanel = (SetPreConfigPanel) panel;
		// Saved so a cancelled or failed import returns the execute button to its earlier state,
		// while a successful import enables it.
		final boolean exeBtnEanble = configPanel.getExecuteBtn().isEnabled();
		configPanel.setButtonsEnable(false);
		configPanel.getExecuteBtn().setEnabled(false);
		final File selectedFile = OnuPreConfigUtil.getSelectedFile();
		if (null == selectedFile) {
			configPanel.setButtonsEnable(true);
			configPanel.getExecuteBtn().setEnabled(exeBtnEanble);
			return;
		}
		configPanel.printMessage(bundle.getString("openMsg") + " "
				+ selectedFile.getPath());
		configPanel.printMessage(bundle.getString("ImportXlsActionIngMsg"));
		configPanel.startProcesshandle(bundle.getString("isImporting"));
		SwingWorker<Map<String, OnuPreConfigTableModel>, Void> worker = new SwingWorker<Map<String, OnuPreConfigTableModel>, Void>() {
			@Override
			protected Map<String, OnuPreConfigTableModel> doInBackground()
					throws Exception {
				return OnuPreConfigUtil.importExcelDatas(selectedFile);
			}

			@Override
			protected void done() {
				Map<String, OnuPreConfigTableModel> tableModels = null;
				try {
					tableModels = get();
					// An empty map counts as failure; setModelsMap is not called, so the current
					// tables stay as they were.
					if (ArrayUtils.isEmpty(tableModels)) {
						configPanel.getExecuteBtn().setEnabled(exeBtnEanble);
						configPanel.printMessage(
								bundle.getString("importFailed"),
								IMessageBox.ERROR_TYPE);
					} else {
						configPanel.setModelsMap(tableModels);
						configPanel.addTableToTabs();
						configPanel.printMessage(
								bundle.getString("importSuc"));
						configPanel.getExecuteBtn().setEnabled(true);
					}
				} catch (InterruptedException | ExecutionException e) {
					LogUtil.error(e);
					configPanel.getExecuteBtn().setEnabled(exeBtnEanble);
					configPanel.printMessage(bundle.getString("importFailed"),
							IMessageBox.ERROR_TYPE);
					if (e instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
				} finally {
					// Runs after every outcome, so the progress indicator stops and the buttons
					// unlock even when parsing throws.
					configPanel.stopProcesshandle();
					configPanel.setButtonsEnable(true);
				}
			}
		};
		worker.execute();
	}
}
