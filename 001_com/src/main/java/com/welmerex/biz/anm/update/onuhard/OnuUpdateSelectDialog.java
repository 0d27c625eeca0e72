/*
 * Shows ONU version records in a selectable table, filtered both by an ONU type combo box and by a
 * quick text filter. init builds the combo entries from the rows passed in: one per distinct type
 * that the static-data provider knows, sorted by name, with an optional preselection. getObject
 * turns each bean into row cells, adding the type name and, when a map is supplied, the equipment
 * and vendor IDs. setDataForTableModel keeps only the rows of the selected type, and changing the
 * combo clears the text filter and reloads the table. getSelectBeans returns the beans of the
 * ticked rows.
 */
package com.welmerex.biz.anm.update.onuhard;

import com.welmerex.component.controls.BaseSelectTableModel;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.openide.util.Lookup;

/**
 * 
 *  <pre>匹配选择Onu的对话框</pre>
 */
public class OnuUpdateSelectDialog extends DefaultBaseSelectDialog<OnuVersionBean> {

	/**
	 * Resolved once through the NetBeans Lookup when the class loads, and shared by all instances
	 * to turn type numbers into type beans.
	 */
	private static ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	/** Onu类型 */
	private JLabel lblOnuType;
	/** Onu类型下拉框 */
	private JComboBox onuTypeComboBox;
	/** 快速过滤输入框 */
	private MyQuickTableFilterField tableFilterField;
	/** 传入参数显示的行数据 */
	private Vector<OnuVersionBean> vecParmOnuVersions;
	/** 当前语言是否是中文 */
	boolean bIsChinese = Locale.getDefault().equals(Locale.CHINA) || Locale.getDefault().equals(Locale.CHINESE) ? true
			: false;
	

