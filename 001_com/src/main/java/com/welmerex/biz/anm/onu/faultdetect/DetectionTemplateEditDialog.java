/*
 * Builds a dialog for creating, copying or modifying a fault-detection template. A basic-info tab
 * collects a name, one or more default template types and remarks. Choosing types adds a second
 * tab with a checkbox tree of detection items and tables for each item's handling advice and PPPoE
 * test parameters. The constructor loads the parent dialog's default templates into lookup fields
 * before initDialog packs and shows the dialog, so the combo box and tree builders can read them.
 * Edits in the tables are written back into the item objects held in mapDetectionItemsInfo. Create
 * or OK validates the form, collects the checked items in tree order into a new template and sends
 * it to the server on a SwingWorker, which updates the parent dialog's table when the call
 * succeeds.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.cellrender.PasswordCellEditor;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.cellrender.PasswordCellRender;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.biz.core.swing.FHCheckBoxTree;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemIDEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemTypeEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.FaultInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.google.common.collect.Maps;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * Its UI fields are assigned while the inner tab pane builds its panels, then read by validation,
 * tree rebuilds and save, so they are null until createContentPanel has run.
 */
public class DetectionTemplateEditDialog extends StandardDialog {
	protected static ResourceBundle bundle = NbBundle.getBundle(DetectionTemplateEditDialog.class);
	private JButton createButton;
	private JButton ensureButton;
	private JButton cancelButton;
	private JButton copyButton;
	private JTextField nameField;
	private CheckBoxListExComboBox templateTypeComboBox;
	private JTextField remarkField;
	private FHCheckBoxTree checkBoxTree;
	private JCheckBox allSelectedCheckBox;
	private DefaultTreeModel treeModel;
	/**
	 * Kept for the dialog's whole life and hidden by setRootVisible(false); its four stage
	 * children are inserted once and reused on every rebuild.
	 */
	private DefaultDualTreeNode rootNode = new DefaultDualTreeNode("root");
	/**
	 * The semicolon-joined type selection, captured by changeTemplate just before it builds the
	 * template to send.
	 */
	private String templateTypeNames;
	/**
	 * Set only when the owner is a DetectionTemplateCustomDialog; initDefaultTemplates and both
	 * save callbacks call methods on it.
	 */
	private DetectionTemplateCustomDialog cdtDialog;
	/**
	 * Its item list seeds the tree's selection for MODIFY and COPY, and its allSelected flag is
	 * set by tree rebuilds, cleared by saves that omit items, and copied into each saved template.
	 */
	private FaultDetectionTemplate curTemplate;
	private FaultDetectionTemplateOperationTypeEnum operationType;

	private SortableTable handleSuggestionTable;
	private SortableTable paramSettingTable;
	private HandleSuggestionInfoTableModel handleSuggestionTableModel;
	private PPPoETestTableModel paramSettingPppoETableModel;
	/**
	 * Read once when the class is loaded and passed with every table update sent to the parent
	 * dialog.
	 */
	private static final int CURRENT_LOGIN_INDEX = CurrentUser.getCurrentUserInfo().getOnlineUserInfo()
			.getLoginIndex();

	/**
	 * Column order is relied on elsewhere: index 0 is the advice id, which the view hides but the
	 * advice listener reads back from the model.
	 */
	private final String[] handleSuggestionInfoTableColumnNames = { bundle.getString("adviceId"),
			bundle.getString("reason"), bundle.getString("advice") };

	private Logger logger = Logger.getLogger(DetectionTemplateEditDialog.class);
	/**
	 * Handed on to the copy dialog; nothing else here reads it.
	 */
	private FaultDetectionTemplateCache cache;
	/**
	 * Default templates keyed by name; the names are the selectable template types, and each
	 * value's item list decides which items a type node may hold.
	 */
	private HashMap<String, FaultDetectionTemplate> defaultTemplateMap;
	private Vector<String> vecDefaultTemplateTypeNames;
	private Vector<Integer> vecDefaultTemplateIds;
	/**
	 * Keyed by the ordinal of each item's FaultDetectionItemIDEnum, the same number the tree node
	 * for that item uses as its id, so (int) node.getId() maps a node back to its info.
	 */
	private HashMap<Integer, FaultDetectionItemInfo> mapDetectionItemsInfo = new HashMap<Integer, FaultDetectionItemInfo>();
	/**
	 * Paths of checked items under the general-business type node; those checkboxes are disabled,
	 * so the select-all box restores these paths after clearing the selection.
	 */
	private Vector<TreePath> vecGeneralBizNodeTreePaths;
	/**
	 * Nodes for the three multicast address table items, refilled on each rebuild and counted by
	 * changeTemplate.
	 */
	private Vector<FaultDetectionItemNode> vecMultiCastNodes;
	/**
	 * The types the template was opened with, never null; a rebuild keeps the template's own
	 * selection only while the chosen types still equal this string.
	 */
	private String curTemplateTypeNames;

	/**
	 * Order matters: initDefaultTemplates must run before initDialog, because building the content
	 * reads vecDefaultTemplateTypeNames for the combo box and defaultTemplateMap for the tree.
	 */
	public DetectionTemplateEditDialog(Dialog dialog, boolean isModal, FaultDetectionTemplate template,
			FaultDetectionTemplateCache cache, FaultDetectionTemplateOperationTypeEnum operationType) {
		super(dialog, isModal);
		if (dialog instanceof DetectionTemplateCustomDialog) {
			cdtDialog = (DetectionTemplateCustomDialog) dialog;
		}
		this.cache = cache;
		this.operationType = operationType;
		curTemplate = template;
		curTemplateTypeNames = template.getTemplateTypeNames();
		// Replaced by an empty string so the equals test in initDetectionItemSelectTree never runs
		// on null.
		if (curTemplateTypeNames == null) {
			curTemplateTypeNames = "";
		}
		initDefaultTemplates();
		initDialog();
	}

