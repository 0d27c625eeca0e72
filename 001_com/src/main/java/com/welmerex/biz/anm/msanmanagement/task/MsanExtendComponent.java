/*
 * Builds the extra pages of an MSAN task dialog: a filtered object tree for picking network
 * elements, boards and ports, and a form for line type, test type, FTP server and export file
 * type. The tree filter keeps only NEs and boards whose type codes are in the static lists, and
 * the expand listener loads an NE's children the first time it is opened. getExtendObject turns
 * the form and the chosen objects into an MsanEndtoEndTaskParamIce, with ports grouped by board
 * id, wrapped in a holder; setExetendObject and setObjectBean put a saved task back into the form
 * and tree. createExtendTab creates extendPanel before it calls initComponents and initListeners,
 * because both add to that panel. validateForEditMode runs the base checks, then requires at least
 * one checked board and a usable FTP entry.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ITransfer;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;
import com.welmerex.interfaces.bean.cm.BoardPortObjectBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.biz.anm.MaintainUtil;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.components.ExtendComponent;
import com.welmerex.task.base.components.TaskBasicPanel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.MsanEndtoEndTaskParamIce;
import unmapi.servicecfg.MsanEndtoEndTaskParamIceHolder;
import unmapi.servicecfg.MsanObjectInfoIce;

/**
 * msan任务扩展面板
 */
class MsanExtendComponent extends ExtendComponent {

	/**
	 * Set at construction; decides which rows initComponents leaves visible, and its ordinal picks
	 * the FTP file path and directory from TaskUtil.
	 */
	private TaskType taskType;
	/**
	 * getExtendObject reads the monitor cycle from this panel only when it is a
	 * MsanPortStatusTaskBasicPanel.
	 */
	private TaskBasicPanel taskBasicPanel;
	private JComboBox ftpComboBox;
	/**
	 * Created with the field so the file type listener can rewrite its text even when
	 * createExtendTab never adds it to the panel.
	 */
	private JTextArea textArea = new JTextArea();

	private JComboBox lineTypeComboBox;
	private JComboBox testTypeComboBox;
	private JComboBox fileTypeComboBox;
	private JLabel lineTypeLabel;
	private JLabel testTypeLabel;
	private static ResourceBundle thisBundle = NbBundle.getBundle(MsanExtendComponent.class);
	/**
	 * Kept in a field so setExetendObject can detach it while restoring a saved test type, which
	 * avoids the confirmation dialog.
	 */
	private ItemListener testTypeListener;

	private static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	/**
	 * NE type codes the tree filter accepts, both for NET nodes and inside logic field filtering.
	 */
	private static List<Integer> neBeans = Arrays.asList(113, 220, 119, 300);
	/**
	 * Board type codes; a BOARD node is shown only when its type detail is in this list.
	 */
	private static List<Integer> boardTypes = Arrays.asList(9621, 9622, 9632, 9633, 9638, 9688, 9623, 8101, 8102, 8107, 8113, 4024, 4023,10123,10124,10125,10126,9689,8111,8110,8112);

	/**
	 * 构造方法
	 *
	 * @param taskType
	 * @param taskBasicPanel
	 */
	public MsanExtendComponent(TaskType taskType, TaskBasicPanel taskBasicPanel) {
		this.taskType = taskType;
		this.taskBasicPanel = taskBasicPanel;
		// Both fields are assigned before init runs, so they are already set when it does.
		init();
	}