	/**
	 * Maps ONU ID to ONT info. It stays null when a constructor without the map is used, and then
	 * the model and vendor cells are left empty.
	 */
	private Map<Integer, OntBean> onuBeanMap;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 * @param parentNeIds
	 *            选中的ID
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 * @param select
	 *            选择方式
	 */
	public OnuUpdateSelectDialog(Dialog parent, Integer[] parentNeIds,
			List<Integer> onuTypeNoList, int select) {
		// Passes no rows and no map, so the type combo ends up empty and nothing is filtered out.
		this(parent, parentNeIds, onuTypeNoList, select,null,null);
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 * @param parentNeIds
	 *            选中的ID
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 * @param select
	 *            选择方式
	 */
	public OnuUpdateSelectDialog(Frame parent, Integer[] parentNeIds,
			List<Integer> onuTypeNoList, int select) {
		this(parent, parentNeIds, onuTypeNoList, select,null,null);
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 * @param parentNeIds
	 *            选中的ID
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 * @param select
	 *            选择方式
	 * @param vecOnuVersions
	 *            显示的行数据
	 * @param ontBeanMap
	 *            ONU ID到ONT信息的映射
	 */
	public OnuUpdateSelectDialog(Dialog parent, Integer[] parentNeIds,
			List<Integer> onuTypeNoList, int select,Vector<OnuVersionBean> vecOnuVersions,Map<Integer, OntBean> ontBeanMap) {
		super(parent, parentNeIds, select);
		// Assigned before init, so the map is in place when init and later row building run in
		// this object.
		this.onuBeanMap = ontBeanMap;
		init(vecOnuVersions, onuTypeNoList);
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 * @param parentNeIds
	 *            选中的ID
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 * @param select
	 *            选择方式
	 * @param vecOnuVersions
	 *            显示的行数据
	 */
	public OnuUpdateSelectDialog(Frame parent, Integer[] parentNeIds,
			List<Integer> onuTypeNoList, int select,
			Vector<OnuVersionBean> vecOnuVersions) {
		super(parent, parentNeIds, select);
		// This overload never sets onuBeanMap, so equipment and vendor cells stay empty.
		init(vecOnuVersions, onuTypeNoList);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 * @param parentNeIds
	 *            选中的ID
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 * @param select
	 *            选择方式
	 * @param vecOnuVersions
	 *            显示的行数据
	 * @param ontBeanMap
	 *            ONU ID到ONT信息的映射
	 */
	public OnuUpdateSelectDialog(Frame parent, Integer[] parentNeIds,
			List<Integer> onuTypeNoList, int select,
			Vector<OnuVersionBean> vecOnuVersions,Map<Integer, OntBean> ontBeanMap) {
		super(parent, parentNeIds, select);
		this.onuBeanMap = ontBeanMap;
		init(vecOnuVersions, onuTypeNoList);
	}
	/**
	 * 初始化ONU类型过滤下拉框
	 * 
	 * @param vecParm
	 *            显示的行数据
	 * @param onuTypeNoList
	 *            默认选中的ONU类型
	 */
	private void init(Vector<OnuVersionBean> vecParm, List<Integer> onuTypeNoList) {
		setPreferredSize(new Dimension(600, 400));
		vecParmOnuVersions = vecParm;
		lblOnuType = JLabelFactory.createLabel(
				bundle.getString("onuType"));
		onuTypeComboBox = new JComboBox<NameValue>();
		
		String selectOnuType = "";
		Vector<NameValue> onuTypeNames = new Vector<NameValue>();
		// Type numbers already seen, so each type gets at most one combo entry even when many ONUs
		// share it.
		List<Integer> typeIds = new ArrayList<Integer>();
		String strName = "";
		if (vecParm != null) {
			for (OnuVersionBean onuVersionBean : vecParm) {
				int typeId = onuVersionBean.getOnuTypeNo();
				if (typeIds.contains(typeId)) {
					continue;
				}
				typeIds.add(typeId);
				OntTypeBean ontTypeBean = cmProvider.getOntTypesById(typeId);
				// Types unknown to the provider are skipped, and rows of such a type are hidden
				// whenever a combo type is selected.
				if (ontTypeBean != null) {
					// Only the first element of onuTypeNoList counts as the default, and it only
					// counts if a passed row has that type.
					if (!MiscUtils.isNullOrEmpty(onuTypeNoList)
							&& typeId == onuTypeNoList.get(0)) {
						selectOnuType = String.valueOf(typeId);
					}
					if (bIsChinese) {
						strName = ontTypeBean.getName();
					} else {
						strName = ontTypeBean.getEname();
					}
					onuTypeNames.add(new NameValue(strName, String.valueOf(typeId)));
				}
			}
		}
		
		// Sorts by the shown name, so entry order depends on the locale-chosen name rather than
		// the type number.
		Collections.sort(onuTypeNames, new Comparator<NameValue>() {
			@Override
			public int compare(NameValue o1, NameValue o2) {
				return o1.name.compareTo(o2.name);
			}
		});
		
		// A DefaultComboBoxModel built from a non-empty vector selects its first element, so
		// without a preselection the table starts filtered to the alphabetically first type.
		onuTypeComboBox.setModel(new DefaultComboBoxModel(onuTypeNames));
		if (!MiscUtils.isNullOrEmpty(selectOnuType)) {
			javax.swing.ComboBoxModel model = onuTypeComboBox.getModel();
			int itemCount = model.getSize();
			int selectedIndex = 0;
			// selectOnuType is only set for a type that was also added to the list, so this search
			// finds it; index 0 is the fallback.
			for (int i = 0; i < itemCount; i++) {
				NameValue tempItem = (NameValue) model.getElementAt(i);
				if (null != tempItem) {
					if (selectOnuType.equals(tempItem.value)) {
						selectedIndex = i;
						break;
					}
				}
			}
			onuTypeComboBox.setSelectedIndex(selectedIndex);
		}
		// Registered after the preselection, so setting the initial index does not trigger
		// updateTable. Only SELECTED events act, which skips the DESELECTED event that a change
		// also fires.
		onuTypeComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Clears the quick filter text so an old search does not hide rows of the
					// newly chosen type.
					OnuUpdateSelectDialog.this.tableFilterField.setText("");
					updateTable();
				}
			}
		});
	}

	/**
	 * 响应过滤下拉框变化更新表格
	 */
	private void updateTable() {
		setDataForTableModel();
		// Widths are set again after the data reset, because a table structure change rebuilds
		// JTable columns at their default widths.
		updateColumnWidth(table);
		table.updateUI();
	}

	@Override
	protected void setDataForTableModel() {
		// Stays null when the combo has no selection, for example when no rows were passed; then
		// every row is kept.
		String vecFilterType = null;
		if (onuTypeComboBox.getSelectedItem() != null) {
			vecFilterType = ((NameValue) onuTypeComboBox.getSelectedItem()).value;
		}
		Vector<Object[]> vector = new Vector<Object[]>();
		for (Object[] objects : data) {
			// Each row in the inherited data holds the OnuVersionBean at index 4. Its type number
			// is compared as a string with the NameValue value, which init also built with
			// String.valueOf.
			Integer onuType = ((OnuVersionBean) objects[4]).getOnuTypeNo();
			String onuTypeStr = String.valueOf(onuType);
			if (MiscUtils.isNullOrEmpty(vecFilterType)
					|| vecFilterType.equals(onuTypeStr)) {
				// Overwrites the type cell of the shared row array in place with the selected
				// combo item's text. Every kept row has the selected type, so they all show the
				// same name.
				objects[5] = onuTypeComboBox.getSelectedItem() == null ? ""
						: onuTypeComboBox.getSelectedItem().toString();
				vector.add(objects);
			}
		}
		// The array is sized to the kept rows, e.g. 3 of 10 rows matching gives a 3-row array, and
		// each slot then points at the original row array.
		Object[][] resultDatas = new Object[vector.size()][columnNames.length];
		for (int i = 0; i < vector.size(); i++) {
			resultDatas[i] = vector.get(i);
		}
		dm.setDataVector(resultDatas, columnNames);
	}

