/*
 * Adds an action that opens a modal dialog for TFTP file transfers on one network element. The
 * user picks a file type, a TFTP server from the list read through ITaskHelper, and a file name.
 * The upgrade and backup buttons each write one configuration row (server IP, file name, file
 * type, operation value) through IBusinessHelper, then read the same configuration back. The
 * read-back refills the form and statusValue. While statusValue is 2, a java.util.Timer repeats
 * the read, keeping both buttons disabled. Writes and reads run in SwingWorkers and share the
 * progress handle, configErrorMessage and the page data beans held in fields.
 */
package com.welmerex.biz.anm.update;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * TFTP文件传输设置.
 * 
 */
public class TftpUploadDownloadAction extends AbstractNmAction {

	/**
	 * Supplies every label, button text and status message shown by the dialog.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(TftpUploadDownloadAction.class);
	/**
	 * Looked up once per action instance; it gives the page layout for configId and performs the
	 * device writes and reads.
	 */
	private IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
	private JButton importButton;
	private JButton exportButton;
	/**
	 * Non-null only while a progress bar is running; the dialog asks for confirmation before
	 * closing while it is set.
	 */
	protected ProgressHandle processHandle;
	/**
	 * Holds the progress label and bar; stopProcesshandle empties it again.
	 */
	private JComponent processComponent;
	private TftpUploadDownloadDialog dialog;
	/**
	 * Shared by validation, the server list read and the device read-back, so the latest of these
	 * messages is the one left showing.
	 */
	private JTextArea cmdResultTA = new JTextArea();
	/**
	 * Its text is sent as the second value of the written row and refilled from the second node
	 * read back.
	 */
	private JTextField fileNameText = JTextFieldFactory.createNameTextField(64);
	/**
	 * The order in which the three buttons are added matters, because readDevData selects a button
	 * by its enumeration position 1 to 3. The group also serves as the monitor notified after each
	 * read.
	 */
	private ButtonGroup fileType;
	private JRadioButton application;
	private JRadioButton bootImage;
	private JRadioButton configFile;
	/**
	 * Filled by getTftpList and read by getServerComboBox to build the server items.
	 */
	private List<FtpBean> ftpList;
	/**
	 * Each item reads "TFTP:" followed by the server bean's text; the IP is later taken from
	 * between the first '(' and ')'.
	 */
	private JComboBox serverIPComboBox;
	/**
	 * Values 0 to 6 select the text shown by updateCmdResultTA; 2 means a transfer is in progress
	 * and keeps the polling going.
	 */
	private int statusValue = 0;// 记录状态值
	/**
	 * Holds 1 for application, 2 for boot image and 3 for config file, matching the radio buttons;
	 * it is sent as the third value of the written row.
	 */
	private int fileTypeValue = 1;// 标记文件类型
	/**
	 * Counts the reads that found status 2, and the dialog close resets it to 0.
	 */
	private int count = 0;
	/**
	 * Delay in milliseconds before the next poll. It is raised to 10000 once count exceeds 2.
	 */
	private int sec = 2000;
	/**
	 * Set as the configuration ID on every BusinessBean built here, so writes and reads address
	 * the same configuration page.
	 */
	private final int configId = 17529;
	/**
	 * Replaced before each write or read; done() treats it as failed only when it is non-null and
	 * not successful.
	 */
	private ConfigErrorMessage configErrorMessage;
	/**
	 * The write and read page beans are kept in fields; readDevData's done() needs
	 * readPageDataBean to pick up the values the device returned.
	 */
	private PageDataBean imPageDataBean;
	private PageDataBean exPageDataBean;
	private PageDataBean readPageDataBean;

	/**
	 * 是否中止进度条
	 */
	private boolean isStopProcess = false;