	/**
	 * Showing the window is the last step of construction; when the dialog is modal, setVisible
	 * does not return, and so neither does the constructor, until the dialog is hidden.
	 */
	private void initDialog() {
		setTitle(bundle.getString("DetectionTemplateEditDialog"));
		this.setResizable(true);
		this.pack();
		// 限制最小尺寸为666*666
		this.setMinimumSize(new Dimension(666, 666));
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		this.requestFocusInWindow();
	}

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog without a banner area.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = JPanelFactory.createPanel(new BorderLayout(10, 10));
		contentPanel.add(new TemplateCreationTabbedPane(), BorderLayout.CENTER);
		// Runs after the tab pane exists, since it writes into fields the pane creates; the type
		// selection set here can fire the combo box listener, which adds the detection tab and
		// schedules the tree build.
		setInitValue(curTemplate);
		return contentPanel;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.setMinButtonWidth(10);
		btnPanel.setSizeConstraint(1);
		// Opens DetectionTemplateCopyDialog with the ids of the default templates collected by
		// initDefaultTemplates.
		copyButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("copyButton")) {
			public void actionPerformed(ActionEvent e) {
				DetectionTemplateCopyDialog dialog = new DetectionTemplateCopyDialog(
						WindowUtil.getCurrentDialog(), null, 0, 0, 0,
						vecDefaultTemplateIds.toArray(new Integer[vecDefaultTemplateIds.size()]), cache);
				dialog.showDialog();
			}
		});
		// Create passes true: for a new template it shows a success message and leaves the dialog
		// open for another one.
		createButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("createButton")) {

			public void actionPerformed(ActionEvent e) {
				changeTemplate(true);
			}
		});
		// OK passes false: the dialog closes from the worker's done once the server accepts the
		// template.
		ensureButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("ensureButton")) {

			public void actionPerformed(ActionEvent e) {
				changeTemplate(false);
			}
		});
		cancelButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("cancelButton")) {

			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		// A modified template can only be saved through OK, which leads to the modify request.
		if (operationType == FaultDetectionTemplateOperationTypeEnum.MODIFY) {
			createButton.setEnabled(false);
		}

		btnPanel.add(createButton, "AFFIRMATIVE");
		btnPanel.add(ensureButton, "ALTERNATIVE");
		btnPanel.add(cancelButton, "ALTERNATIVE");
		btnPanel.add(copyButton, "HELP");

		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}

	/**
	 * Validates the form, builds a fresh template from the UI and starts the server call that fits
	 * operationType; false means a check failed and a message was already shown. The create flag
	 * only matters when a new template is sent, that is for ADD and COPY.
	 */
	private boolean changeTemplate(boolean create) {
		// 当编辑中按创建或确定时，将编辑状态结束
		TableUtil.stopEdit(paramSettingTable);
		TableUtil.stopEdit(handleSuggestionTable);
		templateTypeNames = convertComboBoxValueToString();
		String template = nameField.getText();
		// The name must be non-empty and carry no leading or trailing whitespace: " abc" fails
		// because trimming changes it, while "a b" passes.
		if (template.isEmpty()) {
			JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(), bundle.getString("templateNameEmpty"));
			return false;
		} else if (!template.equals(template.trim())) {
			JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(), bundle.getString("templateNameNotSpace"));
			return false;
		} else if (templateTypeNames.isEmpty()) {
			JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(), bundle.getString("templateTypeEmpty"));
			return false;
		}
		// The multicast items count as one group that must be checked all together or not at all:
		// 1 or 2 checked shows multiCastError, while 0 or 3 passes.
		if (vecMultiCastNodes.size() > 0) {
			int multiCastSelectedItem = 0;
			for (FaultDetectionItemNode node : vecMultiCastNodes) {
				if (node.isChecked()) {
					multiCastSelectedItem++;
				}
			}
			if (multiCastSelectedItem > 0 && multiCastSelectedItem < 3) {
				JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(),
						bundle.getString("multiCastError"));
				return false;
			}
		}
		// Built from scratch on every save, so values from the template the dialog was opened with
		// only carry over through the fields set in addDataToCreateTemplate.
		FaultDetectionTemplate createDetectionTemplate = new FaultDetectionTemplate();
		addDataToCreateTemplate(createDetectionTemplate);
		// A null item list means no detection item was checked;
		// addFaultDetectionItemInfoToCreateTemplate has already told the user.
		if (createDetectionTemplate.getVecFaultDetectionItemInfos() == null) {
			return false;
		}
		// ADD and COPY both reach the default branch and create a new template; only MODIFY
		// changes an existing one.
		switch (operationType) {
		case MODIFY:
			onModifyTemplate(createDetectionTemplate);
			break;
		default:
			onCreateTemplate(create, createDetectionTemplate);
			break;
		}
		// Returns true as soon as the background save has started. OK closes the dialog from the
		// worker's done once the save succeeds, and any server error is shown there instead.
		return true;
	}

	/**
	 * The server call runs in doInBackground off the event thread; done runs on the event thread,
	 * so it can show messages and update the parent dialog.
	 */
	private void onCreateTemplate(boolean create, FaultDetectionTemplate template) {
		final Vector<FaultDetectionTemplate> vecFaultDetectionTemplates = new Vector<FaultDetectionTemplate>();
		vecFaultDetectionTemplates.add(template);
		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return FaultAssistantLocationManager.addTemplate(vecFaultDetectionTemplates);
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						// This type and code pair gets the sameTemplateName message from the
						// bundle; every other failure goes to the generic alert.
						if (errorCode.getType() == 31 && errorCode.getCode() == 27) {
							ErrorCodeUtil.showAlertMsg(errorCode, bundle.getString("sameTemplateName"));
						} else {
							ErrorCodeUtil.showAlertMsg(errorCode);
						}
					} else {
						// Create shows a success message and keeps the dialog open; OK adds the
						// row and then closes.
						if (create) {
							JOptionPane.showMessageDialog(null, bundle.getString("createTemplateSuccessfully"));
						}
						// The parent's table receives the same object that was sent, taken back
						// out of the one-element vector.
						cdtDialog.addTableItem(CURRENT_LOGIN_INDEX, vecFaultDetectionTemplates.get(0));
						if (!create) {
							closeDialog();
						}
					}
				} catch (Exception ex) {
					logger.error(ex, ex);
					JOptionPane.showMessageDialog(DetectionTemplateEditDialog.this, ex.getMessage());
				}
			}
		};
		queryWorker.execute();

	}

	/**
	 * Same worker pattern as onCreateTemplate, but a success always updates the parent's row and
	 * closes, whichever button was pressed.
	 */
	private void onModifyTemplate(FaultDetectionTemplate template) {
		final Vector<FaultDetectionTemplate> vecFaultDetectionTemplates = new Vector<FaultDetectionTemplate>();
		vecFaultDetectionTemplates.add(template);
		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return FaultAssistantLocationManager.modifyTemplate(vecFaultDetectionTemplates);
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						ErrorCodeUtil.showAlertMsg(errorCode);
					} else {
						// The parent row is replaced with the object that was sent, which carries
						// curTemplate's id from addDataToCreateTemplate.
						cdtDialog.modifyTableItem(CURRENT_LOGIN_INDEX, vecFaultDetectionTemplates.get(0));
						closeDialog();
					}
				} catch (Exception ex) {
					logger.error(ex, ex);
					JOptionPane.showMessageDialog(DetectionTemplateEditDialog.this, ex.getMessage());
				}
			}
		};
		queryWorker.execute();
	}

	/**
	 * Every close in this class goes through here and sets RESULT_CANCELLED, including closes
	 * after a successful save.
	 */
	private void closeDialog() {
		setDialogResult(StandardDialog.RESULT_CANCELLED);
		setVisible(false);
		dispose();
	}

	/**
	 * Only MODIFY copies the existing template id; ADD and COPY leave the new object's id at its
	 * default.
	 */
	private void addDataToCreateTemplate(FaultDetectionTemplate createdTemplate) {
		if (operationType == FaultDetectionTemplateOperationTypeEnum.MODIFY) {
			createdTemplate.setTemplateId(curTemplate.getTemplateId());
		}
		createdTemplate.setTemplateName(nameField.getText().trim());
		createdTemplate.setTemplateTypeNames(templateTypeNames);
		createdTemplate.setTemplateRemarks(remarkField.getText());
		createdTemplate.setCreator(CurrentUser.getCurrentUserInfo().getUserInfo().getUserName());
		// Must run before the next line: building the item list may clear allSelected on
		// curTemplate, and that flag is then copied into the saved template.
		createdTemplate.setVecFaultDetectionItemInfos(addFaultDetectionItemInfoToCreateTemplate());
		createdTemplate.setAllSelected(curTemplate.isAllSelected());
	}

	/**
	 * Joins the checked combo items with ';' and drops the trailing one, e.g. checked A and B give
	 * "A;B"; an empty selection gives "".
	 */
	private String convertComboBoxValueToString() {
		String selecetItemString = "";
		// A selected item that is not an Object[], such as the "" set for ADD, yields an empty
		// string.
		if (templateTypeComboBox.getSelectedItem() instanceof Object[]) {
			Object[] selectItems = (Object[]) templateTypeComboBox.getSelectedItem();
			for (Object item : selectItems) {
				selecetItemString += (item + ";");
			}
			if (!selecetItemString.isEmpty()) {
				selecetItemString = selecetItemString.substring(0, selecetItemString.length() - 1);
			}
		}
		return selecetItemString;
	}

	/**
	 * Union of the item lists of each named default template; the HashSet drops an item listed
	 * under two types, relying on FaultDetectionItemInfo's equals and hashCode.
	 */
	private HashSet<FaultDetectionItemInfo> getDetectionItemInfoSet(String selectTemplateTypes) {
		String[] selectTemplateTypeNames = selectTemplateTypes.split(";");
		HashSet<FaultDetectionItemInfo> infoSet = new HashSet<FaultDetectionItemInfo>();

		for (String templateTypeName : selectTemplateTypeNames) {
			infoSet.addAll(getDetectionItemsBySelectedTemplateType(templateTypeName));
		}
		return infoSet;
	}

	private Vector<FaultDetectionItemInfo> getDetectionItemsBySelectedTemplateType(String templateTypeName) {
		if (defaultTemplateMap.containsKey(templateTypeName)) {
			return defaultTemplateMap.get(templateTypeName).getVecFaultDetectionItemInfos();
		} else {
			return null;
		}
	}

	/**
	 * ADD clears all three fields, COPY keeps only the types so the copy needs a new name, and
	 * MODIFY restores everything; stored types are joined with ';' and split back into the array
	 * the combo box selects.
	 */
	protected void setInitValue(FaultDetectionTemplate template) {
		switch (operationType) {
		case MODIFY:
			nameField.setText(template.getTemplateName());
			templateTypeComboBox.setSelectedItem(template.getTemplateTypeNames().split(";"));
			remarkField.setText(template.getTemplateRemarks());
			break;
		case ADD:
			nameField.setText("");
			templateTypeComboBox.setSelectedItem("");
			remarkField.setText("");
			break;
		case COPY:
			nameField.setText("");
			templateTypeComboBox.setSelectedItem(template.getTemplateTypeNames().split(";"));
			remarkField.setText("");
			break;
		}
	}

	/**
	 * Expands every checked path into its item leaves, then walks all item leaves of the tree in
	 * display order and keeps only the checked ones, so the saved order follows the tree and each
	 * item appears once even when a parent and its children are both selected.
	 */
	private Vector<FaultDetectionItemInfo> addFaultDetectionItemInfoToCreateTemplate() {
		List<FaultDetectionItemNode> selectedItemNodeList = new ArrayList<FaultDetectionItemNode>();
		getAllSelectedItemNode(selectedItemNodeList);
		List<FaultDetectionItemNode> allItemNodeList = new ArrayList<FaultDetectionItemNode>();
		getSingleSelectedItemNode(rootNode, allItemNodeList);
		List<FaultDetectionItemNode> sortedItemNodeList = new ArrayList<FaultDetectionItemNode>();
		// The contains test is a linear list search, so this loop is quadratic in the number of
		// items.
		for (FaultDetectionItemNode node : allItemNodeList) {
			if (selectedItemNodeList.contains(node)) {
				sortedItemNodeList.add(node);
			}
		}
		if (sortedItemNodeList.size() > 0) {
			Vector<FaultDetectionItemInfo> selcetDetectionItemInfos = new Vector<FaultDetectionItemInfo>();
			for (FaultDetectionItemNode node : sortedItemNodeList) {
				FaultDetectionItemInfo info = mapDetectionItemsInfo.get((int) node.getId());
				selcetDetectionItemInfos.add(info);
			}
			// Here the flag can only be cleared: e.g. 10 items in the map with 7 checked marks
			// curTemplate as not all selected, while setting it back to true is left to
			// initDetectionItemSelectTree.
			if (selcetDetectionItemInfos.size() != mapDetectionItemsInfo.size()) {
				curTemplate.setAllSelected(false);
			}
			return selcetDetectionItemInfos;
		} else {
			JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(), bundle.getString("selectDetectionItemNull"));
			return null;
		}
	}

	/**
	 * Collects every FaultDetectionItemNode leaf below node, depth first in child order; a
	 * childless node of another kind, such as a stage node with no children, adds nothing.
	 */
	private void getSingleSelectedItemNode(DefaultDualTreeNode node, List<FaultDetectionItemNode> itemNodeList) {
		if (node.getChildCount() > 0) {
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i) instanceof DefaultDualTreeNode) {
					getSingleSelectedItemNode((DefaultDualTreeNode) node.getChildAt(i), itemNodeList);
				}
			}
		} else {
			if (node instanceof FaultDetectionItemNode) {
				itemNodeList.add((FaultDetectionItemNode) node);
			}
		}
	}

	/**
	 * Keeps only the templates flagged as default; the name vector feeds the type combo box and
	 * the id vector the copy dialog, both in the iteration order of the parent's HashMap.
	 */
	private void initDefaultTemplates() {
		defaultTemplateMap = new HashMap<String, FaultDetectionTemplate>();
		vecDefaultTemplateTypeNames = new Vector<String>();
		vecDefaultTemplateIds = new Vector<Integer>();
		HashMap<Integer, FaultDetectionTemplate> templateHashMap = cdtDialog.getMapFaultDetectionTemplates();
		for (FaultDetectionTemplate template : templateHashMap.values()) {
			// Two default templates with the same name would leave only the later one in the map
			// while both names reach the vector.
			if (template.isDefaulted()) {
				defaultTemplateMap.put(template.getTemplateName(), template);
				vecDefaultTemplateTypeNames.add(template.getTemplateName());
				vecDefaultTemplateIds.add(template.getTemplateId());
			}
		}
	}

	protected void setCurTemplate(FaultDetectionTemplate selectedTemplate) {
		curTemplate = selectedTemplate;
	}

	/**
	 * The model exists only to call getPathToRoot, which follows parent links, so the node must
	 * already be inserted under rootNode for the path to reach the root.
	 */
	private TreePath getNodeSelectedTreePath(FaultDetectionItemNode node) {
		DefaultTreeModel defaultTreeModel = new DefaultTreeModel(rootNode);
		TreeNode[] nodes = defaultTreeModel.getPathToRoot(node);
		return new TreePath(nodes);
	}

	/**
	 * A selected path may end at the root, a stage or a type node, meaning its whole subtree is
	 * checked; each is expanded into its item leaves, and a null selection leaves the list
	 * unchanged.
	 */
	private void getAllSelectedItemNode(List<FaultDetectionItemNode> itemNodeList) {
		TreePath[] treePaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		if (treePaths != null) {
			for (TreePath path : treePaths) {
				if (path.getLastPathComponent() instanceof DefaultDualTreeNode) {
					DefaultDualTreeNode node = (DefaultDualTreeNode) path.getLastPathComponent();
					getSingleSelectedItemNode(node, itemNodeList);
				}
			}
		}
	}

	public String getCurTemplateTypeNames() {
		return curTemplateTypeNames;
	}

	public void setCurTemplateTypeNames(String curTemplateTypeNames) {
		this.curTemplateTypeNames = curTemplateTypeNames;
	}

	public FaultDetectionTemplateOperationTypeEnum getOperationType() {
		return operationType;
	}

	public void setOperationType(FaultDetectionTemplateOperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	/**
	 * Builds both tabs and assigns the outer dialog's field references as it goes; the detection
	 * tab is created up front but only shown while at least one type is selected.
	 */
	private class TemplateCreationTabbedPane extends JTabbedPane {
		protected JPanel panBasicInfo;
		private JLabel nameLabel;
		private JLabel typeLabel;
		private JLabel memoLabel;
		private JLabel requireLabel;
		private JLabel requireLabel2;
		private JComponent checkItemInfoPanel;
		/**
		 * Reused across rebuilds: initFaultDetectionStageNode inserts them under rootNode once,
		 * and each rebuild replaces only their children.
		 */
		private FaultDetectionStageNode oltNode = new FaultDetectionStageNode(bundle.getString("oltNode"));
		private FaultDetectionStageNode ponNode = new FaultDetectionStageNode(bundle.getString("ponNode"));
		private FaultDetectionStageNode odnNode = new FaultDetectionStageNode(bundle.getString("odnNode"));
		private FaultDetectionStageNode onuNode = new FaultDetectionStageNode(bundle.getString("onuNode"));
		private JLabel tipLabel;
		private JLabel paramSettingTipLabel;
		private JScrollPane handleSuggestionPane;
		private JScrollPane paramSettingPane;

		/**
		 * The detection panel is built after the basic panel, but before the combo box listener
		 * can fire, so that listener always finds the tree, the select-all box and the tables.
		 */
		public TemplateCreationTabbedPane() {
			addTab(bundle.getString("basicInfo"), createBasicInfoPanel());
			setFocusable(false);
			checkItemInfoPanel = createCheckItemInfoPanel();
		}

		private JPanel createBasicInfoPanel() {
			nameLabel = JLabelFactory.createLabel(bundle.getString("templateName"));
			nameField = JTextFieldFactory.createNameTextField(64);
			requireLabel = JLabelFactory.createRequiredLabel();
			nameLabel.setLabelFor(nameField);

			typeLabel = JLabelFactory.createLabel(bundle.getString("templateType"));
			templateTypeComboBox = new CheckBoxListExComboBox(vecDefaultTemplateTypeNames);
			templateTypeComboBox.setEditable(false);
			// Fires whenever the selection changes, including when setInitValue sets it
			// programmatically.
			templateTypeComboBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					final String selectedTemplateTypeNames = convertComboBoxValueToString();
					if (!selectedTemplateTypeNames.isEmpty()) {
						// Adding the same component again does not duplicate the tab, because
						// JTabbedPane first removes any tab already holding that component.
						addTab(bundle.getString("detectionInfo"), checkItemInfoPanel);
					} else {
						remove(checkItemInfoPanel);
					}
					// The tree rebuild runs after the current event has been handled, using the
					// names captured now; with an empty selection it only reloads the existing
					// model.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							initDetectionItemSelectTree(selectedTemplateTypeNames);
						}
					});
				}
			});
			typeLabel.setLabelFor(templateTypeComboBox);
			requireLabel2 = JLabelFactory.createRequiredLabel();

			memoLabel = JLabelFactory.createLabel(bundle.getString("templateRemarks"));
			remarkField = JTextFieldFactory.createDescriptionTextField();
			memoLabel.setLabelFor(remarkField);

			// Columns 2, 4 and 6 hold label, field and required marker; the remarks row has no
			// marker because changeTemplate never checks it.
			FormLayout layout = new FormLayout("left:6dlu,p,12dlu,p:grow,6dlu,p,right:6dlu", "6dlu,p,6dlu,p,6dlu,p,6dlu");
			CellConstraints cc = new CellConstraints();
			final JPanel panel = new JPanel(layout);
			panel.add(nameLabel, cc.xy(2, 2));
			panel.add(nameField, cc.xy(4, 2));
			panel.add(requireLabel, cc.xy(6, 2));
			panel.add(typeLabel, cc.xy(2, 4));
			panel.add(templateTypeComboBox, cc.xy(4, 4));
			panel.add(requireLabel2, cc.xy(6, 4));
			panel.add(memoLabel, cc.xy(2, 6));
			panel.add(remarkField, cc.xy(4, 6));
			return panel;
		}

		private JComponent createCheckItemInfoPanel() {
			JLabel checkItemInfoLabel = JLabelFactory.createLabel(bundle.getString("checkItemInfo"));
			JLabel paramSetLabel = JLabelFactory.createLabel(bundle.getString("paramSet"));
			JScrollPane ontFaultLocationViewPane = new JScrollPane(createDetectionItemSelectTree());
			ontFaultLocationViewPane.setPreferredSize(new Dimension(300, 450));
			// 故障定位信息面板的滚动面板无边框
			JScrollPane ontFaultLocationInfoPane = new JScrollPane(createFaultDetectionItemInfoPanel());
			ontFaultLocationInfoPane.setBorder(Borders.EMPTY_BORDER);
			allSelectedCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("select/unSelect"));
			// Unchecking clears the selection and re-checks the general-business items, whose
			// checkboxes the user cannot toggle; checking selects the root path so the whole tree
			// is checked.
			allSelectedCheckBox.addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// The box's new state has already been set by the click when this runs, so
					// "not selected" means the user has just unchecked it.
					if (!allSelectedCheckBox.isSelected()) {
						checkBoxTree.getCheckBoxTreeSelectionModel().clearSelection();
						checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(
								vecGeneralBizNodeTreePaths.toArray(new TreePath[vecGeneralBizNodeTreePaths.size()]));
					} else {
						// 选中状态，点击全选框时，需要选中根节点。
						checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPath(new TreePath(rootNode));
					}
				}
			});
			FormLayout layout = new FormLayout("pref,5dlu,pref:grow", "pref,5dlu,pref,5dlu,pref");
			CellConstraints cc = new CellConstraints();
			JPanel panel = new JPanel(layout);
			panel.add(checkItemInfoLabel, cc.xy(1, 1));
			panel.add(paramSetLabel, cc.xy(3, 1));
			panel.add(ontFaultLocationViewPane, cc.xy(1, 3));
			panel.add(ontFaultLocationInfoPane, cc.xywh(3, 3, 1, 3));
			panel.add(allSelectedCheckBox, cc.xy(1, 5));
			panel.setBorder(Borders.DLU7_BORDER);
			return panel;
		}

		private FHCheckBoxTree createDetectionItemSelectTree() {
			treeModel = new DefaultTreeModel(rootNode);
			vecGeneralBizNodeTreePaths = new Vector<TreePath>();
			vecMultiCastNodes = new Vector<FaultDetectionItemNode>();
			checkBoxTree = new FHCheckBoxTree(treeModel) {
				@Override
				public boolean isCheckBoxEnabled(TreePath treePath) {
					allSelectedCheckBox.setSelected(isCheckBoxTreeAllSelected()); // 检测点全选框切换状态
					boolean isEditable = true;
					Object selectedObject = treePath.getLastPathComponent();
					if (selectedObject instanceof FaultDetectionStageNode) {
						isEditable = false;
					}
					if (selectedObject instanceof FaultDetectionTypeNode) {
						FaultDetectionTypeNode selectedNode = (FaultDetectionTypeNode) selectedObject;
						String selectedNodeName = selectedNode.getUserObject().toString();
						if (selectedNodeName.equals(bundle.getString("GeneralBizFault"))) {
							isEditable = false;
						}
					}
					// Every path reaching here has a parent, as the root is hidden and only its
					// descendants show checkboxes.
					Object selectedParentObject = treePath.getParentPath().getLastPathComponent();
					if (selectedParentObject instanceof FaultDetectionTypeNode) {
						FaultDetectionTypeNode selectedParentNode = (FaultDetectionTypeNode) selectedParentObject;
						String selectedNodeName = selectedParentNode.getUserObject().toString();
						if (selectedNodeName.equals(bundle.getString("GeneralBizFault"))) {
							isEditable = false;
						}
					}
					// Combined with the base rule, so a path the base tree disables stays disabled
					// here.
					return (super.isCheckBoxEnabled(treePath) && isEditable);
				}
			};
			MiscUtils.setTreeHeight(checkBoxTree);
			checkBoxTree.setShowsRootHandles(true);
			checkBoxTree.setRootVisible(false);
			checkBoxTree.setCellRenderer(new DualTreeRendder());
			checkBoxTree.setBackground(null);
			setCheckBoxTreeIconInvisable(checkBoxTree);
			// The new item's tables replace the old ones below, so edits in progress are committed
			// first while their listeners still write to the previous item's info.
			checkBoxTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					// The two tables are stopped even when the new path is not an item node, so no
					// edit survives a change of tree selection.
					TableUtil.stopEdit(paramSettingTable);
					TableUtil.stopEdit(handleSuggestionTable);
					tipLabel.setVisible(true);
					if (e.getPath().getLastPathComponent() instanceof FaultDetectionItemNode) {
						FaultDetectionItemNode node = (FaultDetectionItemNode) e.getPath().getLastPathComponent();
						setTableInfo(node);
					} else {
						setTableInfoInvisible();
					}
				}
			});
			return checkBoxTree;
		}

		/**
		 * Each call builds a fresh advice model for this node and hides the parameter section; it
		 * is shown again only for the emulator test item, which also shrinks the advice pane to
		 * fit both.
		 */
		private void setTableInfo(final FaultDetectionItemNode node) {
			paramSettingTipLabel.setVisible(false);
			paramSettingPane.setVisible(false);
			tipLabel.setText(bundle.getString("opreationAdvice"));
			handleSuggestionPane.setVisible(true);
			FaultDetectionItemInfo info = mapDetectionItemsInfo.get((int) node.getId());
			handleSuggestionTableModel = new HandleSuggestionInfoTableModel(info.getVecFaultInfoBeans());
			// Writes an edited advice back into the FaultInfoBean whose reason index equals the
			// row's id, e.g. editing the row with id 3 updates the bean with index 3, but only
			// while the node is not in NodeStatus.NONE.
			handleSuggestionTableModel.addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					String changedDetectionItemAdvice = handleSuggestionTableModel
							.getValueAt(e.getLastRow(), e.getColumn()).toString();
					FaultDetectionItemInfo info = mapDetectionItemsInfo.get((int) node
							.getId());
					// The id is read from the model, where column 0 still exists after the view
					// has dropped it.
					if (handleSuggestionTableModel.getValueAt(e.getLastRow(), 0) instanceof Integer) {
						int adviceId = (int) handleSuggestionTableModel.getValueAt(e.getLastRow(), 0);
						for (FaultInfoBean bean : info.getVecFaultInfoBeans()) {
							if (bean.getFaultReasonIndex() == adviceId && node.getStatus() != NodeStatus.NONE) {
								bean.setFaultAdviceInfo(changedDetectionItemAdvice);
								break;
							}
						}
					}
				}
			});
			handleSuggestionTable.setModel(handleSuggestionTableModel);
			handleSuggestionPane.setPreferredSize(new Dimension(300, 400));
			// Needed after every setModel, which rebuilds the view columns from the model and so
			// brings the id column back.
			setAdviceIdColumnVisible();
			// Only this item gets the PPPoE parameter table; for every other item the table and
			// its label stay hidden.
			if (info.getDetectionItemID() == FaultDetectionItemIDEnum.DETECT_ID_ONU_EMLUATOR_TESTID) {
				paramSettingPppoETableModel = new PPPoETestTableModel(
						changeDateToVecPPPoETestParamBean(info.getFaultDetectionParams()));
				// Matches the edited row to a FaultDetectionParam by name and stores the new
				// value, again only while the node is not in NodeStatus.NONE.
				paramSettingPppoETableModel.addTableModelListener(new TableModelListener() {
					@Override
					public void tableChanged(TableModelEvent e) {
						String paramName = paramSettingPppoETableModel.getValueAt(e.getLastRow(), 0).toString();
						String paramValue = paramSettingPppoETableModel.getValueAt(e.getLastRow(), 1).toString();
						FaultDetectionItemInfo info = mapDetectionItemsInfo
								.get((int) node.getId());
						for (FaultDetectionParam param : info.getFaultDetectionParams()) {
							if (paramName.equals(param.getParamName()) && node.getStatus() != NodeStatus.NONE) {
								param.setParamValue(paramValue);
								break;
							}
						}
					}
				});
				paramSettingTable.setModel(paramSettingPppoETableModel);
				paramSettingTipLabel.setVisible(true);
				paramSettingPane.setVisible(true);
				handleSuggestionPane.setPreferredSize(new Dimension(300, 150));
			} 
		}

		/**
		 * Used for stage and type nodes: the tip text returns and both tables are hidden.
		 */
		private void setTableInfoInvisible() {
			tipLabel.setText(bundle.getString("Tip"));
			paramSettingTipLabel.setVisible(false);
			handleSuggestionPane.setVisible(false);
			paramSettingPane.setVisible(false);
			updateUI();// 刷新界面
		}

		/**
		 * Removes leaf, open and closed icons and the unselected background from the real renderer
		 * behind the checkbox tree.
		 */
		private void setCheckBoxTreeIconInvisable(FHCheckBoxTree tree) {
			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) tree.getActualCellRenderer();
			renderer.setLeafIcon(null);
			renderer.setOpenIcon(null);
			renderer.setClosedIcon(null);
			renderer.setBackgroundNonSelectionColor(null);
		}

		/**
		 * Fills mapDetectionItemsInfo in two passes: first the items of the chosen default types,
		 * then, unless adding, the current template's own items, which replace defaults with the
		 * same id so saved advice and parameters win. For example, defaults giving ids 4 and 9 and
		 * a template holding 9 leave the default 4 and the template's own 9.
		 */
		private void initFaultDetectionItemNode(String selectTemplateTypeNames) {
			mapDetectionItemsInfo.clear();
			vecMultiCastNodes.clear();
			HashSet<FaultDetectionItemInfo> infoSet = getDetectionItemInfoSet(selectTemplateTypeNames);
			List<TreePath> treePathList = new ArrayList<TreePath>();
			for (FaultDetectionItemInfo info : infoSet) {
				mapDetectionItemsInfo.put(info.getDetectionItemID().ordinal(), info);
			}

			// Keys are enum ordinals, so an entry from curTemplate overwrites the default entry
			// for the same item.
			if (operationType != FaultDetectionTemplateOperationTypeEnum.ADD) {
				for (FaultDetectionItemInfo info : curTemplate.getVecFaultDetectionItemInfos()) {
					mapDetectionItemsInfo.put(info.getDetectionItemID().ordinal(), info);
				}
			}
			// An item gets a node only under the stage matching its object type.
			for (FaultDetectionItemInfo info : mapDetectionItemsInfo.values()) {
				switch (info.getDetectionObjectType()) {
				case OLT:
					addDetectionItemNode(oltNode, info, treePathList);
					break;
				case PON:
					addDetectionItemNode(ponNode, info, treePathList);
					break;
				case ODN:
					addDetectionItemNode(odnNode, info, treePathList);
					break;
				case ONU:
					addDetectionItemNode(onuNode, info, treePathList);
					break;
				}
			}
			// All the template's items are checked in one call after the whole tree is built, so
			// every path is complete.
			if (!treePathList.isEmpty()) {
				TreePath[] treePaths = new TreePath[treePathList.size()];
				treePathList.toArray(treePaths);
				checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPaths(treePaths);
			}
		}

		/**
		 * Stacks the tip label, advice table, parameter label and parameter table; all four start
		 * hidden or empty until an item is selected in the tree.
		 */
		private Component createFaultDetectionItemInfoPanel() {
			FormLayout formLayout = new FormLayout("pref:grow", "pref,5dlu,pref,5dlu,pref,5dlu,pref");
			CellConstraints cc = new CellConstraints();
			JPanel faultDetectionItemInfoPanel = new JPanel(formLayout);
			tipLabel = JLabelFactory.createLabel(bundle.getString("Tip"));
			tipLabel.setVisible(false);

			handleSuggestionTableModel = new HandleSuggestionInfoTableModel(new Vector<FaultInfoBean>());
			handleSuggestionTable = new SortableTable(handleSuggestionTableModel);
			handleSuggestionTable.setSortable(false);
			handleSuggestionPane = JScrollPaneFactory.createScrollPane(handleSuggestionTable);
			handleSuggestionPane.setBorder(BorderFactory.createEmptyBorder());
			handleSuggestionPane.setVisible(false);
			paramSettingTipLabel = JLabelFactory
					.createLabel(bundle.getString("ParamSettingDialog"));
			// Editors and renderers for column 1 depend on the row index, so the PPPoE rows must
			// stay in the order the parameters arrive; column 0 and other models use the table's
			// defaults.
			paramSettingTable = new SortableTable(new NormalTableModel()) {
				@Override
				public TableCellEditor getCellEditor(int row, int column) {
					// Column 0 and any model other than the PPPoE one get the table's default
					// editor.
					if (!(paramSettingTable.getModel() instanceof PPPoETestTableModel) || column <= 0) {
						return super.getCellEditor(row, column);
					}
					if (paramSettingTable.getModel() instanceof PPPoETestTableModel) {
						// Row 0 accepts 1 to 256 comma-separated numbers, e.g. "1,2,3", and
						// rejects "1,,2" or a trailing comma; row 1 accepts 1 to 64 characters
						// with no space; row 2 takes a masked value of up to 64 characters.
						if (row == 0) {
							// 逗号分隔的端口号列表
							String regex = "^(\\d+\\,){0,255}\\d+$";
							return new TextCellEditor(regex);
						} else if (row == 1) {
							// 用户名必填，不含空格，最大长度64
							String regex = "^[^ ]{1,64}$";
							return new TextCellEditor(regex);
						} else if (row == 2) {
							return new PasswordCellEditor(64);
						} else if (row == 5 || row == 7) {
							return new NumberCellEditor(1, 4095);
						} else if (row == 6 || row == 8) {
							return new NumberCellEditor(0, 7);
						} else if (row == 3) {
							return new NumberCellEditor(0, 300);
						}
					}
					// Any row not listed above, such as row 4, falls back to whole numbers from 0
					// to 2.
					return new NumberCellEditor(0, 2);
				}

				@Override
				public TableCellRenderer getCellRenderer(int row, int column) {
					// Row 0 gets a tooltip, row 2 is masked, and the other rows are rendered as
					// usual.
					if (!(paramSettingTable.getModel() instanceof PPPoETestTableModel) || column <= 0) {
						return super.getCellRenderer(row, column);
					}
					if (row == 0) {
						return new DefaultTableCellRenderer() {
							@Override
							public Component getTableCellRendererComponent(JTable table, Object value,
									boolean isSelected, boolean hasFocus, int row, int column) {
								JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
										isSelected, hasFocus, row, column);

								label.setToolTipText(bundle.getString("onuPortNoTip"));
								return label;
							}
						};
					} else if (row == 2) {
						// Row 2 is the row edited with PasswordCellEditor, so its value is shown
						// masked as well.
						return new PasswordCellRender();
					} else {
						return super.getCellRenderer(row, column);
					}

				}
			};

			paramSettingTable.setSortable(false);
			paramSettingTable.getTableHeader().setBackground(null);
			paramSettingPane = JScrollPaneFactory.createScrollPane(paramSettingTable);
			paramSettingPane.setBorder(BorderFactory.createEmptyBorder());
			paramSettingTipLabel.setVisible(false);
			paramSettingPane.setVisible(false);

			faultDetectionItemInfoPanel.add(tipLabel, cc.xy(1, 1));
			faultDetectionItemInfoPanel.add(handleSuggestionPane, cc.xy(1, 3));
			faultDetectionItemInfoPanel.add(paramSettingTipLabel, cc.xy(1, 5));
			faultDetectionItemInfoPanel.add(paramSettingPane, cc.xy(1, 7));
			return faultDetectionItemInfoPanel;
		}

		/**
		 * Removes only the view column; the model keeps the ids the advice listener needs.
		 */
		private void setAdviceIdColumnVisible() {
			TableColumnModel tcm = handleSuggestionTable.getColumnModel();
			TableColumn tc = tcm.getColumn(0);
			tcm.removeColumn(tc);
		}

		/**
		 * The order matters: stage nodes, then type nodes, then items, then pruning of type nodes
		 * left empty. When adding, or when the types differ from those the template was opened
		 * with, the root is checked so every item starts checked; e.g. a template opened with
		 * "A;B" and changed to "A" loses its saved selection.
		 */
		private void initDetectionItemSelectTree(String selectedTemplateTypes) {
			if (!selectedTemplateTypes.isEmpty()) {
				initFaultDetectionStageNode();
				initFaultDetectionTypeNode(selectedTemplateTypes);
				initFaultDetectionItemNode(selectedTemplateTypes);
				setNoChildrenStageNodeInvisible();
				// For MODIFY and COPY with unchanged types, the selection applied from the
				// template's own items is kept and allSelected keeps its stored value.
				if (operationType == FaultDetectionTemplateOperationTypeEnum.ADD
						|| !curTemplateTypeNames.equals(selectedTemplateTypes)) {
					checkBoxTree.getCheckBoxTreeSelectionModel().setSelectionPath(new TreePath(rootNode));
					curTemplate.setAllSelected(true);
				}
				allSelectedCheckBox.setSelected(curTemplate.isAllSelected());
			}
			// Pruning and removeAllChildren change nodes directly, so a full reload is needed to
			// show the new structure.
			treeModel.reload();
			checkBoxTree.updateUI();
			// Runs after the selection has been settled, so it records the general-business paths
			// that are checked now.
			saveSpecialItemNodeAndTreePaths();
			TreeUtil.expandAll(checkBoxTree, true);
		}

		/**
		 * Each stage gets a general-business type node first, then one type node per chosen name
		 * in selection order; the general-business node is always child 0.
		 */
		private void addFaultDetectionTypeNode(DefaultDualTreeNode node, String selectedTemplateTypes) {
			// Children are removed from the node directly, so the reload right after brings the
			// model's listeners in step before new nodes are inserted through the model.
			node.removeAllChildren();
			treeModel.reload(node);
			FaultDetectionTypeNode generalBizFault = new FaultDetectionTypeNode(bundle.getString("GeneralBizFault"));
			treeModel.insertNodeInto(generalBizFault, node, node.getChildCount());
			String[] selectTemplateTypeNames = selectedTemplateTypes.split(";");
			for (int i = 0; i < selectTemplateTypeNames.length; i++) {
				FaultDetectionTypeNode faultDetectionTypeNode = new FaultDetectionTypeNode(selectTemplateTypeNames[i]);
				treeModel.insertNodeInto(faultDetectionTypeNode, node, node.getChildCount());
			}
		}

		/**
		 * Builds one node for the item with its enum ordinal as id. A common item goes under the
		 * general-business node, and other items go under a chosen type whose default template
		 * lists the same id.
		 */
		private void addDetectionItemNode(FaultDetectionStageNode node, FaultDetectionItemInfo info,
				List<TreePath> treePathList) {
			FaultDetectionItemNode itemNode = new FaultDetectionItemNode(info.getDetectionItemID().ordinal(),
					info.getDetectionItemName());
			int itemId = (int) itemNode.getId();
			FaultDetectionItemIDEnum itemIDEnum = FaultDetectionItemIDEnum.values()[itemId];
			// These three items form the group counted by the multicast check in changeTemplate.
			switch (itemIDEnum) {
			case DETECT_ID_OLT_OLT_MULTICAST_ADDRESS_TABLEID:
			case DETECT_ID_OLT_ONU_MULTICAST_ADDRESS_TABLEID:
			case DETECT_ID_OLT_LIN_CARD_MULTICAST_ADDRESS_TABLEID:
				vecMultiCastNodes.add(itemNode);
				break;
			default:
				break;
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i) instanceof FaultDetectionTypeNode) {
					FaultDetectionTypeNode childNode = (FaultDetectionTypeNode) node.getChildAt(i);
					String detectionFaultTypeName = childNode.getUserObject().toString();
					if (info.isCommon() && detectionFaultTypeName.equals(bundle.getString("GeneralBizFault"))) {
						// Among the common items, the node with id 31 is inserted at the front and
						// the others at the end.
						if (itemNode.getId() == 31) {
							treeModel.insertNodeInto(itemNode, childNode, 0);
						} else {
							treeModel.insertNodeInto(itemNode, childNode, childNode.getChildCount());
						}
						// General business is child 0, so a common item is placed there and the
						// remaining type nodes are never checked for it.
						break;
					} else if (defaultTemplateMap.keySet().contains(detectionFaultTypeName)) {
						Vector<FaultDetectionItemInfo> vecDetectionItems = defaultTemplateMap.get(
								detectionFaultTypeName).getVecFaultDetectionItemInfos();
						for (FaultDetectionItemInfo allowInfo : vecDetectionItems) {
							if (allowInfo.getDetectionItemID().ordinal() == (int) itemNode.getId()) {
								if (info.getDetectionType().equals(FaultDetectionItemTypeEnum.ALARM)) {
									treeModel.insertNodeInto(itemNode, childNode, 0);
								} else {
									treeModel.insertNodeInto(itemNode, childNode, childNode.getChildCount());
								}
								break;
							}
						}
					}
				}
			}
			// Path collection follows insertion because getNodeSelectedTreePath walks parent
			// links.
			if (curTemplate != null && curTemplate.containDetectionItem(info)) {
				treePathList.add(getNodeSelectedTreePath(itemNode));
			}
		}

		/**
		 * Removes type nodes left without items so they do not show as empty leaves; stage nodes
		 * themselves stay even when they end up empty.
		 */
		private void setNoChildrenStageNodeInvisible() {
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				if (rootNode.getChildAt(i) instanceof FaultDetectionStageNode) {
					FaultDetectionStageNode detectionStageNode = (FaultDetectionStageNode) rootNode.getChildAt(i);
					for (int j = 0; j < detectionStageNode.getChildCount(); j++) {
						if (detectionStageNode.getChildAt(j) instanceof FaultDetectionTypeNode) {
							FaultDetectionTypeNode node = (FaultDetectionTypeNode) detectionStageNode.getChildAt(j);
							if (node.getChildCount() == 0) {
								detectionStageNode.remove(node);
								// Stepping back keeps the index on the node that slid into the
								// freed slot, so no sibling is skipped.
								j--;
							}
						}
					}
				}
			}
		}

		/**
		 * Only the first rebuild inserts the stage nodes, in OLT, PON, ODN, ONU order; later
		 * rebuilds find them already under rootNode.
		 */
		private void initFaultDetectionStageNode() {
			if (rootNode.getChildCount() == 0) {
				treeModel.insertNodeInto(oltNode, rootNode, rootNode.getChildCount());
				treeModel.insertNodeInto(ponNode, rootNode, rootNode.getChildCount());
				treeModel.insertNodeInto(odnNode, rootNode, rootNode.getChildCount());
				treeModel.insertNodeInto(onuNode, rootNode, rootNode.getChildCount());
			}
		}

		/**
		 * Each stage gets the same set of type nodes, and each old set is replaced.
		 */
		private void initFaultDetectionTypeNode(String selectedTemplateTypes) {
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				if (rootNode.getChildAt(i) instanceof FaultDetectionStageNode) {
					FaultDetectionStageNode childNode = (FaultDetectionStageNode) rootNode.getChildAt(i);
					addFaultDetectionTypeNode(childNode, selectedTemplateTypes);
				}
			}
		}

		/**
		 * Records the paths of checked items whose parent is the general-business node, for the
		 * select-all box to restore after clearing.
		 */
		private void saveSpecialItemNodeAndTreePaths() {
			vecGeneralBizNodeTreePaths.clear();
			List<FaultDetectionItemNode> itemNodeList = new ArrayList<FaultDetectionItemNode>();
			getAllSelectedItemNode(itemNodeList);
			for (FaultDetectionItemNode node : itemNodeList) {
				if (node.getParent() instanceof FaultDetectionTypeNode) {
					FaultDetectionTypeNode parentNode = (FaultDetectionTypeNode) node.getParent();
					if (parentNode.getUserObject().toString().equals(bundle.getString("GeneralBizFault"))) {
						vecGeneralBizNodeTreePaths.add(getNodeSelectedTreePath(node));
					}
				}
			}
		}

		/**
		 * Copies id, name and value into new beans in the same order, so the table rows follow the
		 * parameter order that the row-based editors rely on.
		 */
		private Vector<PPPoETestParamBean> changeDateToVecPPPoETestParamBean(
				Vector<FaultDetectionParam> faultDetectionParams) {
			Vector<PPPoETestParamBean> vecPPPoETestParamBeans = new Vector<PPPoETestParamBean>();
			for (FaultDetectionParam param : faultDetectionParams) {
				PPPoETestParamBean bean = new PPPoETestParamBean();
				bean.setId(param.getId());
				bean.setParamName(param.getParamName());
				bean.setParamValue(param.getParamValue());
				vecPPPoETestParamBeans.add(bean);
			}
			return vecPPPoETestParamBeans;

		}

	}

	// 将处理建议转换为可编辑表格的数据
	private Object[][] convertFaultInfoBeanVectorToTableData(Vector<FaultInfoBean> vector) {
		// One row per bean in vector order, e.g. a bean with index 2, reason r and advice a
		// becomes {2, r, a}; an empty vector gives a table with no rows.
		int size = vector.size();
		Object[][] data = new Object[size][handleSuggestionInfoTableColumnNames.length];
		for (int i = 0; i < size; i++) {
			data[i][0] = vector.get(i).getFaultReasonIndex();
			data[i][1] = vector.get(i).getFaultReasonInfo();
			data[i][2] = vector.get(i).getFaultAdviceInfo();
		}
		return data;
	}

	/**
	 * Table model for one item's advice rows, built from its FaultInfoBean list.
	 */
	private class HandleSuggestionInfoTableModel extends NormalTableModel {
		// 主键列和原因列不可编辑
		private static final int UN_EDITABLE_COLUMN = 1;

		public HandleSuggestionInfoTableModel(Vector<FaultInfoBean> vector) {
			setDataVector(convertFaultInfoBeanVectorToTableData(vector),
					handleSuggestionInfoTableColumnNames);
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			// With three columns, column > 1 leaves only the advice column, index 2, editable.
			return column > UN_EDITABLE_COLUMN;
		}
	}

	/**
	 * Finds the frame for the ONT's network element and returns the type of the board with the
	 * ONT's board id, or -1 when the frame lists no such board.
	 */
	public int getBoardType(OntBean ontBean) {
		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(
				ontBean.getNeId());
		BoardBean board = getBoard(nmFrame, ontBean.getBoardId());
		if (board != null) {
			return board.getBoardType();
		} else {
			return -1;
		}
	}

	/**
	 * Linear search comparing ids as int; the first match wins, and a null board list or no match
	 * gives null.
	 */
	private BoardBean getBoard(AbstractNmFrame nmFrame, int boardId) {
		BoardBean result = null;
		List<BoardBean> boards = nmFrame.getObjectService().getBoards();
		if (boards != null) {
			for (BoardBean board : boards) {
				// getObjId is unboxed here, so each board is expected to carry an id.
				if (boardId == board.getObjId().intValue()) {
					result = board;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Maps each parameter's id to its current value; for a repeated id the later value wins.
	 */
	private Map<String, String> getRangeMap(
			Vector<FaultDetectionParam> params, boolean load) {
		Map<String, String> rangeMap = Maps.newHashMap();
		for (FaultDetectionParam param : params) {
			rangeMap.put(param.getId(), param.getParamValue());
		}
		return rangeMap;
	}

	// 判断点检树当前是否被全选
	private boolean isCheckBoxTreeAllSelected() {
		TreePath[] treePaths = checkBoxTree.getCheckBoxTreeSelectionModel()
				.getSelectionPaths();
		// True only when the selection holds exactly one path and that path has no parent, which
		// is the root path that checking the select-all box sets.
		if (treePaths != null && treePaths.length == 1 && treePaths[0].getParentPath() == null) {
			return true;
		} else {
			return false;
		}
	}
}