	private void updateColumnWidth(JTable table) {
		// Column 0 is the selection column and is capped at 50 pixels. The other 13 columns only
		// get preferred widths, which AUTO_RESIZE_OFF in createTable then keeps.
		table.getColumn(columnNames[0]).setPreferredWidth(50);
		table.getColumn(columnNames[0]).setMaxWidth(50);
		table.getColumn(columnNames[1]).setPreferredWidth(60);
		table.getColumn(columnNames[2]).setPreferredWidth(60);
		table.getColumn(columnNames[3]).setPreferredWidth(60);
		table.getColumn(columnNames[4]).setPreferredWidth(150);
		table.getColumn(columnNames[5]).setPreferredWidth(80);
		table.getColumn(columnNames[6]).setPreferredWidth(80);
		table.getColumn(columnNames[7]).setPreferredWidth(80);
		table.getColumn(columnNames[8]).setPreferredWidth(80);
		table.getColumn(columnNames[9]).setPreferredWidth(120);
		table.getColumn(columnNames[10]).setPreferredWidth(120);
		table.getColumn(columnNames[11]).setPreferredWidth(150);
		table.getColumn(columnNames[12]).setPreferredWidth(150);
		table.getColumn(columnNames[13]).setPreferredWidth(150);
	}

	@Override
	protected JTable createTable(BaseSelectTableModel defaultTableModel) {
		// The table built by the superclass is discarded. The returned table reads the filter
		// field's display model, which wraps the given model.
		super.createTable(defaultTableModel);
		tableFilterField = new MyQuickTableFilterField();
		tableFilterField.setTableModel(defaultTableModel);
		// Column 0, the selection column, is left out so the text search only matches data
		// columns.
		tableFilterField.setColumnIndices(new int[] { 1, 2, 3, 4, 5, 6, 7, 8,
				9, 10, 11, 12, 13 });
		final SortableTable sTable = new SortableTable() {
			// 表格数据变化后重绘
			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				// Repaints after every model event so the view matches the filtered or replaced
				// data.
				repaint();
			}
		};