	/**
	 * Gives the action its menu name from the bundle key "tftpUploadDownload".
	 */
	public TftpUploadDownloadAction() {
		putValue(NAME, NbBundle.getMessage(TftpUploadDownloadAction.class, "tftpUploadDownload"));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.welmerex.interfaces.bean.nm.AbstractNmAction#actionPerformed(java.
	 * awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The frame of the current network element becomes the owner of the dialog.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getNeId());
		String title = bundle.getString("tftpUploadDownload");
		// The dialog builds its server box anew from the servers it reads.
		serverIPComboBox = null;
		// Building the dialog creates both panels and starts the first device read.
		dialog = new TftpUploadDownloadDialog(frame, title);
		dialog.setVisible(true);
		// Runs only after the modal dialog has closed, because setVisible blocks until then.
		updateCmdResultTA(statusValue);
	}

	/**
	 * 创建上传下载按钮panel.
	 * 
	 * @return the j panel
	 */
	private JPanel createButtonJPanel() {
		// The progress panel goes on the left and the two buttons on the right.
		JPanel southPane = new JPanel();
		southPane.setLayout(new BorderLayout());

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(getImportButton());
		buttonPane.add(getExportButton());

		southPane.add(getProcessComponent(), BorderLayout.WEST);
		southPane.add(buttonPane, BorderLayout.EAST);

		southPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		return southPane;
	}

	/**
	 * 上传按钮.
	 * 
	 * @return the import button
	 */
	private JButton getImportButton() {
		// Created once per action instance and reused by every dialog opened from it; the button
		// carries the upgrade action.
		if (importButton == null) {
			importButton = JButtonFactory.createButton(
					bundle.getString("upgrade"), getImportOrUpgradeAction());
		}

		return importButton;
	}

	/**
	 * 下载按钮.
	 * 
	 * @return the export button
	 */
	private JButton getExportButton() {
		// Created lazily like the import button; its label switches between backup and export with
		// the file type.
		if (exportButton == null) {
			exportButton = JButtonFactory.createButton(
					bundle.getString("backup"), getExportOrBackupAction());
		}

		return exportButton;
	}

	/**
	 * 获取Tftp列表.
	 * 
	 * @return the tftp list
	 */
	private List<FtpBean> getTftpList() {
		// A new list is filled by getFtp on each call. On failure the error text is shown. An
		// empty list sets status 0, whose text is "tip.emptyTftp", and a non-empty list enables
		// both buttons. The list is returned in every case.
		ftpList = new LinkedList<FtpBean>();
		ErrorCode errCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(ClientInfoFactory.create(0), ftpList);
		if (!ErrorCodeUtil.isSuccess(errCode)) {
			cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
		} else if (ftpList.isEmpty()) {
			statusValue = 0;
		} else {
			this.getImportButton().setEnabled(true);
			this.getExportButton().setEnabled(true);
		}

		return ftpList;
	}

	/**
	 * 获取服务器IP（即服务器下拉列表）.
	 * 
	 * @return the server combo box
	 */
	private JComboBox getServerComboBox() {
		// Built only when null; actionPerformed clears it so each dialog lists the servers it has
		// just read.
		if (serverIPComboBox == null) {
			serverIPComboBox = new JComboBox();
			List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();
			protocolEnum.add(ProtocolTypeEnum.TFTP);

			// Only servers whose protocol maps to TFTP are listed, each prefixed with its protocol
			// name. The box is built anew for each dialog from the ftpList just read.
			for (FtpBean ftpBean : ftpList) {
				// Servers whose protocol type does not map to TFTP are skipped.
				if (!protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean
						.getProtocolType()))) {
					continue;
				}

				serverIPComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean
						.getProtocolType()) + ":" + ftpBean.toString());
			}
		}

		return serverIPComboBox;
	}

	/**
	 * 开启进度条
	 * 
	 * @param text
	 */
	private void startProcesshandle(String text) {
		// Any running bar is finished first so only one is shown. That stop also sets
		// isStopProcess.
		stopProcesshandle();
		processHandle = ProgressHandleFactory.createHandle(text);
		JComponent pComponent = ProgressHandleFactory
				.createProgressComponent(processHandle);
		JComponent pLabel = ProgressHandleFactory
				.createMainLabelComponent(processHandle);
		processComponent.add(pLabel);
		processComponent.add(pComponent);
		processComponent.setVisible(true);
		processHandle.start();
		// The bar is set indeterminate because the transfer reports no percentage.
		processHandle.switchToIndeterminate();
	}

	/**
	 * 停止进度条
	 */
	protected void stopProcesshandle() {
		// With no running handle nothing changes, isStopProcess included.
		if (processHandle != null) {
			processHandle.finish();
			processHandle = null;
			processComponent.removeAll();
			processComponent.updateUI();
			// Once set, this lets readDevData start a fresh bar for each later poll.
			isStopProcess = true;
		}
	}

	/**
	 * 进度条组件.
	 * 
	 * @return the process component
	 */
	public JComponent getProcessComponent() {
		// Created on first use; createButtonJPanel calls this before the content panel starts any
		// read.
		if (processComponent == null) {
			processComponent = JPanelFactory.createPanel(new FlowLayout(
					FlowLayout.LEFT, 7, 0));
		}
		return processComponent;
	}

	/**
	 * 控制导入导出标签.
	 * 
	 * @return the import or upgrade action
	 */
	private Action getImportOrUpgradeAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				// A missing server or file name stops here with its message in cmdResultTA, and
				// nothing is sent.
				if (!validata()) {
					return;
				}
				SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
					@Override
					protected ErrorCode doInBackground() throws Exception {
						// The bar is started and both buttons are disabled at the start of the
						// background task.
						startProcesshandle(bundle
								.getString("executing"));
						getExportButton().setEnabled(false);
						getImportButton().setEnabled(false);

						// 准确传入ClientInfo信息
						ClientInfoBean clientInfo = ClientInfoFactory.create(0);

						BusinessBean businessBean = new BusinessBean();
						businessBean.setNeID(getNeId());
						businessBean.setNeType(getNe().getNeType());
						businessBean.setObjectID(getNe().getObjId());
						businessBean.setConfigID(configId);

						// The row is built from the current form and the field layout of configId.
						imPageDataBean = createWritePageDataBean(businessBean,
								2);
						configErrorMessage = new ConfigErrorMessage();

						// The returned ErrorCode is the call result; device-level errors are
						// reported through configErrorMessage.
						return bizHelp.writeDeviceConfiguration(
								clientInfo, businessBean, imPageDataBean,
								configErrorMessage);
					}

					@Override
					protected void done() {
						try {
							// get() rethrows any exception from doInBackground wrapped in
							// ExecutionException, which is only logged here.
							ErrorCode errorCode = get();
							if (ErrorCodeUtil.isSuccess(errorCode)) {
								// The device is read back only when both the call and the
								// configuration message succeed; otherwise the status text is left
								// as it was.
								if (configErrorMessage == null
										|| ErrorCodeUtil
												.isSuccess(configErrorMessage)) {
									readDevData();
								}
							}
						} catch (InterruptedException | ExecutionException ex) {
							LogUtil.error(ex);
						}
						// stopProcesshandle sets isStopProcess, so the read started above shows
						// its own bar again.
						stopProcesshandle();
						updateButtonStatus();
						super.done();
					}
				};

				worker.execute();
			}
		};
	}

	/**
	 * 控制导入导出标签.
	 * 
	 * @return the export or backup action
	 */
	private Action getExportOrBackupAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Uses the same validation as upgrade.
				if (!validata()) {
					return;
				}
				SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
					@Override
					protected ErrorCode doInBackground() throws Exception {
						startProcesshandle(bundle
								.getString("executing"));
						getExportButton().setEnabled(false);
						getImportButton().setEnabled(false);

						// 准确传入ClientInfo信息
						ClientInfoBean clientInfo = ClientInfoFactory.create(0);

						BusinessBean busBean = new BusinessBean();
						busBean.setNeID(getNeId());
						busBean.setNeType(getNe().getNeType());
						busBean.setObjectID(getNe().getObjId());
						busBean.setConfigID(configId);

						// Backup sends the operation value 1, upgrade 2; the selected file type
						// is sent with either.
						exPageDataBean = createWritePageDataBean(busBean, 1);
						configErrorMessage = new ConfigErrorMessage();

						return bizHelp.writeDeviceConfiguration(clientInfo,
								busBean, exPageDataBean, configErrorMessage);
					}

					@Override
					protected void done() {
						try {
							// Handled as in the upgrade action, so a successful backup is also
							// confirmed by reading the device back.
							ErrorCode errorCode = get();
							if (ErrorCodeUtil.isSuccess(errorCode)) {
								if (configErrorMessage == null
										|| ErrorCodeUtil
												.isSuccess(configErrorMessage)) {
									readDevData();
								}
							}
						} catch (InterruptedException | ExecutionException ex) {
							LogUtil.error(ex);
						}
						// updateButtonStatus uses statusValue as it stands at this moment.
						stopProcesshandle();
						updateButtonStatus();
						super.done();
					}
				};

				worker.execute();
			}
		};
	}

	/**
	 * 创建写入数据.
	 * 
	 * @param businessBean
	 *            the business bean
	 * @return the page data bean
	 */
	private PageDataBean createWritePageDataBean(
			BusinessBean businessBean, int operType) {
		// The first table of the page element defines the row's fields and their order.
		PageElement pageElement = this.bizHelp.readPageElement(businessBean);
		TableElement tableElement = pageElement.getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);
		// validata has already rejected an empty selection, so an item is selected here.
		String ipStr = serverIPComboBox.getSelectedItem().toString();
		int positionStar = ipStr.indexOf("(");
		int positionEnd = ipStr.indexOf(")");
		String ip = ipStr.substring(positionStar + 1, positionEnd);
		String fileName = fileNameText.getText();
		// The order here must match the field order: IP, file name, file type, operation value.
		List<Object> list = new ArrayList<Object>();
		list.add(ip);
		list.add(fileName);
		list.add(fileTypeValue);
		list.add(operType);
		// Each node starts from its field's default value and data style ordinal, then takes list
		// entry j; the last field element gets no node.
		for (int j = 0; j < fieldElements.size() - 1; j++) {
			NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j)
					.getDefaultValue(), fieldElements.get(j).getDataStyle()
					.ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
			nodeDataBean.setValue(list.get(j));
		}

		return pageDataBean;
	}

	/**
	 * 创建读取数据.
	 * 
	 * @param businessBean
	 *            the business bean
	 * @return the page data bean
	 */
	private PageDataBean createReadPageDataBean(BusinessBean businessBean) {
		// Builds the same row shape as for writing, with default values that
		// readDeviceConfiguration replaces.
		PageElement pageElement = bizHelp.readPageElement(businessBean);
		TableElement tableElement = pageElement.getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);

		for (int j = 0; j < fieldElements.size() - 1; j++) {
			NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j)
					.getDefaultValue(), fieldElements.get(j).getDataStyle()
					.ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
		}

		return pageDataBean;
	}

	/**
	 * 统一读取设备数据.
	 */
	private void readDevData() {
		SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() {
				// A bar is started only after an earlier one was stopped; the first read from
				// dialog construction runs without one.
				if (isStopProcess) {
					startProcesshandle(bundle
							.getString("executing"));
				}
				getExportButton().setEnabled(false);
				getImportButton().setEnabled(false);

				// 准确传入ClientInfo信息
				ClientInfoBean clientInfo = ClientInfoFactory.create(0);

				BusinessBean businessBean = new BusinessBean();
				businessBean.setNeID(getNeId());
				businessBean.setNeType(getNe().getNeType());
				businessBean.setObjectID(getNe().getObjId());
				businessBean.setConfigID(configId);

				readPageDataBean = createReadPageDataBean(businessBean);
				configErrorMessage = new ConfigErrorMessage();

				return bizHelp.readDeviceConfiguration(clientInfo, businessBean,
						readPageDataBean, false, configErrorMessage);
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					// Both the call result and the configuration message must succeed before any
					// value is copied into the form.
					if (ErrorCodeUtil.isSuccess(errorCode)
							&& (configErrorMessage == null
							|| ErrorCodeUtil.isSuccess(configErrorMessage))) {

						// These are the nodes of the single row, in field order.
						List<NodeDataBean> nodes = readPageDataBean
								.getTableData(0).getNodeData().getNodes()
								.get(0).getNodes();
						for (int i = 0; i < nodes.size(); i++) {
							NodeDataBean node = nodes.get(i);

							// Index 0 is the server IP, 1 the file name, 2 the file type and 4 the
							// status; index 3, the operation value, is ignored.
							switch (i) {
							case 0:
								if (node != null && node.getValue() != null) {
									String ip = node.getValue().toString();
									int itemCount = serverIPComboBox
											.getItemCount();
									for (int j = 0; j < itemCount; j++) {
										String item = (String) serverIPComboBox
												.getItemAt(j);
										if (item.contains(ip)) {
											serverIPComboBox
													.setSelectedIndex(j);
										}
									}
								}
								break;
							case 1:
								if (node != null && node.getValue() != null) {
									fileNameText.setText(node.getValue()
											.toString());
								}
								break;
							case 2:
								if (node != null && node.getValue() != null) {
									fileTypeValue = Integer.parseInt(node
											.getValue().toString());
									// The group enumerates buttons in the order they were added,
									// so j=1 is application, 2 boot image and 3 config file.
									Enumeration<AbstractButton> elements = fileType
											.getElements();
									// 按文件类型值选中对应的Radio button
									for (int j = 1; j < 4; j++) {
										AbstractButton button = elements
												.nextElement();
										if (fileTypeValue == j) {
											button.setSelected(true);
										}

									}
								}
								break;
							case 4:
								if (node != null) {
									// The status node drives both the result text and whether
									// polling continues.
									statusValue = Integer.parseInt(node.getValue().toString());
								}

								break;
							}
						}

						updateCmdResultTA(statusValue);
					} else {
						// On failure the error code's message replaces the status text.
						cmdResultTA.setText(ErrorCodeUtil.getErrorCodeMsg(errorCode));
					}

				} catch (InterruptedException | ExecutionException ex) {
					LogUtil.error(ex);
				}
				// While the transfer is in progress the bar keeps running across polls.
				if (statusValue != 2) {
					stopProcesshandle();
				}
				// Either schedules the next poll or re-enables the buttons.
				updateButtonStatus();
				// Wakes any threads waiting on the radio group; notifyAll needs the monitor, hence
				// the synchronized block.
				synchronized (fileType) {
					fileType.notifyAll();
				}
				super.done();
			}
		};
		swingWorker.execute();
	}

	/**
	 * 创建tftp的ui.
	 * 
	 * @return the component
	 */
	private Component createSnmContentPanel() {
		// The worker's done() is queued to the event thread, so it runs after the widgets below
		// exist.
		readDevData();

		JPanel panel = JPanelFactory.createPanel();
		JideBoxLayout boxLayout = new JideBoxLayout(panel, BoxLayout.Y_AXIS,
				8);
		panel.setLayout(boxLayout);

		// Tftp参数panel 布局 1、文件类型 2、选择服务器下拉框，并且默认为空。 3、获得文件名字
		String cmdNameBorder = bundle.getString("cmdParamBorder");

		// Two columns hold the label and the growing field, with three content rows separated by
		// gaps.
		FormLayout layout = new FormLayout("4dlu,p,4dlu,p:grow,4dlu",
				"8dlu,p,8dlu,p,8dlu, p, 8dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		// A new group and new buttons are made for each dialog.
		fileType = new ButtonGroup();
		application = new JRadioButton(bundle.getString("application"), true);
		application.setFocusPainted(false);
		application.addActionListener(radioActionListener);
		bootImage = new JRadioButton(bundle.getString("bootImage"));
		bootImage.setFocusPainted(false);
		bootImage.addActionListener(radioActionListener);
		configFile = new JRadioButton(bundle.getString("configFile"));
		configFile.setFocusPainted(false);
		configFile.addActionListener(radioActionListener);

		fileType.add(application);
		fileType.add(bootImage);
		fileType.add(configFile);
		// The radio panel has four cells, of which three are used.
		PanelBuilder panBuilder1 = new PanelBuilder(new FormLayout(
				"1dlu,p:g,3dlu,p:g,3dlu,p:g,3dlu,p:g,1dlu", "0dlu,12dlu:g,1dlu"));
		// 用于Radio button的布局
		CellConstraints ccComponent1 = new CellConstraints();
		panBuilder1.add(application, ccComponent1.xy(2, 2));
		panBuilder1.add(bootImage, ccComponent1.xy(4, 2));
		panBuilder1.add(configFile, ccComponent1.xy(6, 2));
		JPanel radioButtonPanel = panBuilder1.getPanel();

		builder.add(JLabelFactory.createLabel(bundle.getString("fileType")),
				cc.xy(2, 2));
		builder.add(radioButtonPanel, cc.xy(4, 2));

		// The server list is read here, before the combo box is built from it.
		ftpList = getTftpList();
		serverIPComboBox = getServerComboBox();
		// No server is preselected, so validation fails until the user picks one or the read-back
		// selects one.
		serverIPComboBox.setSelectedIndex(-1);
		builder.add(JLabelFactory.createLabel(bundle.getString("server"),
				serverIPComboBox), cc.xy(2, 4));
		builder.add(serverIPComboBox, cc.xy(4, 4));

		builder.add(JLabelFactory.createLabel(bundle.getString("fileName")),
				cc.xy(2, 6));
		builder.add(fileNameText, cc.xy(4, 6));

		builder.getPanel().setBorder(
				BorderFactory.createTitledBorder(cmdNameBorder));

		// Tftp执行结果
		JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
		String cmdResultBorder = bundle.getString("cmdResultBorder");
		cmdResultTA.setEditable(false);
		cmdResultTA.setLineWrap(true);
		cmdResultTA.setWrapStyleWord(true);

		// Shows the text for the current statusValue, which may still come from an earlier dialog.
		this.updateCmdResultTA(statusValue);
		panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
		panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

		// FIX keeps the parameter panel at its preferred height, leaving the rest of the space to
		// the results area.
		panel.add(builder.getPanel(), JideBoxLayout.FIX);
		panel.add(panel2);
		return panel;
	}

	/**
	 * 更新CMD执行结果.
	 * 
	 * @param status
	 *            the status
	 */
	private void updateCmdResultTA(int status) {
		// Each message is prefixed with the "executeStatus" text, except for status 0. Values
		// outside 0 to 6 leave the text unchanged.
		String tip = bundle.getString("executeStatus");
		switch (status) {
		case 0:
			cmdResultTA.setText(bundle.getString("tip.emptyTftp"));
			break;
		case 1:
			cmdResultTA.setText(tip
					+ bundle.getString("readytoUpdate"));
			break;
		case 2:
			cmdResultTA.setText(tip + bundle.getString("inProgress"));
			break;
		case 3:
			cmdResultTA.setText(tip + bundle.getString("executeSucess"));
			break;
		case 4:
			cmdResultTA.setText(tip + bundle.getString("connectionFailed"));
			break;
		case 5:
			cmdResultTA.setText(tip + bundle.getString("fileNameError"));
			break;
		case 6:
			cmdResultTA.setText(tip + bundle.getString("TFTPFault"));
			break;
		}
	}

	/**
	 * 更新下载上传按钮状态.
	 */
	private void updateButtonStatus() {
		// For example, with status 2 on three polls in a row, count becomes 1 and 2 with a 2000 ms
		// delay, then 3, which raises the delay to 10000.
		if (statusValue == 2) {
			count++;
			getExportButton().setEnabled(false);
			getImportButton().setEnabled(false);
			if (count > 2) {
				sec = 10000;
			}
			// A new Timer is made for each poll; its thread calls readDevData, which starts
			// another SwingWorker.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					readDevData();
				}
			};
			timer.schedule(task, sec);
		} else {
			// Every status other than 2 re-enables both buttons.
			getExportButton().setEnabled(true);
			getImportButton().setEnabled(true);
		}
	}

	/**
	 * 对输入的数据进行校验.
	 * 
	 * @return true if valid
	 */
	private boolean validata() {
		// A null selection is treated as an empty server name.
		String server = getServerComboBox().getSelectedItem() == null ? ""
				: getServerComboBox().getSelectedItem().toString();
		if ("".equals(server)) {
			cmdResultTA.setText(bundle.getString("error.tftpServer"));
			return false;
		}

		String fileName = fileNameText.getText();
		// Only an empty name is rejected; a name of spaces passes.
		if ("".equals(fileName)) {
			cmdResultTA.setText(bundle.getString("fileNameError"));
			return false;
		}
		return true;
	}

	/**
	 * 选中Radio后改变按钮和文件类型.
	 */
	private ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Application and boot image keep the upgrade/backup labels, while config file
			// switches them to import/export.
			if (application.isSelected()) {
				importButton.setText(bundle.getString("upgrade"));
				exportButton.setText(bundle.getString("backup"));
				fileTypeValue = 1;
			} else if (bootImage.isSelected()) {
				importButton.setText(bundle.getString("upgrade"));
				exportButton.setText(bundle.getString("backup"));
				fileTypeValue = 2;
			} else {
				importButton.setText(bundle.getString("import"));
				exportButton.setText(bundle.getString("export"));
				fileTypeValue = 3;
			}
		}
	};

	/**
	 * TFTP上传下载对话框.
	 */
	class TftpUploadDownloadDialog extends JDialog {
		public TftpUploadDownloadDialog(Frame frame, String title) {
			// Modal to the element's frame; the modality is narrowed to DOCUMENT_MODAL below.
			super(frame, true);
			setBounds(100, 100, 420, 320);
			setMinimumSize(new Dimension(405, 300));
			setLocationRelativeTo(null);
			setTitle(title);
			getContentPane().setLayout(new BorderLayout());
			// The button panel is added first so the buttons and progress panel exist before
			// createSnmContentPanel starts its read.
			getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
			getContentPane().add(createSnmContentPanel(), BorderLayout.CENTER);

			InputMap map = getRootPane().getInputMap(
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Escape and Ctrl+F4 are bound to the "cancel" key of the root pane's action map.
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK),
					"cancel");

			setModalityType(ModalityType.DOCUMENT_MODAL);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}

		protected void processWindowEvent(WindowEvent e) {
			// While a bar is running, closing needs confirmation; either way, the dialog close
			// resets count.
			if (e.getID() == WindowEvent.WINDOW_CLOSING) {
				if (processHandle != null) {
					if (JideOptionPaneFactory.createConfirmDialog(
							bundle.getString("tip.close"),
							bundle.getString("confirmTitle"), dialog) == JOptionPane.OK_OPTION) {
						count = 0;
						dialog.dispose();
					}
				} else {
					count = 0;
					dialog.dispose();
				}
			} else {
				// All other window events get the default handling.
				super.processWindowEvent(e);
			}
		}

	}
}
