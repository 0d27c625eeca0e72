/*
 * A modal dialog for editing the flow classification rules of a LAN port service bean, at most 8
 * rows. showDialog builds the panel, then the table, then the OK button, and writes the rules back
 * only when OK is pressed. Column 0 picks a field type and column 3 a direction. Column 2 holds
 * the value: its default, editor and tooltip all follow the row's field type. A model listener
 * resets the value when the field type changes, and the add and delete buttons keep the row limit
 * and selection state in step.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import lanmeza.onuport.PortBizBasic_5516_V4;
import lanmeza.onuport.Rule;

/**
 * LAN口业务模板流分类规则弹出框
 */
public class FlowClassRuleDialog {
    /**
     * Supplies the dialog title and the up and down direction labels.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(FlowClassRuleDialog.class);
    private JButton btnNew;
    
    private JButton btnDel;
    
    /**
     * Built from the bean's rules in createPanel and must exist before createTable, because the
     * JTable is constructed on this field.
     */
    private RuleTableModel tableModel = null;
    
    private JTable table;
    
    /**
     * The service being edited; its rules are replaced only by the OK action, so closing any other
     * way leaves them untouched.
     */
    private PortBizBasic_5516_V4 bean;
    
    private JDialog dialog;
    
    /**
     * Because the dialog is modal, setVisible(true) blocks until it is hidden, so this returns
     * only after the dialog closes. It returns true whichever way it was closed.
     */
    public boolean showDialog(PortBizBasic_5516_V4 serviceBean) {
        bean = serviceBean;
        dialog = new JDialog(WindowUtil.getCurrentFrame());
        dialog.setModal(true);
        dialog.getContentPane().add(createPanel());
        dialog.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        dialog.setTitle(bundle.getString("rule"));
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // setSize after pack replaces the packed size with a fixed 400x350.
        dialog.setSize(400, 350);
        dialog.setMinimumSize(new Dimension(300, 200));
        dialog.setVisible(true);
        return true;
    }
    