		// Resizing is off so the preferred widths are kept, and a table wider than the dialog
		// scrolls sideways.
		sTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		sTable.setModel(tableFilterField.getDisplayTableModel());
		final CellStyle cellStyleLeft = new CellStyle();
		cellStyleLeft.setHorizontalAlignment(JLabel.LEFT);
		final CellStyle cellStyleCenter = new CellStyle();
		cellStyleCenter.setHorizontalAlignment(JLabel.CENTER);
		TableStyleProvider iTableStyleProvider = new TableStyleProvider() {
			@Override
			public CellStyle getCellStyleAt(JTable jtable, int row, int col) {
				// The selection column is centered and all other columns are left aligned.
				if (col == 0) {
					return cellStyleCenter;
				} else {
					return cellStyleLeft;
				}
			}
		};
		sTable.setTableStyleProvider(iTableStyleProvider);
		updateColumnWidth(sTable);
		return sTable;
	}

	@Override
	public JComponent createContentPanel() {
		// Column spec: label, gap, 130dlu combo, a growing gap, then the 100dlu filter field
		// pushed to the right edge.
		FormLayout formLayout = new FormLayout("p, 4dlu, 130dlu, 10dlu:g, 100dlu",
				"p,3dlu");
		PanelBuilder builder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		// 填充第一行
		builder.add(lblOnuType, ccLabel.xy(1, 1), onuTypeComboBox, cc.xy(3, 1));
		builder.add(tableFilterField, cc.xy(5, 1));

		JPanel neTypePanel = builder.getPanel();
		// Assumes the superclass panel uses a BorderLayout, and puts the filter row in its NORTH
		// area above the table.
		JPanel panel = (JPanel) super.createContentPanel();
		panel.add(neTypePanel, BorderLayout.NORTH);
		return panel;
	}

	@Override
	protected String getDialogTitle() {
		return bundle.getString("selectOnuTitle");
	}

	@Override
	protected String[] getColunmNames() {
		// Fourteen headers. Index 0 is the selection column, and updateColumnWidth and the filter
		// indices 1 to 13 rely on this order.
		return new String[] { bundle.getString("tableTitle.select"),
				bundle.getString("tableTitle.slotNo"),
				bundle.getString("tableTitle.ponNo"),
				bundle.getString("tableTitle.onuNo"),
				bundle.getString("tableTitle.onuName"),
				bundle.getString("tableTitle.onuType"),
				bundle.getString("tableTitle.onuModel"),
				bundle.getString("tableTitle.onuVendor"),
				bundle.getString("tableTitle.cpuVersion"),
				bundle.getString("tableTitle.firmwareVersion"),
				bundle.getString("tableTitle.hardwareVersion"),
				bundle.getString("tableTitle.IADHardwareVersion"),
				bundle.getString("tableTitle.IADSoftwareVersion"),
				bundle.getString("tableTitle.TDMHardwareVersion") };
	}

	/**
	 * 返回传入的行数据,未传入时返回空集合
	 */
	@Override
	public Vector<OnuVersionBean> getDataVector() {
		Vector<OnuVersionBean> result = new Vector<OnuVersionBean>();
		if (vecParmOnuVersions != null) {
			// Returns the passed vector itself, not a copy, so changes to the returned vector
			// reach this dialog's field.
			result = vecParmOnuVersions;
		}
		return result;
	}

	@Override
	protected Object[] getObject(OnuVersionBean type) {
		// One slot fewer than the headers, because the selection cell is not part of this array
		// (13 of 14).
		Object[] objects = new Object[getColunmNames().length - 1];
		objects[0] = type.getSlotNo();
		objects[1] = type.getPonNo();
		objects[2] = type.getOnuNo();
		// Stores the bean itself as a cell. This is the value that setDataForTableModel and
		// getSelectBeans read back as an OnuVersionBean.
		objects[3] = type;
		OntTypeBean ontTypeBean = cmProvider.getOntTypesById(type.getOnuTypeNo());
		// The type name is left null when the provider does not know the type.
		if (ontTypeBean != null) {
			if (bIsChinese) {
				objects[4] = ontTypeBean.getName();
			} else {
				objects[4] = ontTypeBean.getEname();
			}
		}
		// A missing map or a missing ONU ID leaves the equipment and vendor cells null.
		OntBean ontBean = onuBeanMap == null ? null : onuBeanMap.get(type.getOnuId());
		if (ontBean != null) {
			objects[5] = ontBean.getEquipmentId();
			objects[6] = ontBean.getVendorId();
		}
		objects[7] = type.getCpuVersion();
		objects[8] = type.getFirmwareVersion();
		objects[9] = type.getHardwareVersion();
		objects[10] = type.getIadHardwareVersion();
		objects[11] = type.getIadSoftwareVersion();
		objects[12] = type.getTdmHardwareVersion();
		return objects;
	}

	@Override
	public OnuVersionBean getObjectById(Number id) {
		return new OnuVersionBean();
	}

	@Override
	public Integer getObjectId(OnuVersionBean obj) {
		// The ONU ID identifies a row, matching the key used in onuBeanMap.
		return obj.getOnuId();
	}

	@Override
	public void setMinSize() {
		setMinimumSize(new Dimension(600, 400));
	}

	@Override
	public OnuVersionBean[] getSelectBeans() {
		List<OnuVersionBean> objects = new ArrayList<OnuVersionBean>();
		Object value;
		boolean isSelect;
		int j = 0;
		// Reads the filter field's source model rather than its display model, so rows hidden only
		// by the text filter are still checked.
		for (int i = 0; i < tableFilterField.getTableModel().getRowCount(); i++) {
			isSelect = false;
			// The selection cell may be a Boolean checkbox value or a JRadioButton. Any other
			// value counts as not selected.
			if (tableFilterField.getTableModel().getValueAt(i, 0) instanceof Boolean) {
				isSelect = ((Boolean) tableFilterField.getTableModel()
						.getValueAt(i, 0)).booleanValue();
			} else if (tableFilterField.getTableModel().getValueAt(i, 0) instanceof JRadioButton) {
				isSelect = ((JRadioButton) tableFilterField.getTableModel()
						.getValueAt(i, 0)).isSelected();
			}
			if (isSelect) {
				int actualRow = i;
				// Column 4 of the source model holds the OnuVersionBean placed by getObject, so
				// the cast matches what was stored there.
				value = tableFilterField.getTableModel().getValueAt(actualRow,
						4);
				objects.add((OnuVersionBean) value);
				++j;
			}
		}
		OnuVersionBean[] typeBeans = new OnuVersionBean[objects.size()];
		objects.toArray(typeBeans);
		return typeBeans;
	}
}
