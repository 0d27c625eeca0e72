/*
 * Edits a short list of classification rules in a table and converts them to and from a byte
 * layout. setData decodes bytes into FlowClassRule beans, initData loads them into RuleTableModel,
 * and getPanel builds a table whose MyJTable picks an editor from each row's current field code.
 * getData and doOkAction read the rows back through getAllRule, either to encode them or to build
 * a "name operator value;" summary. The static bCapFlag chooses between two byte layouts and two
 * editor sets and is shared by every instance, so setCapFlag has to run before getPanel, setData
 * and getData. Field and operator codes are two-digit hex strings held in static NameValue lists.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.qoscfg.RuleHandleUtil;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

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

/**
 * Dialog cell model whose panel shows one row per rule: id, field, operator and value. The table
 * model is the only store of the rules, so every read of the rules is rebuilt from the current
 * rows.
 */
public class QinQProfileRuleDialog extends DefaultDialogCellModel {
    /**
     * All labels come from this bundle, including the display names in the field and operator
     * lists that rows are later matched against by name.
     */
    private static ResourceBundle resource = ResourceManager.getBundle(QinQProfileRuleDialog.class);

    /**
     * getPanel finds columns by these header strings through table.getColumn, so the four strings
     * must stay distinct.
     */
    public String[] strColumnNames = {resource.getString("no"), 
            resource.getString("ruleType"),resource.getString("operation"),
            resource.getString("ruleField")};

    /**
     * Model column indices. MyJTable and tableModelListener also use the literal 1 for the field
     * column, so a change here must be made there too.
     */
    public static final int TABLE_ID_COL = 0;

    public static final int TABLE_RULEFIELD_COL = 1;

    public static final int TABLE_OPERATOR_COL = 2;

    public static final int TABLE_RULEVALUE_COL = 3;
    
    /**
     * Seventeen field entries with hex codes 00 to 10. Their order matters because the
     * non-capability field editor keeps only the leading entries.
     */
    public static List<NameValue> ruleFieldList = new ArrayList<NameValue>();
    
    public static List<NameValue> ruleFieldList40 = new ArrayList<NameValue>();
    
    /**
     * Seven operator entries with hex codes 00 to 06, shared by the operator combos and by
     * decoding.
     */
    public static List<NameValue> operatorList = new ArrayList<NameValue>();
    
