/*
 * Provides an action that, for a supported network element, opens a tab where the user picks ONUs,
 * a file type, an FTP server, a directory and a file, then submits a one-time temporary ONU
 * batch-upgrade task and lists per-ONU results as they arrive. actionPerformed loads the element's
 * ONTs and FTP server list in the background, then builds OnuHardUpdateTopcomponent, whose
 * constructor calls createContentPanel to create the controls the other methods use. Server and
 * path changes call refreshListComboBox, which lists files through getFtpFiles off the event
 * thread. The OK action builds the task from vecSelectedOnu via getObjectBean and getExtendObject,
 * and ExecResultCallBack fills the status table, re-enabling the controls once every selected ONU
 * has reported.
 */
package com.welmerex.biz.anm.update.onuhard;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.MaintainUtil;
import com.welmerex.biz.anm.update.ponboard.UpdateStatusTableModel;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskDynamicBean;
import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.am.UpdateResultBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.OntObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.cm.IBoardSoftAndHardVersionHelper;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.ObjectType;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.TimingTaskUtil;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.component.VrfConfigureControls;
import com.welmerex.task.update.result.UpdateResultTableReportCallBack;
import com.welmerex.task.update.result.UpdateResultTopComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.ObjectInfoIce;
import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.UpgradeParamIce;
import unmapi.servicecfg.UpgradeParamIceHolder;

/**
 * 升级batch Onu硬件文件版本<br>
 */
public class OnuHardUpdateAction extends AbstractNmAction {
	private ResourceBundle resource = NbBundle.getBundle(OnuHardUpdateAction.class);
	private JButton okButton;
	private JButton btnSelectOnu;
	private JTextField txtOnuName;
	/**
	 * Filled on each tab opening from the background fetch in actionPerformed; getServerComboBox,
	 * checkTFtp, getFtpFiles and getExtendObject read it, and getExtendObject indexes it by the
	 * server combo box's selected index, so its order must match the combo box entries.
	 */
	private List<FtpBean> ftpList;
	private JComboBox<String> serverComboBox;
	/**
	 * Holds the two upgrade file types, whose values "1" and "2" are parsed to an integer in
	 * getExtendObject.
	 */
	private JComboBox<NameValue> fileTypeComboBox;
	private ListComboBox listComboBox;
	private String defaultPath = ""; // FTP 服务器中的默认路径
	
	private JTextField ftpPathTextField;
	private JCheckBox isDefault;
	/**
	 * Created only for NE types that pass the series check in NeObjectUtil; otherwise it stays
	 * null, which enableButton checks for.
	 */
	VrfConfigureControls vrfCons;
	
	private UpdateStatusTableModel updateStatusTableModel;
	private JTable updateStatusTable;
	private MyQuickTableFilterField tableFilterField;
	private String tablePopupMenuPath = "Popup/updateOnuStatusTable";
	
	protected ProgressHandle processHandle;
	private JComponent processComponent;
	private JLabel lblStatusBarText;
	private JLabel lblStatusBarText2;
	
	/**
	 * Built by the OK action before submission; its id, read back after addTask, is what
	 * ExecResultCallBack compares each incoming result against.
	 */
	TaskBean taskBean;
	private OnuHardUpdateTopcomponent topComponent;
	private ExecResultCallBack callBack;
	/**
	 * resultNum, objectNames and objectIds are reset just before receiving starts; objectIds keeps
	 * an ONU from being counted twice in one run.
	 */
	private int resultNum;
	private List<String> objectNames;
	private List<Long> objectIds;
	
	/**
	 * Current ONU selection, replaced as a whole when the select dialog is confirmed and read by
	 * getObjectBean. A file type change clears only the name field, and validata checks that
	 * field, so the user has to pick again.
	 */
	protected Vector<OnuVersionBean> vecSelectedOnu = new Vector<>();
    private IBoardSoftAndHardVersionHelper helper =
    		Lookup.getDefault().lookup(IBoardSoftAndHardVersionHelper.class);
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    /**
     * ONTs of the element keyed by ONT id, rebuilt on each actionPerformed and handed to the
     * select dialog.
     */
    private Map<Integer, OntBean> ontBeanMap = new HashMap<>();
	
	public OnuHardUpdateAction() {
		putValue(Action.NAME, ResourceManager.getMessage(OnuHardUpdateAction.class, "OnuHardUpdateAction"));
	}

