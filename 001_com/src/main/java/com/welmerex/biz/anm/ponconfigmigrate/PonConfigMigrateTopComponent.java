/*
 * Drives a Swing window that moves PON port configuration from a source OLT board to a host OLT
 * board. The user picks each OLT in a selection dialog. The slot list is then loaded from that
 * OLT's shelves, and the user can optionally pick a set of source ports and one host port.
 * validateData checks the form and builds the port lists. The exec action sends a request through
 * IPonConfigMigrateHelper and stores the returned task id. A daemon Timer then polls progress
 * every 5000 ms and appends each changed snapshot to the result table until the task reaches 100
 * or fails. On opening, the window queries progress once with task id 0 and, if an unfinished task
 * comes back, restores the form from its saved request and resumes polling.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.northinterface.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateExecResultBean;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateReqBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.CheckBoxListExComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * PON口配置迁移TopComponent
 */
@TopComponent.Description(preferredID = "PonConfigMigrateTopComponent",
persistenceType = TopComponent.PERSISTENCE_NEVER)
public class PonConfigMigrateTopComponent extends TopComponent {

	protected ResourceBundle bundle = ResourceManager.getBundle(PonConfigMigrateTopComponent.class);
	/**
	 * Looked up once from the global Lookup; every submit and progress query in this window goes
	 * through this helper.
	 */
	IPonConfigMigrateHelper ponConfigMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);
	/**
	 * The first run resets this to 0 before submitting, and re-exec passes it back unchanged.
	 * After each submit it is overwritten with the first element of the list the helper fills.
	 */
	private int lastTaskId;
	/**
	 * Read by QueryProcessTask on every poll. It is written only when a submit succeeds, so until
	 * then polling uses its initial 0.
	 */
	private int taskId;
	private Splitpane splitPane;
	private JComponent mainPanel;
	private JComponent northPanel;
	private JComponent southPanel;
	private JComponent buttonPanel;

	private JTextField sourceOltText;
	private JTextField hostOltText;
	private JButton selectOltButton;
	private JButton selectHostOltButton;
	private SelectObjectDailog dialog = null;
	private JComboBox sourceSlotComboBox;
	private JComboBox hostSlotComboBox;
	private JCheckBox selectPonCheckBox;
	private CheckBoxListExComboBox sourcePonComboBox;
	private JComboBox hostPonComboBox;
	private JButton resetButton;
	private JButton execButton;
	private JButton reExecButton;
	private PonConfigMigrateTableModel ponConfigMigrateTableModel;
	private JTable ponConfigMigrateTable;
	/**
	 * Holds the history of distinct progress snapshots for the current run. refreshTable appends
	 * to it, and the exec and re-exec actions clear it together with the table model.
	 */
	private Vector<PonConfigMigrateExecResultBean> beans = new Vector<PonConfigMigrateExecResultBean>();
	private JLabel processLabel;
	protected ProgressHandle processHandle = null;
	private JComponent processComponent;

	/**
	 * Replaced by the selection of the most recent dialog and handed to the next dialog's
	 * constructor. Only its first element is used to fill a field.
	 */
	List<Integer> neIds = new ArrayList<Integer>();
	/**
	 * Keyed by the exact "name(ip)" text written into the OLT fields. The exec action resolves OLT
	 * ids by reading that text back, so any change to the label format must change both places.
	 * Entries are never removed.
	 */
	Map<String, Integer> neMap = new HashMap<String, Integer>();
	Map<Integer, NEBean> neBeanMap = new HashMap<Integer, NEBean>();
	/**
	 * Both board maps are keyed by slot number and filled by actionSourceSlotComboBox. Entries
	 * from an earlier OLT stay in the map; a later OLT overwrites only the slots it also has.
	 */
	Map<Integer, BoardBean> sourceBoardMap = new HashMap<Integer, BoardBean>();
	Map<Integer, BoardBean> hostBoardMap = new HashMap<Integer, BoardBean>();

	/**
	 * Filled by initSourcePon and initHostPon during validation, and only in whole-board mode. The
	 * exec action sends sourcePon as both the source and the host list.
	 */
	private List<Integer> sourcePon = new ArrayList<Integer>();
	private List<Integer> hostPon = new ArrayList<Integer>();

	private IDataModel dataModel;

	private String tablePopupMenuPath = "Popup/ponConfigMigrateTable";

	protected ICmStaticDataProvider provider;

	private Timer timer;

	/**
	 * Built by the exec action. Re-exec resubmits this same object, so it carries the request as
	 * it was at the last exec, whatever the form shows now.
	 */
	private PonConfigMigrateReqBean reqBean;

	private IBusinessErrorCodeHelper errorCodeHelper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);

	/**
	 * 构造函数
	 */
	public PonConfigMigrateTopComponent() {
		dataModel = Lookup.getDefault().lookup(IDataModel.class);
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		setName(bundle.getString("CTL_PonConfigMigrateTopComponent"));
		setToolTipText(bundle.getString("CTL_PonConfigMigrateTopComponent"));
		// initComponents must run first because refreshEnable and reExecButton touch the widgets
		// it creates. refreshComponents then starts the background check for an unfinished task,
		// which re-enables the form when it finds none.
		initComponents();
		refreshEnable(false);
		reExecButton.setEnabled(false);
		refreshComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		splitPane = new Splitpane();
		setLayout(new java.awt.BorderLayout());

		northPanel = createNorthPanel();
		southPanel = createSouthPanel();

		mainPanel = JPanelFactory.createPanel(new BorderLayout());
		mainPanel.add(northPanel, BorderLayout.CENTER);
		buttonPanel = createButtonPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		splitPane.setNorthComponent(mainPanel);
		splitPane.setCenterComponent(southPanel);
		// The form and buttons stay in a fixed 260 px north area, because setSlideable(false)
		// stops the user from dragging the divider.
		splitPane.setNorthDriverLocation(260);
		splitPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		splitPane.setDriverSize(5);
		splitPane.setSlideable(false);

		add(splitPane);
	}

	/**
	 * 创建北侧面板
	 */
	private JComponent createNorthPanel() {
		// One row with two cells puts the source form on the left and the host form on the right,
		// with equal widths.
		JPanel panel = new JPanel(new GridLayout(1, 2));

		// Each form has a label column, a growing field column and a narrow button column. In the
		// host form, row 6 is a fixed 15dlu spacer that stands opposite the source checkbox, so
		// the port rows of both forms line up.
		FormLayout formLayout1 = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu",
				"5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu");
		FormLayout formLayout2 = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu",
				"5dlu,p,5dlu,p,5dlu,15dlu,5dlu,p,5dlu");
		PanelBuilder builder1 = new PanelBuilder(formLayout1);
		PanelBuilder builder2 = new PanelBuilder(formLayout2);
		CellConstraints cc = new CellConstraints();

		sourceOltText = new JTextField();
		sourceOltText.setEditable(false);
		builder1.add(JLabelFactory.createLabel(bundle.getString("sourceOlt"), sourceOltText), cc
				.xy(2, 2));
		builder1.add(sourceOltText, cc.xy(4, 2));
		selectOltButton = new JButton("...");
		builder1.add(selectOltButton, cc.xy(6, 2));
		selectOltButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectOltBtn(true);
			}
		});

		hostOltText = new JTextField();
		hostOltText.setEditable(false);
		builder2.add(JLabelFactory.createLabel(bundle.getString("hostOlt"), hostOltText), cc.xy(2,
				2));
		builder2.add(hostOltText, cc.xy(4, 2));
		selectHostOltButton = new JButton("...");
		builder2.add(selectHostOltButton, cc.xy(6, 2));
		selectHostOltButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionSelectOltBtn(false);
			}
		});

		sourceSlotComboBox = new JComboBox();
		builder1.add(JLabelFactory.createLabel(bundle.getString("sourceSlot"), sourceSlotComboBox),
				cc.xy(2, 4));
		builder1.add(sourceSlotComboBox, cc.xyw(4, 4, 3));
		hostSlotComboBox = new JComboBox();
		builder2.add(JLabelFactory.createLabel(bundle.getString("hostSlot"), hostSlotComboBox), cc
				.xy(2, 4));
		builder2.add(hostSlotComboBox, cc.xyw(4, 4, 3));

		selectPonCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("selectPon"));
		selectPonCheckBox.setSelected(false);
		builder1.add(selectPonCheckBox, cc.xyw(2, 6, 3));
		// Turning the checkbox on enables both port combos and reloads them from the currently
		// selected slots. Turning it off only disables them and leaves their contents as they are.
		selectPonCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isEnabled = selectPonCheckBox.isSelected();
				sourcePonComboBox.setEnabled(isEnabled);
				hostPonComboBox.setEnabled(isEnabled);
				if (isEnabled) {
					refreshSourcePonComboBox();
					refreshHostPonComboBox();
				}
			}
		});

		// The source port picker allows several ports to be checked, while the host side below is
		// a plain single-choice combo.
		sourcePonComboBox = new CheckBoxListExComboBox();
		sourcePonComboBox.setModel(new DefaultComboBoxModel());
		sourcePonComboBox.setSelectedIndex(-1);
		builder1.add(JLabelFactory.createLabel(bundle.getString("sourcePon"), sourcePonComboBox),
				cc.xy(2, 8));
		sourcePonComboBox.setEnabled(false);
		builder1.add(sourcePonComboBox, cc.xyw(4, 8, 3));
		hostPonComboBox = new JComboBox();
		builder2.add(JLabelFactory.createLabel(bundle.getString("hostPon"), hostPonComboBox), cc
				.xy(2, 8));
		hostPonComboBox.setEnabled(false);
		builder2.add(hostPonComboBox, cc.xyw(4, 8, 3));

		// Only the SELECTED event triggers a reload, so one change of slot does not also trigger a
		// reload for the deselect event. Ports are reloaded only in per-port mode.
		sourceSlotComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (selectPonCheckBox.isSelected()) { // 当勾选启用分端口时，联动刷新源窗口组件
						refreshSourcePonComboBox();
					}
				}
			}
		});
		hostSlotComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (selectPonCheckBox.isSelected()) { // 当勾选启用分端口时，联动刷新宿窗口组件
						refreshHostPonComboBox();
					}
				}
			}
		});

		panel.add(builder1.getPanel());
		panel.add(builder2.getPanel());

		return MiscUtils.addRoundCornerBorder(panel, "");
	}

	/**
	 * 创建按钮面板
	 */
	private JComponent createButtonPanel() {
		JPanel buttonPane = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
		resetButton = JButtonFactory.createButton(bundle.getString("resetButton"), getResetAction());
		buttonPane.add(resetButton);
		execButton = JButtonFactory.createButton(bundle.getString("execButton"), getExecAction());
		buttonPane.add(execButton);
		reExecButton = JButtonFactory.createButton(bundle.getString("reExecButton"),
				getReExecAction());
		// The re-exec button stays off until a submit or a running task fails; refreshTable and
		// the exec failure branches turn it on.
		reExecButton.setEnabled(false);
		buttonPane.add(reExecButton);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return buttonPane;
	}

	/**
	 * 创建南侧面板
	 */
	protected JComponent createSouthPanel() {
		ponConfigMigrateTableModel = new PonConfigMigrateTableModel(
				new Vector<PonConfigMigrateExecResultBean>());
		ponConfigMigrateTable = TableFactory.createSortableTable(ponConfigMigrateTableModel);
		ponConfigMigrateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ponConfigMigrateTable.putClientProperty("tableTitle", bundle.getString("tableTitle"));

		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(ponConfigMigrateTable);
		// The same adapter listens on the scroll pane as well, so a click in the empty area below
		// the rows also reaches the popup menu path.
		TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(ponConfigMigrateTable,
				tablePopupMenuPath);
		scrollPaneTable.addMouseListener(mouseAdapter);
		ponConfigMigrateTable.addMouseListener(mouseAdapter);

		JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
		panelTop.add(scrollPaneTable, BorderLayout.CENTER);

		JPanel souPanel = JPanelFactory.createPanel(new BorderLayout());
		// The progress panel is created once and kept in processComponent. startProcesshandle and
		// stopProcesshandle later swap the handle widgets inside it.
		JComponent proComponent = getProcessComponent();
		souPanel.add(proComponent, BorderLayout.EAST);

		processLabel = new JLabel();
		souPanel.add(processLabel, BorderLayout.WEST);
		souPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		panelTop.add(souPanel, BorderLayout.SOUTH);

		return panelTop;
	}

	/**
	 * 获取进度条组件
	 * @return 进度条组件
	 */
	public JComponent getProcessComponent() {
		if (processComponent == null) {
			processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		}
		return processComponent;
	}

	/**
	 * 开启进度条
	 * @param text 进度条名字
	 */
	private void startProcesshandle(String text) {
		// Stopping any running handle first ensures the panel shows only one progress label and
		// bar. The handle is indeterminate because no percentage is fed to it; the percentage text
		// goes to processLabel instead.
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
	 * 关闭进度条
	 */
	protected void stopProcesshandle() {
		// Does nothing when no handle is running, so it can be called freely. Removing the widgets
		// and calling updateUI clears the bar from the panel.
		if (processHandle != null) {
			processHandle.finish();
			processHandle = null;
			processComponent.removeAll();
			processComponent.updateUI();
		}
	}

	/**
	 * 获取重置动作
	 * @return action
	 */
	private Action getResetAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 6378985841824059726L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the visible choices only. neMap, neBeanMap, the board maps and the combo
				// models keep their contents.
				sourceOltText.setText("");
				hostOltText.setText("");
				sourceSlotComboBox.setSelectedItem(null);
				hostSlotComboBox.setSelectedItem(null);
				selectPonCheckBox.setSelected(false);
				sourcePonComboBox.setSelectedItem(null);
				hostPonComboBox.setSelectedItem(null);
			}
		};
	}

	/**
	 * 获取执行动作
	 * @return action
	 */
	private Action getExecAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 6378985841824059726L;

			@Override
			public void actionPerformed(ActionEvent e) {
				ErrorCode errorCode = null;
				int comfirm = JideOptionPaneFactory
						.createConfirmDialog(bundle.getString("tip.synDeviceConfig"));
				if (comfirm != JOptionPane.OK_OPTION) { // 页面确认时才执行后续方法
					return;
				}
				// The form is locked and the old results are cleared only after validation passes.
				// A failed check leaves the previous table untouched.
				if (validateData()) {
					startProcesshandle(bundle.getString("excuting"));
					refreshEnable(false);
					ponConfigMigrateTableModel.removeAllObjects();
					beans.clear();
					processLabel.setText("");
					reqBean = new PonConfigMigrateReqBean();
					// The OLT ids come from neMap, keyed by the current field text, and the slot
					// numbers are parsed from each combo's selected value string.
					reqBean.setSourceOltId(neMap.get(sourceOltText.getText()));
					reqBean.setHostOltId(neMap.get(hostOltText.getText()));
					reqBean.setSourceSlotNo(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(sourceSlotComboBox)));
					reqBean.setHostSlotNo(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox)));
					reqBean.setHasSelectPon(selectPonCheckBox.isSelected());
					// Example in whole-board mode: with source ports [1,2,3,4] and host ports
					// [1..8], the request carries [1,2,3,4] for both lists. validateData has
					// already rejected a source board with more ports than the host board.
					if (!selectPonCheckBox.isSelected()) { // 当未勾选启用分端口时，端口取盘下所有PON口，并且源端口和宿端口列表完全相同
						reqBean.setSourcePon(sourcePon);
						reqBean.setHostPon(sourcePon);
					} else { // 当勾选启用分端口时，端口取PON口列表的中选择的结果
						// Each checked entry contributes its value string parsed as a port number.
						// The host side always becomes a list of exactly one port.
						Object[] selectObjs = sourcePonComboBox.getSelectedObjects();
						if (selectObjs != null) {
							List<Integer> selectSourcePon = new ArrayList<Integer>();
							for (int i = 0; i < selectObjs.length; i++) {
								if (selectObjs[i] != null && selectObjs[i] instanceof NameValue) {
									selectSourcePon.add(Integer.valueOf(((NameValue) selectObjs[i]).value));
								}
							}
							reqBean.setSourcePon(selectSourcePon);
						}
						List<Integer> selectHostPon = new ArrayList<Integer>();
						selectHostPon.add(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostPonComboBox)));
						reqBean.setHostPon(selectHostPon);
					}
					// The helper is expected to put the new task id at index 0 of this list, which
					// is read right after the call.
					List<Integer> list = new LinkedList<Integer>();
					lastTaskId = 0;
					errorCode = ponConfigMigrateHelper.execPonConfigMigrate(ClientInfoFactory
							.create(0), reqBean, lastTaskId, list);
					lastTaskId = list.get(0).intValue();
					if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
						taskId = list.get(0);
						// Each successful submit creates a new daemon Timer whose first poll runs
						// at once and then every 5000 ms. This replaces the reference to any
						// earlier timer.
						timer = new Timer(true);
						timer.schedule(new QueryProcessTask(), 0, 5000);
					} else {
						// On a rejected submit the progress stops, the form unlocks and re-exec
						// becomes available, so the user can retry without rebuilding the request.
						stopProcesshandle();
						refreshEnable(true);
						reExecButton.setEnabled(true);
						ErrorCodeUtil.showAlertMsg(errorCode);
					}
				}
			}

		};
	}

	/**
	 * 获取重新执行动作
	 * @return action
	 */
	private Action getReExecAction() {
		return new AbstractAction() {
			private static final long serialVersionUID = 6378985841824059726L;

			@Override
			public void actionPerformed(ActionEvent e) {
				ErrorCode errorCode = null;
				try {
					int comfirm = JideOptionPaneFactory
							.createConfirmDialog(bundle.getString("tip.synDeviceConfig"));
					if (comfirm != JOptionPane.OK_OPTION) { // 页面确认时才执行后续方法
						return;
					}
					if (validateData()) {
						startProcesshandle(bundle.getString("excuting"));
						refreshEnable(false);
						ponConfigMigrateTableModel.removeAllObjects();
						beans.clear();
						processLabel.setText("");
						List<Integer> list = new LinkedList<Integer>();
						errorCode = ponConfigMigrateHelper.execPonConfigMigrate(ClientInfoFactory.create(0), reqBean,
								lastTaskId, list);
						lastTaskId = list.get(0).intValue();
						if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
							taskId = list.get(0);
							timer = new Timer(true);
							timer.schedule(new QueryProcessTask(), 0, 5000);
						} else {
							stopProcesshandle();
							refreshEnable(true);
							reExecButton.setEnabled(true);
							ErrorCodeUtil.showAlertMsg(errorCode);
						}
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}
		};
	}

	/**
	 * 选择网元动作
	 * @param isSource 是否为源olt
	 */
	private void actionSelectOltBtn(final boolean isSource) {
		// Only these node type codes are passed to the dialog as selectable.
		List<Integer> acceptNeTypes = new ArrayList<Integer>();
		acceptNeTypes.add(113);
		acceptNeTypes.add(244);
		acceptNeTypes.add(220);
		acceptNeTypes.add(119);
		acceptNeTypes.add(253);
		acceptNeTypes.add(503);
		acceptNeTypes.add(504);
		acceptNeTypes.add(505);
		acceptNeTypes.add(500);
		acceptNeTypes.add(502);
		acceptNeTypes.add(501);

		dialog = new SelectObjectDailog(WindowManager.getDefault().getMainWindow(),
				bundle.getString("chooseObject"), neIds, acceptNeTypes) {

			@SuppressWarnings("unchecked")
			@Override
			protected boolean checkSelectedNes(List<Integer> selectedNes,
					Map<Integer, ConfigBean> selectNeOnuMap) {
				// An empty selection is refused with a message, and false is returned to the
				// dialog.
				if (ArrayUtils.isEmpty(selectedNes)) {
					String msg = bundle.getString("chooseObjectNull.message");
					JideOptionPaneFactory.createDetailsDialog(msg, null, this);
					return false;
				} else {
					return true;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void freshData(List<Integer> selectedNes) {
				// Only the first selected id is used. It becomes the field text, gets recorded in
				// both maps and selects which OLT's slots are loaded.
				neIds = selectedNes; // 勾选对应网元ID
				if (!MiscUtils.isNullOrEmpty(neIds)) {
					NEBean nEBean = (NEBean) CmUtil.getDetailAbstractBean(neIds.get(0), NodeType.NET);
					String neName = nEBean.getName() + "(" + nEBean.getIp() + ")";
					if (isSource) {
						sourceOltText.setText(neName);
					} else {
						hostOltText.setText(neName);
					}
					neMap.put(neName, neIds.get(0)); // 存放网元信息，用于后续查盘、板、端口时使用
					neBeanMap.put(neIds.get(0), nEBean); // 存放网元信息，用于后续页面展示时使用
					// Loading a new OLT replaces the slot model on the matching side, so the
					// previous slot choice is lost.
					actionSourceSlotComboBox(isSource, neIds.get(0));
				}
			}

			@Override
			protected void setDialogNull() {
				dialog = null;
			}
		};

		dialog.showDialog();
	}

	/**
	 * 选择板卡动作
	 * @param isSource 是否为源olt
	 * @param neId 网元
	 */
	private void actionSourceSlotComboBox(boolean isSource, int neId) {
		try {
			// For every shelf of the OLT, boards are sorted by ascending slot number and filtered
			// to PON boards other than type 9616. Each kept board becomes an entry with its
			// display name and its slot number as text, for example slot 3 gives the value "3",
			// and is also stored in the side's board map.
			List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), neId);
			Vector<NameValue> slotNames = new Vector<NameValue>();
			for (ShelfBean shelfBean : shelfs) {
				List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory
						.create(0), shelfBean.getShelfId());
				Collections.sort(boardBeans, new Comparator<BoardBean>() {
					@Override
					public int compare(BoardBean o1, BoardBean o2) {
						return o1.getSlotNo() - o2.getSlotNo();
					}
				});
				for (BoardBean boardBean : boardBeans) {
					if (provider.isPonBoard(boardBean.getBoardType())
							&& boardBean.getBoardType() != 9616) {
						slotNames.add(new NameValue(boardBean.getBoardDisplayName(), ""
								+ boardBean.getSlotNo()));
						if (isSource) {
							sourceBoardMap.put(boardBean.getSlotNo(), boardBean);
						} else {
							hostBoardMap.put(boardBean.getSlotNo(), boardBean);
						}
					}
				}
			}
			if (isSource) {
				// A new model replaces the old one each time, and updateUI repaints the combo.
				sourceSlotComboBox.setModel(new DefaultComboBoxModel(slotNames));
				sourceSlotComboBox.updateUI();
			} else {
				hostSlotComboBox.setModel(new DefaultComboBoxModel(slotNames));
				hostSlotComboBox.updateUI();
			}
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * 刷新源组件
	 */
	private void refreshSourcePonComboBox() {
		try {
			// Builds one entry per non-null port of the selected board's type, using the port
			// number as the value text. The selection is cleared so no port starts checked. Any
			// exception is logged and leaves the old model in place.
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			int selectedSlot = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(sourceSlotComboBox));
			BoardBean boardBean = sourceBoardMap.get(selectedSlot);
			List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
			List<Integer> selectedItems = new ArrayList<Integer>();
			if (portBeans != null && portBeans.size() > 0) {
				int index = 0;
				for (PortBean portBean : portBeans) {
					if (portBean != null) {
						NameValue nameValue = new NameValue(portBean.getPortName(),
								String.valueOf(portBean.getPortNo()));
						model.addElement(nameValue);
						selectedItems.add(index);
						index++;
					}
				}
			}
			sourcePonComboBox.setModel(model);
			sourcePonComboBox.setSelectedIndex(-1);
			sourcePonComboBox.updateUI();
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * 刷新宿组件
	 */
	private void refreshHostPonComboBox() {
		// Same construction as the source side, feeding the single-choice host combo.
		try {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			int selectedSlot = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox));
			BoardBean boardBean = hostBoardMap.get(selectedSlot);
			List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
			List<Integer> selectedItems = new ArrayList<Integer>();
			if (portBeans != null && portBeans.size() > 0) {
				int index = 0;
				for (PortBean portBean : portBeans) {
					if (portBean != null) {
						NameValue nameValue = new NameValue(portBean.getPortName(),
								String.valueOf(portBean.getPortNo()));
						model.addElement(nameValue);
						selectedItems.add(index);
						index++;
					}
				}
			}
			hostPonComboBox.setModel(model);
			hostPonComboBox.setSelectedIndex(-1);
			hostPonComboBox.updateUI();
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * 校验数据
	 * @return true/false，布尔值，控制是否继续向下执行
	 */
	private boolean validateData() {
		// Checks run in a fixed order. The first failure shows its message and returns false, so
		// the user sees one problem at a time.
		String sOlt = sourceOltText.getText();
		if (MiscUtils.isNullOrEmpty(sOlt)) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sOlt"));
			return false;
		}
		String hOlt = hostOltText.getText();
		if (MiscUtils.isNullOrEmpty(hOlt)) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hOlt"));
			return false;
		}
		String sSlot = MiscUtils.getComboBoxSelectedValue(sourceSlotComboBox);
		if (MiscUtils.isNullOrEmpty(sSlot)) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sSlot"));
			return false;
		}
		String hSlot = MiscUtils.getComboBoxSelectedValue(hostSlotComboBox);
		if (MiscUtils.isNullOrEmpty(hSlot)) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hSlot"));
			return false;
		}
		// The same OLT and slot on both sides is refused only in whole-board mode. In per-port
		// mode the ports themselves are compared further down.
		int selSSlot = Integer.valueOf(sSlot);
		int selHSlot = Integer.valueOf(hSlot);
		if (sOlt.equals(hOlt) && selSSlot == selHSlot) {
			if (!selectPonCheckBox.isSelected()) { // 当未勾选启用分端口时，其源olt和宿olt如果相同，且盘也相同，则需提示错误
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sameSlot"));
				return false;
			}
		}
		// Each flag is true when exactly one of the two boards is in that family's list. Example:
		// a source in the EPON list with a host in none of the lists makes notBothEpon true and
		// fails validation. Two boards outside all three lists pass.
		BoardBean souBoardBean = sourceBoardMap.get(selSSlot);
		BoardBean hosBoardBean = hostBoardMap.get(selHSlot);
		boolean notBothEpon = isEponBoard(souBoardBean.getBoardType())
				&& !isEponBoard(hosBoardBean.getBoardType())
				|| (!isEponBoard(souBoardBean.getBoardType()) && isEponBoard(hosBoardBean.getBoardType()));
		boolean notBothGpon = isGponBoard(souBoardBean.getBoardType())
				&& !isGponBoard(hosBoardBean.getBoardType())
				|| (!isGponBoard(souBoardBean.getBoardType()) && isGponBoard(hosBoardBean.getBoardType()));
		boolean notBothXGpon = isXGponBoard(souBoardBean.getBoardType())
				&& !isXGponBoard(hosBoardBean.getBoardType())
				|| (!isXGponBoard(souBoardBean.getBoardType()) && isXGponBoard(hosBoardBean.getBoardType()));

		if (notBothEpon || notBothGpon || notBothXGpon) { // 当源、宿板卡类型不同时需要报错
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.boardType"));
			return false;
		}
		// Whole-board mode fills sourcePon and hostPon here as a side effect that the exec action
		// then relies on. Example: 8 source ports onto 16 host ports pass, but 16 onto 8 fail.
		if (!selectPonCheckBox.isSelected()) {
			initSourcePon();
			initHostPon();
			if (sourcePon.size() > hostPon.size()) {
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.ponSize"));
				return false;
			}
		} else {
			Object[] sPon = sourcePonComboBox.getSelectedObjects();
			if (sPon == null || sPon.length==0) {
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sPon"));
				return false;
			}
			String hPon = MiscUtils.getComboBoxSelectedValue(hostPonComboBox);
			if (MiscUtils.isNullOrEmpty(hPon)) {
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hPon"));
				return false;
			}
			if (sOlt.equals(hOlt) && selSSlot == selHSlot) {
				// This runs only when both sides use the same OLT and slot. The text of each
				// checked source entry, minus its first three characters, is collected, and the
				// single host value must match none of them.
				List<String> sPonList = new ArrayList<String>();
				for (int k = 0; k < sPon.length; k++) {
		            if (sPon[k] != null && !MiscUtils.isNullOrEmpty(sPon[k].toString())) {
		                sPonList.add(sPon[k].toString().substring(3)); // 简称没有"PON"前缀，因此截取掉"PON"后剩余部分作为名称匹配条件
		            }
		        }
				if (sPonList.contains(hPon)) {
					JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.samePon"));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 是否为epon板卡
	 *
	 * @param typeId 板卡id
	 * @return 板卡是否为epon
	 */
	private boolean isEponBoard(int typeId) {
		// True only for a type in this fixed list. The list is rebuilt on every call, and any
		// unlisted type gives false.
		List<Integer> eponBoardList = new ArrayList<Integer>(Arrays.asList(1041,
				1042, 1043, 1044, 1045,
				2099, 2100, 2108, 4017,
				4000));
		if (eponBoardList.contains(typeId)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为gpon板卡
	 *
	 * @param typeId 板卡id
	 * @return 板卡是否为gpon
	 */
	private boolean isGponBoard(int typeId) {
		List<Integer> gponBoardList = new ArrayList<Integer>(Arrays.asList(1034,
				1035, 4014, 2095, 4015,
				10281));
		if (gponBoardList.contains(typeId)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为xgpon板卡
	 *
	 * @param typeId 板卡id
	 * @return 板卡是否为xgpon
	 */
	private boolean isXGponBoard(int typeId) {
		List<Integer> xgponBoardList = new ArrayList<Integer>(Arrays.asList(2076,
				9608, 9658, 4010,
				4018, 4019, 4001));
		if (xgponBoardList.contains(typeId)) {
			return true;
		}
		return false;
	}

	/**
	 * 查询并初始化源端口
	 */
	private void initSourcePon() {
		// Called from validateData after the slot checks pass, so a slot value is present. The
		// list is rebuilt in the order the provider returns the ports, and null ports are skipped.
		if (!MiscUtils.isNullOrEmpty(sourcePon)) {
			sourcePon.clear();
		}
		int selectedSlot = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(sourceSlotComboBox));
		BoardBean boardBean = sourceBoardMap.get(selectedSlot);
		List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
		if (portBeans != null && portBeans.size() > 0) {
			for (PortBean portBean : portBeans) {
				if (portBean != null) {
					sourcePon.add(portBean.getPortNo());
				}
			}
		}
	}

	/**
	 * 查询并初始化宿端口
	 */
	private void initHostPon() {
		// Mirrors initSourcePon for the host board, using hostBoardMap and the host slot combo.
		if (!MiscUtils.isNullOrEmpty(hostPon)) {
			hostPon.clear();
		}
		int selectedSlot = Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox));
		BoardBean boardBean = hostBoardMap.get(selectedSlot);
		List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
		if (portBeans != null && portBeans.size() > 0) {
			for (PortBean portBean : portBeans) {
				if (portBean != null) {
					hostPon.add(portBean.getPortNo());
				}
			}
		}
	}

	/**
	 * 刷新页面组件状态
	 */
	private void refreshEnable(boolean enable) {
		// The port combos follow the checkbox state instead of the enable flag, so while the form
		// is locked in per-port mode they can stay enabled. reExecButton is not touched here;
		// callers set it separately.
		selectOltButton.setEnabled(enable);
		selectHostOltButton.setEnabled(enable);
		sourceSlotComboBox.setEnabled(enable);
		hostSlotComboBox.setEnabled(enable);
		selectPonCheckBox.setEnabled(enable);
		sourcePonComboBox.setEnabled(selectPonCheckBox.isSelected());
		hostPonComboBox.setEnabled(selectPonCheckBox.isSelected());
		resetButton.setEnabled(enable);
		execButton.setEnabled(enable);
	}

	/**
	 * 刷新页面组件内容
	 */
	private void refreshComponents() {
		// The startup query asks for task 0 and lets the helper fill resultBean and lastReqBean.
		// There are three outcomes: an error unlocks the form, showing a message unless
		// isFindNoTask matches; a task below 100 restores the form, shows progress and starts
		// polling; a finished task just unlocks the form.
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			PonConfigMigrateExecResultBean resultBean = new PonConfigMigrateExecResultBean();
			PonConfigMigrateReqBean lastReqBean = new PonConfigMigrateReqBean();

			@Override
			protected ErrorCode doInBackground() throws Exception {
				return ponConfigMigrateHelper.queryPonConfigMigrateProgress(ClientInfoFactory.create(0),
						0, resultBean, lastReqBean);
			}

			@Override
			protected void done() {
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
				if (!ErrorCodeUtil.isSuccess(errorCode)) {
					if (!isFindNoTask(errorCode)) { // 未进行过查询及首次使用时不需要报错
						ErrorCodeUtil.showAlertMsg(errorCode);
					}
					refreshEnable(true);
					reExecButton.setEnabled(false);
				} else if (resultBean.getProcess() != 100) {
					startProcesshandle(bundle.getString("excuting"));
					// The form is restored before the table is filled because refreshTable reads
					// neBeanMap, which refreshExecParam fills, to show OLT names.
					refreshExecParam(lastReqBean);
					refreshTable(resultBean);
					timer = new Timer(true);
					// This timer polls with the taskId field, which this path does not assign, so
					// it keeps whatever value it currently holds.
					timer.schedule(new QueryProcessTask(), 0, 5000);
				} else if (resultBean.getProcess() == 100) {
					refreshEnable(true);
					reExecButton.setEnabled(false);
				}
			}
		};
		worker.execute();
	}

	/**
	 * 是否查询不到任务
	 *
	 * @param errorCode 查询任务的错误码
	 * @return 是否查询不到任务
	 */
	private boolean isFindNoTask(ErrorCode errorCode) {
		// Matches only error type 70 with code 34; refreshComponents uses this to skip the alert
		// when the startup query finds no task.
		if (errorCode != null && errorCode.getType() == 70
				&& errorCode.getCode() == 34) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新执行参数
	 *
	 * @param lastReqBean 任务参数
	 */
	private void refreshExecParam(PonConfigMigrateReqBean lastReqBean) {
		try {
			// Rebuilds both OLT fields and map entries exactly as freshData does, so exec can
			// later resolve the ids from the restored text.
			NEBean sourceNEBean = (NEBean) CmUtil.getDetailAbstractBean(
					lastReqBean.getSourceOltId(), NodeType.NET);
			String neName = sourceNEBean.getName() + "(" + sourceNEBean.getIp() + ")";
			sourceOltText.setText(neName);
			neMap.put(neName, lastReqBean.getSourceOltId()); // 存放网元信息，用于后续查盘、板、端口时使用
			neBeanMap.put(lastReqBean.getSourceOltId(), sourceNEBean); // 存放网元信息，用于后续页面展示时使用

			NEBean hostNEBean = (NEBean) CmUtil.getDetailAbstractBean(lastReqBean.getHostOltId(),
					NodeType.NET);
			String hostNeName = hostNEBean.getName() + "(" + hostNEBean.getIp() + ")";
			hostOltText.setText(hostNeName);
			neMap.put(hostNeName, lastReqBean.getHostOltId()); // 存放网元信息，用于后续查盘、板、端口时使用
			neBeanMap.put(lastReqBean.getHostOltId(), hostNEBean); // 存放网元信息，用于后续页面展示时使用

			// Slots are reloaded for the saved OLT and then selected by matching the saved slot
			// number as text. That selection fires the item listener, which reloads ports only if
			// the checkbox is already on.
			actionSourceSlotComboBox(true, lastReqBean.getSourceOltId());
			for (int i = 0; i < sourceSlotComboBox.getModel().getSize(); i++) {
				NameValue vlaue = (NameValue) sourceSlotComboBox.getModel().getElementAt(i);
				if (vlaue.value.equalsIgnoreCase(lastReqBean.getSourceSlotNo() + "")) {
					sourceSlotComboBox.setSelectedIndex(i);
					break;
				}
			}

			actionSourceSlotComboBox(false, lastReqBean.getHostOltId());
			for (int i = 0; i < hostSlotComboBox.getModel().getSize(); i++) {
				NameValue vlaue = (NameValue) hostSlotComboBox.getModel().getElementAt(i);
				if (vlaue.value.equalsIgnoreCase(lastReqBean.getHostSlotNo() + "")) {
					hostSlotComboBox.setSelectedIndex(i);
					break;
				}
			}
			if (!lastReqBean.isHasSelectPon()) {
				selectPonCheckBox.setSelected(false);
			} else {
				// The checkbox is set before the port combos are reloaded because setSelected does
				// not run the action listener, so the reload is done by hand.
				selectPonCheckBox.setSelected(true);
				refreshSourcePonComboBox();
				// 遍历所有项，选中结果
				int modelSize = sourcePonComboBox.getModel().getSize();
				// Position j of selectObjs receives the entry whose value equals saved port j.
				// Example: saved [2,5] against entries "1" to "8" gives [entry 2, entry 5]. A
				// saved port with no matching entry leaves a null at its position.
				Object[] selectObjs = new Object[lastReqBean.getSourcePon().size()];
				for (int i = 0; i < modelSize; i++) {
					NameValue vlaue = (NameValue) sourcePonComboBox.getModel().getElementAt(i);
					int slotSize = lastReqBean.getSourcePon().size();
					for (int j = 0; j < slotSize; j++) {
						if (vlaue.value.equalsIgnoreCase(lastReqBean.getSourcePon().get(j) + "")) {
							selectObjs[j] = vlaue;
						}
					}
				}
				sourcePonComboBox.setSelectedObjects(selectObjs);

				// Only the first saved host port is restored, matching the one-port host list the
				// exec action builds.
				refreshHostPonComboBox();
				for (int i = 0; i < hostPonComboBox.getModel().getSize(); i++) {
					NameValue vlaue = (NameValue) hostPonComboBox.getModel().getElementAt(i);
					if (vlaue.value.equalsIgnoreCase(lastReqBean.getHostPon().get(0) + "")) {
						hostPonComboBox.setSelectedIndex(i);
						break;
					}
				}
			}
		} catch (Exception ex) {
			// Any failure while restoring empties the form, unlocks it and keeps re-exec off, so
			// the user starts a new request instead.
			sourceOltText.setText("");
			hostOltText.setText("");
			sourceSlotComboBox.setSelectedItem(null);
			hostSlotComboBox.setSelectedItem(null);
			selectPonCheckBox.setSelected(false);
			sourcePonComboBox.setSelectedItem(null);
			hostPonComboBox.setSelectedItem(null);
			refreshEnable(true);
			reExecButton.setEnabled(false);
			LogUtil.error(ex);
		}
	}

	@Override
	protected void componentClosed() {
		// Cancelling the timer stops further polls after the window closes, and the progress
		// widgets are released.
		super.componentClosed();
		if (timer != null) {
			timer.cancel();
		}
		stopProcesshandle();
	}

	/**
	 * Runs on the timer thread. Each poll fills fresh beans for the current taskId. A successful
	 * query is passed to refreshTable on the event thread, while a failed query cancels this
	 * timer, unlocks the form and queues the alert.
	 */
	class QueryProcessTask extends java.util.TimerTask {

		@Override
		public void run() {
			try {
				PonConfigMigrateExecResultBean resultBean = new PonConfigMigrateExecResultBean();
				PonConfigMigrateReqBean lastReqBean = new PonConfigMigrateReqBean();
				ErrorCode errorCode = ponConfigMigrateHelper.queryPonConfigMigrateProgress(ClientInfoFactory.create(0),
						taskId, resultBean, lastReqBean);
				if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
					// The table, the task state and the form are refreshed on the event thread.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							refreshTable(resultBean);
						}
					});
				} else {
					// 报错，结束timer
					timer.cancel();
					// The progress stops and the form is unlocked on the event thread.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							stopProcesshandle();
							refreshEnable(true);
						}
					});
					ErrorCodeUtil.showAlerMsgLater(errorCode);
				}
			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
	}

	/**
	 * 刷新表格内容
	 *
	 * @param resultBean 待刷新表格内容
	 */
	private void refreshTable(PonConfigMigrateExecResultBean resultBean) {
		// A snapshot with NE id -1 is ignored completely, including the completion check below, so
		// polling continues.
		if (resultBean.getNeId() == -1) {
			return;
		}
		NEBean bean = neBeanMap.get(resultBean.getNeId());
		resultBean.setNeName(bean == null ? "" : (bean.getName() + "(" + bean.getIp() + ")"));
		// The new snapshot is kept only if its text differs from the last one kept. Identical
		// polls therefore neither grow the table nor update the percentage label. The whole
		// history vector is passed to the model.
		if (beans.isEmpty()
				|| (beans.size() > 0 && !resultBean.toString().equals(
						beans.get(beans.size() - 1).toString()))) { // 相邻两次查询返回内容不一样才更新表格内容
			beans.add(resultBean);
			ponConfigMigrateTableModel.addObjects(beans);
			ponConfigMigrateTableModel.fireTableDataChanged();
			processLabel.setText(bundle.getString("process") + resultBean.getProcess() + "%");
		}
		int intCode = resultBean.getErrorCode();
		ErrorCode code = new ErrorCode(resultBean.getErrorType(), intCode);
		// The task counts as finished at 100 percent or when its error is not a success and the
		// raw code is nonzero. Example: 40 percent with code 0 keeps polling, while 40 percent
		// with a failing nonzero code stops and enables re-exec.
		if (resultBean.getProcess() == 100 || (!ErrorCodeUtil.isSuccess(code) && resultBean.getErrorCode() != 0)) {
			// 任务结束时停止进度显示
			stopProcesshandle();
			refreshEnable(true);
			// Completion and failure both stop polling, and both unlock the form. No timer runs yet
			// when the window finds a failed task as it opens.
			if (timer != null) {
				timer.cancel();
			}
			if (resultBean.getProcess() == 100 && ErrorCodeUtil.isSuccess(code)) {
				reExecButton.setEnabled(false);
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("success"));
			} else { // 错误情况下可重新执行
				reExecButton.setEnabled(true);
				// Only errors of type 71 get a detailed message, looked up from the NE id and
				// code; other failures just unlock the form and enable re-exec.
				if (code.getType() == 71) {
					String errorString = errorCodeHelper.getErrorString(resultBean.getNeId(), intCode);
					JideOptionPaneFactory.createDetailsDialog(errorString);
				}
			}
		}
	}
}
