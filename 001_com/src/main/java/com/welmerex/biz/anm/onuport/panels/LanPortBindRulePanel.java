/*
 * Edits a bounded list of classification rules in a table with add and delete buttons. The table
 * sits on a RuleTableModel and on a data provider that supplies the field, operation and optional
 * direction choices, the row limit and the device capability. Column 0 picks the field, column 1
 * the operation, column 2 the value and, when the provider has directions, column 3 the direction.
 * The model listener resets a row's value whenever its field changes. The add button stays enabled
 * only while the row count is under the provider's maximum, rechecked after each load, add and
 * delete.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.dialogs.AbstractRuleDataProvider;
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
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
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

/**
 * 传统表格分类规则设置界面，非自动ONU规则编辑.
 *
 */
public class LanPortBindRulePanel extends JPanel {

    private JButton btnNew; // 新建按钮
    private JButton btnDel; // 删除按钮
    private RuleTableModel tableModel = null;// 表格数据模型
    private JTable table; // 分类规则表格
    /**
     * Supplies the choice lists, the row limit and the device capability, and is also passed to
     * the table model and to RuleHandleUtil for per-field editors and ranges.
     */
    private AbstractRuleDataProvider dataSource;

    public LanPortBindRulePanel(AbstractRuleDataProvider source) {
        this.dataSource = source;
        setLayout(new BorderLayout());
        // 初始化btnNew
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        // 初始化btnDel
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Starts disabled because nothing is selected yet; the selection listener enables it.
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        // 初始化table
        tableModel = new RuleTableModel(new Rule[0], dataSource);
        tableModel.addTableModelListener(tableModelListener);
        // Column 2's editor depends on the field chosen in the same row: column 0's value is
        // parsed as an int and handed to RuleHandleUtil, and only when that yields no editor does
        // the column's own editor (the MAC text field set below) apply; other columns use their
        // column editors.
        table = new JTable(tableModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 2) {
                    Object ruleFieldName = table.getValueAt(row, 0);
                    int ruleFieldValue = Integer.valueOf(String.valueOf(ruleFieldName));
                    TableCellEditor tableCellEditor = RuleHandleUtil.getTableCellEditor(dataSource, ruleFieldValue);
                    if (tableCellEditor != null) {
                        return tableCellEditor;
                    }
                }
                return super.getCellEditor(row, column);
            }
        };

        TableFactory.initialTableSetting(table);
        // 失去焦点时结束编辑状态
        table.putClientProperty("terminateEditOnFocusLost", true);
        TableColumnModel columnModel = table.getColumnModel();
        setSelectColumnModel(columnModel, 0, dataSource.getFieldList());
        setSelectColumnModel(columnModel, 1, dataSource.getOperationList());

        // Same column model as columnModel; column 3 gets a choice editor and narrow width only
        // when the provider reports directions.
        TableColumnModel colModel = table.getColumnModel();
        if (dataSource.hasDirection()) {
            setSelectColumnModel(columnModel, 3, dataSource.getDirectionList());
            colModel.getColumn(3).setPreferredWidth(20); // 宽度
        }
        // 设置MAC地址输入限制
        JTextField textField = TextFieldFactory.createMacTextField(2);
        TableColumn tableColumn = columnModel.getColumn(2);
        tableColumn.setCellEditor(new DefaultCellEditor(textField));
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        // 为table添加选中监听
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 2));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);

        panel.add(scrollPane, BorderLayout.CENTER);

        add(panBtn, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    public AbstractRuleDataProvider getDataSource() {
        return dataSource;
    }

    /**
     * Gives a column a combo box editor and a renderer that share one SelectCellModel built from
     * itemList, so the shown text and the edited choice come from the same items.
     */
    private void setSelectColumnModel(TableColumnModel columnModel, int tableCol, List<SelectItem> itemList) {
        TableColumn tableColumn = columnModel.getColumn(tableCol);
        SelectCellEditor cellEditor = new SelectCellEditor(new JComboBox<>());
        SelectCellModel cellModel = new SelectCellModel(itemList);
        cellEditor.setCellModel(cellModel);
        tableColumn.setCellEditor(cellEditor);
        tableColumn.setCellRenderer(new SelectCellRenderer(cellModel));
    }

    /**
     * 设置分类规则组对象
     */
    public void setBean(RuleGrp classficationRule) {
        // A null group clears the table instead of failing.
        if (classficationRule != null) {
            setRules(classficationRule.rules);
        } else {
            setRules(null);
        }
    }

    /**
     * 设置table显示的分类规则
     */
    public void setRules(Rule[] rules) {
        // Replaces rather than appends: old rows are cleared, a null array leaves the table empty,
        // and the add button is re-evaluated, e.g. 3 rules loaded with a maximum of 4 leaves it
        // enabled while 4 rules disable it.
        tableModel.clearData();
        if (rules != null) {
            for (Rule rule : rules) {
                tableModel.addBean(rule);
            }
        }
        // One data-changed event covers the whole load; its ALL_COLUMNS column makes the model
        // listener forget remembered fields rather than reset values.
        tableModel.fireTableDataChanged();
        int maxRow = dataSource.getMaxRowCount();
        btnNew.setEnabled(tableModel.getRowCount() < maxRow);
    }

    /**
     * 获取全部的分类规则
     */
    public Rule[] getRules() {
        return tableModel.getAllRules();
    }

    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Appends a default Rule and disables the add button once the maximum is reached; it
            // is re-enabled only by delete or setRules, not here.
            tableModel.addBean(new Rule());
            tableModel.fireTableDataChanged();
            int maxRow = dataSource.getMaxRowCount();
            if (tableModel.getRowCount() >= maxRow) {
                btnNew.setEnabled(false);
            }
        }
    };
    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Rows are removed on the underlying model returned by TableUtil rather than through
            // the table.
            DefaultTableModel model = TableUtil.getTableActualModel(table);

            // getSelectedRows is ascending, so walking it from the end removes higher indices
            // first and the remaining indices stay valid; e.g. a selection of rows 1 and 3 removes
            // row 3, then row 1.
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
            model.fireTableDataChanged();
            // Deleting frees a slot, so the add button comes back once the count is below the
            // maximum.
            int maxRow = dataSource.getMaxRowCount();
            if (tableModel.getRowCount() < maxRow) {
                btnNew.setEnabled(true);
            }
        }
    };
    private TableModelListener tableModelListener = new TableModelListener() {
        // The field last seen in column 0 of each row, by row. An event carrying the row's same
        // field leaves column 2 unchanged.
        private Map<Integer, Integer> oldFieldTypes = new HashMap<Integer, Integer>();

        @Override
        public void tableChanged(TableModelEvent e) {
            // fireTableDataChanged reports TableModelEvent.ALL_COLUMNS (-1), so bulk loads, adds
            // and deletes never reset values; they forget the rows' fields. Only an edit to
            // column 0 resets a value.
            int col = e.getColumn();
            // The row of the change; for a single-cell edit this is the edited row.
            int row = e.getLastRow();
            if (col == TableModelEvent.ALL_COLUMNS) {
                oldFieldTypes.clear();
            }

            if (col == 0) {
                // 分类字段变化时，重置该行的取值
                int ruleField = (Integer) table.getValueAt(row, 0);
                // Records the new field and compares it with the row's previous one; a null
                // previous value, as on the first edit or after a bulk load, always leads to a
                // reset.
                Integer oldFieldType = oldFieldTypes.put(row, ruleField);
                if (oldFieldType != null && oldFieldType == ruleField) {
                    return;
                }
                // Only a field present in the provider's field list gets a default, and an unknown
                // field leaves column 2 as it is. Each setValueAt on column 2 raises another
                // event, which this listener ignores because its column is not 0.
                for (SelectItem nameValue : dataSource.getFieldList()) {
                    int value = (Integer) nameValue.getValue();
                    if (ruleField == value) {
                        if (RuleHandleUtil.isMACField(value)) {
                            table.setValueAt("00-00-00-00-00-00", row, 2);
                        } else if (RuleHandleUtil.isIPField(value)) {
                            // With capability 1 the value carries a type prefix, IPv6 for IPv6
                            // fields and IPv4 otherwise; any other capability gets the bare IPv4
                            // address.
                            int devCap = getDevCapability();
                            String ip = "0.0.0.0";
                            // IPv6
                            if (1 == devCap) {
                                if (RuleHandleUtil.isIPv6Field(value)) {
                                    ip = "IPv6;::ffff:0.0.0.0";
                                } else { //IPv4||IPv4orIPv6(默认优先IPv4)
                                    ip = "IPv4;0.0.0.0";
                                }
                            } else {//IPv4orIPv6
                                ip = "0.0.0.0";
                            }
                            table.setValueAt(ip, row, 2);
                        } else if (RuleHandleUtil.isComboxField(value)) {
                            // Combo fields default to their first listed option, and the remaining
                            // fields in the final branch to the minimum of the provider's range
                            // for that field.
                            Object firstOption = RuleHandleUtil.getRuleFiledValueList(value).get(0);
                            table.setValueAt(firstOption, row, 2);
                        } else {
                            table.setValueAt(RuleHandleUtil.getRange(dataSource, value).getMinValue(), row, 2);
                        }
                    }
                }
            }
        }
    };
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Delete is enabled exactly while at least one row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    /**
     * 当前有单元格处于编辑状态，停止编辑
     */
    public void stopEdit() {
        TableUtil.stopEdit(table);
    }

    /**
     * Protected so a subclass can supply the capability used for IP defaults instead of asking the
     * provider.
     */
    protected int getDevCapability() {
        return dataSource.getDevCapability();
    }

}
