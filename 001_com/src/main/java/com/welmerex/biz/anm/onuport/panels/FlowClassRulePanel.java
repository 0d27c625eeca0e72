/*
 * A panel that edits a rule group as a table of Rule rows, with a toolbar that adds and deletes
 * rows. Column 0 picks the match field, column 1 the operation and column 2 the data, plus column
 * 3 for the direction when the provider has one. The item lists, ranges and row limit all come
 * from the AbstractRuleDataProvider passed in. setBean or setRules loads the rows and getRules
 * reads them back. A model listener resets column 2 to a suitable default when a row's field
 * changes, and the column 2 editor and tooltip are chosen per row from that field.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.dialogs.AbstractRuleDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.anm.onuport.dialogs.LanServiceDiffer5516V4DataSource;
import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.biz.anm.onuport.dialogs.RuleTableModel;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

public class FlowClassRulePanel extends JPanel {
	private JButton btnNew;
	private JButton btnDel;
	private RuleTableModel tableModel = null;
	private JTable table;
	private AbstractRuleDataProvider dataSource;
	/**
	 * This flag is true only for the LanServiceDiffer5516V4DataSource provider. It switches IP
	 * defaults to the type-prefixed IPv4/IPv6 forms and gives field 4 its own validation and
	 * tooltip.
	 */
	private boolean isV4;

	/**
	 * 构造方法
	 */
	public FlowClassRulePanel(AbstractRuleDataProvider dataSource) {
		this.dataSource = dataSource;
		if (dataSource instanceof LanServiceDiffer5516V4DataSource) {
			isV4 = true;
		} else {
			isV4 = false;
		}
		setLayout(new BorderLayout());
		// 工具栏
		btnNew = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Delete stays disabled until the selection listener sees a selected row.
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		// 规则表格
		tableModel = new RuleTableModel(new Rule[0], dataSource);
		// The listener is attached before the table is built; it reads table only when events
		// arrive after construction.
		tableModel.addTableModelListener(tableModelListener);
		table = new JTable(tableModel) {
			// 声明单元格编辑器
			public TableCellEditor getCellEditor(int row, int column) {
				TableCellEditor ceEditor = null;
				// Only the data column gets a per-row editor; the other columns use the column
				// editors installed below.
				if (2 != column) {
					return super.getCellEditor(row, column);
				}

				// The field in column 0 is matched to the field list by its string form. An
				// unmatched field leaves 0, which is still passed to RuleHandleUtil.
				String flowClassField = table.getValueAt(row, 0).toString();
				int ruleFieldValue = 0;

				for (SelectItem model : dataSource.getFieldList()) {
					if (model.getValue().toString().equals(flowClassField)) {
						ruleFieldValue = (Integer) model.getValue();
						break;
					}
				}
				ceEditor = RuleHandleUtil.getTableCellEditor(dataSource,
						ruleFieldValue);

				// V4数据源中字段4的取值范围为0~4085、4090、4091
				if (isV4 && ruleFieldValue == 4) {
					// For field 4 the accepted values are 0 to 4085 plus exactly 4090 and 4091.
					// For example, "4088" is rejected and "4090" is accepted. A decimal such as
					// "3.5" fails the pattern.
					NumberRangeValidater v = new NumberRangeValidater(0, 4085) {
						@Override
						public boolean accept(String value) {
							PatternValidater patternValidater = new PatternValidater(
									"^(0|[1-9]\\d*)$");
							if (patternValidater.accept(value)) {
								Double number = Double.parseDouble(value);
								if (number >= 0 && number <= 4085
										|| 4090.0 == number || 4091.0 == number) {
									return true;
								}
							}
							return false;
						}
					};
					JTextField textField = new TipTextField(v, null);
					ceEditor = new DefaultCellEditor(textField);
				}
				// When no editor is found for the field, super falls back to the column's MAC text
				// field editor set below.
				if (ceEditor != null) {
					return ceEditor;
				}

				return super.getCellEditor(row, column);
			}
		};

		TableFactory.initialTableSetting(table);
		table.putClientProperty("terminateEditOnFocusLost", true);

		TableColumnModel columnModel = table.getColumnModel();

		// 字段列
		setSelectColumnModel(columnModel, 0, dataSource.getFieldList());

		// 操作列
		setSelectColumnModel(columnModel, 1, dataSource.getOperationList());

		// 数据列，默认使用MAC地址输入框
		TableColumnModel colModel = table.getColumnModel();
		// 是否有方向列
		if (dataSource.hasDirection()) {
			// The direction list is installed only when the provider has a direction column, and
			// that column is narrowed to 20 pixels.
			setSelectColumnModel(columnModel, 3, dataSource.getDirectionList());
			colModel.getColumn(3).setPreferredWidth(20);
		}
		JTextField textField = TextFieldFactory
				.createMacTextField(JTextField.LEFT);
		TableColumn tableColumn = columnModel.getColumn(2);
		tableColumn.setCellEditor(new DefaultCellEditor(textField));
		tableColumn.setCellRenderer(new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable tb,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				Component com = super.getTableCellRendererComponent(tb, value,
						isSelected, hasFocus, row, column);
				// Column 0 must hold an Integer here. The tooltip appears only when the range map
				// has an entry for the field; a range of 1 to 100 shows "1~100".
				Integer ruleField = (Integer) tb.getValueAt(row, 0);
				if (null != dataSource.getDataRangeMap()
						&& dataSource.getDataRangeMap().containsKey(ruleField)) {
					DataRange range = dataSource.getDataRangeMap().get(ruleField);
					((JLabel) com).setToolTipText(range.getMinValue() + "~"
							+ range.getMaxValue());
					// V4数据源中字段4使用特殊的范围提示
					if (isV4 && (int) ruleField == 4) {
						((JLabel) com).setToolTipText("(1~4085/4090/4091)");
					}
				}
				return com;
			}
		});

		table.getSelectionModel()
				.addListSelectionListener(tableSelectionListener);
		// 添加表格
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 2));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);

		// 布局
		add(panBtn, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
	}

	public AbstractRuleDataProvider getDataSource() {
		return dataSource;
	}

	private void setSelectColumnModel(TableColumnModel columnModel,
			int tableCol, List<SelectItem> itemList) {
		// The editor and the renderer share one SelectCellModel built from the same item list.
		TableColumn tableColumn = columnModel.getColumn(tableCol);
		SelectCellEditor cellEditor = new SelectCellEditor(new JComboBox());
		SelectCellModel cellModel = new SelectCellModel(itemList);
		cellEditor.setCellModel(cellModel);
		tableColumn.setCellEditor(cellEditor);
		tableColumn.setCellRenderer(new SelectCellRenderer(cellModel));
	}

	/**
	 * 设置规则分组对象值
	 * 
	 * @param classficationRule
	 */
	public void setBean(RuleGrp classficationRule) {
		if (classficationRule != null)
			setRules(classficationRule.rules);
		else
			setRules(null);
	}

	/**
	 * 设置规则值
	 * 
	 * @param rules
	 */
	public void setRules(Rule[] rules) {
		// Rows are replaced, not appended, and a null array leaves the table empty. If more rules
		// arrive than the maximum, all of them are kept, but adding is disabled.
		tableModel.clearData();
		// 添加过滤规则
		if (rules != null)
			for (Rule rule : rules) {
				tableModel.addBean(rule);
			}

		// 重绘表格
		tableModel.fireTableDataChanged();
		// 设置按钮是否可用
		int maxRow = dataSource.getMaxRowCount();
		btnNew.setEnabled(tableModel.getRowCount() < maxRow);
	}

	/**
	 * 获取规则值
	 */
	public Rule[] getRules() {
		return tableModel.getAllRules();
	}

	/**
	 * 新建按钮点击事件监听器
	 */
	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A blank Rule is appended. The whole-table change event it fires clears the
			// listener's remembered field types.
			tableModel.addBean(new Rule());
			tableModel.fireTableDataChanged();

			int maxRow = dataSource.getMaxRowCount();
			if (tableModel.getRowCount() >= maxRow) {
				btnNew.setEnabled(false);
			}
		}
	};

	/**
	 * 删除按钮事件监听器
	 */
	private ActionListener delActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = TableUtil
					.getTableActualModel(FlowClassRulePanel.this.table);
			int[] rows = FlowClassRulePanel.this.table.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				// Rows are removed from the last selected index to the first so that earlier
				// removals do not shift indices still to be removed. For example, a selection of
				// [1,3] removes row 3 and then row 1.
				int s = rows[rows.length - 1 - i];
				if (s >= 0)
					model.removeRow(s);
			}
			model.fireTableDataChanged();
			// 设置按钮是否可用
			int maxRow = dataSource.getMaxRowCount();
			// Dropping below the maximum re-enables adding; the delete button follows the
			// selection listener instead.
			if (tableModel.getRowCount() < maxRow) {
				btnNew.setEnabled(true);
			}
		}
	};

	/**
	 * 表格模型事件监听器
	 */
	private TableModelListener tableModelListener = new TableModelListener() {
		// Maps each row index to the field last seen in that row, so re-selecting the same field
		// keeps the data already entered.
		private Map<Integer, Integer> oldFieldTypes = new HashMap<Integer, Integer>(); // 各行的旧类型

		public void tableChanged(TableModelEvent e) {
			int col = e.getColumn();
			int row = e.getLastRow();
			// Whole-table events (column -1: loads, adds and deletes) forget the rows' old types.
			if (col == TableModelEvent.ALL_COLUMNS) {
				// Row indices shift when rows are added or deleted, so remembered types would
				// otherwise point at the wrong rows.
				this.oldFieldTypes.clear();
			}
			// Only edits to the field column reset the data column. The setValueAt calls below
			// fire column 2 events, which this check ignores.
			if (col == 0) {
				int ruleField = (Integer) table.getValueAt(row, 0);
				// A field type unchanged in this row keeps the data the user has already entered.
				Integer oldFieldType = this.oldFieldTypes.put(row, ruleField);
				if (oldFieldType != null && oldFieldType == ruleField) {
					return;
				}
				// 根据字段类型设置数据列的默认值
				List<SelectItem> itemList = dataSource.getFieldList();
				for (SelectItem model : itemList) {
					int  value = (Integer) model.getValue();
					if (ruleField == value) {
						if (RuleHandleUtil.isMACField(value)) {
							table.setValueAt("00-00-00-00-00-00", row, 2);
						} else if (!isV4 && RuleHandleUtil.isIPField(value)) {
							table.setValueAt("0.0.0.0", row, 2);
						} else if (isV4 && RuleHandleUtil.isIPV4Field(value)) {
							table.setValueAt("IPv4;0.0.0.0", row, 2);
						} else if (isV4 && RuleHandleUtil.isIPv6Field(value)) {
							table.setValueAt("IPv6;::ffff:0.0.0.0", row, 2);
						} else if(RuleHandleUtil.isComboxField(value)){
							// get(0) requires the field's value list to be non-empty.
							Object firstOption = RuleHandleUtil.getRuleFiledValueList(value).get(0);
							table.setValueAt(firstOption, row, 2);
						} else {
							// Any other field starts at the minimum of its range; for example, a
							// range of 1 to 100 starts at 1.
							table.setValueAt(RuleHandleUtil.getRange(dataSource,
									value).getMinValue(), row, 2);
						}
					}
				}
			}
		}
	};

	/**
	 * 表格行选中事件触发器
	 */
	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
		}
	};

	/**
	 * An edit still open in a cell reaches the model only when editing stops, so callers may call
	 * this before getRules.
	 */
	public void stopEdit() {
		TableUtil.stopEdit(table);
	}
}
