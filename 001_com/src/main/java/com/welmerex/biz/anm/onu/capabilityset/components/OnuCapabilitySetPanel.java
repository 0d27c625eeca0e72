/*
 * Shows the ONU capability templates in a sortable, filterable table with a toolbar above it, and
 * keeps the detail window and shared caches in step with them. On construction the table is built
 * and its model is wrapped by a quick filter. The toolbar buttons reuse the actions registered
 * under the table's popup path. Selection, double-click and updateToolButton enable those actions
 * from user permissions and the template's bindings. Pushed create, update and delete beans are
 * applied to the lookup-provided data providers on the Swing thread, and the open top component is
 * then repainted.
 */
package com.welmerex.biz.anm.onu.capabilityset.components;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.actions.AddOnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.BindingToNeAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.DeleteBindingNeAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.DeleteOnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.ModifyOnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.RefreshOnuCapabilityAction;
import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.ICommunicateListener;
import com.welmerex.interfaces.subscriber.IOnuCapabilitySetListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * Receives pushed beans through ICommunicateListener.onRecive; the detail window is reached
 * through onuCapabilityTopComponent, which stays null until the setter is called, so every use of
 * it is null-checked.
 */
public class OnuCapabilitySetPanel extends javax.swing.JPanel implements ICommunicateListener<AbstractBean>,
		IOnuCapabilitySetListener {

	/**
	 * Supplies the localized tooltips for the toolbar buttons from the package's NetBeans bundle.
	 */
	protected ResourceBundle mapRes = NbBundle.getBundle(OnuCapabilitySetPanel.class);
	private OnuCapabilitySetTableModel onuCapabilitySetTableModel;
	private SortableTable onuCapabilitySetTable;
	/** 业务窗口 */
	private OnuCapabilitySetTopComponent onuCapabilityTopComponent;

	private static Logger logger = Logger.getLogger(OnuCapabilitySetPanel.class);
	private JButton createBtn;
	private JButton editBtn;
	private JButton deleteBtn;
	private JButton bingNeBtn;
	private JButton deleteNeBtn;
	private JButton refreshBtn;
	private JToolBar cmdBar;

	/**
	 * Both providers are fetched once from the global NetBeans Lookup when the panel is built;
	 * onRecive writes to them and refreshTable reads the template map from onuCapDataProvider.
	 */
	private ICmStaticDataProvider staticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);

	public OnuCapabilitySetTopComponent getOnuCapabilityTopComponent() {
		return this.onuCapabilityTopComponent;
	}

	public void setOnuCapabilityTopComponent(OnuCapabilitySetTopComponent onuCapabilityTopComponent) {
		this.onuCapabilityTopComponent = onuCapabilityTopComponent;
	}

	public OnuCapabilitySetPanel() {
		initComponets();
	}

	private void initComponets() {
		this.setLayout(new BorderLayout());
		this.add(getTableComponent(), BorderLayout.CENTER);
	}

	/**
	 * The model created here is later wrapped by the quick filter in getTablePanel, so the table
	 * ends up showing a filtered view rather than this model directly.
	 */
	private JPanel getTableComponent() {
		// 初始化表格
		onuCapabilitySetTableModel = new OnuCapabilitySetTableModel();
		onuCapabilitySetTable = TableFactory.createSortalble();

		// table模型
		onuCapabilitySetTable.setModel(onuCapabilitySetTableModel);
		// table显示panel
		return getTablePanel(onuCapabilitySetTable, "onu_capability_table");
	}

	/**
	 * 获得table组件
	 * 
	 * @param table
	 * @param popMenuPath
	 * @param buttons
	 * @return
	 */
	private JPanel getTablePanel(final JTable table, String popMenuPath, JButton... buttons) {
		// Column order is fixed, so view column indexes such as the column 0 read in
		// getSelectedBean keep matching the model.
		table.getTableHeader().setReorderingAllowed(false);
		// This listener reads the button fields, which are assigned only when getToolBarWithButton
		// runs further down in this method.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				OnuCapabilityTemplateBean bean = OnuCapabilityPanelUtil
						.getSelectedTemplateBean(onuCapabilitySetTable);
				// With nothing selected, the detail views are cleared and only the create action
				// can stay enabled.
				if (bean == null) {
					if (onuCapabilityTopComponent != null) {
						onuCapabilityTopComponent.updateNeTreeByTemplate(null);
						onuCapabilityTopComponent.updateOnuCapabilityByBean(null);
					}
					createBtn.getAction().setEnabled(CurrentUser.isHasPermission(120102));

					editBtn.getAction().setEnabled(false);

					deleteBtn.getAction().setEnabled(false);

					bingNeBtn.getAction().setEnabled(false);

					deleteNeBtn.getAction().setEnabled(false);

					cmdBar.updateUI();

					return;
				}

				// Pushes the selected template into the detail window: its capabilities and the NE
				// tree filtered by its template id.
				if (onuCapabilityTopComponent != null) {

					onuCapabilityTopComponent.updateOnuCapabilityByBean(bean);
					onuCapabilityTopComponent.updateNeTreeByTemplate(bean.getTemplateId());
				}

				Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
				map = OnuCapabilitySetCache.getOnuCapRelateNeMap();

				// Edit needs permission 120103, exactly one selected row, and no bindings for the
				// template: its entry in the relate map is either missing or empty. For example, a
				// template whose list holds two ids cannot be edited.
				if (CurrentUser.isHasPermission(120103)) {
					if ((map.get(bean.getTemplateId()) == null || map.get(bean.getTemplateId()).isEmpty())
							&& onuCapabilitySetTable.getSelectedRowCount() == 1) {
						editBtn.getAction().setEnabled(true);
					} else {
						editBtn.getAction().setEnabled(false);
					}
				} else {
					editBtn.getAction().setEnabled(false);
				}

				createBtn.getAction().setEnabled(CurrentUser.isHasPermission(120102));

				deleteBtn.getAction().setEnabled(CurrentUser.isHasPermission(120104));

				bingNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(120105));

				// Unbind is off for multi-selection; for one row it is offered only when
				// isBindToNe reports the template as bound and the user has permission 120106.
				if (onuCapabilitySetTable.getSelectedRowCount() > 1) {
					deleteNeBtn.getAction().setEnabled(false);
				} else if (OnuCapabilityPanelUtil.isBindToNe(bean)) {
					deleteNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(120106));
				} else {
					deleteNeBtn.getAction().setEnabled(false);

				}

				// Repaints the toolbar so the new enabled states show at once.
				cmdBar.updateUI();
			}

		});

		// A double-click on a row opens the same edit action as the toolbar button, under the same
		// permission and no-bindings rule, but without the single-row check.
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				OnuCapabilityTemplateBean bean = OnuCapabilityPanelUtil
						.getSelectedTemplateBean(onuCapabilitySetTable);
				if (bean == null) {
					return;
				}
				// rowAtPoint returns -1 for clicks below the last row, which must not edit the
				// still-selected bean.
				if (table.rowAtPoint(e.getPoint()) == -1) {
					return;
				}
				// Any even click count counts as a double-click, so the second and fourth clicks
				// of a fast burst both trigger it.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() % 2 == 0) {
					Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
					map = OnuCapabilitySetCache.getOnuCapRelateNeMap();
					if (CurrentUser.isHasPermission(120103)
							&& (map.get(bean.getTemplateId()) == null || map.get(bean.getTemplateId()).isEmpty())) {
						((ModifyOnuCapabilitySetAction) editBtn.getAction()).setArg(table);
						editBtn.getAction().actionPerformed(null);
					}

					return;
				}

			}
		});

		// Wraps the table with its popup menu, built from the actions under popMenuPath.
		JPanel tablePanel = JPanelFactory.createTablePanel(table, popMenuPath, false, buttons);
		JPanel panTxtFilter = JPanelFactory.createPanel(new BorderLayout());
		panTxtFilter.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		final QuickTableFilterField txtQuickFilter = new MyQuickTableFilterField();
		txtQuickFilter.setTableModel(table.getModel());
		// From here on the table's model is the filter's display model; row indexes taken from the
		// table are view rows and must be mapped back, as getSelectedTemplateBean does.
		table.setModel(txtQuickFilter.getDisplayTableModel());
		// 工具条
		cmdBar = getToolBarWithButton();
		panTxtFilter.add(txtQuickFilter, BorderLayout.EAST);

		panTxtFilter.add(cmdBar, BorderLayout.WEST);

		JPanel pan = JPanelFactory.createPanel(new BorderLayout());
		pan.add(tablePanel, BorderLayout.CENTER);
		pan.add(panTxtFilter, BorderLayout.NORTH);

		return pan;
	}

	/**
	 * Re-evaluates the enabled states for the current selection from outside, using the same
	 * permission rules as the selection listener. Unlike that listener, its edit check does not
	 * look at how many rows are selected.
	 */
	public void updateToolButton() {
		createBtn.getAction().setEnabled(CurrentUser.isHasPermission(120102));

		OnuCapabilityTemplateBean bean = OnuCapabilityPanelUtil.getSelectedTemplateBean(onuCapabilitySetTable);
		if (bean != null) {
			Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
			map = OnuCapabilitySetCache.getOnuCapRelateNeMap();

			if (CurrentUser.isHasPermission(120103)) {
				if (map.get(bean.getTemplateId()) != null && !map.get(bean.getTemplateId()).isEmpty()) {
					editBtn.getAction().setEnabled(false);
				} else {
					editBtn.getAction().setEnabled(true);
				}
			} else {
				editBtn.getAction().setEnabled(false);
			}

			deleteBtn.getAction().setEnabled(CurrentUser.isHasPermission(120104));

			bingNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(120105));

			// Several selected rows always disable unbind, whatever the first selected bean's
			// bindings.
			if (onuCapabilitySetTable.getSelectedRows().length > 1) {
				deleteNeBtn.getAction().setEnabled(false);
			} else if (OnuCapabilityPanelUtil.isBindToNe(bean)) {
				deleteNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(120106));
			} else {
				deleteNeBtn.getAction().setEnabled(false);
			}
		} else {
			editBtn.getAction().setEnabled(false);
			deleteBtn.getAction().setEnabled(false);
			bingNeBtn.getAction().setEnabled(false);
			deleteNeBtn.getAction().setEnabled(false);
		}

		cmdBar.updateUI();
	}

	/**
	 * 获得添加有按钮的工具条
	 * 
	 * @return
	 */
	private JToolBar getToolBarWithButton() {
		// The two binding icons come from another module's resources; the rest come from the
		// shared image folder.
		JToolBar toolBar = ToolBarFactory.createToolBar();
		ImageIcon bingNeIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToNE.png");
		ImageIcon unBingNeIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/unBindToNE.png");

		// Uses the same layer path as the table's popup, so each toolbar button and its matching
		// menu item share one Action instance and one enabled state.
		List<? extends Action> tableActions = Utilities.actionsForPath("onu_capability_table");
		for (Action action : tableActions) {
			// the buttons share the popup's actions: they act on this table
			if (action instanceof ContextAwareAction) {
				((ContextAwareAction) action).createContextAwareInstance(Lookups.singleton(onuCapabilitySetTable));
			}
			// Each button field is filled by the action's runtime type. A type that is missing
			// from the path leaves its field unassigned.
			if (action instanceof AddOnuCapabilitySetAction) {
				createBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/add.png"),
						mapRes.getString("add"), (AddOnuCapabilitySetAction) action);
			} else if (action instanceof ModifyOnuCapabilitySetAction) {
				editBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/batchModify.png"),
						mapRes.getString("modify"), (ModifyOnuCapabilitySetAction) action);

			} else if (action instanceof DeleteOnuCapabilitySetAction) {
				deleteBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/delete.png"),
						mapRes.getString("delete"), (DeleteOnuCapabilitySetAction) action);
			} else if (action instanceof BindingToNeAction) {
				bingNeBtn = JButtonFactory.createToolButton(bingNeIcon, mapRes.getString("bindNe"),
						(BindingToNeAction) action);
			} else if (action instanceof DeleteBindingNeAction) {
				deleteNeBtn = JButtonFactory.createToolButton(unBingNeIcon, mapRes.getString("unBindNe"),
						(DeleteBindingNeAction) action);
			} else if (action instanceof RefreshOnuCapabilityAction) {
				refreshBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/refresh.png"),
						mapRes.getString("refresh"), (RefreshOnuCapabilityAction) action);
			}
		}
		// Fixes the toolbar order: add, modify, delete, bind, unbind, refresh.
		toolBar.add(createBtn);
		// 编辑
		toolBar.add(editBtn);
		// 删除
		toolBar.add(deleteBtn);
		// 绑定网元
		toolBar.add(bingNeBtn);
		// 解绑网元
		toolBar.add(deleteNeBtn);
		// 刷新
		toolBar.add(refreshBtn);

		return toolBar;
	}

	/**
	 * 获得选中的bean对象
	 * 
	 * @param clickRow
	 * @return
	 */
	public OnuCapabilityTemplateBean getSelectedBean(int clickRow) {
		// clickRow is a view row of the filtered table, and the bean is read from the cell in
		// column 0.
		return (OnuCapabilityTemplateBean) onuCapabilitySetTable.getValueAt(clickRow, 0);
	}

	/**
	 * 刷新表格
	 */
	public void refreshTable() {
		// Rebuilds the rows from the provider's current template map, so templates added or
		// removed by onRecive appear after the next call.
		Vector<OnuCapabilityTemplateBean> onuCapabilityTemplateBeans = new Vector<OnuCapabilityTemplateBean>();

		Map<Integer, OnuCapabilityTemplateBean> onuCapabilityTemplateBeanMap = onuCapDataProvider.getOnuCapsMap();
		for (Integer key : onuCapabilityTemplateBeanMap.keySet()) {
			onuCapabilityTemplateBeans.add(onuCapabilityTemplateBeanMap.get(key));
		}
		// Both the stored vector and the model's row objects are given the same list.
		onuCapabilitySetTableModel.setTempleVector(onuCapabilityTemplateBeans);
		onuCapabilitySetTableModel.addObjects(onuCapabilityTemplateBeans);
		// With auto-resize off, every column gets a fixed preferred width of 120 instead of being
		// squeezed to the panel width.
		onuCapabilitySetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int colConut = onuCapabilitySetTable.getColumnCount();
		for (int i = 0; i < colConut; i++) {
			TableColumn column = onuCapabilitySetTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(120);
		}
		onuCapabilitySetTable.updateUI();
	}

	/**
	 * 清空表格
	 */
	public void clearTable() {
		// Same steps as refreshTable but with an empty vector, so the model is left with no rows
		// and the column widths are reset the same way.
		Vector<OnuCapabilityTemplateBean> onuCapabilityTemplateBeans = new Vector<OnuCapabilityTemplateBean>();
		onuCapabilitySetTableModel.setTempleVector(onuCapabilityTemplateBeans);
		onuCapabilitySetTableModel.addObjects(onuCapabilityTemplateBeans);
		onuCapabilitySetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int colConut = onuCapabilitySetTable.getColumnCount();
		for (int i = 0; i < colConut; i++) {
			TableColumn column = onuCapabilitySetTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(120);
		}
		onuCapabilitySetTable.updateUI();
	}

	public JTable getOnuCapabilitySetTable() {
		return onuCapabilitySetTable;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	@BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.IOnuCapabilitySetListener")
	public void onRecive(final List<AbstractBean> beans) {
		// A null or empty push is ignored before any work is queued.
		if (beans == null || beans.isEmpty()) {
			return;
		}
		// Cache updates and repaint run later on the Swing event thread. The lock on the panel
		// keeps two queued batches from touching the providers at the same time.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				synchronized (OnuCapabilitySetPanel.this) {
					for (AbstractBean bean : beans) {
						OperType type = bean.getOperType();
						// Create and update are handled alike: only template beans are cached,
						// each stored in four places, all keyed by its template id.
						if (type.equals(OperType.create) || type.equals(OperType.update)) {
							if (bean instanceof OnuCapabilityTemplateBean) {
								OnuCapabilityTemplateBean onuCapBean = (OnuCapabilityTemplateBean) bean;
								onuCapDataProvider.addOnuCapToMap(onuCapBean);
								BoardTypeBean boardTypeBean = changeBeanToBoardTypeBean(onuCapBean);
								staticDataProvider.addBoardTypeToMap(boardTypeBean);

								OntTypeBean ontTypeBean = changeBeanToOntTypeBean(onuCapBean);
								staticDataProvider.addOntTypeToMap(ontTypeBean);

								staticDataProvider.addBoardOntPortToMap(onuCapBean.getTemplateId());

							}
						}

						else if (type.equals(OperType.delete)) {
							// Delete beans are assumed to be DeleteBean; their object id is the
							// template id that the create branch used as the key in all four maps.
							DeleteBean deleteBean = (DeleteBean) bean;
							onuCapDataProvider.removeOnuCapFromMap(deleteBean.getObjId());
							staticDataProvider.removeBoardTypeToMap(deleteBean.getObjId());
							staticDataProvider.removeOntTypeFromMap(deleteBean.getObjId());
							staticDataProvider.removeBoardOntPortFromMap(deleteBean.getObjId());

						}

					}

					// The top component is looked up by its id and repainted only when it is open.
					OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
							.findTopComponent(OnuCapabilitySetTopComponent.getId());

					if (tc != null && tc.isOpened()) {
						tc.updateUI();
					}
				}
			}

		});

	}

	/**
	 * Builds a board type keyed by the template id, with typeId and boardtype both set to that id.
	 */
	private BoardTypeBean changeBeanToBoardTypeBean(OnuCapabilityTemplateBean onuCapBean) {
		BoardTypeBean typeBean = new BoardTypeBean();
		typeBean.setTypeId(onuCapBean.getTemplateId());
		typeBean.setBoardtype(onuCapBean.getTemplateId());
		typeBean.setBoardClass("ANM");
		// String concatenation turns a null profile name into the text "null" instead of passing
		// null on.
		typeBean.setTypeName("" + onuCapBean.getProfileName());
		// onuType picks the sub-class: 0 or 1 gives 110, 2 or 3 gives 210, 4 gives 102. Any other
		// value leaves the bean's default sub-class.
		if (onuCapBean.getOnuType() == 0 || onuCapBean.getOnuType() == 1) {
			typeBean.setSubClass(110);
		}
		if (onuCapBean.getOnuType() == 2 || onuCapBean.getOnuType() == 3) {
			typeBean.setSubClass(210);
		}
		if (onuCapBean.getOnuType() == 4) {
			typeBean.setSubClass(102);
		}
		return typeBean;
	}

	/**
	 * Builds the ONT type entry for the same template id, so it can be removed later by that id.
	 */
	private OntTypeBean changeBeanToOntTypeBean(OnuCapabilityTemplateBean onuCapBean) {
		OntTypeBean typeBean = new OntTypeBean();
		typeBean.setUniTypeNo(onuCapBean.getTemplateId());
		int ponType = onuCapBean.getPonType();
		// The device type is derived from the template's PON type by NeObjectUtil.
		typeBean.setDeviceType(NeObjectUtil.getOnuTypeByPort(ponType));
		typeBean.setMd5(onuCapBean.getStrMD5());
		typeBean.setName(onuCapBean.getProfileName());
		// The profile name is used for both the name and the ename fields.
		typeBean.setEname(onuCapBean.getProfileName());
		return typeBean;
	}

	/**
	 * 获得选中的bean对象
	 * 
	 * @return
	 */
	public OnuCapabilityTemplateBean getSelectedTemplateBean() {
		// getSelectedRow returns -1 when nothing is selected, which gives null here.
		int selectedRow = onuCapabilitySetTable.getSelectedRow();

		if (selectedRow < 0) {
			return null;
		}

		TableModel model = onuCapabilitySetTable.getModel();
		// Maps the filtered view row back through the filter wrapper to the underlying model. For
		// example, if the filter shows only rows 2 and 4, selecting view row 1 reads model row 4.
		int actualRow = TableModelWrapperUtils.getActualRowAt(model, selectedRow);

		return onuCapabilitySetTableModel.getRowData(actualRow);

	}
}
