/*
 * Implements a paged device-read screen for MAC address tables: a toolbar starts a read, a read
 * callback converts each batch of device results into cache rows for the page navigator, and the
 * table is filled through refresh and query. Rows held by the navigator can be exported to CSV or
 * to one or more XLSX workbooks on background workers that report progress. The read buttons, the
 * navigator panel and the progress handle are shared state, and they must exist before a read
 * begins. Subclasses supply the action name and override query to load a page.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.exportfile.ProgressDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.IPageBizReadCallBack;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressRetSeqBean;
import com.welmerex.interfaces.anm.bizextra.OnuMacAddressRetBean;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class  DefaultPageTopComponent<T extends DefaultBean<K>,K> extends DefaultMessageTopComponent<T,K> implements IRefreshSavedConfig {

	/**
	 * Supplies the network element id for the object tree and the progress frame, the object id
	 * set by the choose dialog, and the config name used as the default export file name.
	 */
	protected BusinessBean businessBean;

	private ResourceBundle myBundle = ResourceManager.getBundle(DefaultPageTopComponent.class);

	protected JButton readButton;

	protected JButton chooseButton;

	protected JButton exportButton;

	protected Splitpane jSplitPane;
	
	/**
	 * Created in getPageMainPanel during init, so toolbar actions and read callbacks that use it
	 * only work after init has run.
	 */
	protected MacAddressPageNavigatorPanel pageNavigatorPanel;

	public MacAddressPageNavigatorPanel getPageNavigatorPanel() {
		return pageNavigatorPanel;
	}

	public void setPageNavigatorPanel(MacAddressPageNavigatorPanel pageNavigatorPanel) {
		this.pageNavigatorPanel = pageNavigatorPanel;
	}
	
	public abstract String getActionName();

	public void showStartMsg() {
		printAction(getActionName());
	}
	
	/**
	 * Receives a device read in three steps: startReceiveDatas clears the navigator,
	 * onReceiveDatas may be called many times with result batches, and endReceiveDatas restores
	 * the controls and reports the outcome.
	 */
	public class MacAddressPageBizeReadDataCallBack implements IPageBizReadCallBack {

		/**
		 * Stays true until the navigator's total passes 100000 addresses, so each non-empty batch
		 * up to that point redraws the current page.
		 */
		private boolean isFirstPage = true;
		
		@Override
		public void startReceiveDatas() {
			pageNavigatorPanel.clear();
		}

		@Override
		public void onReceiveDatas(Object... objs) {
			// A null varargs array is ignored; an array of nulls still runs through
			// convertObjToCaches, which returns no rows for null.
			if (objs == null) {
				return;
			}

			List<BaseCacheBean> cacheBeans = new ArrayList<BaseCacheBean>();
			for (Object obj : objs) {
				cacheBeans.addAll(convertObjToCaches(obj));
			}
			
			// Rows are always appended before the redraw decision, so later batches still reach
			// the export data even after the page stops being refreshed.
			pageNavigatorPanel.addRows(cacheBeans);
			if (isFirstPage) {
				if(cacheBeans.size() > 0) {
					pageNavigatorPanel.refresh();
					// Example: batches that raise the total to 60000 and then 120000 both redraw,
					// but the second flips the flag, and later batches are only appended.
					if(pageNavigatorPanel.getController().getMacAddressTotalNumber() > 100000) {
						isFirstPage = false;
					}
				}else {
					// An empty batch while still in the redraw phase runs a normal table refresh
					// with page index -1 instead of redrawing the navigator.
					DefaultPageTopComponent.this.refresh(-1);
				}
			}
		}

		@Override
		public void endReceiveDatas(ErrorCode stRetCode, String strExtInfo) {
			// Undoes what beginLoadData and initReadMacAddress disabled, and stops the progress
			// handle started by startProcess.
			setRefreshEnable(true);
			setTcEnable(true);
			stopProcess();
			readButton.setEnabled(true);
			chooseButton.setEnabled(true);
			exportButton.setEnabled(true);
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			// Error code 1 on the message marks success; on failure the message keeps its default
			// code, and printErrorCode reports stRetCode either way.
			if (ErrorCodeUtil.isSuccess(stRetCode)) {
				errorMessage.setErrorCode(1);
			} 
			printErrorCode(stRetCode, errorMessage);
		}
		
	}
	
	protected boolean isShowColSetting(){
		return false;
	}
	
	protected boolean needQuickFilter(){
		return true;
	}
	
	/**
	 * Wraps each address bean of an ONU or OLT result into its own BaseCacheBean as the user
	 * object. A null bean list, or an object of any other type (null included), gives an empty
	 * list, so callers can always call addAll.
	 */
	public List<BaseCacheBean> convertObjToCaches(Object obj) {
		List<BaseCacheBean> cacheBeans = new ArrayList<BaseCacheBean>();
		
		if(obj instanceof  OnuMacAddressRetBean) {
			OnuMacAddressRetBean onuMacAddressRetBean = (OnuMacAddressRetBean)obj;
			if (onuMacAddressRetBean.getOnuMacAddressBeans() == null) {
				return cacheBeans;
			}
			for (OnuMacAddressBean bean : onuMacAddressRetBean.getOnuMacAddressBeans()) {
				BaseCacheBean cacheBean = new BaseCacheBean();
				cacheBean.setUserObj(bean);
				cacheBeans.add(cacheBean);
			}	
		}
		
		if(obj instanceof OltMacAddressRetSeqBean) {
			OltMacAddressRetSeqBean oltMacAddressRetSeqBeans = (OltMacAddressRetSeqBean) obj;
			if (oltMacAddressRetSeqBeans.getOltMacAddressV4Beans() == null) {
				return cacheBeans;
			}
			for (OltMacAddressV4Bean bean : oltMacAddressRetSeqBeans.getOltMacAddressV4Beans()) {
				BaseCacheBean cacheBean = new BaseCacheBean();
				cacheBean.setUserObj(bean);
				cacheBeans.add(cacheBean);
			}
		}
		return cacheBeans;
	}
	
	public boolean canChoose() {
		return false;
	}
	
	/**
	 * Creates all three buttons every time, but adds the choose button only when canChoose returns
	 * true; the export button adds the rows that are already in the navigator, so it does not need
	 * a new read.
	 */
	protected List<JComponent> getToolBarButtons() {
		List<JComponent> vecBtn = new ArrayList<JComponent>();

		readButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
				myBundle.getString("readFromDevice"));
		readButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The old table rows and navigator pages are cleared before the read, so rows from
				// the new read are not mixed with earlier ones.
				if (getTableModel() != null) {
					getTableModel().clearTable();
				}
				pageNavigatorPanel.clear();
				pageNavigatorPanel.beforeQuery();
				refreshData();
			}
		});

		chooseButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/selectObject.png"),
				myBundle.getString("chooseObject"));
		chooseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String title = myBundle.getString("chooseObject") + "(" + getActionName() + ")";
				// The tree only holds boards of the PON board types on this network element, with
				// the element's id taken from businessBean.
				List<Integer> boardTypes = CoreUtils.getPonBoardList();

				CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(businessBean.getNeID(),
						NodeType.BOARD, boardTypes);
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

				SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root) {

					@Override
					protected boolean checkSelectedNode(Object node) {
						boolean accept = node instanceof BoardNode;
						if (!accept) {
							JideOptionPaneFactory.createDetailsDialog(myBundle.getString("errorObjectType"));
						}
						return accept;

					}

				};
				if (selectDialog.showDialog()) {
					DefaultMutableTreeNode selectNode = selectDialog.getSelectedTreeNode();
					if (selectNode instanceof DefaultDualTreeNode) {
						// The node id is turned into an int with MiscUtils.getLowIntFromLong and
						// stored as the object id, so the following read targets that board.
						int objectId = MiscUtils.getLowIntFromLong(((DefaultDualTreeNode) selectNode).getId());
						businessBean.setObjectID(objectId);

						refreshData();
					}
				}
			}

		});

		exportButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/export.png"),
				myBundle.getString("exportAll"));
		exportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// This guard also keeps the export workers from dividing by a zero row count when
				// they work out their progress step.
				if (pageNavigatorPanel.getTotalRowCount() == 0) {
					JideOptionPaneFactory.createMessageDialog(myBundle.getString("noDatatoExport"),
							WindowUtil.getCurrentComponent());
					return;
				}

				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setAcceptAllFileFilterUsed(false);
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV" + myBundle.getString("file") + "(.csv)"));
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".xlsx", "XLSX" + myBundle.getString("file") + "(.xlsx)"));
				String title = getBusinessBean().getConfigName();
				fileChooser.setSelectedFile(new File(getUserDefaultDirPath() + File.separator + title));
				if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				// The extension comes from the chosen filter unless the typed name already ends in
				// .csv or .xlsx. Example: with the XLSX filter, "macs" becomes "macs.xlsx",
				// "macs.csv" stays CSV, and "my.report" becomes "my.report.xlsx".
				String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
				File tempFile = fileChooser.getSelectedFile();
				File file = null;
				String[] tempFileNames = tempFile.getName().split("\\.");
				
				if (tempFileNames.length > 1) {
					String extendName = "." + tempFileNames[tempFileNames.length - 1];
					if (extendName.equals(".csv")) {
						filefilterExt = extendName;
						file = new File(tempFile.getAbsolutePath());
					}
					if (extendName.equals(".xlsx")) {
						filefilterExt = extendName;
						file = new File(tempFile.getAbsolutePath());
					}
				} else {
					file = new File(tempFile.getAbsolutePath() + filefilterExt);
				}
				// name has a dot but no known extension: append the chosen filter's extension
				if (file == null) {
					file = new File(tempFile.getAbsolutePath() + filefilterExt);
				}

				if (file.exists()) {
					// 当文件已经存在时，给出提示
					int overwriteSelect = JOptionPane.OK_OPTION;
					// The two prompts differ only in the space before the "exist" text, which is
					// left out for the Chinese locale.
					if (MiscUtils.isLocalChina()) {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
								myBundle.getString("file1") + file.getName() + myBundle.getString("exist") + "," + myBundle.getString("isOverride") + "?",
								myBundle.getString("isOverride"));
					} else {
						overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
								myBundle.getString("file1") + file.getName() + " " + myBundle.getString("exist") + "," + myBundle.getString("isOverride") + "?",
								myBundle.getString("isOverride"));
					}
					if (overwriteSelect != JOptionPane.OK_OPTION) {
						return;
					}
				}

				final File file1 = file;

				// The button stays disabled until the worker's done method enables it again, so a
				// second export cannot start while one is running.
				exportButton.setEnabled(false);
				if (filefilterExt.equals(".xlsx"))
					exportTableAsXls(file1);
				else
					exportTableAsCsv(file1);
			}

		});

		vecBtn.add(readButton);
		if (canChoose()) {
			vecBtn.add(chooseButton);
		}
		vecBtn.add(exportButton);
		return vecBtn;
	}

	protected boolean showProgressbar() {
		return false;
	}

	/**
	 * Shows a progress dialog at once with the loading tip; each export worker replaces the tip
	 * with the exporting text once progress arrives.
	 */
	private ProgressDialog showProgress(boolean stringPainted, boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(stringPainted, indeterminate, null);
		dialog.setTipMessage(myBundle.getString("tip.loadingData"));
		dialog.showDialog();
		return dialog;
	}

	private void exportTableAsCsv(final File file) {
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;

			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(myBundle.getString("tip.exportingFile"));

				for (int chunk : chunks) {
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}

			}

			@Override
			protected void done() {
				// get returns the result of doInBackground; on false the dialog is closed, on true
				// it shows the saved file name and path and then closes itself.
				try {
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						} else {
							dialog.setProgress(100);
							dialog.afterExportFile(file.getName(), file.getPath());

							dialog.autoClose();
						}
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				}
			}

			@Override
			protected Boolean doInBackground() throws Exception {
				// Writes a header line with every column name in quotes, joined by commas, then
				// one line per row, all with CRLF line ends.
				dialog = showProgress(true, false);
				TableColumnModel columnModel = getTable().getColumnModel();
				int columnCount = columnModel.getColumnCount();
				StringBuilder sbrText = new StringBuilder();
				for (int i = 0; i < columnCount; i++) {
					String colName = columnModel.getColumn(i).getHeaderValue().toString();
					sbrText.append("\"").append(colName).append("\"").append(",");
				}
				sbrText.deleteCharAt(sbrText.length() - 1);
				sbrText.append("\r\n");
				
				int rowCount = pageNavigatorPanel.getTotalRowCount();
				// Asks the controller for all rows, ending at index rowCount - 1, so the export
				// covers every page and not just the one on display.
				List<BaseCacheBean> cacheBeans = pageNavigatorPanel.getController().loadTableData(0, 0, 0, rowCount -1);
				// Progress step per row in percent. Example: 4 rows give a step of 25, so 25, 50,
				// 75 and 100 are published, and 100 is shown as 99.
				double percentage = (1.0 / rowCount) * 100;
				for (int i = 0; i < rowCount; i++) {
					BaseCacheBean cacheBean = cacheBeans.get(i);
					// Only OLT address beans make a line; other rows are skipped but still count
					// toward progress. Each line has port, MAC address, VLAN and a type text,
					// dynamic for type 0 and static for any other value.
					if(cacheBean.getUserObj() instanceof  OltMacAddressV4Bean) {
						OltMacAddressV4Bean oltMacAddressV4Bean = (OltMacAddressV4Bean)cacheBean.getUserObj();
						sbrText.append("\"").append(oltMacAddressV4Bean.getPortInfo()).append("\"").append(",");
						sbrText.append("\"").append(oltMacAddressV4Bean.getMacAddress()).append("\"").append(",");
						sbrText.append("\"").append(oltMacAddressV4Bean.getVlanId()).append("\"").append(",");
						if(oltMacAddressV4Bean.getMacType() == 0) {
							sbrText.append("\"").append(myBundle.getString("macTypeDynamic")).append("\"");
						}else {
							sbrText.append("\"").append(myBundle.getString("macTypeStatic")).append("\"");
						}
						sbrText.append("\r\n");
					}
					double progress = (i + 1) * percentage;
					publish((int) progress);
				}
				OutputStreamWriter osw = null;
				try {
					// The file is written as GBK when the default locale language is Chinese, and
					// as UTF-8 otherwise.
					String localEndcode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
					osw = new OutputStreamWriter(new FileOutputStream(file), localEndcode);
					osw.write(sbrText.toString());
					osw.close();
					WebSwingUtils.exportFile(file);
				} catch (IOException e) {
					// A write failure shows a message and returns false, so done closes the dialog
					// without showing the saved file.
					JideOptionPaneFactory.createMessageDialog(myBundle.getString("exportExceptionTip"), null);
					return false;
				} finally {
					if (osw != null) {
						try {
							osw.close();
						} catch (IOException ex) {
							LogUtil.error(ex);
							return false;
						}
					}
				}
				return true;
			}
		};
		sw.execute();
	}

	private void exportTableAsXls(final File file){
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;

			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(myBundle.getString("tip.exportingFile"));

				for (int chunk : chunks) {
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}

			}

			@Override
			protected void done() {
				// Unlike the CSV worker, a failure inside doInBackground reaches the
				// ExecutionException branch, which closes the dialog, enables the button again and
				// shows the export error message.
				try {
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						}
						dialog.setProgress(100);
						dialog.afterExportFile(file.getName(), file.getPath());

						dialog.autoClose();
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					if (dialog != null) {
						dialog.dispose();
					}
					exportButton.setEnabled(true);
					JideOptionPaneFactory.createMessageDialog(myBundle.getString("exportExceptionTip"), null);
				}
			}

			
			@Override
			protected Boolean doInBackground() throws Exception {
				dialog = showProgress(true, false);
				TableColumnModel columnModel = getTable().getColumnModel();
				int columnCount = columnModel.getColumnCount();
				List<String> list = new ArrayList<>();
				// Header texts are encoded and decoded with the same charset that the CSV export
				// picks from the default locale language.
				String localEndcode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
				for(int i=0 ; i<columnCount ; i++){
					String headerValue = (String)columnModel.getColumn(i).getHeaderValue();
					list.add(new String(headerValue.getBytes(localEndcode),localEndcode));
				}
				int rowCount = pageNavigatorPanel.getTotalRowCount();
				// The rows are copied into a LinkedList, and each workbook gets a subList view of
				// that copy.
				List<BaseCacheBean> cacheBeans = new LinkedList<BaseCacheBean>(pageNavigatorPanel.getController().loadTableData(0, 0, 0, rowCount-1)); 
				
				double percentage = (1.0 / rowCount) * 100;
				// rows per workbook file; further rows go into numbered files
				int perExcelTotalRowNum = 300000;
				// Counts the workbooks written; excelAboveOperate uses it to number every file
				// after the first.
				int excelCount = 0;
				for (int i = 0; i < rowCount; i++) {
					// A new workbook starts at each multiple of 300000. Example: 700000 rows give
					// slices 0 to 300000, 300000 to 600000 and 600000 to 700000, written as
					// "out.xlsx", "out1.xlsx" and "out2.xlsx".
					if (i % perExcelTotalRowNum == 0) {
						List<BaseCacheBean> cacheBeanList = new LinkedList<BaseCacheBean>();
						int fromIndex = (i / perExcelTotalRowNum) * perExcelTotalRowNum;
						int toIndex = (i / perExcelTotalRowNum + 1) * perExcelTotalRowNum;
						// The last slice is cut back to the row count so subList never reads past
						// the end.
						if (toIndex > rowCount) {
							toIndex = rowCount;
						}

						cacheBeanList = cacheBeans.subList(fromIndex, toIndex);

						excelAboveOperate(list, file.getPath(), cacheBeanList, columnCount, excelCount);

						excelCount++;
					}
					
					double progress = (i + 1) * percentage;
					publish((int) progress);
				}
				WebSwingUtils.exportFile(file);
				return true;
				
			}
		};
		sw.execute();
	}
	
	/**
	 * Writes one slice of rows into a streaming workbook, splitting it into sheets of 50000 rows.
	 * Each sheet gets the same column widths and a header row. The file goes to filePath for the
	 * first slice, or to a numbered name for later ones; an IOException is passed on to the
	 * worker.
	 */
	public void excelAboveOperate(List<String> strHeaderValue, String filePath, List<BaseCacheBean> baseCacheBean, int columnCount, int excelCount) throws IOException{
																																																	
		int sheetNumI = 1;
		// bodyRowCountI is the row index within the current sheet, with row 0 holding the header;
		// currentRowCountI counts rows over the whole slice and decides when to start a new sheet.
		int bodyRowCountI = 1;
		int currentRowCountI = 1;
		// rows per sheet
		int perPageNum = 50000;
		XSSFWorkbook workbook1 = new XSSFWorkbook();

		// The streaming workbook keeps only 100 rows in memory and flushes older rows to temporary
		// files, which is how a slice of 300000 rows can be written.
		SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook1, 100);
		SXSSFSheet sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);

		CellStyle cellStyle = sxssfWorkbook.createCellStyle();
		cellStyle.setAlignment((short) 1);

		setSheetColumn(sheet, columnCount);

		SXSSFRow row = null;
		SXSSFCell cell = null;

		writeTitleContnet(strHeaderValue, sheet);

		for (Iterator<BaseCacheBean> it = baseCacheBean.iterator(); it.hasNext();) {
			BaseCacheBean cacheBean = it.next();
			row = sheet.createRow(bodyRowCountI);
			// Cells are written only for OLT address beans; other beans still take up a row, which
			// is left empty. The cell style is applied only to the VLAN cell.
			if (cacheBean.getUserObj() instanceof OltMacAddressV4Bean) {
				OltMacAddressV4Bean oltMacAddressV4Bean = (OltMacAddressV4Bean) cacheBean.getUserObj();
				cell = row.createCell((short) 0);
				cell.setCellValue(oltMacAddressV4Bean.getPortInfo());
				cell = row.createCell((short) 1);
				cell.setCellValue(oltMacAddressV4Bean.getMacAddress());
				cell = row.createCell((short) 2);
				cell.setCellValue(oltMacAddressV4Bean.getVlanId());
				cell.setCellStyle(cellStyle);
				if (oltMacAddressV4Bean.getMacType() == 0) {
					cell = row.createCell((short) 3);
					cell.setCellValue(myBundle.getString("macTypeDynamic"));
				} else {
					cell = row.createCell((short) 3);
					cell.setCellValue(myBundle.getString("macTypeStatic"));
				}
			}
			// After every 50000th row a new sheet is started, unless that row was the last one.
			// Example: 100000 rows fill two full sheets with no empty third sheet, and 120000 rows
			// give sheets of 50000, 50000 and 20000.
			if (currentRowCountI % perPageNum == 0 && currentRowCountI != baseCacheBean.size()) {
				sheet = null;
				sheetNumI++;
				sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
				setSheetColumn(sheet, columnCount);
				// Set to 0 because the increment below brings it to 1, so the next data row lands
				// just under the new header.
				bodyRowCountI = 0;
				writeTitleContnet(strHeaderValue, sheet);
			}

			bodyRowCountI++;
			currentRowCountI++;
		}
		
		String replace = null;
		if (excelCount > 0) {
			// Every ".xlsx" in the path gets the count put before it. Example: with count 2,
			// "/tmp/out.xlsx" becomes "/tmp/out2.xlsx".
			replace = filePath.replace(".xlsx", excelCount+".xlsx");
		} else {
			replace = filePath;
		}
		
		try {
			FileOutputStream out = new FileOutputStream(replace);
			try {
				sxssfWorkbook.write(out);
			} finally {
				out.close();
			}
		} finally {
			// dispose removes the temporary files of the streaming workbook, even if writing or
			// closing the stream failed.
			sxssfWorkbook.dispose();
		}
	}
	
	/**
	 * Writes the header texts into row 0 of the sheet, one cell per entry, in list order.
	 */
	public static void writeTitleContnet(List<String> headValue, SXSSFSheet sheet) {
		SXSSFRow row = null;
		SXSSFCell cell = null;
		row = sheet.createRow(0);
		for (int j = 0; j < headValue.size(); j++) {
			cell = row.createCell((short) j);
			cell.setCellValue(headValue.get(j));
		}

	}

	public static void setSheetColumn(SXSSFSheet sheet, int colCount) {
		for (int i = 0; i < colCount; i++) {

			// Gives every column the same width, in the POI unit of 1/256 of a character width.
			sheet.setColumnWidth((short) i, 4500);

		}
	}

	/**
	 * Used as the starting folder of the export file chooser.
	 */
	public String getUserDefaultDirPath() {

		FileSystemView fsv = FileSystemView.getFileSystemView();
		return fsv.getDefaultDirectory().getPath();
	}

	@Override
	public void init() {
		super.init();

		// The page panel takes the center and the message panel the south, with its divider at 150
		// and not movable by the user.
		jSplitPane = new Splitpane();
		jSplitPane.setCenterComponent(getPageMainPanel());
		jSplitPane.setSouthComponent(getMessagePanel());
		jSplitPane.setSouthDriverLocation(150);
		jSplitPane.setDriverSize(5);
		jSplitPane.setSlideable(false);
		add(jSplitPane, BorderLayout.CENTER);
	}

	public JComponent getPageMainPanel() {
		JPanel newMainJPanel = JPanelFactory.createPanel(new BorderLayout());
		newMainJPanel.add(createNorthPanel(), BorderLayout.NORTH);

		newMainJPanel.add(getTablePanel(), BorderLayout.CENTER);
		// The controller gets this component, and the navigator panel it drives becomes the
		// pageNavigatorPanel field used by reads and exports.
		MacAddressPageNavigatorController controller = new MacAddressPageNavigatorController(this);
		pageNavigatorPanel = new MacAddressPageNavigatorPanel(controller);
		newMainJPanel.add(pageNavigatorPanel,BorderLayout.SOUTH);
		return newMainJPanel;
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// With a selection, the status shows the current row, counting from 1, the number
				// of selected rows and the total. With no selection, selectRow is -1 and only the
				// total is shown.
				int selectRow = getTable().getSelectedRow();
				int selectRowCount = getTable().getSelectedRows().length;
				int rowCount = getTable().getModel().getRowCount();
				if(selectRow >= 0 && selectRowCount >= 0) {
					getPageNavigatorPanel().updateInfoLabel(myBundle.getString("sb.current")+(selectRow+1)+myBundle.getString("sb.item")+myBundle.getString("sb.sperator")+
							myBundle.getString("sb.select")+selectRowCount+myBundle.getString("sb.item")+myBundle.getString("sb.sperator")+myBundle.getString("sb.sum")+rowCount+myBundle.getString("sb.item"));
				}else {
					getPageNavigatorPanel().updateInfoLabel(
							myBundle.getString("sb.sum") + rowCount + myBundle.getString("sb.item"));
				}
			}
		});
	}

	@Override
	public void beginLoadData() {
		super.beginLoadData();
		// The buttons are made in getToolBarButtons, so that method must run before a read starts;
		// endReceiveDatas enables them again.
		readButton.setEnabled(false);
		chooseButton.setEnabled(false);
		exportButton.setEnabled(false);
		startProcess(getActionName());
	}

	@Override
	protected void endDataLoad(ErrorCode errorCode, List<T> vevObj) {
		super.endDataLoad(errorCode, vevObj);
	}

	@Override
	public void refreshData() {
		initReadMacAddress();
	}
	
	/**
	 * Disables refresh and the component, disables the buttons and starts the progress handle,
	 * then starts the read and sets the title and tooltip.
	 */
	protected void initReadMacAddress() {
		setRefreshEnable(false);
		setTcEnable(false);
		beginLoadData();
		startProcesshandle();
		setTitleAndTooltip();
	}
	
	/**
	 * Loads one page into the table. It does nothing if validation fails, marks the data as
	 * unsaved when a save module is in use, and cancels any pull that is still running so the two
	 * cannot overlap. It then hands the query result to endDataLoad and updates the total in the
	 * status label.
	 */
	public void refresh(int pageIndex) {
		if (!validateBeforeQuery()) {
			return;
		}

		if (isInitSaveModule()) {
			setSavable(false);
		}

		if (reportCallBack != null && reportCallBack.getPullCallable() != null) {
			reportCallBack.getPullCallable().cancel();
		}

		List<T> vecData = new ArrayList<T>();
		ErrorCode errorCode = query(vecData,pageIndex);
		endDataLoad(errorCode, vecData);
		int rowCount = getTable().getModel().getRowCount();
		getPageNavigatorPanel().updateInfoLabel(myBundle.getString("sb.sum") + rowCount + myBundle.getString("sb.item"));
	}
	
	protected ErrorCode queryData(List<T> vecData) {
		return query(vecData,0);
	}
	
	/**
	 * The default returns a new ErrorCode and adds no rows; subclasses fill vecData for the page
	 * they are given.
	 */
	protected ErrorCode query(List<T> vecData, int pageIndex) {
		return new ErrorCode();
	}

	public IPageBizReadCallBack createReadCallBack() {
		return new MacAddressPageBizeReadDataCallBack();
	}

	private void startProcess(String operName) {
		// The progress handle belongs to the frame of the network element in businessBean, so
		// businessBean must be set before a read begins.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(businessBean.getNeID());
		String processTitle = myBundle.getString("executing") + operName;
		processHandle = frame.getProgressHandleFactory().createHandle(processTitle);
		processHandle.start();
	}

	private void stopProcess() {
		// The null check covers a read that ends before startProcess has created a handle.
		if (processHandle != null) {
			processHandle.finish();
		}
	}

	@Override
	public void setTableStyle() {
		super.setTableStyle();
	}

	@Override
	protected DefaultDetailComponent createDetailComponent() {
		return null;
	}

	public boolean hasAddPrivilege() {
		return true;
	}

	public boolean hasEditPrivilege() {
		return false;
	}

	/**
	 * The simple class name makes each subclass its own id; for example, a subclass named OltMacTc
	 * gets the id "OltMacTc".
	 */
	public String getTcId() {
		return this.getClass().getSimpleName();
	}

	protected boolean canUpdate() {
		// 默认不使用全局编辑操作
		return false;
	}

	protected boolean canAdd() {
		return false;
	}

	protected boolean canDelete() {
		// 默认不使用全局删除操作
		return false;
	}

	@Override
	public boolean canRefresh() {
		// 默认不使用刷新按钮
		return false;
	}

	protected String getTablePopupMenuPath() {
		return null;
	}

	protected String getTabTitle() {
		return getActionName();
	}

	public ErrorCode editData(List<T> vecData) {
		return null;
	}

	public ErrorCode addData(List<T> vecData) {
		return null;
	}

	/**
	 * The search support is added to each table this component creates, on top of the table that
	 * the parent class builds.
	 */
	@Override
	protected JTable createTable() {
		JTable createTable = super.createTable();
		SearchableUtils.installSearchable(createTable);
		return createTable;
	}

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	@Override
	public void cmdSavedConfigChanged() {
		setCmdSavedConfigChanged(true);
	}

	@Override
	public void refreshCmdSavedConfig() {
		// Reads the flag under the lock, clears it, prints the tooltip and reloads, so several
		// change notices between two checks cause one reload.
		boolean isCmdSavedConfigChanged = isCmdSavedConfigChanged();
		if (isCmdSavedConfigChanged) {
			setCmdSavedConfigChanged(false);

			String cmdSavedCfgChangedTooltip = myBundle.getString("cmdSavedCfgChangedTooltip");
			printMessage(cmdSavedCfgChangedTooltip, IMessageBox.SEND);

			refreshData();
		}
	}

	/**
	 * May be set from another thread, so both the getter and the setter use this object's lock.
	 */
	private boolean cmdSavedConfigChanged = false;

	private boolean isCmdSavedConfigChanged() {
		boolean isCmdSavedConfigChanged = false;
		synchronized (this) {
			isCmdSavedConfigChanged = cmdSavedConfigChanged;
		}
		return isCmdSavedConfigChanged;
	}

	private synchronized void setCmdSavedConfigChanged(boolean cmdSavedConfigChanged) {
		this.cmdSavedConfigChanged = cmdSavedConfigChanged;
	}
}