	/**
	 * Returns true only for an NE bean whose type code is non-null and in the supported list, and
	 * only when the current user may add ONU batch upgrade tasks; any other bean yields false.
	 */
	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof NEBean) {
			Integer neType = ((NEBean) bean).getNeType();
			// 需要过滤一下网元类型
			List<Integer> supportTypes = Arrays.asList(
					113, 119, 220, 244, 99, 103, 253, 500, 503, 504,
					505, 501, 502);
			if(neType!=null&&supportTypes.contains(neType)&&TaskOperationId.hasAddPermission(TaskType.ONU_BATCH_UPGRADE)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Both remote queries run in doInBackground; their results reach the UI only through ftpList
	 * and ontBeanMap once done runs.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>()
		{
			// Filled by getFtp and handed over to ftpList in done.
			private final List<FtpBean> fetchedList = new LinkedList<FtpBean>();

			@Override
			protected ErrorCode doInBackground() throws Exception
			{
				OntBean[] ontBeanArray = dataModel.getONTByNe(ClientInfoFactory.create(0),
						getNeId());
				// Cleared before refilling so ONTs gone since the last opening do not linger in
				// the dialog's map.
				if (!ontBeanMap.isEmpty()) {
					ontBeanMap.clear();
				}
				for (OntBean ontBean : ontBeanArray) {
					ontBeanMap.put(ontBean.getId(), ontBean);
				}
				return Lookup.getDefault().lookup(ITaskHelper.class).getFtp(ClientInfoFactory.create(0),
						fetchedList);
			}

			@Override
			protected void done()
			{
				// done() runs on the event thread. If a tab with this title is already open, it is
				// brought forward instead of building a second panel.
				int neId = getNe().getObjId();
				String title = MiscUtils.removeMnemonic(getName());
				AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);

				// With no NM frame for this element nothing is opened.
				if (frame != null)
				{
					int index = TabbConUtil.getTabIndexByTitle(frame.getWorkSpace(), title);
					if (index >= 0)
					{
						// Selects the first top-level workspace tab, then the existing tab inside
						// the element's workspace.
						frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
						frame.getWorkSpace().getSelectionModel().setSelectedIndex(index);
					} else
					{
						// The panel must be built only after doInBackground has filled the list
						// handed to ftpList here, because the server combo box is populated from
						// it. refreshListComboBox needs the labels and combo boxes that this
						// constructor creates.
						ftpList = fetchedList;
						topComponent = new OnuHardUpdateTopcomponent();
						refreshListComboBox();
						try
						{
							// get rethrows any failure from doInBackground as an
							// ExecutionException, which is only logged; the status text then stays
							// unchanged.
							ErrorCode errCode = get();
						if (!ErrorCodeUtil.isSuccess(errCode))
						{
							lblStatusBarText.setText(ErrorCodeUtil.getErrorMsg(errCode));
						}
						else if(ftpList.isEmpty()){
							getOkButton().setEnabled(false);
							String msg = resource.getString("tip.emptyFtp");
							lblStatusBarText.setText(msg);
						}
						else{
							getOkButton().setEnabled(true);
						}
						} catch (InterruptedException ex)
						{
							LogUtil.error(ex);
							Thread.currentThread().interrupt();
						} catch (ExecutionException ex)
						{
							LogUtil.error(ex);
						}
						frame.openTab(title, topComponent);
						frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
					}
				}
			}
		};
		worker.execute();
	}

	/**
	 * Rows 2 to 18 of the form hold, in order, file type, ONU selection, server, FTP path, file
	 * name, the optional VRF rows and finally the OK and progress row; columns 2, 4 and 6 take
	 * labels, fields and side controls, and OK sits in column 8.
	 */
	protected JPanel createContentPanel()
	{
		JPanel panel = JPanelFactory.createPanel();
		JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
		panel.setLayout(boxLayout);
		FormLayout layout = new FormLayout("7dlu,p,4dlu,10dlu:grow,4dlu,p,4dlu:grow,p,7dlu",
				"7dlu,p,4dlu,p,7dlu,p,4dlu,p,7dlu,p,4dlu,p,4dlu,p,4dlu,p,4dlu,p,7dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		Vector<NameValue> fileTypes = new Vector<NameValue>();
		fileTypes.add(new NameValue(resource.getString("upgradeFileType_1"), "1"));
		fileTypes.add(new NameValue(resource.getString("upgradeFileType_2"), "2"));
		
		fileTypeComboBox = new JComboBox<NameValue>(fileTypes);
		builder.add(JLabelFactory.createLabel(resource.getString("fileType"), fileTypeComboBox), cc.xy(2, 2));
		builder.add(fileTypeComboBox, cc.xyw(4, 2, 3));
		
		
		txtOnuName = new JTextField();
		txtOnuName.setEditable(false);
		builder.add(JLabelFactory.createLabel(resource.getString("selectOnu"), txtOnuName), cc.xy(2, 4));
		builder.add(txtOnuName, cc.xy(4, 4));
		// 选择onu button
		btnSelectOnu = JButtonFactory.createButton("...", getSelectAction());
		builder.add(btnSelectOnu, cc.xy(6, 4));
		// Changing the file type clears the displayed selection, so validata fails until ONUs are
		// picked again.
		fileTypeComboBox.addItemListener(e -> {
			if(e.getStateChange() == ItemEvent.SELECTED){
				txtOnuName.setText("");
			}
		});
		// Reset to null so getServerComboBox rebuilds the combo box from the current ftpList
		// rather than reusing an earlier one.
		serverComboBox = null;
		serverComboBox = getServerComboBox();
		// Adding the first item auto-selects it before the listener is attached; clearing the
		// selection here leaves no server chosen and runs no file query until the user picks one.
		// The listener acts only on SELECTED, so this deselection triggers nothing.
		serverComboBox.setSelectedIndex(-1);
		builder.add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox), cc.xy(2, 6));
		builder.add(serverComboBox, cc.xyw(4, 6, 3));
		// Reset so a path left from an earlier server or tab is not shown.
		if (!defaultPath.isEmpty())
		{
			defaultPath = "";
		}
		ftpPathTextField = new JTextField(defaultPath);
		ftpPathTextField.setEnabled(false);
		ftpPathTextField.setColumns(25);
		isDefault = JCheckBoxFactory.createCheckBox(resource.getString("defaultPath"));
		isDefault.setSelected(true);
		// The path row is added only when the directory query succeeds and the config is enabled;
		// otherwise the path field and default box still exist but are not shown, and getFtpFiles
		// still fills the field with the default path that getExtendObject sends.
		FtpDirConfig ftpDirConfig = new FtpDirConfig();
		
		ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class)
				.getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
		if (ErrorCodeUtil.isSuccess(error))
		{
			if (ftpDirConfig.isbEnable())
			{
				builder.add(JLabelFactory.createLabel(resource.getString("ftpPath"), ftpPathTextField), cc.xy(2, 8));
				builder.add(ftpPathTextField, cc.xy(4, 8));
				builder.add(isDefault, cc.xy(6, 8));
				// filepath
				isDefault.addActionListener(e -> {
					JCheckBox box = (JCheckBox) e.getSource();
					if (box.isSelected())
					{
						ftpPathTextField.setEnabled(false);
						ftpPathTextField.setText(defaultPath);
						refreshListComboBox();
					} else
					{
						ftpPathTextField.setEnabled(true);
					}
					ftpPathTextField.updateUI();
				});
				ftpPathTextField.addFocusListener(new FocusAdapter()
				{
					@Override
					public void focusLost(FocusEvent e)
					{
						if (ftpPathTextField.isEnabled())
						{
							refreshListComboBox();
						}
					}
				});
			}
		}
		listComboBox = new ListComboBox();
		// Editable so a file name can be typed; getFileName reads the editor text, so a typed name
		// is what the task sends.
		listComboBox.setEditable(true);
		builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox), cc.xy(2, 10));
		builder.add(listComboBox, cc.xyw(4, 10, 3));
		
		// The VRF rows appear only for NE types that pass this series check; the same check guards
		// vrfCons in getExtendObject.
		if(NeObjectUtil.isAN6000Series(getNe().getNeType())){
			vrfCons = new VrfConfigureControls();
			vrfCons.getConfigVrf().addActionListener(e -> {
				JCheckBox box = (JCheckBox) e.getSource();
				vrfCons.setControlsVisible(box.isSelected());
				if(box.isSelected()){
					// The element's object id is passed for both id arguments.
					vrfCons.initCombobox(false, getNe().getObjId(), getNe().getObjId());
				}
			});
			builder.add(vrfCons.getConfigVrf(), cc.xy(2, 12));
			builder.add(vrfCons.getVrfLabel(), cc.xy(2, 14));
			builder.add(vrfCons.getVrfNameComboBox(), cc.xyw(4, 14, 3));
			builder.add(vrfCons.getIpLabel(), cc.xy(2, 16));
			builder.add(vrfCons.getIpTextField(), cc.xyw(4, 16, 3));
			// doClick toggles the checkbox and fires the listener above, so the VRF rows'
			// visibility matches the checkbox from the start.
			vrfCons.getConfigVrf().doClick();			
		}
		builder.add(getOkButton(), cc.xy(8, 18));
		builder.add(getProcessComponent(), cc.xyw(2, 18, 5));
		builder.getPanel().setBorder(BorderFactory.createLineBorder(Color.GRAY));

		// 表格
		JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
		JComponent tablePanel = createTablePanel();
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.add(tablePanel);
		panel2.add(splitPane,BorderLayout.CENTER);
		panel2.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel.add(builder.getPanel(), "fix");
		panel.add(panel2);
		return panel;
	}
	
	/**
	 * Queries the ONU version list behind a progress indicator, opens the select dialog with the
	 * current selection preselected, and on confirm replaces vecSelectedOnu and the displayed
	 * names.
	 */
	private Action getSelectAction()  
    {  
        return new AbstractAction()  
        {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				startProcesshandle(resource.getString("queryObject"));
				Vector<OnuVersionBean> vecOnuVersions = new Vector<OnuVersionBean>(); 
		        ErrorCode errorCode = helper.queryVersionInfo(getNeId(), ObjectType.ONT, vecOnuVersions);
		        stopProcesshandle();
				// On a failed query the alert is shown and the dialog is not opened.
				if(!ErrorCodeUtil.isSuccess(errorCode)){
					ErrorCodeUtil.showAlertMsg(errorCode);
					return;
				}
				// The id array has the selection's size but is filled only while the name field is
				// non-empty; after a file type change the field is blank, so its entries stay null
				// and no default type is passed.
				Integer[] selectedIds = new Integer[vecSelectedOnu.size()];
				List<Integer> defaultTypes = new ArrayList<>();
				if(!MiscUtils.isNullOrEmpty(txtOnuName.getText())){
					defaultTypes.add(vecSelectedOnu.get(0).getOnuTypeNo());
					for (int i=0; i<vecSelectedOnu.size(); i++) {
						selectedIds[i] = vecSelectedOnu.get(i).getOnuId();
					}
				}
				// Sorted by slot, then PON, then ONU number; for example slot 1 PON 2 ONU 5 comes
				// before slot 1 PON 3 ONU 1.
				Collections.sort(vecOnuVersions,(o1,o2) -> {
					if(o1.getSlotNo() != o2.getSlotNo()){
						return o1.getSlotNo() - o2.getSlotNo();
					}
					if(o1.getPonNo() != o2.getPonNo()){
						return o1.getPonNo() - o2.getPonNo();
					}
					return o1.getOnuNo() - o2.getOnuNo();
				});
				OnuUpdateSelectDialog selectDialog = null;
				// The dialog is parented to the current dialog if one is open, otherwise to the
				// current frame.
				if(WindowUtil.getCurrentDialog() == null){
				    selectDialog = new OnuUpdateSelectDialog(WindowUtil.getCurrentFrame(), selectedIds, defaultTypes, 1, vecOnuVersions, ontBeanMap);
				}
				else  {
				    selectDialog = new OnuUpdateSelectDialog(WindowUtil.getCurrentDialog(), selectedIds, defaultTypes, 1, vecOnuVersions, ontBeanMap);
				}
				if (selectDialog.showDialog()) {
					Object[] selectedObjects = selectDialog.getSelectBeans();
					StringBuilder stringBuilder = new StringBuilder();
					vecSelectedOnu.clear();
					for (int i = 0; i < selectedObjects.length; i++) {
						vecSelectedOnu.add((OnuVersionBean)selectedObjects[i]);
						// Names are joined with commas; appendName writes each one.
						if(i>0){
							stringBuilder.append(",");
						}
						appendName(stringBuilder, (OnuVersionBean)selectedObjects[i]);
					}
					txtOnuName.setText(stringBuilder.toString());
				}
			}
        };  
    }  
	
	/**
	 * 表格
	 */
	protected JComponent createTablePanel() {
		// The table shows the filter field's display model rather than updateStatusTableModel
		// directly, so rows added to the model pass through the quick filter, and the row label
		// counts the filtered rows.
		updateStatusTableModel = new UpdateStatusTableModel(new Vector<>());
		updateStatusTable = TableFactory.createSortableTable(updateStatusTableModel);
		tableFilterField = new MyQuickTableFilterField();
		tableFilterField.setTableModel(updateStatusTableModel);
		// lblStatusBarText2 is created by createStatusJPanel before this method returns, ahead of
		// any row change that could fire this listener.
		tableFilterField.getDisplayTableModel().addTableModelListener(e -> {
			if (e.getSource() instanceof TableModel) {
				lblStatusBarText2.setText(resource.getString("tableRows")
						.replace("{TOTAL}", updateStatusTable.getRowCount() + ""));
			}
		});
		updateStatusTable.setModel(tableFilterField.getDisplayTableModel());
		updateStatusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		updateStatusTable.putClientProperty("tableTitle", resource.getString("tableTitle"));
		JLabel noticeLabel = JLabelFactory.createLabel(" " + resource.getString("cmdResultBorder"));
		lblStatusBarText = JLabelFactory.createLabel();
		lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		// Red label that carries error and validation text for the whole panel.
		lblStatusBarText.setForeground(Color.red);

		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(updateStatusTable);
		TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(updateStatusTable, tablePopupMenuPath);
		scrollPaneTable.addMouseListener(mouseAdapter);
		updateStatusTable.addMouseListener(mouseAdapter);
		JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
		panelTop.add(scrollPaneTable, BorderLayout.CENTER);
		JPanel northPanel = JPanelFactory.createPanel(new BorderLayout());
		northPanel.add(noticeLabel, BorderLayout.WEST);
		northPanel.add(lblStatusBarText, BorderLayout.CENTER);
		northPanel.add(tableFilterField, BorderLayout.EAST);
		northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panelTop.add(northPanel, BorderLayout.NORTH);
		panelTop.add(createStatusJPanel(), BorderLayout.SOUTH);
		return panelTop;
	}
	
	/**
	 * Must run after updateStatusTable exists, because the initial text replaces the {TOTAL}
	 * placeholder with its row count.
	 */
	private JPanel createStatusJPanel() {
		lblStatusBarText2 = JLabelFactory
				.createLabel(resource.getString("tableRows").replace("{TOTAL}", updateStatusTable.getRowCount() + ""));
		lblStatusBarText2.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		FormLayout formLayout = new FormLayout("p, fill:pref:grow", "p");
		PanelBuilder builder = new PanelBuilder(formLayout);
		CellConstraints cc = new CellConstraints();
		builder.add(lblStatusBarText2, cc.xy(1, 1));
		builder.getPanel().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return builder.getPanel();
	}
	
	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = JButtonFactory.createButton(resource.getString("OnuHardUpdateButton"), getOkAction());
		}
		return okButton;
	}

	private Action getOkAction()
	{
		return new AbstractAction()
		{
			private static final long serialVersionUID = 6378985841824059726L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				ErrorCode err = null;
				// Nothing happens unless validata passes; its failure text goes to the status
				// label.
				if (validata())
				{
					startProcesshandle(resource.getString("excuting"));
					// The controls stay disabled until the callback has seen every ONU, or until
					// addTask or queryTaskResult fails.
					enableButton(false);

					lblStatusBarText.setText("");
					updateStatusTableModel.removeAllObjects();

					taskBean = new TaskBean();
					// The name joins a temporary marker, the element's IP and a stamp in the form
					// MMdd_HH:mm:ss; the same name is matched after addTask to recover the id.
					taskBean.setTaskName("_t_e_m_p_o_r_a_r_y_" + getNe().getIp() + "_" + new SimpleDateFormat("MMdd_HH:mm:ss").format(new Date()));
					taskBean.setUsed(true);
					taskBean.setCyleType(CycleType.ONE_TIME);
					taskBean.setStartTime(DateTimeUtil.getDateTimeStr(new Date()));
					taskBean.setEndTime(null);
					TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
					// A one-time schedule whose single time point is "now", marked as a temporary
					// task below.
					taskScheduleBean.setTimePoints(new String[] { "now" });
					taskBean.setTaskScheduleBean(taskScheduleBean);
					taskBean.setbTemp(true);

					TaskObjectBean objectBean = getObjectBean();
					Object extendObject = getExtendObject();
					taskBean.setObjectBean(objectBean);
					taskBean.setExtendBean(extendObject);
					taskBean.setTaskType(TaskType.ONU_BATCH_UPGRADE);
					// The id starts at 0 and is replaced by the one read back from the list after
					// addTask.
					taskBean.setId(0L);

					TaskDynamicBean dynamicBean = new TaskDynamicBean();
					dynamicBean.setId(0L);
					taskBean.setDynamicBean(dynamicBean);
					// 创建人信息
					taskBean.setCreator(CoreUtils.getICurrentUser().getCurrentUserInfo().getUserInfo().getUserId());
					// 任务下发
					List<TaskBean> list = new LinkedList<TaskBean>();
					list.add(taskBean);
					err = TaskUtil.getTaskHelper().addTask(TaskUtil.create(0), list);
					if (ErrorCodeUtil.isSuccess(err))
					{
						// The returned list is searched case-insensitively by task name; if no
						// name matches, taskBean keeps id 0.
						for (int i = 0; i < list.size(); i++)
						{
							TaskBean updateTaskBean = list.get(i);
							if (updateTaskBean.getTaskName().equalsIgnoreCase(taskBean.getTaskName()))
							{
								taskBean.setId(updateTaskBean.getId());
								break;
							}
						}
						TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
						// The long id is parsed as an int for the query condition, so it must fit
						// in the int range.
						taskQueryConditionBean.setId(Integer.parseInt(taskBean.getId().toString()));
						UpdateResultTopComponent resultTopComponent = new UpdateResultTopComponent();
						resultTopComponent.setTaskBean(taskBean);
						resultTopComponent.setTaskQueryConditionBean(taskQueryConditionBean);
						resultTopComponent.setSelectObjectId(taskBean);
						// 启动结果监听
						callBack = new ExecResultCallBack(resultTopComponent);
						ErrorCode errCode = TaskUtil.getTaskHelper()
								.queryTaskResult(TaskUtil.create(0), taskQueryConditionBean, 20000, callBack);
						if (!ErrorCodeUtil.isSuccess(errCode))
						{
							stopProcesshandle();
							enableButton(true);
							return;
						}
						// Counters are reset only after the result query succeeds and just before
						// receiving starts, so this run's callbacks count from zero.
						resultNum = 0;
						objectNames = new ArrayList<String>();
						objectIds = new ArrayList<Long>();
						callBack.getPullCallable().startReceive();
					} else
					{
						stopProcesshandle();
						enableButton(true);
					}
				}
			}
		};
	}

	/**
	 * Builds the upgrade parameters sent as the task's extend bean: the file name, the chosen
	 * server's connection data and directory, the file type, optional VRF settings, ONU locations
	 * keyed by ONU id, and the NE type.
	 */
	private Object getExtendObject()
	{
		UpgradeParamIceHolder holder = new UpgradeParamIceHolder();
		holder.value = new UpgradeParamIce();
		holder.value.fileName = getFileName();

		// The selected index maps straight into ftpList; validata has already rejected an empty
		// server choice, so it is not -1 here.
		int index = getServerComboBox().getSelectedIndex();
		FtpBean ftpBean = ftpList.get(index);
		holder.value.ftpServerInfo = new FtpInfoIce();
		holder.value.ftpServerInfo.strServer = ftpBean.getFtpIp();
		holder.value.ftpServerInfo.strCommonIP = ftpBean.getFtpCommonIp();
		holder.value.ftpServerInfo.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
		holder.value.ftpServerInfo.strUserName = ftpBean.getUserName();
		holder.value.ftpServerInfo.strPassword = ftpBean.getPassword();
		holder.value.ftpServerInfo.strFtpName = ftpBean.getFtpName();
		holder.value.ftpServerInfo.iPort = ftpBean.getPort();
		// Taken from the path field, which getFtpFiles fills with the default path while the
		// default box is checked.
		holder.value.ftpServerInfo.strFTPDirPath = ftpPathTextField.getText();
		holder.value.fileType = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(fileTypeComboBox));
		// 任务配置VRF
		if(NeObjectUtil.isAN6000Series(getNe().getNeType()))
		{
			if(vrfCons.getConfigVrf().isSelected()){
				holder.value.strVrfName = MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
				holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
			}
			else{
				holder.value.strVrfName = "";
				holder.value.strVlanInterfaceIp = ConfigUtils.generalIPToBytes("");
			}
		}
		Map<Integer, ObjectInfoIce> objectMap = new HashMap<Integer, ObjectInfoIce>();
		holder.value.objectInfoMap = objectMap;
		// getObjectBean is called again here, building a separate object graph from the same
		// selection.
		TaskObjectBean taskObjectBean = getObjectBean();
		Map<Integer, List<ObjectBean>> mapNe = taskObjectBean.getObjectMap();
		for (Map.Entry<Integer, List<ObjectBean>> entry : mapNe.entrySet())
		{ // 指定NE 下面ONU的升级
			for (ObjectBean objectBean : entry.getValue())
			{
				if (objectBean == null)
				{
					continue;
				}
				long ontId = objectBean.getObjectId();
				if (objectBean instanceof OntObjectBean)
				{
					OntObjectBean ontObjectBean = (OntObjectBean) objectBean;
					ObjectInfoIce infoIce = new ObjectInfoIce();
					// The id is narrowed to int, and slot, PON and ONU numbers to short, for the
					// ICE structure.
					infoIce.objectId = (int) ontObjectBean.getObjectId();
					infoIce.slotNo = (short) ontObjectBean.getBoardNo();
					infoIce.ponNo = (short) ontObjectBean.getPortNo();
					infoIce.onuNo = (short) ontObjectBean.getObjectNo();
					objectMap.put((int) ontId, infoIce);
				}
			}
		}
		
		holder.value.objectType=getNe().getNeType();
		return holder;
	}

	/**
	 * Reads the editor text, so a typed name counts as well as a chosen one; returns "" before
	 * listComboBox exists.
	 */
	public String getFileName()
	{

		if (listComboBox == null)
		{
			return "";
		}
		Component component = listComboBox.getEditor().getEditorComponent();
		JTextComponent textField = (JTextComponent) component;
		return textField.getText();
	}

	/**
	 * Requires listComboBox to exist and its editor to be a text component.
	 */
	public void setFileName(String fileName)
	{

		Component component = listComboBox.getEditor().getEditorComponent();
		JTextComponent textField = (JTextComponent) component;
		textField.setText(fileName);
	}
	
	/**
	 * The path field is enabled only when enabling and the default box is unchecked; for example,
	 * enable true with the box checked leaves it disabled.
	 */
	private void enableButton(boolean enable){
		fileTypeComboBox.setEnabled(enable);
		serverComboBox.setEnabled(enable);
		btnSelectOnu.setEnabled(enable);
		ftpPathTextField.setEnabled(enable && !isDefault.isSelected());
		isDefault.setEnabled(enable);
		listComboBox.setEnabled(enable);
		tableFilterField.setEnabled(enable);
		if(vrfCons!=null){
			vrfCons.getVrfNameComboBox().setEnabled(enable);
			vrfCons.getIpTextField().setEnabled(enable);
		}
		
		getOkButton().setEnabled(enable);
	}
	
	/**
	 * Each selected ONU becomes an OntObjectBean stored under the element's object id in
	 * objectMap, under its ONU id in extendObjectMap, and in parentMap by ONU id.
	 * extendObjectMap's size is the ONU count the result callback waits for, so two entries with
	 * the same ONU id count once.
	 */
	private TaskObjectBean getObjectBean() // 按所选ONU构造任务对象
	{
		TaskObjectBean objectBean = new TaskObjectBean();
		objectBean.setAllObject(false);
		Map<Integer, List<ObjectBean>> objectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
		Map<Integer, List<ObjectBean>> extendObjectMap = new ConcurrentHashMap<Integer, List<ObjectBean>>();
		Map<Integer, ObjectBean> parentMap = new ConcurrentHashMap<Integer, ObjectBean>();
		for (OnuVersionBean versionBean : vecSelectedOnu)
		{
			OntObjectBean ontObjectBean = new OntObjectBean();
			ontObjectBean.setObjectId(versionBean.getOnuId());
			ontObjectBean.setBoardId(versionBean.getBoardId());
			ontObjectBean.setBoardNo(versionBean.getSlotNo());
			ontObjectBean.setPortNo(versionBean.getPonNo());
			ontObjectBean.setObjectNo(versionBean.getOnuNo());
			ontObjectBean.setObjectName(versionBean.getOnuName());
			ontObjectBean.setType(NodeType.ONT);
			ontObjectBean.setNeId(getNeId());
			MapUtils.putToMap(getNe().getObjId(), ontObjectBean, objectMap);
			MapUtils.putToMap((int) ontObjectBean.getObjectId(), ontObjectBean, extendObjectMap);
			parentMap.put((int) ontObjectBean.getObjectId(), ontObjectBean);
		}
		objectBean.setObjectMap(objectMap);
		objectBean.setExtendObjectMap(extendObjectMap);
		objectBean.setParentMap(parentMap);
		return objectBean;
	}
	
	/**
	 * For a TFTP server it shows that server's own path and an error text, then stops; otherwise
	 * it locks the server combo box, runs getFtpFiles in the background, fills the file list in
	 * done while keeping the previous choice where it can, and unlocks the combo box in finally.
	 */
	private void refreshListComboBox()
	{
		// TFTP 服务器不查询文件列表，直接提示
		if(checkTFtp()){
			ftpPathTextField.setText(defaultPath);
			ftpPathTextField.setEnabled(!isDefault.isSelected());
			lblStatusBarText.setText(resource.getString("tftp.error"));
			return;
		}
		
		serverComboBox.setEnabled(false);

		startProcesshandle(resource.getString("queryFTP"));
		SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>()
		{
			@Override
			protected Object doInBackground() throws Exception
			{
				return getFtpFiles();
			}

			public void done()
			{
				stopProcesshandle();
				try
				{
					Object obj = get();
                    JTextField field = (JTextField)listComboBox.getEditor().getEditorComponent(); 

					// The hint tooltip is set first and cleared only once a current file is known
					// and selected.
					field.setToolTipText(NbBundle.getBundle(OnuHardUpdateAction.class).getString("tftpToolTip"));
					
					if (obj instanceof Vector<?>)
					{
						Vector<NameValue> vector = (Vector<NameValue>) obj;
						if (!vector.isEmpty())
						{
							// The prior choice is the selected item's value or, with none
							// selected, the editor text; after reloading, the first entry with
							// that value is selected, else index 0. With a.bin chosen and a new
							// list of x.bin and a.bin, index 1 is selected.
							String currentFile = null;
							NameValue item = (NameValue) listComboBox.getSelectedItem();
							if (item == null)
							{
								currentFile = getFileName();
							} else
							{
								currentFile = item.value;
							}

							listComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));
							listComboBox.updateUI();

							if (null != currentFile)
							{
								ComboBoxModel<NameValue> model = listComboBox.getModel();
								int itemCount = model.getSize();
								int selectedIndex = 0;
								for (int i=0; i<itemCount; i++)
								{
									NameValue tempItem = model.getElementAt(i);
									if (null == tempItem)
									{
										continue;
									}
									if (currentFile.equals(tempItem.value))
									{
										selectedIndex = i;
										break;
									}
								}
								listComboBox.setSelectedIndex(selectedIndex);							
								field.setToolTipText(null);
							}
						} else
						{
							// An empty result still replaces the model, then focuses the editor
							// and pops its tooltip to prompt the user.
							listComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));
							listComboBox.updateUI();
							field.requestFocus();
							JToolTipFactory.postToolTip(field);
						}
					}
				} catch (InterruptedException ex)
				{
					LogUtil.error(ex);
					Thread.currentThread().interrupt();
				} catch (ExecutionException ex)
				{
					LogUtil.error(ex);
				} finally{
					serverComboBox.setEnabled(true);
				}
			}
		};
		swingWorker.execute();
	}
	
	/**
	 * Result listener for the submitted task: onUpdate adds one table row per final ONU result and
	 * ends receiving once the count reaches the selection size, and getExtendsBeanFromIce turns
	 * each raw payload into its display text.
	 */
	class ExecResultCallBack extends UpdateResultTableReportCallBack
	{
		public ExecResultCallBack(
				DefaultTableTopComponent topComponent)
		{
			super(topComponent);
		}

		public void onUpdate(List<TaskResultBean> beans, String topic)
		{
			for (TaskResultBean bean : beans)
			{
				String execString = NbBundle.getBundle(ExecResultCallBack.class).getString("excute");
				String waitString = NbBundle.getBundle(ExecResultCallBack.class).getString("wait");
				String devReturn = NbBundle.getBundle(ExecResultCallBack.class).getString("devReturn");
				String name = bean.getObjectBean().getObjectName();
				String message = bean.getExtendObject().toString();
				long objectId = bean.getObjectBean().getObjectId();
				// A row is taken only if it belongs to the task just submitted, and only if it is
				// final. Messages containing the execute or wait text are skipped unless they also
				// contain the device-return text. Each ONU is listed once, keyed by its id.
				if (Integer.parseInt(bean.id.toString()) == Integer.parseInt(taskBean.getId().toString())
					&& ((!message.contains(execString)&&!message.contains(waitString))||message.contains(devReturn))
					&& !objectIds.contains(objectId))
				{
					resultNum++;
					objectNames.add(name);
					objectIds.add(objectId);
					UpdateResultBean updateResultBean = new UpdateResultBean();
					updateResultBean.setObjectName(name);
					updateResultBean.setUpdateStatus(message);
					updateStatusTableModel.addObject(updateResultBean);
				}
			}
			// Checked after each batch; with three ONUs selected, receiving is cancelled and the
			// controls restored once three distinct ONU ids have produced rows, and until then the
			// progress indicator keeps running.
			if (resultNum == taskBean.getObjectBean().getExtendObjectMap().size())
			{
				callBack.getPullCallable().cancel();
				stopProcesshandle();
				enableButton(true);
			}
		}

		/**
		 * Decodes the raw bytes into a TaskErrInfoIceHolder; a failed decode is only logged.
		 */
		public Object getExtendsBeanFromIce(Object object, byte[] extend)
		{
			TaskErrInfoIceHolder reason = new TaskErrInfoIceHolder();

			try
			{
				RawSerializeTool tool = new RawSerializeTool();
				tool.load(extend, reason, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
						IIntPaddingHolder.VALUE);
			} catch (Exception ex)
			{
				LogUtil.error(ex);
			}
			// 成功
			if (reason.value.errType == 0 && reason.value.errCode == 0)
			{
				return NbBundle.getBundle(ExecResultCallBack.class).getString("success");
			}
			ErrorCode errorCode = new ErrorCode(reason.value.errType, reason.value.errCode);
			return TimingTaskUtil.getExtendsBeanFromIce(object, errorCode.getType(), errorCode.getCode(), reason.value.extraInfo);
		}
	}
	
	/**
	 * Prefixes the board's display name and a dash; if any of the three lookup exceptions occurs,
	 * it is logged and only the bean's own text is appended.
	 */
	private void appendName(StringBuilder stringBuilder, OnuVersionBean bean) {
		ICmModel cmDataModel = Lookup.getDefault().lookup(ICmModel.class);
		try {
			BoardBean boardBean = cmDataModel.getBoard(ClientInfoFactory.create(0), bean.getBoardId());
			stringBuilder.append(boardBean.getBoardDisplayName());
			stringBuilder.append("-");
		} catch (IceException e2) {
		    LogUtil.error(e2);
		} catch (BeanAdaptException e2) {
		    LogUtil.error(e2);
		} catch (QueryException e2) {
		    LogUtil.error(e2);
		}
		stringBuilder.append(bean);
	}
	
	/**
	 * Runs on a worker thread and returns one NameValue per non-directory file, with the file name
	 * as label and value. It returns an empty list when ftpList is null, no server matches the
	 * selection, the hop to the event thread fails, or the file query fails.
	 */
	@SuppressWarnings("unchecked")
	private Vector<NameValue> getFtpFiles(){
		Vector<NameValue> files = new Vector<NameValue>();
		if (ftpList == null)
		{
			return files;
		}
		// The server choice and the path fields are read and set on the event thread.
		final FtpBean[] selectHolder = new FtpBean[1];
		try
		{
			SwingUtilities.invokeAndWait(() -> {
		
		FtpBean selectFtpBean = null;
		
		String selectItem = "";
		if ( serverComboBox.getSelectedItem() != null )
			{
				// The combo text is protocol, colon, then the server string, so everything after
				// the first colon is compared with each FtpBean's toString; "FTP:srvA" yields
				// "srvA". If several match, the last one wins.
				selectItem = serverComboBox.getSelectedItem().toString().substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
			}
		for (FtpBean ftpBean : ftpList)
		{
			if ( selectItem.equals(ftpBean.toString())   )
			{
				selectFtpBean = ftpBean;
			}
		}

		if (selectFtpBean == null)
		{
			return;
		}
		
		// With the default box checked, the path is recomputed for this server and the ONU batch
		// upgrade task type and written to the field and defaultPath; otherwise the user's text is
		// used. Either way the path is set on the FtpBean held in ftpList.
		if (isDefault.isSelected())
		{
			defaultPath = TaskUtil.getFileDirPath(selectFtpBean, TaskType.ONU_BATCH_UPGRADE.ordinal());
			ftpPathTextField.setText(defaultPath);
			ftpPathTextField.setEnabled(!isDefault.isSelected());
			selectFtpBean.setPath(defaultPath);
		} 
		else
		{
			selectFtpBean.setPath(ftpPathTextField.getText());
		}
		selectHolder[0] = selectFtpBean;
			});
		} catch (InterruptedException ex)
		{
			LogUtil.error(ex);
			Thread.currentThread().interrupt();
			return files;
		} catch (InvocationTargetException ex)
		{
			LogUtil.error(ex);
			return files;
		}
		FtpBean selectFtpBean = selectHolder[0];
		if (selectFtpBean == null)
		{
			return files;
		}

		List<FileBean> fileBeans = new LinkedList<FileBean>();
		ErrorCode errorCode2 = Lookup.getDefault().lookup(ITaskHelper.class)
				.getFtpFiles(CoreUtils.create(0), selectFtpBean, fileBeans);
		if (!ErrorCodeUtil.isSuccess(errorCode2))
		{
			// The error text is posted back to the event thread.
			SwingUtilities.invokeLater(() -> lblStatusBarText.setText(ErrorCodeUtil.getErrorMsg(errorCode2)));
			return files;
		}				
		for (FileBean fileBean : fileBeans)
		{
			if (fileBean.isDir())
			{
				continue;
			}
			NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());
			files.add(nameValue);
		}
		return files;
	}
	
	/**
	 * Checks, in order, ONU selection text, server choice, file name presence and length, stopping
	 * at the first failure with its message in the status label. The limit comes from TaskUtil for
	 * the NE type and directory config; a 30-character name against a limit of 20 fails, with
	 * {length} replaced by 20.
	 */
	private boolean validata() {
		String selectOnu = txtOnuName.getText();
		if ("".equals(selectOnu)) {
			lblStatusBarText.setText(resource.getString("error.onu"));
			return false;
		}
		String server = (getServerComboBox().getSelectedItem() == null) ? ""
				: getServerComboBox().getSelectedItem().toString();
		if ("".equals(server)) {
			lblStatusBarText.setText(resource.getString("error.server"));
			return false;
		}
		// The name checked here is the selected item's text.
		String fileName = getListComboBox().getSelectedItem() == null ? ""
				: getListComboBox().getSelectedItem().toString();
		FtpDirConfig ftpDirConfig = new FtpDirConfig();

		Lookup.getDefault().lookup(IFtpConfigHelper.class)
				.getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
		
		int maxAllowFileNameLength = TaskUtil.getMaxAllowFileNameLength(getNe().getNeType(), ftpDirConfig);
		if ("".equals(fileName)) {
			lblStatusBarText.setText(resource.getString("error.filename"));
			return false;
		}
		if (fileName.length() > maxAllowFileNameLength) {
			lblStatusBarText.setText(resource.getString("error.filename.length").replace("{length}",
					maxAllowFileNameLength + ""));
			return false;
		}
		return true;
	}
	
	/**
	 * Gives 64 for the listed NE type codes and 20 for any other.
	 */
	private int getMaxAllowFileNameLength() {
		int length = 0;
		switch (getNe().getNeType()) {
		case 253:
		case 503:
		case 504:
		case 505:
		case 500:
			length = 64;
			break;
		default:
			length = 20;
			break;
		}
		return length;
	}
	
	/**
	 * Built lazily from ftpList, which must already be set; each entry is the protocol name, a
	 * colon and the server's string, the format getFtpFiles and checkTFtp parse. On a newly
	 * selected server the listener clears the file list, checks the default box again and
	 * re-queries, so listComboBox and isDefault must exist by then.
	 */
	private JComboBox<String> getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox<>();
			List<ProtocolTypeEnum> protocolEnum = new ArrayList<>();
			for (FtpBean ftpBean : ftpList) {
				if (protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
					continue;
				}
				serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()) + ":"
						+ ftpBean.toString());
			}

			serverComboBox.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					listComboBox.removeAllItems();
					isDefault.setSelected(true);
					lblStatusBarText.setText("");
					refreshListComboBox();
				}
			});
		}
		return serverComboBox;
	}
	
	/**
	 * Creates the combo box on first use if createContentPanel has not yet done so.
	 */
	private ListComboBox getListComboBox() {
		if (listComboBox == null) {
			listComboBox = new ListComboBox();
		}
		return listComboBox;
	}
	
	/**
	 * Must be called before startProcesshandle, which adds its components to this panel;
	 * createContentPanel does so.
	 */
	public JComponent getProcessComponent()
	{
		if (processComponent == null)
		{
			processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		}
		return processComponent;
	}
	
	/**
	 * Any running handle is finished first, so only one progress label and bar sit in
	 * processComponent; the new handle runs indeterminate.
	 */
	private void startProcesshandle(String text)
	{
		stopProcesshandle();
		processHandle = ProgressHandleFactory.createHandle(text);
		JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
		JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
		processComponent.add(pLabel);
		processComponent.add(pComponent);
		processComponent.setVisible(true);
		processHandle.start();
		processHandle.switchToIndeterminate();
	}

	/**
	 * 终止进度条的处理动作
	 */
	protected void stopProcesshandle()
	{
		// Does nothing when no handle is running; otherwise finishes it and empties the panel.
		if (processHandle != null)
		{
			processHandle.finish();
			processHandle = null;
			processComponent.removeAll();
			processComponent.updateUI();
		}
	}
	
	/**
	 * Finds the selected server the same way getFtpFiles does; if it uses TFTP, the server's own
	 * path becomes defaultPath and true is returned. No selection or any other protocol gives
	 * false and leaves defaultPath unchanged.
	 */
	private boolean checkTFtp(){
		FtpBean selectFtpBean = null;
		
		String selectItem = "";
		if ( serverComboBox.getSelectedItem() != null )
			{
				selectItem = serverComboBox.getSelectedItem().toString().substring(serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
			}
		for (FtpBean ftpBean : ftpList)
		{
			if ( selectItem.equals(ftpBean.toString())   )
			{
				selectFtpBean = ftpBean;
			}
		}

		if(selectFtpBean != null && selectFtpBean.getProtocolType() == ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.TFTP)){
			defaultPath = selectFtpBean.getPath();
			return true;
		}
		
		return false;
	}
	/**
	 * Constructing it builds the whole content panel, so ftpList must be set first; its name is
	 * the action label without the mnemonic.
	 */
	class OnuHardUpdateTopcomponent extends TopComponent
	{
		private static final long serialVersionUID = -2630794950619420636L;

		public OnuHardUpdateTopcomponent()
		{
			setName(MiscUtils.removeMnemonic(resource.getString("OnuHardUpdateAction")));
			setLayout(new BorderLayout());
			add(createContentPanel(), BorderLayout.CENTER);
		}
	}
}
