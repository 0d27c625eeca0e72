/*
 * Builds a panel for editing a list of flow classification rules in a three-column table (rule
 * field, operator, rule value), and converts those rules to and from bytes or a display string.
 * initData loads rules into the table model and remembers the list so that cancel can reload it.
 * getPanel builds the toolbar, table, editors and listeners once and caches the result. While the
 * user edits, the table chooses a value editor for each row from the code of its rule field, and a
 * model listener writes a default value whenever that field changes. validate checks numeric
 * ranges by code before doOkAction formats the rules, while getData and setData pass rules through
 * the byte conversions in RuleHandle1516Util.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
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
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 流分类名单的编辑表
 * 
 */
public class FlowClassRule1516Dialog extends DefaultDialogCellModel {
    // 规则列表表头数据
    private String ruleTypeColName = ResourceManager.getMessage(getClass(),
            "tableRuleTypeColName");
    private String operColName = ResourceManager.getMessage(getClass(),
            "tableOperColName");
    private String ruleValueColName = ResourceManager.getMessage(getClass(),
            "tableRuleValueColName");
    
    /**
     * These headers also serve as the column identifiers: getPanel looks up each column by these
     * names, so their order must match the TABLE_*_COL indices below.
     */
    public String[] strColumnNames = {ruleTypeColName, operColName,
            ruleValueColName};
    // 表格列索引
    public static final int TABLE_RULEFIELD_COL = 0;
    public static final int TABLE_OPERATOR_COL = 1;
    public static final int TABLE_RULEVALUE_COL = 2;

    private JButton btnNew;
    private JButton btnDel;
    private JTable table;

    /**
     * Upper limit on table rows, checked by the new-row listener before it adds a rule.
     */
    private int maxRow = 8;
    /**
     * Set by the first getPanel call and returned by every later call; it is also the parent
     * component for each message dialog this class shows.
     */
    private JPanel rtnPanel = null;

    /**
     * The list passed to the most recent initData call; doCancelAction passes it to initData again
     * to discard edits.
     */
    private List<FlowClassRule> oldRules = null;

    /**
     * Choices for the operator column's editor. initData clears it and adds only the entry
     * RuleHandle1516Util returns for "00", so the operator combo is empty until initData runs.
     */
    private List<NameValue> operators = new ArrayList<NameValue>();

    // 表格的数据
    private RuleTable1516Model tableModel = new RuleTable1516Model(
            new Vector(), strColumnNames) {
        private static final long serialVersionUID = 3703997316990886366L;

        // Every column reports String, so JTable uses its text renderer even when the model
        // listener writes an Integer 0 or 1 into the value column.
        @Override
        public Class getColumnClass(int column) {
            return String.class;
        }
    };

    public FlowClassRule1516Dialog(List<FlowClassRule> rules) {

    }

    /**
     * The steps run in order: reset the operators, remember the list, clear the model, then append
     * each rule in list order. A null or empty list leaves the table empty but is still
     * remembered, so a later cancel also reloads an empty table.
     */
    public void initData(List<FlowClassRule> rules) {
        operators.clear();
        operators.add(RuleHandle1516Util.getOperationFiled("00"));
        oldRules = rules;
        tableModel.clearData();
        if (null == rules || rules.isEmpty()) {
            return;
        }
        for (FlowClassRule rule : rules) {
            tableModel.addBean(rule);
        }
    }

    /**
     * Reads the rules back from the model, so the result includes any cell edits, new rows and
     * deletions made in the table.
     */
    public List<FlowClassRule> getRules() {
        return tableModel.getAllRule();
    }

