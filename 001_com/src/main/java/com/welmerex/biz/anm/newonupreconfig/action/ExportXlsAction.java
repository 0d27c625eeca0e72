/*
 * Exports a pre-configuration Excel template. The user picks a target .xls file on the event
 * thread. A background worker then writes the language-specific template resource into that file
 * through ExcelOutputService and passes the file to WebSwingUtils.exportFile. Success or failure
 * is reported in a dialog. The action reports itself as disabled.
 */
package com.welmerex.biz.anm.newonupreconfig.action;

import com.welmerex.biz.anm.newonupreconfig.utils.ExcelOutputService;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class ExportXlsAction extends AbstractOnuPreConfigAction {

	private final Logger logger = Logger.getLogger(ExportXlsAction.class);

	@Override
	public void actionPerformed(ActionEvent e) {
		File chosen = null;
		try {
			// A null result still starts the worker. That covers a cancelled dialog, a refused
			// overwrite, a wrong extension, or an IOException here. The worker then skips writing
			// and returns false, so the user sees the error dialog.
			chosen = getDownloadFile();
		} catch (IOException ex) {
			logger.error(ex, ex);
		}
		final File dir = chosen;
		SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				boolean isSuccess = false;
				InputStream templateIO = null;
				try {
					// The template stream is opened even when dir is null; the finally block below
					// closes it in either case.
					templateIO = ExportXlsAction.class.getClassLoader()
							.getResourceAsStream(getTemplatePath());
					if (dir != null) {
						// The output stream is closed when this block ends, before exportFile runs
						// on the written file.
						try (FileOutputStream fileOut = new FileOutputStream(dir)) {
							ExcelOutputService outputService = new ExcelOutputService(fileOut,
									templateIO);
							outputService.export();
						}
						WebSwingUtils.exportFile(dir);
						// An IOException from opening, writing or exporting skips this line, so
						// the result stays false.
						isSuccess = true;
					}
				} catch (IOException ex) {
					logger.error(ex, ex);
				} finally {
					if (templateIO != null) {
						try {
							templateIO.close();
						} catch (IOException ex) {
							logger.error(ex, ex);
						}
					}
				}
				return isSuccess;
			}

			@Override
			protected void done() {
				try {
					boolean isSuc = get();
					if (isSuc) {
						JideOptionPaneFactory.createMessageDialog(
								bundle.getString("downloadExcelSuccess"), null);
					} else {
						JideOptionPaneFactory.createMessageDialog(
								bundle.getString("downloadExcelError"), null);
					}
				} catch (InterruptedException | ExecutionException ex) {
					logger.error(ex, ex);
					JideOptionPaneFactory.createMessageDialog(
							bundle.getString("downloadExcelError"), null);
					if (ex instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		worker.execute();
	}

	/**
	 * 
	 * 描述： 获取模板的资源路径
	 * 
	 */
	private String getTemplatePath() {
		String templatePath = null;
		// When MiscUtils.isLocalChina() is true the base template is used; otherwise the _en
		// variant is used.
		if (MiscUtils.isLocalChina()) {
			templatePath = "com/welmerex/biz/anm/newonupreconfig/template/preconfigtemplate.xls";
		} else {
			templatePath = "com/welmerex/biz/anm/newonupreconfig/template/preconfigtemplate_en.xls";
		}
		return templatePath;
	}

	private File getDownloadFile() throws IOException {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(bundle.getString("ExportXlsTemplate"));// 设置标题
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls",
				"EXCEL" + bundle.getString("file") + "(.xls)"));
		int returnValue = fileChooser
				.showSaveDialog(WindowUtil.getCurrentComponent());
		if (JFileChooser.APPROVE_OPTION != returnValue) {
			return null;
		}
		String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter())
				.getExtension();
		File tempFile = fileChooser.getSelectedFile();
		// 实际要写入的文件
		File targetFile = null;
		// The dot split decides the target file. "plan" has no extension, so it becomes plan.xls
		// using the filter's extension. "plan.v2.xls" keeps its name because its last part is xls.
		// "plan.txt" leaves targetFile null, so the method returns null.
		String[] tempFileNames = tempFile.getName().split("\\.");
		// 有扩展名
		if (tempFileNames.length > 1) {
			String extendName = "."
					+ tempFileNames[tempFileNames.length - 1];
			if (extendName.equals(".xls")) {
				filefilterExt = extendName;
				targetFile = new File(tempFile.getAbsolutePath());
			}
		} else {
			targetFile = new File(tempFile.getAbsolutePath() + filefilterExt);
		}
		// 如果文件已存在，覆盖提示
		if (targetFile != null && targetFile.exists()) {
			String msg = bundle.getString("overrideTip")
					.replace("{param}", targetFile.getName());
			int overwriteSelect = JideOptionPaneFactory
					.createConfirmDialog(msg, "");
			// Declining the overwrite prompt returns null, so nothing is written.
			if (overwriteSelect != JOptionPane.OK_OPTION) {
				return null;
			}
		}
		// 文件类型需为xls
		if (!filefilterExt.equals(".xls")) {
			return null;
		}
		return targetFile;
	}

	@Override
	public boolean isEnabled() {
		// 该功能不可用
		return false;
	}
}