	/**
	 * @see ExtendComponent#createTreeManager()
	 */
	public void createTreeManager() {
		// The base tree manager is created first, then replaced below by the filtered tree.
		super.createTreeManager();
		// Logic field nodes are judged by FilterUtils with a test on neBeans; NET and BOARD nodes
		// pass only if their type detail is listed; SHELF and PORT always pass; every other type
		// is dropped. Example: a BOARD with detail 9621 stays, one with 1234 is hidden.
		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
			/**
			 * @see ITreeNodeFilter#filterNode(TristateMutableTreeNode)
			 */
			public boolean filterNode(TristateMutableTreeNode node) {
				if (node.getType() == NodeType.LOGICFIELD) {
					return FilterUtils.filterLogicNode(node, value -> (neBeans.contains(value)));
				} else if (node.getType() == NodeType.NET && neBeans.contains(node.getTypeDetail())) {
					return true;
				} else if (node.getType() == NodeType.BOARD && boardTypes.contains(node.getTypeDetail())) {
					return true;
				} else if (node.getType() == NodeType.SHELF || node.getType() == NodeType.PORT) {
					return true;
				}
				return false;
			}
		};
		List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF,
				NodeType.BOARD, NodeType.PORT);

		// Only these three types can be checked; logic field and shelf nodes are shown just to
		// give the tree its structure.
		List<NodeType> canSelectType = Arrays.asList(NodeType.NET, NodeType.BOARD, NodeType.PORT);

		FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true, showTypes, null);

		// The anonymous subclass replaces initTreeListener so that NE children are loaded on
		// demand when a node is expanded.
		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean) {
			protected void initTreeListener() {
				TreeWillExpandListener expandListener = new TreeWillExpandListener() {
					public void treeWillExpand(TreeExpansionEvent event) {
						// Holding the tree lock keeps this reload from interleaving with other
						// changes to the same tree.
						synchronized (getTreeLock()) {
							TreePath path = event.getPath();
							if (path != null) {
								TristateMutableTreeNode node = (TristateMutableTreeNode) path
										.getLastPathComponent();
								if (node == null) {
									return;
								}
								// expandNeMap tells which NEs are already loaded, so only the
								// first expansion of an NE rebuilds its children.
								if (node.getType() == NodeType.NET && !getExpandNeMap().containsKey(node.getUniId())) {
									try {
										// The tree is disabled and the node's old children are
										// cleared from both node and model before
										// expandSelectedNeNode refills them for this single NE id.
										getTreeContext().getTreeManager().setTreeDisable();
										node.removeAllChildren();
										getModel().removeAllChildren(node, false);
										Set<Long> neSet = new HashSet<Long>();
										neSet.add(node.getUniId());
										expandSelectedNeNode(neSet);
										getModel().nodeStructureChanged(node);
										getTree().treeDidChange();
									} catch (Exception ex) {
										// On failure the error is logged and update() redraws the
										// tree.
										LogUtil.error(ex);
										update();
									} finally {
										// Runs on success and failure alike, so the NE tree for
										// this id is always freed.
										getNeTreeManager().freeNeTree(node.getUniId());
									}
								}
								// Fired on every expansion, not only for NEs that were just
								// loaded.
								getModel().nodeStructureChanged(node);
							}
						}
					}

					public void treeWillCollapse(TreeExpansionEvent event) {

					}
				};
				getTree().addTreeWillExpandListener(expandListener);
				setListener(expandListener);
			}
		};
	}

	/**
	 * 创建源对象Tab页面
	 *
	 * @see ExtendComponent#createSourceTab()
	 */
	public JComponent createSourceTab() {
		// objectComponent is left empty here; this method only builds the bordered container
		// around it.
		sourcePanel = new JPanel(new BorderLayout());
		objectComponent = new JPanel(new BorderLayout());
		sourcePanel.add(objectComponent, BorderLayout.CENTER);
		UIUtil.setBorder(sourcePanel, 12, 6, 12, 6);
		return sourcePanel;
	}

	/**
	 * 创建扩展属性Tab页面
	 *
	 * @see ExtendComponent#createExtendTab()
	 */
	public JComponent createExtendTab() {
		// Labels go in column 2 and fields in column 4; rows 2, 4, 6, 8 and 10 hold line type,
		// test type, FTP server, file type and the path text.
		FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu",
				"6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
		CellConstraints cc = new CellConstraints();
		extendPanel = new JPanel(layout);
		// extendPanel must already exist here, because both calls add to it and the listeners call
		// updateUI on it.
		initComponents();
		initListeners();
		// ftp服务器
		JLabel ftpLabel = JLabelFactory.createLabel(thisBundle.getString("ftp"));
		List<ProtocolTypeEnum> filterEnum = new ArrayList<>();
		Vector<NameValue> nameValues = TaskUtil.getFtpNameValuesFiltrate(filterEnum);
		ftpComboBox = new JComboBox(nameValues);
		// 文件类型
		JLabel fileTypeLabel = JLabelFactory.createLabel(thisBundle.getString("lbFileType"));
		fileTypeComboBox = JComboboxFactory.createCombobox();
		// The values "0" and "1" are what getExtendObject sends as iExportType.
		fileTypeComboBox.addItem(new NameValue("csv", "0"));
		fileTypeComboBox.addItem(new NameValue("xls", "1"));

		fileTypeComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// On a new selection the text is cut just after its last dot and the new extension
				// appended. Example: "path/result.csv" becomes "path/result.xls". With no dot,
				// lastIndexOf gives -1, the cut leaves an empty string, and the text becomes just
				// "csv" or "xls".
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String path = textArea.getText();

					Object fileTypeObject = fileTypeComboBox.getSelectedItem();
					NameValue fileType = (NameValue) fileTypeObject;

					path = path.substring(0, path.lastIndexOf(".") + 1);
					if (fileType.value.equals("0")) {
						path = path + "csv";
					} else {
						path = path + "xls";
					}

					textArea.setText(path);
				}
			}
		});

		ftpLabel.setLabelFor(ftpComboBox);
		extendPanel.add(ftpLabel, cc.xy(2, 6));
		extendPanel.add(ftpComboBox, cc.xy(4, 6));

		fileTypeLabel.setLabelFor(fileTypeComboBox);
		extendPanel.add(fileTypeLabel, cc.xy(2, 8));
		extendPanel.add(fileTypeComboBox, cc.xy(4, 8));

		FtpDirConfig ftpDirConfig = new FtpDirConfig();
		// The path area is added only when this call succeeds and the returned config is enabled.
		ErrorCode error = TaskUtil.getFtpHelper().getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);

		List<FtpBean> ftpList = TaskUtil.getFtpBeans();

		if (ErrorCodeUtil.isSuccess(error)) {
			if (ftpDirConfig.isbEnable()) {
				textArea.setLineWrap(true);
				textArea.setEditable(false);
				textArea.setWrapStyleWord(true);
				textArea.setBackground(null);
				// The starting path is built from the first FTP bean in the list, not from the
				// combo selection, and ends in .csv to match the default file type.
				if (!ftpList.isEmpty()) {
					textArea.setText(thisBundle.getString("ftpPath")
							+ TaskUtil.getFilePath(ftpList.get(0), taskType.ordinal()) + ".csv");
				}
				textArea.setMargin(new Insets(5, 5, 0, 0));
				extendPanel.add(textArea, CC.xyw(2, 10, 3));
			}

		}

		UIUtil.setBorder(extendPanel, 12, 6, 12, 6);
		return extendPanel;
	}

	/**
	 * Line type values are 0, 1 and 2, and test type values are 0 and 1; getExtendObject sends
	 * these values as iTestMode and iOutlineTestType.
	 */
	protected void initComponents() {

		lineTypeComboBox = JComboboxFactory.createCombobox();
		lineTypeComboBox.addItem(new NameValue(thisBundle.getString("seltTest"), "0"));
		lineTypeComboBox.addItem(new NameValue(thisBundle.getString("deltTest"), "1"));
		lineTypeComboBox.addItem(new NameValue(thisBundle.getString("outLineTest"), "2"));
		lineTypeComboBox.setSelectedIndex(0);

		testTypeComboBox = JComboboxFactory.createCombobox();
		testTypeComboBox.addItem(new NameValue(thisBundle.getString("noForceTest"), "0"));
		testTypeComboBox.addItem(new NameValue(thisBundle.getString("forceTest"), "1"));
		testTypeComboBox.setSelectedIndex(0);

		lineTypeLabel = JLabelFactory.createLabel(thisBundle.getString("lineType"));
		lineTypeLabel.setLabelFor(lineTypeComboBox);
		extendPanel.add(lineTypeLabel, CC.xy(2, 2));
		extendPanel.add(lineTypeComboBox, CC.xy(4, 2));

		testTypeLabel = JLabelFactory.createLabel(thisBundle.getString("testType"));
		testTypeLabel.setLabelFor(testTypeComboBox);
		extendPanel.add(testTypeLabel, CC.xy(2, 4));
		extendPanel.add(testTypeComboBox, CC.xy(4, 4));
		// 将MSAN的xdsl端到端测试线路类型和测试方式进行隐藏。
		if (taskType == TaskType.XDSL_LINE_TEST) {
			testTypeLabel.hide();
			testTypeComboBox.hide();
		} else {
			lineTypeLabel.hide();
			lineTypeComboBox.hide();
			testTypeLabel.hide();
			testTypeComboBox.hide();
		}
	}

	protected void initListeners() {

		// Index 2, the third line type, shows the test type row; any other index hides it.
		// updateUI makes the panel lay out again. The listener runs for both the deselect and the
		// select event.
		lineTypeComboBox.addItemListener(e -> {
			int selectedIndex = lineTypeComboBox.getSelectedIndex();
			if (selectedIndex == 2) {
				testTypeLabel.show();
				testTypeComboBox.show();
				extendPanel.updateUI();
			} else {
				testTypeLabel.hide();
				testTypeComboBox.hide();
				extendPanel.updateUI();
			}
		});

		// Choosing index 1, the forced test, asks for confirmation; any answer other than 0 resets
		// the combo to index 0, and that reset fires this listener again with index 0, which does
		// nothing.
		testTypeListener = e -> {
			int selectedIndex = testTypeComboBox.getSelectedIndex();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (selectedIndex == 1) {
					int createConfirmDialog = JideOptionPaneFactory
							.createConfirmDialog(thisBundle.getString("forceTestInfo"));
					if (createConfirmDialog != 0) {
						testTypeComboBox.setSelectedIndex(0);
					}
				}
			}

		};
		testTypeComboBox.addItemListener(testTypeListener);
	}

	/**
	 * 获取扩展属性
	 *
	 * @see ExtendComponent#getExtendObject()
	 */
	public Object getExtendObject() {
		MsanEndtoEndTaskParamIceHolder holder = new MsanEndtoEndTaskParamIceHolder();
		MsanEndtoEndTaskParamIce msanEndtoEndTaskParamIce = new MsanEndtoEndTaskParamIce();
		FtpInfoIce ftpInfoIce = new FtpInfoIce();
		// FTP
		List<FtpBean> ftpList = new LinkedList<FtpBean>();
		// The FTP list is fetched again and matched by name against the selected item's value; if
		// several share a name the last one wins, and if none match, ftpInfoIce keeps its default
		// fields.
		Lookup.getDefault().lookup(ITaskHelper.class).getFtp(ClientInfoFactory.create(0), ftpList);
		NameValue selectItem = (NameValue) ftpComboBox.getSelectedItem();
		for (FtpBean ftpBean : ftpList) {
			if (selectItem.value.equals(ftpBean.getFtpName())) {
				ftpInfoIce.strServer = ftpBean.getFtpIp();
				ftpInfoIce.strCommonIP = ftpBean.getFtpCommonIp();
				ftpInfoIce.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
				ftpInfoIce.strUserName = ftpBean.getUserName();
				ftpInfoIce.strPassword = ftpBean.getPassword();
				ftpInfoIce.strFtpName = ftpBean.getFtpName();
				ftpInfoIce.iPort = ftpBean.getPort();
				// '|' separators become '/', then the last segment is dropped. Example: "a|b|file"
				// becomes "a/b/file", then "a/b".
				String fileDirStr = TaskUtil.getFileDirStr(ftpBean, taskType.ordinal()).replace('|', '/');
				ftpInfoIce.strFTPDirPath = fileDirStr.substring(0, fileDirStr.lastIndexOf("/"));
			}
		}

		msanEndtoEndTaskParamIce.ftpServerInfo = ftpInfoIce;

		msanEndtoEndTaskParamIce.iTestMode = MiscUtils.getSelectedItemValue(lineTypeComboBox);
		msanEndtoEndTaskParamIce.iOutlineTestType = MiscUtils.getSelectedItemValue(testTypeComboBox);// 0：温和方式 1：强制方式
		msanEndtoEndTaskParamIce.iExportType = MiscUtils.getSelectedItemValue(fileTypeComboBox);// 0：csv 1：xls
		msanEndtoEndTaskParamIce.objectInfoMap = new HashMap<Integer, MsanObjectInfoIce[]>();

		TaskObjectBean taskObjectBean = getObjectBean();

		Map<Integer, ObjectBean> parentMap = taskObjectBean.getParentMap();

		Map<Integer, List<ObjectBean>> extendObjectMap = taskObjectBean.getExtendObjectMap();

		// Only board entries of parentMap become keys; each maps to an array of that board's port
		// children, and any other child type is skipped.
		for (Map.Entry<Integer, ObjectBean> entry : parentMap.entrySet()) {

			if (entry.getValue() instanceof BoardObjectBean) {
				Integer boardObjectId = entry.getKey();
				List<ObjectBean> portObjectlist = extendObjectMap.get(boardObjectId);
				List<MsanObjectInfoIce> portList = new LinkedList<MsanObjectInfoIce>();
				for (ObjectBean objectBean : portObjectlist) {
					if (objectBean instanceof BoardPortObjectBean) {
						BoardPortObjectBean portObject = (BoardPortObjectBean) objectBean;
						MsanObjectInfoIce infoIce = new MsanObjectInfoIce();
						portList.add(infoIce);
						// The id goes through a string into Integer.parseInt, which throws if the
						// value does not fit in an int.
						infoIce.iObjectId = Integer.parseInt(portObject.getObjectId() + "");
						infoIce.iSlotNo = portObject.getBoardNo();
						infoIce.iPortNo = portObject.getObjectNo();
					}
				}
				msanEndtoEndTaskParamIce.objectInfoMap.put(boardObjectId,
						portList.toArray(new MsanObjectInfoIce[portList.size()]));
			}
		}

		int testTimeout = PlatFormLoaderFilter.getxDSLLineTestTimeout();
		msanEndtoEndTaskParamIce.iTestTimeOut = testTimeout;// getxDSLLineTestTimeout

		// Counts the entries of the object map, not the ports gathered above.
		msanEndtoEndTaskParamIce.iNeNumber = taskObjectBean.getObjectMap().size();

		// For any other basic panel, iMonitorCycle keeps its default.
		if (this.taskBasicPanel instanceof MsanPortStatusTaskBasicPanel) {
			MsanPortStatusTaskBasicPanel basicPane = (MsanPortStatusTaskBasicPanel) taskBasicPanel;
			msanEndtoEndTaskParamIce.iMonitorCycle = basicPane.getMonitor();
		}
		// 此处如果需要添加新的属性，直接在msanEndtoEndTaskParamIce中添加自己的属性即可

		holder.value = msanEndtoEndTaskParamIce;
		return holder;
	}

	/**
	 * 显示扩展属性
	 *
	 * @see ExtendComponent#setExetendObject(TaskBean)
	 */
	public void setExetendObject(TaskBean taskBean) {
		// A task with no extend bean leaves the form as it is.
		MsanEndtoEndTaskParamIce extendIce = (MsanEndtoEndTaskParamIce) taskBean.getExtendBean();
		if (extendIce == null) {
			return;
		}
		MiscUtils.selectItem(this.lineTypeComboBox, extendIce.iTestMode);
		// Detaching the listener keeps a saved forced test from opening the confirmation dialog
		// again.
		this.testTypeComboBox.removeItemListener(testTypeListener);
		MiscUtils.selectItem(this.testTypeComboBox, extendIce.iOutlineTestType);
		this.testTypeComboBox.addItemListener(testTypeListener);
		MiscUtils.selectItem(this.fileTypeComboBox, extendIce.iExportType);
		int itemCount = this.ftpComboBox.getItemCount();
		// The saved FTP name is matched against item values; with no match the current selection
		// stays.
		for (int i = 0; i < itemCount; i++) {
			NameValue selectItem = (NameValue) this.ftpComboBox.getItemAt(i);
			if (selectItem.value.equals(extendIce.ftpServerInfo.strFtpName)) {
				this.ftpComboBox.setSelectedIndex(i);
				break;
			}
		}

	}

	/**
	 * 设置源对象
	 *
	 * @see ExtendComponent#setObjectBean(TaskBean)
	 */
	public void setObjectBean(TaskBean bean) {
		// Runs before the walk below, which can only see nodes that are already in the model.
		batchExpandTree(bean);
		System.currentTimeMillis();
		// The saved parameters come from the taskBean field, not from the bean argument.
		MsanEndtoEndTaskParamIce extendIce = (MsanEndtoEndTaskParamIce) this.taskBean.getExtendBean();
		CheckBoxTree checkBoxTree = this.treeManager.getTree();
		// 获得root
		TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();
		// Breadth-first over every node; each port's parent id is looked up in objectInfoMap, and
		// the port and its parent are checked when the port number is among the saved ones.
		// Example: board 42 saved with ports 3 and 5 checks port nodes 3 and 5 under it.
		Enumeration en = root.breadthFirstEnumeration();
		en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			TristateMutableTreeNode node = (TristateMutableTreeNode) en.nextElement();

			if (node.getType() == NodeType.PORT) {
				TristateMutableTreeNode pNode = (TristateMutableTreeNode) node.getParent();
				int pId = (int) pNode.getId();

				if (extendIce.objectInfoMap.containsKey(pId)) {
					MsanObjectInfoIce[] paramIce = extendIce.objectInfoMap.get(pId);
					Set<Integer> portNoSet = new HashSet<Integer>();
					for (MsanObjectInfoIce portInfoIce : paramIce) {
						portNoSet.add(portInfoIce.iPortNo);
					}

					if (portNoSet.contains(node.getNo())) {
						 node.setChecked(true);
						    pNode.setChecked(true);
					}
				}
			}
		}

		// Refreshes the tristate display after setChecked was called directly on the nodes.
		this.treeManager.getTree().refreshTreeState();

	}

	/**
	 * @see ExtendComponent#validateForEditMode()
	 */
	public boolean validateForEditMode() {
		//父类校验政策
		boolean basicValidate = super.validateForEditMode();
		// Checks run in order and stop at the first failure: base rules, then boards, then FTP.
		if (!basicValidate) {
			return false;
		}

		if (!validateMsanBorad()) {
			return false;
		}

		 // Fails when there is no item or its name or value is empty; the extend tab is selected
		 // and the combo focused before the message shows.
		 NameValue nameValue = (NameValue) ftpComboBox.getSelectedItem();
		    if (nameValue == null || MiscUtils.isNullOrEmpty(nameValue.name) || MiscUtils.isNullOrEmpty(nameValue.value)) {
		        TaskUtil.selectComponent(extendPanel);
		        ftpComboBox.requestFocusInWindow();
		        JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("ftpIsNull"));
		        return false;
		    }
		// 通过校验
		return true;
	}

	/**
	 * 校验是否选中了板卡
	 *
	 * @return Boolean
	 */
	private Boolean validateMsanBorad() {
		// Checked boards may sit under NEs that are not loaded yet, so the tree is walked twice,
		// with the checked NEs expanded in between.
		CheckBoxTree checkBoxTree = this.treeManager.getTree();
		//获得root
		TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();

		Map<Integer, ObjectBean> boardMap = new ConcurrentHashMap<Integer, ObjectBean>();
		final Set<Long> neSetId = new HashSet<Long>();

		// The first pass collects the ids of checked NE nodes.
		ConfigTreeUtil.transferNode(root, new ITransfer<TristateMutableTreeNode>(new Object[]{neSetId}) {
			private Set<Long> neSetId;

			public void init() {
				this.neSetId = (Set<Long>) arg[0];
			}

			public boolean transfer(TristateMutableTreeNode node) {
				if (node.getType() == NodeType.NET && node.isChecked()) {
					neSetId.add(node.getId());
				}
				return false;
			}
		});
		// Expanding the checked NEs loads their boards so the second pass can see them.
		treeManager.expandSelectedNeNode(neSetId);

		// The second pass collects checked BOARD nodes keyed by object id; only whether the map is
		// empty is used.
		ConfigTreeUtil.transferNode(root, new ITransfer<TristateMutableTreeNode>(new Object[]{boardMap}) {
			private Map<Integer, ObjectBean> boardMap;

			public void init() {
				this.boardMap = (Map<Integer, ObjectBean>) arg[0];
			}

			public boolean transfer(TristateMutableTreeNode node) {
				boolean checked = node.isChecked();
				if (node.getUzerObject() instanceof Object) {
				} else {
					return false;
				}
				if (NodeType.BOARD == (node).getType() && checked) {
					ObjectBean boardObjectBean = ConfigTreeUtil.toObjectBean(node);
					boardMap.put((int) boardObjectBean.getObjectId(), boardObjectBean);
				}
				return false;
			}

		});

		// Shows a message and fails when no board is checked.
		if (boardMap.isEmpty()) {
			JideOptionPaneFactory.createMessageDialog(thisBundle.getString("choosedNoObjects"), null);
			return false;
		}
		return true;
	}

}