    private JPanel createPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setLayout(new BorderLayout());
        // 添加删除按钮
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(getAddAction());
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(getDelAction());
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        // The model and its listener are set up before the table and column editors, and the add
        // button starts disabled if 8 or more rules already exist.
        tableModel = new RuleTableModel(bean.classficationRule.rules);
        tableModel.addTableModelListener(getTableListener());
        btnNew.setEnabled(tableModel.getRowCount() < 8);
        table = createTable();
        TableFactory.initialTableSetting(table);
        table.putClientProperty("terminateEditOnFocusLost", true);
        TableColumnModel columnModel = table.getColumnModel();
        setSelectColumnModel(columnModel, 0, LanServiceDataProvider.getRuleFieldList());
        setSelectColumnModel(columnModel, 1, LanServiceDataProvider.getOperatorList());
        // colModel is the same column model as columnModel, fetched a second time; column 3 is the
        // narrow direction column.
        TableColumnModel colModel = table.getColumnModel();
        setSelectColumnModel(columnModel, 3, getDirectionList());
        TableColumn col = colModel.getColumn(3);
        col.setPreferredWidth(20);
        // MAC地址输入框
        JTextField textField = TextFieldFactory.createMacTextField(2);
        TableColumn tableColumn = columnModel.getColumn(2);
        tableColumn.setCellEditor(new DefaultCellEditor(textField));
        // The value tooltip depends on the row's field type, read from column 0. Types with an
        // entry in getDataRangeMap show "min~max", for example field 9 shows "0~65535". Field 4
        // shows its own text. Other types get no tooltip.
        tableColumn.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable tb, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                Component com = super.getTableCellRendererComponent(tb, value, isSelected, hasFocus, row, column);
                // Column 0 is assumed to hold an Integer field type; the cast fails on any other
                // value.
                Integer ruleField = (Integer) tb.getValueAt(row, 0);
                if (getDataRangeMap().containsKey(ruleField)) {
                    Integer[] range = getDataRangeMap().get(ruleField);
                    ((JLabel) com).setToolTipText(range[0] + "~" + range[1]);
                    if (ruleField == 4) {
                        ((JLabel) com).setToolTipText("(1~4085/4090/4091)");
                    }
                }
                return com;
            }
        });
        // 添加表格选择事件监听
        table.getSelectionModel().addListSelectionListener(getTableSelectionListener());
        JPanel tablePanel = JPanelFactory.createPanel(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 2));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        
        panel.add(panBtn, BorderLayout.NORTH);
        panel.add(tablePanel, BorderLayout.CENTER);
        return panel;
    }
    
    private ActionListener getAddAction() {
        // Appends an empty Rule. The data-changed event reports ALL_COLUMNS, which clears the
        // listener's per-row field-type memory. When the eighth row is added, the button is
        // disabled.
        return e -> {
            tableModel.addBean(new Rule());
            tableModel.fireTableDataChanged();
            int maxRow = 8;
            if (tableModel.getRowCount() >= maxRow) {
                btnNew.setEnabled(false);
            }
        };
    }
    
    private ActionListener getDelAction() {
        return e -> {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // Removes the selected rows from last to first so that earlier indices stay valid. For
            // example, with rows 1 and 3 selected, row 3 is removed and then row 1; in the other
            // order the second removal would hit the wrong row.
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
            // fireTableDataChanged reports column ALL_COLUMNS (-1), so the field-type listener
            // resets no value on adds and deletes.
            model.fireTableDataChanged();
            int maxRow = 8;
            if (tableModel.getRowCount() < maxRow) {
                btnNew.setEnabled(true);
            }
        };
    }
    
    /**
     * 编辑表格流分类规则时，选择不同的字段类型后改变输入框中默认值
     */
    private TableModelListener getTableListener() {
        // Only column 0 edits are acted on. The setValueAt calls below change column 2, so they do
        // not trigger this branch again.
        return new TableModelListener() {
            // Last field type handled for each row, keyed by row index; cleared whenever rows are
            // added or removed.
            private Map<Integer, Integer> oldFieldTypes = new HashMap<>();
            
            @Override
            public void tableChanged(TableModelEvent e) {
                int col = e.getColumn();
                // The last row of the event is taken as the edited row, which matches the
                // single-cell update produced by editing one cell.
                int row = e.getLastRow();
                if (col == TableModelEvent.ALL_COLUMNS) {
                    oldFieldTypes.clear();
                }
                if (col == 0) {
                    int ruleField = (Integer) table.getValueAt(row, 0);
                    // Picking the same field type as the last handled change of this row keeps the
                    // current value instead of overwriting it.
                    Integer oldFieldType = oldFieldTypes.put(row, ruleField);
                    // oldFieldType is an Integer and ruleField an int, so == unboxes and compares
                    // numbers, not references.
                    if (oldFieldType != null && oldFieldType == ruleField) {
                        return;
                    }
                    switch (ruleField) {
                        // MAC地址
                        case 0:
                        case 1:
                            table.setValueAt("00-00-00-00-00-00", row, 2);
                            break;
                        // IPv4地址
                        case 2:
                        case 3:
                            table.setValueAt("IPv4;0.0.0.0", row, 2);
                            break;
                        // IPv6地址
                        case 11:
                        case 12:
                            table.setValueAt("IPv6;::ffff:0.0.0.0", row, 2);
                            break;
                        // IP版本
                        case 15:
                            table.setValueAt(new NameValue("v4", "0"), row, 2);
                            break;
                        default:
                            // Any other type gets the lower bound of its range as the default; for
                            // example, field 7 gets 0.
                            table.setValueAt(getDataRangeMap().get(ruleField)[0], row, 2);
                            break;
                    }
                }
            }
            
        };
    }
    
    private JTable createTable() {
        // Column 2 editors are chosen per row and built fresh on every call, so each edit gets an
        // editor matching that row's current field type; other columns use the column editors set
        // in createPanel.
        return new JTable(tableModel) {
            // 设置单元格编辑器
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 2) {
                    int ruleFieldValue = (Integer) table.getValueAt(row, 0);
                    TableCellEditor ceEditor = getTableCellEditor(ruleFieldValue);
                    if (ruleFieldValue == 4) {
                        // Field 4 replaces the range editor with one that accepts 0 to 4085, 4090
                        // and 4091. For example, "4090" passes but "4086" and "-1" fail. A decimal
                        // such as "3.5" fails the pattern.
                        NumberRangeValidater validater = new NumberRangeValidater(0, 4085) {
                            
                            @Override
                            public boolean accept(String value) {
                                // The pattern accepts only plain non-negative integers without
                                // leading zeros, so "007", "" and "+5" are rejected before any
                                // parsing.
                                PatternValidater patternValidater = new PatternValidater(
                                        "^(0|[1-9]\\d*)$");
                                if (patternValidater.accept(value)) {
                                    // Parsing as a double means a very long digit string such as
                                    // "99999999999" does not overflow; it is simply rejected by
                                    // the range check.
                                    Double number = Double.parseDouble(value);
                                    if ((number >= 0 && number <= 4085) || 4090.0 == number || 4091.0 == number) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                            
                        };
                        JTextField textField = new TipTextField(validater, null);
                        ceEditor = new DefaultCellEditor(textField);
                    }
                    return ceEditor;
                } else {
                    return super.getCellEditor(row, column);
                }
            }
            
        };
    }
    
    private ListSelectionListener getTableSelectionListener() {
        return e -> {
            // Delete is available only while at least one row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        };
    }
    
    /**
     * 获取流分类字段取值范围的Map
     */
    public Map<Integer, Integer[]> getDataRangeMap() {
        // Each entry maps a field type to its lower and upper value bounds. The lower bound is the
        // default value set by the model listener, and both bounds drive the tooltip and the
        // integer range editor. A new map is built on every call, so callers cannot affect one
        // another.
        Map<Integer, Integer[]> dataRangeMap = new HashMap<>();
        dataRangeMap.put(4, new Integer[]{0, 4085});
        dataRangeMap.put(5, new Integer[]{0, 65535});
        dataRangeMap.put(6, new Integer[]{0, 255});
        dataRangeMap.put(7, new Integer[]{0, 7});
        dataRangeMap.put(8, new Integer[]{0, 255});
        dataRangeMap.put(9, new Integer[]{0, 65535});
        dataRangeMap.put(10, new Integer[]{0, 65535});
        dataRangeMap.put(11, new Integer[]{0, 255});
        dataRangeMap.put(12, new Integer[]{0, 255});
        dataRangeMap.put(13, new Integer[]{0, 255});
        dataRangeMap.put(14, new Integer[]{0, 255});
        dataRangeMap.put(15, new Integer[]{0, 65535});
        dataRangeMap.put(16, new Integer[]{0, 65535});
        dataRangeMap.put(17, new Integer[]{0, 255});
        return dataRangeMap;
    }
    
    /**
     * 根据前台选择的流分类字段不同，切换对应的单元格编辑器
     * 
     * @param value
     *            流分类字段
     */
    private TableCellEditor getTableCellEditor(int value) {
        TableCellEditor ceEditor;
        // The cases match those in the model listener, so each editor receives the kind of default
        // value that listener writes, such as a MAC string for 0 and 1 or a NameValue for 15.
        switch (value) {
            // MAC地址
            case 0:
            case 1:
                JTextField macTextField = TextFieldFactory.createMacTextField(2);
                ceEditor = new DefaultCellEditor(macTextField);
                break;
            // IPv4地址
            case 2:
            case 3:
                GeneralIPCellEditor ipv4Editor = new GeneralIPCellEditor();
                GeneralIPCellModel ipv4Model = new GeneralIPCellModel(1, false);
                ipv4Editor.setCellModel(ipv4Model);
                ceEditor = ipv4Editor;
                break;
            // IPv6地址
            case 11:
            case 12:
                GeneralIPCellEditor ipv6Editor = new GeneralIPCellEditor();
                GeneralIPCellModel ipv6Model = new GeneralIPCellModel(2, false);
                ipv6Editor.setCellModel(ipv6Model);
                ceEditor = ipv6Editor;
                break;
            // IP版本
            case 15:
                // The "v4" item matches the NameValue default written by the model listener for
                // field 15.
                NameValue[] items = new NameValue[]{new NameValue("v4", "0"), new NameValue("v6", "1")};
                JComboBox<NameValue> comboBox = new JComboBox<NameValue>(items);
                ceEditor = new DefaultCellEditor(comboBox);
                break;
            default:
                // Field types with neither an explicit case nor a range entry get no range here,
                // so range must be present for the field types offered in column 0.
                Integer[] range = getDataRangeMap().get(value);
                JTextField textField = TextFieldFactory.createIntegerRangeTextField(range[0], range[1], 2);
                ceEditor = new DefaultCellEditor(textField);
                break;
        }
        return ceEditor;
    }
    
    private void setSelectColumnModel(TableColumnModel columnModel, int tableCol, List<SelectItem> itemList) {
        TableColumn tableColumn = columnModel.getColumn(tableCol);
        // The editor and renderer share one SelectCellModel, so the rendered label and the edit
        // choices come from the same item list.
        SelectCellEditor cellEditor = new SelectCellEditor(new JComboBox<>());
        SelectCellModel cellModel = new SelectCellModel(itemList);
        cellEditor.setCellModel(cellModel);
        tableColumn.setCellEditor(cellEditor);
        tableColumn.setCellRenderer(new SelectCellRenderer(cellModel));
    }
    
    public List<SelectItem> getDirectionList() {
        // Direction values: 0 is down and 1 is up, shown with localized labels.
        List<SelectItem> directionList = new ArrayList<>();
        directionList.add(new SelectItem(bundle.getString("down"), Integer.valueOf(0)));
        directionList.add(new SelectItem(bundle.getString("up"), Integer.valueOf(1)));
        return directionList;
    }
    
    private JPanel createButtonPanel() {
        JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stopping the edit first commits any value still held by an active cell editor;
                // without this, the last typed value would be lost when the rules are read.
                TableUtil.stopEdit(table);
                // The bean's rule list is replaced with the model's rules as they stand when OK is
                // pressed.
                bean.classficationRule.rules = tableModel.getAllRules();
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        // Requires dialog to exist already, which showDialog ensures by creating it before this
        // method is called.
        return JPanelFactory.createButtonPanel(dialog, btnOK);
    }
    
}