    static{
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem1"),"00"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem2"),"01"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem3"),"02"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem4"),"03"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem5"),"04"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem6"),"05"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem7"),"06"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem8"),"07"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem9"),"08"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem10"),"09"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem11"),"0A"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem12"),"0B"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem13"),"0C"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem14"),"0D"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem15"),"0E"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem16"),"0F"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem17"),"10"));
    }
    
    static{
        operatorList.add(new NameValue(resource.getString("qfOperationType1"),"00"));
        operatorList.add(new NameValue(resource.getString("qfOperationType2"),"01"));
        operatorList.add(new NameValue(resource.getString("qfOperationType3"),"02"));
        operatorList.add(new NameValue(resource.getString("qfOperationType4"),"03"));
        operatorList.add(new NameValue(resource.getString("qfOperationType5"),"04"));
        operatorList.add(new NameValue(resource.getString("qfOperationType6"),"05"));
        operatorList.add(new NameValue(resource.getString("qfOperationType7"),"06"));
    }
    
    private JButton btnNew;

    /**
     * Static, so setting it on one dialog changes layout and editors for every instance. True
     * selects the capability layout and editors.
     */
    public static boolean bCapFlag = false;
    
    private JButton btnDel;

    private JTable table;

    /**
     * Row limit checked by the New button; setMaxRow can change it.
     */
    private int maxRow = 4;

    /**
     * Built on the first getPanel call and returned unchanged on later calls.
     */
    private JPanel rtnPanel = null;

    /**
     * The id column is read-only and every column reports String. setValueAt skips a write when
     * the new value equals the current one, so re-choosing the same field in the combo fires no
     * change event and does not reset the row's value.
     */
    private RuleTableModel tableModel = new RuleTableModel(
            new Vector<FlowClassRule>(), strColumnNames) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            if (column == TABLE_ID_COL) {
                return false;
            }
            return true;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            Object value = getValueAt(row, column);

            if (!value.equals(aValue)) {
                super.setValueAt(aValue, row, column);
            }
        }
    };
    
    /**
     * init data.
     * 
     */
    public void initData(List<FlowClassRule> rules) {       
        // clearData fires a data-changed event, so the view empties even when rules is null or
        // empty.
        tableModel.clearData();
        
        if (rules == null || rules.isEmpty()) {
            return;
        }
        
        // addBean appends through addRow. An insert event carries all columns rather than the
        // field column, so tableModelListener leaves the loaded values alone.
        for (FlowClassRule rule : rules) {
            tableModel.addBean(rule);
        }
    }
    
    /**
     * Returns new beans rebuilt from the rows on each call, so changes to them do not reach the
     * table.
     */
    public List<FlowClassRule> getRules() {
        return tableModel.getAllRule();
    }

    /**
     * 设置设备类型，能力集对话框显示内容，非能力集对话框显示内容 能力集对话框时为true，非能力集则为false
     */
    public void setCapFlag(boolean bFlag) {
        // The field combo is built only once inside getPanel, so a later change does not alter an
        // already-built panel's field list. MyJTable reads the flag live on every edit of the
        // value column.
        bCapFlag = bFlag;
    }
    @Override
    public JPanel getPanel() {
        // Later calls reuse the first panel, and with it the field editor chosen from bCapFlag at
        // that time.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);

        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until tableSelectionListener sees at least one selected row.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        // The listener reads the table field, which is assigned on the next line, before any cell
        // edit can fire an event.
        tableModel.addTableModelListener(tableModelListener);

        table = new MyJTable();

        // Tells JTable to stop editing when focus leaves the table, so a typed value reaches the
        // model even if Enter was not pressed.
        table.putClientProperty("terminateEditOnFocusLost",
                Boolean.TRUE);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);

        // The field column uses one combo editor fixed at build time, unlike the operator and
        // value columns, whose editors MyJTable builds per cell.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[TABLE_RULEFIELD_COL]);
        
        if(!bCapFlag) {
            // Drops the last six of the seventeen entries: 17 - 6 = 11 remain, codes 00 to 0A.
            Object[] items = ruleFieldList.subList(0, ruleFieldList.size()-6).toArray();
            tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(items)));
        } else {
            tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(ruleFieldList.toArray())));
        }
        
        // Plain renderers show each cell's toString, which for NameValue cells is whatever that
        // class returns.
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        TableColumn tableColumn2 = table.getColumn(strColumnNames[TABLE_OPERATOR_COL]);
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(operatorList.toArray())));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
        TableColumn tableColumn3 = table.getColumn(strColumnNames[TABLE_RULEVALUE_COL]);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer());

        // Keeps the delete button enabled only while rows are selected.
        table.getSelectionModel().addListSelectionListener(
                tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);

        return rtnPanel;
    }

    /**
     * Builds a fresh editor on every edit request for the operator and value columns, based on the
     * row's current field. It reads the outer table field, which holds this instance once getPanel
     * has run.
     */
    class MyJTable extends JTable {

        private static final long serialVersionUID = 7545163706564706456L;

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            // Operator editing resolves the row's field code first; each case then builds a new
            // combo over the whole operator list.
            if(column == TABLE_OPERATOR_COL) {
                // The field code is found by matching the cell's string form against each entry's
                // display name. If nothing matches, the code stays null.
                String ruleFieldName = table.getValueAt(row, 1).toString();
                String ruleFieldValue = null;
                for (NameValue nameValue : ruleFieldList) {
                    if (nameValue.name.equals(ruleFieldName)) {
                        ruleFieldValue = nameValue.value;
                        break;
                    }
                }
                if(ruleFieldValue.equals("00") || ruleFieldValue.equals("01")){
                    return new DefaultCellEditor(new JComboBox(
                            operatorList.toArray()));
                }else if(ruleFieldValue.equals("02") || ruleFieldValue.equals("03")){
                    return new DefaultCellEditor(new JComboBox(
                            operatorList.toArray()));
                } else {
                    Object[] items = operatorList.subList(0, operatorList.size()).toArray();
                    return new DefaultCellEditor(new JComboBox(items));
                }
            }else if (column == TABLE_RULEVALUE_COL) {
                String ruleFieldName = table.getValueAt(row, 1).toString();
                String ruleFieldValue = null;
                
                for (NameValue nameValue : ruleFieldList) {
                    if (nameValue.name.equals(ruleFieldName)) {
                        ruleFieldValue = nameValue.value;
                        break;
                    }
                }
                
                Component rtnField = null;
                
                // Non-capability mode uses a MAC field for codes 00 and 01, an IPv4 field for 02
                // and 03, and range-limited number fields for the rest. For example, code 06 gets
                // the range 0 to 255.
                if (!bCapFlag) {
                    if(ruleFieldValue.equals("00") || ruleFieldValue.equals("01")){
                        rtnField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                    } else  if (ruleFieldValue.equals("02") || ruleFieldValue.equals("03")) {
                        rtnField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                    } else {
                        // max starts at 65535 and is narrowed per code. It feeds both the range
                        // passed to the factory and the tooltip text.
                        long max = 65535;
                        if (ruleFieldValue.equals("04")) {
                            max = 4085;
                            rtnField = TextFieldFactory.createNumberRangeTextField(0,
                                    max, JTextField.LEFT);
                        } else if (ruleFieldValue.equals("05")
                                || ruleFieldValue.equals("0A")
                                || ruleFieldValue.equals("09")) {
                            max = 65535;
                            rtnField = TextFieldFactory
                                    .createNumberRangeTextField(0, max,
                                            JTextField.LEFT);
                        }
                        if (ruleFieldValue.equals("06")
                                || ruleFieldValue.equals("08")) {
                            max = 255;
                            rtnField = TextFieldFactory
                                    .createNumberRangeTextField(0, max,
                                            JTextField.LEFT);
                        }
                        if (ruleFieldValue.equals("07")) {
                            max = 7;
                            rtnField = TextFieldFactory
                                    .createNumberRangeTextField(0, 255,
                                            JTextField.LEFT);
                        }
                        // For code 04 this gives "[0,4085]". The tooltip is stored as the
                        // "ctooltip" client property and as the standard tooltip. The cast relies
                        // on the factory returning a TipTextField.
                        String tip = "[" + 0 + "," + max + "]";
                        TipTextField temp = (TipTextField)rtnField;
                        temp.putClientProperty("ctooltip", tip);
                        ((JTextField) rtnField).setToolTipText(tip);
                    }
                } else {
                    // In capability mode, IP-type codes 02, 03, 0B and 0C return a
                    // GeneralIPCellEditor directly, skipping the DefaultCellEditor wrapping at the
                    // end. Its model gets IP type 0 for 02 and 03, and 2 for 0B and 0C.
                    if (ruleFieldValue.equals("00") || ruleFieldValue.equals("01")) {
                        rtnField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                    } else if (ruleFieldValue.equals("02") || ruleFieldValue.equals("03")
                            || ruleFieldValue.equals("0B") || ruleFieldValue.equals("0C")) {
                        GeneralIPCellModel cellModel = new GeneralIPCellModel();
                        cellModel.setIpType(0);
                        if (ruleFieldValue.equals("0B") || ruleFieldValue.equals("0C")) {
                            cellModel.setIpType(2);
                        }
                        GeneralIPCellEditor gusEntry = new GeneralIPCellEditor();
                        gusEntry.setCellModel(cellModel);
                        return gusEntry;
                    } else {
                        // Capability ranges: 04 uses the widened validator below, 05, 09, 0A and
                        // 0D allow 0 to 65535, 06, 08, 0E and 10 allow 0 to 255, and 0F allows 0
                        // to 1048575.
                        long max = 65535;
                        if (ruleFieldValue.equals("04")) {
                            rtnField = TextFieldFactory.createNumberRangeTextField(0, 4085,
                                    JTextField.LEFT);
                            max = 4085;
                            // 0-4085 plus the reserved values 4090 and 4091
                            NumberRangeValidater temp = new NumberRangeValidater(0, 4085) {

                                @Override
                                public boolean accept(String value) {
                                    // The pattern admits signed integers only. The range
                                    // test then accepts 0 to 4085 and exactly 4090 or 4091, so
                                    // "4090" passes and "4089" or "-1" fail.
                                    PatternValidater p = new PatternValidater(
                                            "-?(0|[1-9]\\d*$)$");
                                    if (p.accept(value)) {
                                        Double number = Double.parseDouble(value);
                                        if (number >= 0 && number <= 4085) {
                                            return true;
                                        }
                                        if (4090 == number.doubleValue() || 4091 == number.doubleValue()) {
                                            return true;
                                        }
                                        return false;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Replaces the plain range field created just above with one that uses
                            // the widened validator.
                            rtnField = new TipTextField(temp, null);
                        } else if (ruleFieldValue.equals("05") || ruleFieldValue.equals("0A")
                                || ruleFieldValue.equals("09") || ruleFieldValue.equals("0D")) {
                            max = 65535;
                            rtnField = TextFieldFactory.createNumberRangeTextField(0, max,
                                    JTextField.LEFT);
                        }
                        if (ruleFieldValue.equals("06") || ruleFieldValue.equals("08")
                                || ruleFieldValue.equals("0E") || ruleFieldValue.equals("10")) {
                            max = 255;
                            rtnField = TextFieldFactory.createNumberRangeTextField(0, max,
                                    JTextField.LEFT);
                        }
                        if (ruleFieldValue.equals("0F")) {
                            max = 1048575;
                            rtnField = TextFieldFactory.createNumberRangeTextField(0, max,
                                    JTextField.LEFT);
                        }
                        if (ruleFieldValue.equals("07")) {
                            max = 7;
                            rtnField = TextFieldFactory.createNumberRangeTextField(0, 255,
                                    JTextField.LEFT);
                        }
                        String tip = "[" + 0 + "," + max + "]";
                        // Code 04 also lists its two extra values, giving "[0,4085][4090,4091]".
                        if (ruleFieldValue.equals("04")) {
                            tip = "[" + 0 + "," + max + "]" + "[" + 4090 + "," + 4091 + "]";
                        }
                        TipTextField temp = (TipTextField)rtnField;
                        temp.putClientProperty("ctooltip", tip);
                        ((JTextField) rtnField).setToolTipText(tip);
                    }
                }
                // Every text-field case ends up wrapped in a DefaultCellEditor here.
                return new DefaultCellEditor((JTextField) rtnField);
            } else {
                return super.getCellEditor(row, column);
            }
        }
    }

    /**
     * Fixed dialog size in pixels: 600 wide by 450 high.
     */
    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    /**
     * The title is read from the bundle of the runtime class, which can differ from the static
     * resource field in a subclass.
     */
    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "rule_define");
    }

    @Override
    public Object doOkAction() {
        // Commits any edit in progress before reading rows. The result is the readable summary;
        // the encoded bytes come from getData.
        TableUtil.stopEdit(table);
        return getRuleDisplayString(tableModel.getAllRule());
    }
    
    public void doCancelAction(){
    }

    @Override
    public boolean validate() {
        // Commits the pending edit, then checks value ranges by field code and stops at the first
        // failing row with a message built from the row id and field name. Integer.valueOf throws
        // NumberFormatException if a value there is not an integer.
        TableUtil.stopEdit(table);
        for (FlowClassRule rule : tableModel.getAllRule()) {
            if (rule.getRuleField().value.equals("07")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 7) {
                    String msg = resource.getString("no") + rule.getId()
                            + resource.getString("tip.row")
                            + rule.getRuleField().name
                            + resource.getString("tip.range") + "0-7";
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return false;
                }
            }else if(rule.getRuleField().value.equals("04")){
                int value = Integer.valueOf(rule.getRuleValue());
                if (!((value >= 0 && value <= 4085) || value == 4090 || value == 4091)) {
                    String msg = resource.getString("no") + rule.getId()
                            + resource.getString("tip.row")
                            + rule.getRuleField().name
                            + resource.getString("tip.range") + "0-4085";
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("05")
                    || rule.getRuleField().value.equals("09")
                    || rule.getRuleField().value.equals("0A")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 65535) {
                    String msg = resource.getString("no") + rule.getId()
                            + resource.getString("tip.row")
                            + rule.getRuleField().name
                            + resource.getString("tip.range") + "0-65535";
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("06")
                    || rule.getRuleField().value.equals("08")
                    || rule.getRuleField().value.equals("0E")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 255) {
                    String msg = resource.getString("no") + rule.getId()
                            + resource.getString("tip.row")
                            + rule.getRuleField().name
                            + resource.getString("tip.range") + "0-255";
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return false;
                }
            } else if (rule.getRuleField().value.equals("07")) {
                int value = Integer.valueOf(rule.getRuleValue());
                if (value < 0 || value > 7) {
                    String msg = resource.getString("no") + rule.getId()
                            + resource.getString("tip.row")
                            + rule.getRuleField().name
                            + resource.getString("tip.range") + "0-7";
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return false;
                }
            } else if (rule.getOperator().value.equals("07")
                    && !rule.getRuleField().value.equals("00")
                    && !rule.getRuleField().value.equals("01")
                    && !rule.getRuleField().value.equals("03")
                    && !rule.getRuleField().value.equals("04")) {
                String msg = resource.getString("no") + rule.getId()
                        + resource.getString("tip.rowConnot")
                        + rule.getOperator().name;
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
        }
                
        return true;
    }
    
    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The limit is checked against current rows before a new one is built, so with the
            // default of 4 the fifth click shows the message.
            if (tableModel.getRowCount() >= maxRow) {
                JideOptionPaneFactory.createDetailsDialog(resource.getString("tip.maxrows") + " " + maxRow);
                return;
            }
            
            // A new row starts on field code 00 with value "00-00-00-00-00-00", the same value
            // tableModelListener sets for code 00. The operator is built here with the literal
            // name "=" rather than taken from operatorList.
            FlowClassRule rule = new FlowClassRule();
            rule.setId(getRuleId());
            rule.setRuleField(new NameValue(resource.getString("qfSelectItem1"),"00"));
            rule.setOperator(new NameValue("=","00"));
            rule.setRuleValue("00-00-00-00-00-00");
            tableModel.addBean(rule);
        }

        // Picks the smallest id from 1 to 8 not used by any row. For example, rows with ids 1, 2
        // and 4 give 3. Ids are read from the table's id column and parsed with Integer.valueOf.
        private int getRuleId() {
            int rowCount = table.getRowCount();
            List<Integer> usedId = new ArrayList<Integer>();
            
            for (int row = 0; row < rowCount; row++) {
                String idValue = table.getValueAt(row, TABLE_ID_COL).toString();
                usedId.add(Integer.valueOf(idValue));
            }
            
            for (int i = 1; i <= 8; i++) {
                if (!usedId.contains(i)) {
                    return i;
                }
            }
            // Returned only when ids 1 to 8 are all taken, which the default limit of 4 rows never
            // reaches.
            return 0;
        }
    };

    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil
                    .getTableActualModel(table);
            // getSelectedRows returns indices in ascending order, which is why the loop below
            // walks it backwards.
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                // remove from the last selected row so earlier indices stay valid
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };
    
    private TableModelListener tableModelListener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            // Insert and delete events report all columns, not a single column index, so only a
            // cell edit of the field column gets past the check below. For a single-cell edit,
            // getLastRow is the edited row.
            int col = e.getColumn();
            int row = e.getLastRow();
            
            // Changing a row's field resets its value to a default of the matching kind, so a
            // value typed for the old field is not kept under the new one.
            if (col == TABLE_RULEFIELD_COL) {
                String ruleFieldName = table.getValueAt(row, 1).toString();
                for (NameValue nameValue : ruleFieldList) {
                    // flag is true for codes that hold addresses: 00, 01, 02, 03, 0B and 0C.
                    boolean flag =  nameValue.value.equals("00")
                         || nameValue.value.equals("01")
                         || nameValue.value.equals("02")
                         || nameValue.value.equals("03")
                         || nameValue.value.equals("0B")
                         || nameValue.value.equals("0C");
                    if (nameValue.name.equals(ruleFieldName) && !flag) {
                        // Numeric fields reset to the Integer 0. getAllRule reads every cell
                        // through toString, so it comes back as "0". Writing the value column
                        // fires an event for column 3, which this listener ignores.
                        table.setValueAt(0, row, TABLE_RULEVALUE_COL);
                        break;
                    } else if (nameValue.name.equals(ruleFieldName)
                            && (nameValue.value.equals("00") || nameValue.value.equals("01"))) {
                        table.setValueAt("00-00-00-00-00-00", row, TABLE_RULEVALUE_COL);
                    } else if (nameValue.name.equals(ruleFieldName)
                            && (nameValue.value.equals("02") || nameValue.value.equals("03")
                                    || nameValue.value.equals("0B") || nameValue.value.equals("0C"))) {
                        // Non-capability mode stores a plain IPv4 text. Capability mode stores a
                        // prefixed general-IP text, with a separate default for codes 0B and 0C.
                        if (!bCapFlag) {
                            table.setValueAt("0.0.0.0", row, TABLE_RULEVALUE_COL);
                        } else {
                            if (nameValue.value.equals("0B") || nameValue.value.equals("0C")) {
                                table.setValueAt("IPv6;::ffff:0.0.0.0", row, TABLE_RULEVALUE_COL);
                            } else {
                                table.setValueAt("IPv4;0.0.0.0/0.0.0.0", row, TABLE_RULEVALUE_COL);
                            }
                        }
                    }
                }
            }
        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Enabled exactly while one or more rows are selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };
    
    /**
     * Parses both sides as hex, so the lowercase, unpadded "a" that Integer.toHexString(10) gives
     * still matches the entry "0A". A value that is not hex makes Integer.valueOf throw
     * NumberFormatException. Returns null when no entry matches.
     */
    public static NameValue getRuleFiled(String value) {
        if(ruleFieldList == null) {
            return null;
        }
        
        for (NameValue nameValue : ruleFieldList) {
            if(nameValue == null){
                continue;
            }
            Integer valueDec = Integer.valueOf(value, 16);
            if(valueDec.equals(Integer.valueOf(nameValue.value, 16))) {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * Same numeric hex match as getRuleFiled, against the operator list: "3" matches "03". Returns
     * null when no operator has that code.
     */
    public static NameValue getOperationFiled(String value) {
        if(operatorList == null) {
            return null;
        }
        
        for (NameValue nameValue : operatorList) {
            if(nameValue == null){
                continue;
            }
            
            Integer valueDec = Integer.valueOf(value, 16);
            if(valueDec.equals(Integer.valueOf(nameValue.value, 16))) {
                return nameValue;
            }
        }
        return null;
    }
    
    /**
     * Builds "name operator value;" for each rule. For example, two rules give "A = 5;B = 7;". A
     * null field or operator leaves its place empty but keeps the spaces.
     */
    public static String getRuleDisplayString(List<FlowClassRule> rules) {
        if (rules == null || rules.isEmpty()) {
            return "";
        }
        
        StringBuilder rtnStr = new StringBuilder();
        for (FlowClassRule rule : rules) {
            if(rule.getRuleField() != null) {
                rtnStr.append(rule.getRuleField().name);
            }
            rtnStr.append(" ");
            
            if(rule.getOperator() != null) {
                rtnStr.append(rule.getOperator().name);
            }
            rtnStr.append(" ");
            
            rtnStr.append(rule.getRuleValue());
            rtnStr.append(";");
        }

        return rtnStr.toString();
    }

    /**
     * Case-insensitive and true only for 02 and 03. These are the fields encoded as 4-byte IPv4
     * values in both layouts and decoded as IPv4 in the non-capability layout.
     */
    public static boolean isIPField(String value) {
        if (value == null) {
            return false;
        }
        
        return value.equalsIgnoreCase("02")
                || value.equalsIgnoreCase("03") ;
    }
    
    /**
     * 根据规则类型判断规则字段是否为IP地址
     */
    public static boolean isGeneralIPField(String value) {
        if (value == null) {
            return false;
        }
        
        return value.equalsIgnoreCase("02")
                || value.equalsIgnoreCase("03")
                || value.equalsIgnoreCase("0B")
                || value.equalsIgnoreCase("0C") ;
    }
    
    /**
     * True for 00 and 01, which both layouts encode through macToBytes and decode through
     * longToMac.
     */
    public static boolean isMACField(String value) {
        if (value == null) {
            return false;
        }
        
        return value.equalsIgnoreCase("00")
                || value.equalsIgnoreCase("01");
    }
    
    /**
     * A byte array is decoded, loaded into the table and summarized. Any other input clears the
     * table and returns null.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            List<FlowClassRule> rules = changeStrToFlowClassRule((byte[]) value);
            initData(rules);
            return getRuleDisplayString(rules);
        } else {
            initData(null);
            return null;
        }
    }
    
    @Override
    public byte[] getData() {
        return changeFlowClassRuleToValue(getRules());
    }
    
    /**
     * Non-capability layout: one count byte, then 8 bytes per rule: field code, a 6-byte value
     * slot and the operator code. So 3 rules need 1 + 3 × 8 = 25 bytes.
     */
    private List<FlowClassRule> changeStrToFlowClassRule(byte[] ruleBytes) {
        if(ruleBytes == null) {
            return null;
        }
        
        if(bCapFlag){
            return changeStrToFlowClassRule40(ruleBytes);
        }
        
        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
        
        int totalLength = ruleBytes.length;
        
        // An empty or single-byte input gives an empty list rather than null.
        if(totalLength <= 1){
            return ruleList;
        }
        
        // Java bytes are signed, so a first byte of 0x80 or above reads as negative and the loop
        // runs zero times.
        int itemNum = ruleBytes[0];
        
        int startIndex = 1;
        for (int i = 0; i < itemNum; i++) {
            FlowClassRule rule = new FlowClassRule();
 
            // Integer.toHexString turns the signed byte into a lowercase, unpadded hex string,
            // which getRuleFiled matches numerically.
            rule.setRuleField(getRuleFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex ++;
            
            // The field's real length comes from RuleHandleUtil, but the slot read below is always
            // 6 bytes.
            int len = RuleHandleUtil.getDataLength(rule.getRuleField().value);
            
            byte[] valueBytes = new byte[6];
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, 6);
            
            long value = ConfigUtils.bytesToLong(valueBytes);
            
            // When the length is under 6, only the first len bytes of the slot are decoded. The
            // rest is the zero padding that changeFlowClassRuleToValue writes after the value.
            if (len < 6) {
                byte[] valueTemp = new byte[len];
                System.arraycopy(valueBytes, 0, valueTemp, 0, len);
                value = ConfigUtils.bytesToLong(valueTemp);
            }
            
            if (isIPField(rule.getRuleField().value)) {
                rule.setRuleValue(ConfigUtils.longToIpv4(value));
            } else if (isMACField(rule.getRuleField().value)) {
                rule.setRuleValue(ConfigUtils.longToMac(value));
            } else {
                rule.setRuleValue(String.valueOf(value));
            }
            
            // Moves past the whole 6-byte slot, whatever the field's length, to reach the operator
            // byte.
            startIndex += 6;
            
            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex ++;
            
            // Ids are assigned by position from 1, not read from the bytes.
            rule.setId(i + 1);
            ruleList.add(rule);
        }
        
        return ruleList;
    }

    /**
     * Capability layout: count byte, then per rule the field code, a value slot, the operator code
     * and 16 skipped bytes. A non-IP rule takes 1 + 6 + 1 + 16 = 24 bytes.
     */
    private List<FlowClassRule> changeStrToFlowClassRule40(byte[] ruleBytes) {
        if (ruleBytes == null) {
            return null;
        }
        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();

        int totalLength = ruleBytes.length;

        if (totalLength <= 1) {
            return ruleList;
        }

        int itemNum = ruleBytes[0];

        int startIndex = 1;
        for (int i = 0; i < itemNum; i++) {
            FlowClassRule rule = new FlowClassRule();

            rule.setRuleField(getRuleFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;

            int iRellen = 6;
            int len = RuleHandleUtil.get40DataLength(rule.getRuleField().value);

            // For IP-type codes, the first 4 bytes of the slot are a type word. A type of 1 makes
            // the slot 16 bytes; any other type makes it 28. The type word counts toward the slot.
            if (rule.getRuleField().value.equals("02") || rule.getRuleField().value.equals("03")
                    || rule.getRuleField().value.equals("0B") || rule.getRuleField().value.equals("0C")) {
                byte[] valueTempBytes = new byte[4];
                System.arraycopy(ruleBytes, startIndex, valueTempBytes, 0, 4);
                long lType = ConfigUtils.bytesToLong(valueTempBytes);
                if (lType == 1L) {
                    len = 16;
                    iRellen = 16;
                } else {
                    len = 28;
                    iRellen = 28;
                }
            }

            byte[] valueBytes = new byte[iRellen];
            // Returns null when the whole input is shorter than the slot, discarding rules already
            // parsed.
            if(ruleBytes.length < iRellen){
                return null;
            }
            
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, iRellen);

            long value = 0;

            // IP-type fields have len 16 or 28, so they skip this numeric read and keep value 0;
            // their text comes from the full slot instead.
            if (len <= 6) {
                byte[] valueTemp = new byte[len];
                System.arraycopy(valueBytes, 0, valueTemp, 0, len);
                value = ConfigUtils.bytesToLong(valueTemp);
            }

            if (isGeneralIPField(rule.getRuleField().value)) {
                // The whole slot, type word included, goes to IPUtil.generalIPToString.
                rule.setRuleValue(IPUtil.generalIPToString(valueBytes, false));
            } else if (isMACField(rule.getRuleField().value)) {
                rule.setRuleValue(ConfigUtils.longToMac(value));
            } else {
                rule.setRuleValue(String.valueOf(value));
            }

            startIndex += iRellen;

            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;

            // Skips the 16 bytes that follow each operator byte, matching the zero bytes written
            // by changeFlowClassRuleToValue40.
            startIndex += 16;

            rule.setId(i + 1);
            ruleList.add(rule);
        }

        return ruleList;
    }
    
    /**
     * Writes the non-capability layout read by changeStrToFlowClassRule. Returns null for a null
     * list, and switches to the capability layout when bCapFlag is set.
     */
    public byte[] changeFlowClassRuleToValue(List<FlowClassRule> ruleList) {
        if(ruleList == null) {
            return null;
        }
        
        if(bCapFlag){
            return changeFlowClassRuleToValue40(ruleList);
        }
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // The count is written as one byte; OutputStream.write keeps only the low 8 bits of
            // the int.
            stream.write((byte) ruleList.size());
            for (int i = 0; i < ruleList.size(); i++) {
                FlowClassRule rule = ruleList.get(i);
                if(rule != null) {
                    // The hex field code is written as one byte, so "0A" becomes 10.
                    int field = Integer.valueOf(rule.getRuleField().value,16);
                    stream.write((byte) field);

                    int len = RuleHandleUtil.getDataLength(rule.getRuleField()
                            .value);
                    int maxLen = 6;
                    // 如果数据长度小于6，补0
                    if (len > 0 && len <= maxLen) {
                        long longValue = 0;
                        byte[] valueBytes = null;

                        if (isIPField(rule.getRuleField().value)) {
                            longValue = ConfigUtils.ipv4ToLong(rule
                                    .getRuleValue().trim());
                            valueBytes = ConfigUtils.longToBytes(longValue, 4);
                        } else if (isMACField(rule.getRuleField().value)) {
                            valueBytes = ConfigUtils.macToBytes(rule
                                    .getRuleValue().trim());
                        } else {
                            longValue = Long.valueOf(rule.getRuleValue()
                                    .trim());
                            valueBytes = ConfigUtils.longToBytes(longValue, len);
                        }
                        
                        if (valueBytes.length < len) {
                            stream.write(new byte[len - valueBytes.length]);
                        }
                        
                        stream.write(valueBytes);

                        if (len < maxLen) {
                            stream.write(new byte[(maxLen - len)]);
                        }
                    }
                    
                    // The operator byte comes from the hex code, so "05" becomes 5.
                    int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                    stream.write((byte) operationID);
                }
            }
        } catch (IOException ex) {
            // The exception is only logged, and the bytes written up to that point are returned.
            LogUtil.error(ex);
        }

        return stream.toByteArray();
    }

    /**
     * Capability encoder read by changeStrToFlowClassRule40. Fields of length 1 to 6 use the same
     * padded 6-byte slot as the other layout. General-IP fields write IPUtil.generalIPToBytes
     * output as it is, and its leading 4-byte type word must select the slot size the decoder
     * expects.
     */
    private byte[] changeFlowClassRuleToValue40(List<FlowClassRule> ruleList) {
        if (ruleList == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            stream.write((byte) ruleList.size());
            for (int i = 0; i < ruleList.size(); i++) {
                FlowClassRule rule = ruleList.get(i);
                if (rule != null) {
                    int field = Integer.valueOf(rule.getRuleField().value, 16);
                    stream.write((byte) field);

                    int len = RuleHandleUtil.get40DataLength(rule.getRuleField().value);
                    int maxLen = 6;
                    // 如果数据长度小于6，补0
                    if (len > 0 && len <= maxLen) {
                        long longValue = 0;
                        byte[] valueBytes = null;

                        if (isIPField(rule.getRuleField().value)) {
                            longValue = ConfigUtils.ipv4ToLong(rule.getRuleValue().trim());
                            valueBytes = ConfigUtils.longToBytes(longValue, 4);
                        } else if (isMACField(rule.getRuleField().value)) {
                            valueBytes = ConfigUtils.macToBytes(rule.getRuleValue().trim());
                        } else {
                            longValue = Long.valueOf(rule.getRuleValue().trim());
                            valueBytes = ConfigUtils.longToBytes(longValue, len);
                        }

                        if (valueBytes.length < len) {
                            stream.write(new byte[len - valueBytes.length]);
                        }

                        stream.write(valueBytes);

                        if (len < maxLen) {
                            stream.write(new byte[(maxLen - len)]);
                        }
                    } else {
                        byte[] valueBytes = null;

                        // 字段类型为IP地址
                        if (isGeneralIPField(rule.getRuleField().value)) {
                            valueBytes = IPUtil.generalIPToBytes(rule.getRuleValue().trim());
                            stream.write(valueBytes);
                        }
                    }

                    int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                    stream.write((byte) operationID);
                    // Sixteen zero bytes close every rule; the decoder skips them.
                    byte[] endValueBytes = new byte[16];
                    stream.write(endValueBytes);
                }
            }
        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return stream.toByteArray();
    }

    /**
     * Each row is an Object[4] of id, field NameValue, operator NameValue and value, in the order
     * of the column constants.
     */
    public class RuleTableModel extends DefaultTableModel {
        private String[] columnNames = null;

        public RuleTableModel(Vector<FlowClassRule> vector, String[] strColumnNames) {
            this.columnNames = strColumnNames;
            // Replaces all rows; columnNames must be set first because setDataVector uses it as
            // the headers.
            setVector(vector);
        }

        public void setVector(Vector<FlowClassRule> vector) {
            this.setDataVector(convertVectorToData(vector), columnNames);
        }

        /**
         * Appends one row built by getArrayFromBean and fires an insert event.
         */
        public void addBean(FlowClassRule bean) {
            this.addRow(getArrayFromBean(bean));
        }
        
        /**
         * Rebuilds beans from raw row vectors. The field and operator cells are matched back to
         * list entries by their string form, so a cell whose text matches no name yields a null
         * field or operator.
         */
        public List<FlowClassRule> getAllRule() {
            Vector vector = this.getDataVector();
            
            List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
            for (int index = 0; index < vector.size(); index++) {
                Vector v = (Vector) vector.get(index);
                FlowClassRule bean = new FlowClassRule();
                // The id cell may hold an Integer or a String; both go through toString and
                // Integer.valueOf.
                bean.setId(Integer.valueOf(v.get(0).toString()));
                bean.setRuleField(getNameValueByName(v.get(1).toString(), ruleFieldList));
                bean.setOperator(getNameValueByName(v.get(2).toString(), operatorList));
                bean.setRuleValue(v.get(3).toString());
                ruleList.add(bean);
            }
            
            return ruleList;
        }
        
        /**
         * Returns the first entry whose name equals the given text, or null.
         */
        private NameValue getNameValueByName(String name, List<NameValue> list) {
            for (NameValue nameValue : list) {
                if(nameValue.name.equals(name)) {
                    return nameValue;
                }
            }
            return null;
        }
        
        /**
         * Clears the underlying vector directly, then fires data-changed so the JTable drops its
         * rows and selection.
         */
        public void clearData() {
            getDataVector().clear();
            fireTableDataChanged();
        }

        private Object[][] convertVectorToData(Vector<FlowClassRule> vector) {
            int size = vector.size();
            Object[][] data = new Object[size][columnNames.length];
            for (int i = 0; i < size; i++) {
                data[i] = getArrayFromBean(vector.get(i));
            }
            return data;
        }
        
        /**
         * The element order must match TABLE_ID_COL through TABLE_RULEVALUE_COL.
         */
        public Object[] getArrayFromBean(FlowClassRule bean) {
            return new Object[] { bean.getId(), bean.getRuleField(),
                    bean.getOperator(), bean.getRuleValue() };
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Delegates to TableUtil. The anonymous subclass in this dialog overrides it to return
            // String.
            return TableUtil.getColumnClass(columnIndex, this);
        }
    }
    
    /**
     * Plain rule bean. ruleField and operator hold the hex code in value and the display text in
     * name; ruleValue is the text shown in the table.
     */
    public static class FlowClassRule {
        private int id;
        private NameValue ruleField;
        private NameValue operator;
        private String ruleValue;

        public int getId() {
            return id;
        }
        
        public void setId(int id) {
            this.id = id;
        }

        public NameValue getRuleField() {
            return ruleField;
        }

        public void setRuleField(NameValue ruleField) {
            this.ruleField = ruleField;
        }

        public NameValue getOperator() {
            return operator;
        }

        public void setOperator(NameValue operator) {
            this.operator = operator;
        }

        public String getRuleValue() {
            return ruleValue;
        }

        public void setRuleValue(String ruleValue) {
            this.ruleValue = ruleValue;
        }
    }
    
    /**
     * Read on each New click. Ids still stop at 8 in getRuleId, so a limit above 8 lets rows get
     * id 0.
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }
}