    @Override
    public JPanel getPanel() {
        // The panel is built only once, so the listeners and column editors below are attached
        // only once however often the dialog asks for the panel.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        // 创建操作按钮“新建”、“删除”
        btnNew = JButtonFactory
                .createButton(IconFactory
                        .getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory
                .createButton(IconFactory
                        .getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Delete starts disabled; the selection listener enables it only while at least one row is
        // selected.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        // The listener is registered on the model before the model is attached to the table; it
        // supplies default rule values when a row's field changes.
        tableModel.addTableModelListener(tableModelListener);

        // 创建表格，并为表格设置数据模型
        createTable();
        table.setModel(tableModel);
        table.putClientProperty(this, true);
        // This Swing client property stops the current cell edit when focus leaves the table, so a
        // value typed just before pressing OK reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", true);
        TableFactory.initialTableSetting(table);
        // 列：规则字段 设置输入样式
        final TableColumn tableColumn1 = table
                .getColumn(strColumnNames[TABLE_RULEFIELD_COL]);
        // The field combo lists the RULE_FIELD entries. getCellEditor and the model listener later
        // match the committed value against RULE_FIELD by name to find its code.
        final JComboBox ruleFieldComboBox = JComboboxFactory
                .createCombobox(RuleHandle1516Util.RULE_FIELD.toArray());
        tableColumn1.setCellEditor(new DefaultCellEditor(ruleFieldComboBox));
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        // 列 ：操作符 设置输入样式
        final TableColumn tableColumn2 = table
                .getColumn(strColumnNames[TABLE_OPERATOR_COL]);
        final JComboBox ruleOperatorComboBox = JComboboxFactory
                .createCombobox(RuleHandle1516Util.RULE_OPERATOR.toArray());
        tableColumn2.setCellEditor(new DefaultCellEditor(ruleOperatorComboBox));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        // 列 ：规则值 设置输入样式
        final JTextField textField = TextFieldFactory
                .createMacTextField(1);
        // This MAC text field is the column-level editor for rule values; getCellEditor falls back
        // to it through super.getCellEditor when a row's code matches no branch.
        final TableColumn tableColumn3 = table
                .getColumn(strColumnNames[TABLE_RULEVALUE_COL]);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer());

        // 添加事件
        table.getSelectionModel().addListSelectionListener(
                tableSelectionListener);
        // 拼装主界面
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        // Empty border, 10 pixels at the top and bottom and 2 at the sides, around the toolbar and
        // the scrolling table.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, "North");
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, "Center");
        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    // 根据不同的的规则类型设置相应的规则值的输入样式
    private void createTable() {
        // This anonymous table overrides two methods, so that both the tooltips and the editors of
        // rule-value cells follow the rule field of the same row.
        table = new JTable() {
            private static final long serialVersionUID = 1244710922013287622L;

            public Component prepareRenderer(TableCellRenderer renderer,
                    int row, int column) {
                // Each rendered cell gets the tooltip of the editor that getCellEditor would
                // return for it, so value cells show their format or range hint without the user
                // entering edit mode. Because getCellEditor builds a new editor on each call,
                // every render of a cell builds one too.
                Component comp = super.prepareRenderer(renderer, row, column);
                if (comp instanceof JComponent) {
                    JComponent jcomp = (JComponent) comp;
                    DefaultCellEditor editor = (DefaultCellEditor) getCellEditor(
                            row, column);
                    JComponent component = (JComponent) editor.getComponent();
                    jcomp.setToolTipText(component.getToolTipText());
                }
                return comp;
            }


            // The editor is built again on each call rather than cached, so it always matches the
            // row's current rule field, even right after the field column was changed.
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == TABLE_OPERATOR_COL) {
                    return new DefaultCellEditor(new JComboBox(
                            operators.toArray()));
                }

                if (column == TABLE_RULEVALUE_COL) {
                    // The row's field name is looked up in RULE_FIELD to find its code, and the
                    // code chooses the editor. For example, a row whose field maps to "08" gets a
                    // number field limited to 0–63, with tooltip text "paramRangeTip" in which the
                    // placeholders are filled with 0 and 63.
                    String ruleFieldName = table.getValueAt(row, 0).toString();
                    String ruleFieldValue = null;
                    for (NameValue nameValue : RuleHandle1516Util.RULE_FIELD) {
                        if (nameValue.name.equals(ruleFieldName)) {
                            ruleFieldValue = nameValue.value;
                            break;
                        }
                    }

                    // Codes 00, 01, 0D and 0E get a MAC text field; 02 and 03 get an IPv4 field;
                    // several groups get number ranges; 0C gets a combo. These ranges should stay
                    // in step with validate and with the defaults the model listener writes.
                    if (ruleFieldValue.equals("00")
                            || ruleFieldValue.equals("01")
                            || ruleFieldValue.equals("0D")
                            || ruleFieldValue.equals("0E")) {
                        final JTextField textField = TextFieldFactory
                                .createMacTextField(2);

                        String errorMsg = ResourceManager.getMessage(getClass(), "inputMacAddress");
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("02")
                            || ruleFieldValue.equals("03")) {
                        final JTextField textField = TextFieldFactory
                                .createIpv4TextField(2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "inputIPV4Address");
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("04")
                            || ruleFieldValue.equals("11")) {
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(0L, 4095L,
                                        2);
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        // The placeholders in the resource text are replaced literally: {param1}
                        // becomes "0" and {param2} becomes "4095" for codes 04 and 11.
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(4095));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("05")
                            || ruleFieldValue.equals("0A")
                            || ruleFieldValue.equals("09")) {
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(0L, 65535L,
                                        2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(65535));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("07")
                            || ruleFieldValue.equals("12")) {
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(0L, 7L,
                                        2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(7));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("06")
                            || ruleFieldValue.equals("0B")) {
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(0L, 255L,
                                        2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(255));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("08")) {
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(0L, 63L,
                                        2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(63));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("0F")
                            || ruleFieldValue.equals("10")) {
                        // The range for codes 0F and 10 starts at 1, not 0. This matches the
                        // default of 1 the model listener writes and the check of 1–32 in
                        // validate.
                        final JTextField textField = TextFieldFactory
                                .createNumberRangeTextField(1L, 32L,
                                        2);
                        
                        String errorMsg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(1));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(32));
                        
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    } else if (ruleFieldValue.equals("0C")) {
                        // The combo takes exactly the first three entries of COMBO_LIST, so that
                        // list must hold at least three items, and the first one is preselected.
                        JComboBox comboBox = JComboboxFactory.createCombobox();
                        comboBox.addItem(RuleHandle1516Util.COMBO_LIST.get(0));
                        comboBox.addItem(RuleHandle1516Util.COMBO_LIST.get(1));
                        comboBox.addItem(RuleHandle1516Util.COMBO_LIST.get(2));
                        comboBox.setSelectedIndex(0);
                        return new DefaultCellEditor(comboBox);
                    }
                }
                // The field column, and value cells whose code matches no branch, use the column
                // editors that getPanel set.
                return super.getCellEditor(row, column);
            }
        };
    }

    
    /**
     * Fixed dialog size in pixels: 600 wide and 450 high.
     */
    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "flowClassRuleDialogTitle");
    }

    @Override
    public Object doOkAction() {
        // OK returns the display string built from the table rules, not the rules themselves;
        // callers that need the list or its bytes use getRules or getData.
        return RuleHandle1516Util.getRuleDisplayString(tableModel.getAllRule());
    }

    public void doCancelAction() {
        // Cancel rebuilds the table from the list remembered by the last initData call, which
        // throws away all edits made since.
        initData(oldRules);
    }

    @Override
    public boolean validate() {
        // Rules are checked in table order, and the first one out of range stops the check. Its
        // error text "ruleRangeError" gets the rule id and the field name, and the range is
        // appended after it. For example, code "07" with value "9" gives 9 > 7, so a message
        // ending in "0-7" is shown and the method returns false. MAC, IP and 0C codes are not
        // checked here.
        for (FlowClassRule rule : tableModel.getAllRule()) {
            if (rule.getRuleField().value.equals("07")
                    || rule.getRuleField().value.equals("12")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 7) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "0-7";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("04")
                    || rule.getRuleField().value.equals("11")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 4095) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "0-4095";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("05")
                    || rule.getRuleField().value.equals("09")
                    || rule.getRuleField().value.equals("0A")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 65535) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "0-65535";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("06")
                    || rule.getRuleField().value.equals("0B")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 255) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "0-255";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("08")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 63) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "0-63";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("0F")
                    || rule.getRuleField().value.equals("10")) {
                int value = Integer.valueOf(rule.getRuleValue());
                // For 0F and 10 the lower bound is 1, matching the 1–32 editor and the default of
                // 1.
                if (value < 1 || value > 32) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "ruleRangeError");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
                    errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
                    
                    String msg = errorMsg + "1-32";
                    JOptionPane.showMessageDialog(rtnPanel, msg);
                    return false;
                }
            }
        }
        return true;
    }

    // 新建事件的监听器 添加行就是执行 tableModel.addBean(rule)
    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            // The row count is checked before adding: with maxRow rows already present, the click
            // shows "hasReachedMaxRowNum" with {param1} replaced by 8 and adds no row.
            if (tableModel.getRowCount() >= maxRow) {
                String msg = ResourceManager.getMessage(FlowClassRule1516Dialog.this.getClass(), "hasReachedMaxRowNum");
                msg = msg.replace("{param1}", String.valueOf(maxRow));
                JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }
            // A new row uses the same values the model listener would set for code "00": the
            // "ruleItem1" name, operator "=" with code "00", and an all-zero MAC value.
            FlowClassRule rule = new FlowClassRule();
            String defaultName = ResourceManager.getMessage(FlowClassRule1516Dialog.this.getClass(), "ruleItem1");
            rule.setRuleField(new NameValue(defaultName, "00"));
            rule.setOperator(new NameValue("=", "00"));
            rule.setRuleValue("00-00-00-00-00-00");

            tableModel.addBean(rule);
        }
    };

    // 删除事件的监听器 从后往前删除选中的行
    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Rows are removed through the DefaultTableModel that TableUtil gives for the table,
            // and the model's row events then update the view.
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                // The selected indices are taken from last to first, so removing one row doesn't
                // shift the indices still to be removed. For example, the selection [1, 3] removes
                // row 3 and then row 1.
                int rowIndex = rows[rows.length - 1 - i];
                if (rowIndex >= 0) {
                    model.removeRow(rowIndex);
                }
            }
        }
    };

    private TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // TableModelEvent reports ALL_COLUMNS (-1) for events that aren't tied to one column,
            // which neither branch handles; getLastRow gives the row the change ended on.
            int col = e.getColumn();
            int row = e.getLastRow();
            if (col == TABLE_OPERATOR_COL) {
                String opratorName = table.getValueAt(row, 1).toString();
                for (NameValue nameValue : RuleHandle1516Util.RULE_OPERATOR) {
                    if (!nameValue.name.equals(opratorName)) {
                        continue;
                    }
                }
            } else if (col == TABLE_RULEFIELD_COL) {
                // When a rule field changes, its code is found by name and a matching default is
                // written to the value cell. That setValueAt fires another event for column 2,
                // which neither branch handles, so the events don't loop.
                String ruleFieldName = table.getValueAt(row, 0).toString();
                for (NameValue nameValue : RuleHandle1516Util.RULE_FIELD) {
                    // 根据选中的规则字段设置规则值的默认值
                	  String name = nameValue.name;
                            if (name.equals(ruleFieldName)) {
                                // Every code in these two groups takes the numeric default 0,
                                // which lies inside each of their ranges (0–4095, 0–65535, 0–255,
                                // 0–7 and 0–63).
                                boolean isRuleCategory1 = nameValue.value.equals("04")
                                        || nameValue.value.equals("05")
                                        || nameValue.value.equals("06")
                                        || nameValue.value.equals("07")
                                        || nameValue.value.equals("08");
                                boolean isRuleCategory2 = nameValue.value.equals("09")
                                        || nameValue.value.equals("0A")
                                        || nameValue.value.equals("0B")
                                        || nameValue.value.equals("11")
                                        || nameValue.value.equals("12");
                                boolean isDefault = isRuleCategory1
                                        || isRuleCategory2;
                                if (isDefault) {
                                    table.setValueAt(0, row, TABLE_RULEVALUE_COL);
                                    return;
                                } else if (nameValue.value.equals("00")
                                    || nameValue.value.equals("01")
                                    || nameValue.value.equals("0D")
                                    || nameValue.value.equals("0E")) {
                                // MAC-format codes get an all-zero address, the same value a new
                                // row starts with.
                                table.setValueAt("00-00-00-00-00-00", row,
                                        TABLE_RULEVALUE_COL);
                                return;
                            } else if (nameValue.value.equals("02")
                                    || nameValue.value.equals("03")) {
                                table.setValueAt("0.0.0.0", row,
                                        TABLE_RULEVALUE_COL);
                                return;
                            } else if (nameValue.value.equals("0C")) {
                                // For code 0C the default is the text of the "qinqType" resource
                                // message, taken from this listener's own class.
                                table.setValueAt(ResourceManager.getMessage(getClass(), "qinqType"), row, TABLE_RULEVALUE_COL);
                                return;
                            } else if (nameValue.name.equals(ruleFieldName)) {
                                if (nameValue.value.equals("0F")
                                        || nameValue.value.equals("10")) {
                                    table.setValueAt(1, row,
                                            TABLE_RULEVALUE_COL);
                                }
                                return;
                            }
                        }
                }
            }
        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Delete is enabled only while the table has at least one selected row.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    /**
     * Codes are compared as hexadecimal numbers, so "c", "0c" and "0C" all match an entry whose
     * value is "0C" (12). Null entries are skipped, and null is returned when no entry matches;
     * input that isn't hex makes Integer.valueOf throw NumberFormatException.
     */
    public static NameValue getRuleFiled(String value) {
        for (NameValue nameValue : RuleHandle1516Util.RULE_FIELD) {
            if (null == nameValue) {
                continue;
            }
            // 规则字段的值相等则认为是同一个规则，十六进制统一按照数字相等比较
            if (Integer.valueOf(value, 16).equals(
                    Integer.valueOf(nameValue.value, 16))) {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * The match ignores case, so both "0c" and "0C" return true; null returns false.
     */
    public static boolean isComboxField(String value) {
        if (null == value) {
            return false;
        }
        return value.equalsIgnoreCase("0C");
    }

    /**
     * Returns true only for "02" or "03", in either case, matching the codes that getCellEditor
     * gives an IPv4 field.
     */
    public static boolean isIPField(String value) {
        if (null == value) {
            return false;
        }
        return value.equalsIgnoreCase("02") || value.equalsIgnoreCase("03");
    }

    /**
     * The MAC group is 00, 01, 0D and 0E, in either case: the same codes that get the MAC editor
     * and the all-zero MAC default.
     */
    public static boolean isMACField(String value) {
        if (null == value) {
            return false;
        }
        return value.equalsIgnoreCase("00") || value.equalsIgnoreCase("01")
                || value.equalsIgnoreCase("0D") || value.equalsIgnoreCase("0E");
    }

    /**
     * Only a byte array is handled: it is parsed into rules, which are then formatted as a display
     * string. The table itself is not loaded here, and any other type of value returns null.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            return RuleHandle1516Util
                    .getRuleDisplayString(RuleHandle1516Util
                            .changeStrToFlowClassRule(((byte[]) value)));
        }
        return null;
    }

    @Override
    public byte[] getData() {
        // Encodes the rules now in the table, including unsaved edits, through
        // RuleHandle1516Util's rule-to-bytes conversion.
        return RuleHandle1516Util.changeFlowClassRuleToValue(getRules());
    }
}
