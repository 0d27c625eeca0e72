/*
 * Dialog that picks a second configuration file: a server from ftpList, a directory (the computed
 * default or a typed one) and a file listed from that server. createContentPanel builds the
 * controls. Changes to the server, the default-path box, the show-all box or the path field's
 * focus all go through refreshFileComboBox. For TFTP servers, refreshFileComboBox only resets the
 * path; otherwise it fetches the listing with a SwingWorker and refills fileComboBox in done().
 * The OK action copies the choice into ftpBean2, ftpDir2 and rawFileName2 and sets selectOk.
 * Callers call showDialog, then read isSelectOk and the getters.
 */
package com.welmerex.biz.anm.compareconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.base.TaskUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class SelectConfigDialog extends StandardDialog {
	private List<FtpBean> ftpList;
	private NEBean bean;
	/**
	 * Results of the dialog, written only by the OK action; after Cancel they keep their previous
	 * values, null for a fresh dialog.
	 */
	private FtpBean ftpBean2;
	private String ftpDir2;
	private String rawFileName2;
	private boolean selectOk = false;
	private JComboBox serverComboBox;
	private JTextField ftpPathTextField;
	/**
	 * Path used while the default box is ticked; checkTFtp sets it from a TFTP bean, and
	 * getFtpFiles sets it from TaskUtil.
	 */
	private String defaultPath = "";
	private JCheckBox isDefault;
	private ListComboBox fileComboBox;
	private JCheckBox showAllCheckBox;
	private final ResourceBundle bundle = ResourceManager.getBundle(SelectConfigDialog.class);
	private final Logger logger = Logger.getLogger(SelectConfigDialog.class);
	/**
	 * Maps a position in the current file list to its FileBean, so the OK action can check the
	 * size of the entry at the selected index.
	 */
	private Map<Integer, FileBean> fileMap = new HashMap<Integer, FileBean>();

	public SelectConfigDialog(Frame owner, List<FtpBean> ftpList, NEBean bean) {
		super(owner);
		this.ftpList = ftpList;
		this.bean = bean;
	}

	public SelectConfigDialog(Dialog owner, List<FtpBean> ftpList, NEBean bean) {
		// Passes true, making the dialog modal; the Frame constructor does not pass this flag.
		super(owner, true);
		this.ftpList = ftpList;
		this.bean = bean;
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		// Columns hold a label, a growing field and a checkbox; the rows hold server, path and
		// file.
		FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu",
				"7dlu, p, 4dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		MiscUtils.addRoundCornerBorder(builder.getPanel(), bundle.getString("secondConfigFile"));
		CellConstraints cc = new CellConstraints();

		serverComboBox = getServerComboBox();
		builder.add(JLabelFactory.createLabel(bundle.getString("server"), serverComboBox), cc.xy(2, 2));
		builder.add(serverComboBox, cc.xyw(4, 2, 3));

		// Clears defaultPath each time the panel is built, so no earlier server's path carries
		// into a new panel.
		if (!defaultPath.isEmpty()) {
			defaultPath = "";
		}
		ftpPathTextField = new JTextField(defaultPath);
		isDefault = JCheckBoxFactory.createCheckBox(bundle.getString("defaultPath"));
		isDefault.setSelected(true);
		FtpDirConfig ftpDirConfig = new FtpDirConfig();
		ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class).getDirForTaskCode(
				ClientInfoFactory.create(0), ftpDirConfig);
		// The path row is added only when the lookup succeeds and the directory config is enabled.
		// Otherwise the field and box still exist but are not shown, and isDefault stays ticked,
		// so listings always use the default directory.
		if(ErrorCodeUtil.isSuccess(error)&& ftpDirConfig.isbEnable()){
			ftpPathTextField.setEnabled(false);
			ftpPathTextField.setColumns(20);
			builder.add(JLabelFactory.createLabel(bundle
					.getString("ftpPath"), ftpPathTextField), cc.xy(2, 4));
			builder.add(ftpPathTextField, cc.xy(4, 4));
			builder.add(isDefault, cc.xy(6, 4));
			isDefault.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					JCheckBox box = (JCheckBox)e.getSource();
					// Ticking restores the default path and reloads; unticking only enables the
					// field, and the focus listener below reloads when the user leaves it.
					if(box.isSelected()){
						ftpPathTextField.setEnabled(false);
						ftpPathTextField.setText(defaultPath);
						refreshFileComboBox();
					}else{
						ftpPathTextField.setEnabled(true);
					}
					ftpPathTextField.updateUI();
				}
			});
			ftpPathTextField.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					refreshFileComboBox();
				}

			});
		}

		fileComboBox = new ListComboBox();
		fileComboBox.setEditable(true);
		builder.add(JLabelFactory.createLabel(bundle.getString("configFile"), fileComboBox), cc.xy(2, 6));
		builder.add(fileComboBox, cc.xy(4, 6));
		// Initial listing for the server selected first in the combo.
		refreshFileComboBox();
		showAllCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showAll"));
		showAllCheckBox.setSelected(false);
		builder.add(showAllCheckBox, cc.xy(6, 6));
		showAllCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The show-all state is read inside getFtpFiles, which skips its IP-prefix filter
				// when the box is ticked.
				fileComboBox.removeAllItems();
				refreshFileComboBox();
			}

		});
		return builder.getPanel();
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel(11, 1);
		JButton btnOK = JButtonFactory.createButton(bundle.getString("ok"), getOkAction());
		JButton btnCancel = JButtonFactory.createButton(bundle.getString("cancel"), getCancelAction());

		btnPanel.addButton(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
		btnPanel.addButton(btnCancel, ButtonPanel.CANCEL_BUTTON);

		// Binds Cancel and OK as the dialog's default actions and makes OK the root pane's default
		// button.
		setDefaultCancelAction(btnCancel.getAction());
		setDefaultAction(btnOK.getAction());
		getRootPane().setDefaultButton(btnOK);

		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}

	@SuppressWarnings("serial")
	private Action getOkAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 6378985841828059726L;

			public void actionPerformed(ActionEvent e) {
				// With nothing selected, it shows an error and leaves the dialog open.
				if(SelectConfigDialog.this.getFileComboBox().getSelectedItem()==null){
					JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.filename"));
					return;
				}
				int fileIndex = SelectConfigDialog.this.getFileComboBox().getSelectedIndex();
				// A name typed by hand that is not in the list gives index -1, so there is no
				// FileBean and the size check is skipped. The limit is 50*1024*1024 = 52,428,800
				// bytes; a larger file shows a dialog and keeps this one open.
				FileBean fb = fileMap.get(fileIndex);
				if(fb!=null&&fb.getSize()>(50*1024*1024)){
					JideOptionPaneFactory.createConfirmDialog(bundle.getString("maxFileSizeLimit"));
					return;
				}
				setSelectOk(true);
				// The combo items were added in ftpList order, so the selected index picks the
				// matching bean from ftpList.
				int index2 = getServerComboBox().getSelectedIndex();
				SelectConfigDialog.this.setFtpBean2(ftpList.get(index2));
				SelectConfigDialog.this.setFtpDir2(ftpPathTextField.getText());
				SelectConfigDialog.this.setRawFileName2(SelectConfigDialog.this.getFileComboBox().getSelectedItem().toString());
				closeDialog();
			}
		};
	}

	@SuppressWarnings("serial")
	private Action getCancelAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 6378985841828059726L;

			public void actionPerformed(ActionEvent e) {
				setSelectOk(false);
				closeDialog();
			}
		};
	}

	/**
	 * Created lazily so that the OK action can call this before the content panel exists.
	 */
	private ListComboBox getFileComboBox() {
		if (fileComboBox == null) {
			fileComboBox = new ListComboBox();
		}
		return fileComboBox;
	}

	@SuppressWarnings("unchecked")
	private JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox();
			for (FtpBean ftpBean : ftpList) {
				// Each item reads "<protocol name>:<bean text>"; checkTFtp and getFtpFiles recover
				// the bean text after the first ':'.
				serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":" + ftpBean.toString());
			}
			serverComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only the SELECTED event acts, so one server change triggers one reload. It
					// unticks show-all, clears the files and returns to the default path before
					// listing.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						SelectConfigDialog.this.showAllCheckBox.setSelected(false);
						SelectConfigDialog.this.fileComboBox.removeAllItems();
						SelectConfigDialog.this.isDefault.setSelected(true);
						SelectConfigDialog.this.ftpPathTextField.setEnabled(false);
						refreshFileComboBox();
						
					}
				}
			});
		}
		return this.serverComboBox;
	}

	@SuppressWarnings({ "unchecked" })
	private void refreshFileComboBox() {
		// A TFTP server gets no listing: the path field shows the bean's path, editable only when
		// the default box is unticked, and the file combo is left as it is.
		if(checkTFtp()){
			ftpPathTextField.setText(defaultPath);
			ftpPathTextField.setEnabled(!isDefault.isSelected());
			return;
		}
		// Disabled while the listing loads and re-enabled in the finally block of done(), so the
		// server cannot change mid-load.
		serverComboBox.setEnabled(false);
		SwingWorker<Vector<NameValue>,String> swingWorker = new SwingWorker<Vector<NameValue>,String>() {
			protected Vector<NameValue> doInBackground() throws Exception {
				return getFtpFiles();
			}
			public void done() {
				try {
					Object obj = get();
					JTextField field = (JTextField) fileComboBox.getEditor().getEditorComponent();
					if (obj != null && obj instanceof Vector) {
						Vector<NameValue> vector = (Vector<NameValue>) obj;
						if (vector.size() > 0) {
							if (fileComboBox != null) {
								// Keeps the earlier choice across reloads: the selected entry's
								// value, or the editor text if nothing is selected. After the new
								// model is set, the matching entry is selected, or index 0 if
								// there is no match. For example, a previous "a.cfg" with a new
								// list [b.cfg, a.cfg] selects index 1.
								String currentFile = null;
								NameValue item = (NameValue)fileComboBox.getSelectedItem();
								if (item == null) {
									currentFile = getFileName();
								} else {
									currentFile = item.value;
								}
								fileComboBox.setModel(new DefaultComboBoxModel(vector));
								fileComboBox.updateUI();
								if (null != currentFile) {
									ComboBoxModel model = fileComboBox.getModel();
									int itemCount = model.getSize();
									int selectedIndex = 0;
									NameValue tempItem;
									for (int i = 0; i < itemCount; i++) {
										tempItem = (NameValue) model.getElementAt(i);
										if (null != tempItem && currentFile.equals(tempItem.value)) {
											selectedIndex = i;
											break;
										}
									}
									fileComboBox.setSelectedIndex(selectedIndex);
									field.setToolTipText(null);
								}
							}
						}else{
							// An empty listing installs an empty model, focuses the editor and
							// posts its tooltip.
							fileComboBox.setModel(new DefaultComboBoxModel(vector));
							fileComboBox.updateUI();
							field.requestFocus();
							JToolTipFactory.postToolTip(field);
						}
					}
				} catch (Exception ex) {
					// Failures from get(), including exceptions thrown in getFtpFiles, are only
					// logged.
					logger.error(ex,ex);
				}finally{
					serverComboBox.setEnabled(true);
				}
			}
		};
		swingWorker.execute();
	}

	private boolean checkTFtp(){
		FtpBean selectFtpBean = null;
		String selectItem = "";
		if (serverComboBox.getSelectedItem() != null) {
			// "P:abc" yields "abc". The loop has no break, so the last bean whose text matches
			// wins.
			selectItem = serverComboBox.getSelectedItem().toString()
					.substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
		}
		for (FtpBean ftpBean : ftpList) {
			if (selectItem.equals(ftpBean.toString())) {
				selectFtpBean = ftpBean;
			}
		}
		if(selectFtpBean!=null&&selectFtpBean.getProtocolType()==ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.TFTP)){
			defaultPath = selectFtpBean.getPath();
			return true;
		}
		return false;
	}
	
	private Vector<NameValue> getFtpFiles() {
		Vector<NameValue> files = new Vector<NameValue>();
		List<FtpBean> ftpLists = new LinkedList<FtpBean>();
		// Fetches a fresh server list and matches the selection by text rather than using ftpList.
		// On failure it shows an alert and returns an empty list.
		ErrorCode errorCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(CoreUtils.create(0),
				ftpLists);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			ErrorCodeUtil.showAlertMsg(errorCode);
			return files;
		}
		FtpBean selectFtpBean = null;
		String selectItem = "";
		if (serverComboBox.getSelectedItem() != null) {
			selectItem = serverComboBox.getSelectedItem().toString()
					.substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
		}
		for (FtpBean ftpBean : ftpLists) {
			if (selectItem.equals(ftpBean.toString())) {
				selectFtpBean = ftpBean;
			}
		}
		if(selectFtpBean == null){
			return files;
		}
		List<FileBean> fileBeans = new LinkedList<FileBean>();
		// The path is written onto the fetched bean before the listing. In default mode it is
		// computed for the compare-config task type and also shown in the field.
		if(isDefault.isSelected()){
			defaultPath = TaskUtil.getFileDirPath(selectFtpBean, TaskType.COMPARE_COFIG_FILE.ordinal());
			ftpPathTextField.setText(defaultPath);
			selectFtpBean.setPath(defaultPath);
		}else{
			selectFtpBean.setPath(ftpPathTextField.getText());
		}
		ErrorCode errorCode2 = Lookup.getDefault().lookup(ITaskHelper.class).getFtpFiles(
				CoreUtils.create(0), selectFtpBean, fileBeans);
		if (!ErrorCodeUtil.isSuccess(errorCode2)) {
			return files;
		}
		int fileIndex = 0;
		for (FileBean fileBean : fileBeans) {
			// Directories are skipped. Unless show-all is ticked, only names starting with the
			// network element's IP are kept. fileIndex counts only the kept entries, so keys match
			// combo positions: for [dir, <ip>_a.cfg, b.cfg], key 0 is <ip>_a.cfg.
			if (fileBean.isDir()) {
				continue;
			}
			NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());
			if(!showAllCheckBox.isSelected()&&!fileBean.getFileName().startsWith(bean.getIp())){continue;}
			fileMap.put(fileIndex, fileBean);
			fileIndex++;
			files.add(nameValue);
		}
		return files;
	}
	
	/**
	 * Returns the editor's text, or "" when the combo has not been created.
	 */
	public String getFileName() {
		if (fileComboBox == null) {
			return "";
		}
		Component component = fileComboBox.getEditor().getEditorComponent();
		JTextComponent textField = (JTextComponent) component;
		return textField.getText();
	}
	
	/**
	 * Sets the dialog result, then hides and disposes the window.
	 */
	private void closeDialog() {
		setDialogResult(-1);
		setVisible(false);
		dispose();
	}

	/**
	 * Centres on the screen with a minimum size of 450x230. When the dialog is modal, setVisible
	 * blocks until it closes. The return value is always true, so callers must check isSelectOk.
	 */
	public boolean showDialog() {
		this.pack();
		setLocationRelativeTo(null);
		this.setTitle(bundle.getString("selectConfiguration"));
		this.setMinimumSize(new Dimension(450, 230));
		this.setVisible(true);
		return true;
	}

	public FtpBean getFtpBean2() {
		return ftpBean2;
	}

	public void setFtpBean2(FtpBean ftpBean2) {
		this.ftpBean2 = ftpBean2;
	}

	public String getFtpDir2() {
		return ftpDir2;
	}

	public void setFtpDir2(String ftpDir2) {
		this.ftpDir2 = ftpDir2;
	}

	public String getRawFileName2() {
		return rawFileName2;
	}

	public void setRawFileName2(String rawFileName2) {
		this.rawFileName2 = rawFileName2;
	}

	public boolean isSelectOk() {
		return selectOk;
	}

	public void setSelectOk(boolean selectOk) {
		this.selectOk = selectOk;
	}
}
