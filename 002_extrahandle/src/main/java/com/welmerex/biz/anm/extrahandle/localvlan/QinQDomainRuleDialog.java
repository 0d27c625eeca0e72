/*
 * Builds a Swing table editor for up to four classification rules, each holding an id, a rule
 * field, an operator and a value, and converts those rules to and from a byte array. setData
 * decodes bytes into FlowClassRule beans and loads them through initData; getData and doOkAction
 * read the rows back through RuleTableModel.getAllRule. The static bCapFlag selects one of two
 * byte layouts, the full or the shortened field list, and plain or general IP value editors, so it
 * must be set before getPanel and before any encoding or decoding. validate checks value ranges
 * per field code and then pairs range rules on the four VLAN field codes through the shared static
 * map mapVlan4321.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * Dialog body used as a table cell editor; the parent DefaultDialogCellModel calls getPanel,
 * validate, doOkAction and the size and title getters.
 */
public class QinQDomainRuleDialog extends DefaultDialogCellModel
{
    /**
     * Supplies the column headers, the field and operator display names and every message text
     * shown by validation.
     */
    private static ResourceBundle resource = ResourceManager.getBundle(QinQDomainRuleDialog.class);

    /**
     * Header texts double as column identifiers, because getPanel looks columns up by these
     * strings; this field must stay declared before tableModel, whose initializer reads it.
     */
    public String[] strColumnNames = { resource.getString("no"), resource.getString("ruleType"),
            resource.getString("operation"), resource.getString("ruleField") };

    /**
     * Model column positions shared by the cell editors, the change listener and getAllRule; they
     * must match the order of strColumnNames and of getArrayFromBean.
     */
    public static final int TABLE_ID_COL = 0;

    public static final int TABLE_RULEFIELD_COL = 1;

    public static final int TABLE_OPERATOR_COL = 2;

    public static final int TABLE_RULEVALUE_COL = 3;

    /**
     * Display name plus two-digit hex code per rule field, filled in the static block; the order
     * matters because getPanel offers only the first 18 entries when bCapFlag is false and new
     * rows default to entry 0.
     */
    public static List<NameValue> ruleFieldList = new ArrayList<NameValue>();

    /**
     * Eight operators with codes 00 to 07; the operator editor drops the last entry for fields
     * whose code is not 00 to 03.
     */
    public static List<NameValue> operatorList = new ArrayList<NameValue>();

    /**
     * Keys 04 to 07 map to the VLAN rules of one validate pass whose operator code is 03 or 04;
     * being static, the lists are shared by every dialog instance and are cleared by initMap at
     * the start of each pass.
     */
    public static HashMap<String, ArrayList<FlowClassRule>> mapVlan4321 = new HashMap<String, ArrayList<FlowClassRule>>();

    /**
     * Value width in bytes per field code for the standard layout; codes 16 and above are absent,
     * so getDataLength returns -1 for them.
     */
    public static Map<String, Integer> dataLenMap;

    /**
     * Value widths for the bCapFlag layout; the IP codes are listed as 16, which is wider than the
     * 8-byte slot, so the encoder sends them down the general IP branch instead of the numeric
     * one.
     */
    public static Map<String, Integer> dataLenMap40;

    private JButton btnNew;

    private JButton btnDel;

    private JTable table;

    /**
     * Cap on table rows, checked before a row is added, and the upper bound of the ids handed out
     * by getRuleId.
     */
    private int maxRow = 4;

    /**
     * Highest ordinary value for fields 04 to 07, used by both the editor validator and validate;
     * the constructor raises it to 4096 when the test filter is on.
     */
    private int maxVlan = 4085;

    /**
     * Cached panel, so the table and its editors are built only once per dialog.
     */
    private JPanel rtnPanel = null;

    /**
     * Column 0 holds the generated id and is read only; setValueAt skips writes of an equal value,
     * so no TableModelEvent fires for them and re-picking the same field does not reset the row's
     * value.
     */
    private RuleTableModel tableModel = new RuleTableModel(
            new Vector<FlowClassRule>(), strColumnNames)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return column == 0 ? false : true;
        }

        @Override
        public Class getColumnClass(int column)
        {
            // Overrides RuleTableModel.getColumnClass for this instance, so every column is
            // treated as String.
            return String.class;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column)   
        {   
            // Compares against the current cell, which holds the stored object itself; a NameValue
            // from a combo and a String are compared with the stored object's equals.
            Object value = getValueAt(row, column);
            if (!value.equals(aValue))
            {
                super.setValueAt(aValue, row, column);
            } 
        }
    };
    
    /**
     * Static, so setting it on one dialog affects every instance and the static helpers; the
     * static block sets it to false at class load.
     */
    public static boolean bCapFlag = false;
    
    /**
     * Only raises the VLAN ceiling; all other state is set up by field initializers and lazily in
     * getPanel.
     */
    public QinQDomainRuleDialog()
    {
        if (PlatFormLoaderFilter.isTestEnabled())
        {
            //Used for DV Test   
            maxVlan = 4096;    
        }   
    }

    /**
     * Clears the rows and appends one per rule in list order; a null or empty list leaves the
     * table empty, and the beans' own ids are kept as they are.
     */
    public void initData(List<FlowClassRule> rules)
    {
        tableModel.clearData();
        if (rules != null && !rules.isEmpty())
        {
            for (FlowClassRule rule : rules)
            {
                tableModel.addBean(rule);
            }
        }
    }
    
    /**
     * Returns new beans rebuilt from the current rows, so changes to them do not reach the table.
     */
    public List<FlowClassRule> getRules()
    {
        return tableModel.getAllRule();
    }
    
    /**
     * Because the flag is static, this switches the layout and editors for all dialogs, and
     * getPanel reads it only when the panel is first built.
     */
    public void setCapFlag(boolean bFlag)
    {
        bCapFlag = bFlag;
    }
    
    @Override
    public JPanel getPanel()
    {
        if (rtnPanel != null)
        {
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

        // Registered only here, so rows loaded by initData before getPanel are not reset; insert
        // events later carry no single column and are ignored by the listener.
        tableModel.addTableModelListener(tableModelListener);

        // Overrides the per-cell editor lookup so that the operator and value editors are created
        // fresh on each edit, based on the row's current rule field.
        table = new JTable()
        {
            private static final long serialVersionUID = 7545163706564706456L;

            public TableCellEditor getCellEditor(int row, int column)
            {
                // Resolves the row's field display name to its hex code by a linear search of
                // ruleFieldList before choosing the operator list.
                if (column == TABLE_OPERATOR_COL)
                {
                    // 动态操作类型
                    String ruleFieldName = table.getValueAt(row, TABLE_RULEFIELD_COL).toString();
                    String ruleFieldValue = null;
                    for (NameValue nameValue : ruleFieldList)
                    {
                        if (nameValue.name.equals(ruleFieldName))
                        {
                            ruleFieldValue = nameValue.value;
                            break;
                        }
                    }
                    
                    // Codes 00 to 03 get all eight operators; in the field list that means codes
                    // 01, 02 and 03.
                    if (ruleFieldValue.equals("00") || ruleFieldValue.equals("01"))
                    {
                        return new DefaultCellEditor(new JComboBox(operatorList.toArray()));
                    }
                    else if (ruleFieldValue.equals("02") || ruleFieldValue.equals("03"))
                    {
                        return new DefaultCellEditor(new JComboBox(operatorList.toArray()));
                    }
                    // Every other field gets operators 00 to 06, without the last entry of
                    // operatorList.
                    Object[] items = operatorList.subList(0, operatorList.size() - 1).toArray();
                    return new DefaultCellEditor(new JComboBox(items));
                    
                }
                else if (column == TABLE_RULEVALUE_COL)
                {
                    // The value editor depends on the field code of the same row, looked up by
                    // display name as for the operator column.
                    String ruleFieldName = table.getValueAt(row, TABLE_RULEFIELD_COL).toString();
                    String ruleId = null;
                    for (NameValue nameValue : ruleFieldList)
                    {
                        if (nameValue.name.equals(ruleFieldName))
                        {
                            ruleId = nameValue.value;
                            break;
                        }
                    }
                    
                    if (ruleId.equals("01") || ruleId.equals("02"))//源MAC目的MAC
                    {
                        JTextField textField = TextFieldFactory.createMacTextField(2);
                        return new DefaultCellEditor(textField);
                    }
                    else if (ruleId.equals("0C") || ruleId.equals("0E") || ruleId.equals("16") || ruleId.equals("17"))//源地址的IPV4/6//目的地址的IPV4/6
                    {
                        // Without bCapFlag an IP field takes a plain IPv4 text field; with it, a
                        // general IP editor whose model type is 0 for codes 0C and 0E and 2 for
                        // codes 16 and 17.
                        if (!bCapFlag)
                        {
                            JTextField textField = TextFieldFactory.createIpv4TextField(2); 
                            return new DefaultCellEditor(textField);
                        }
                        else
                        {
                            GeneralIPCellModel model = new GeneralIPCellModel();   
                            model.setIpType(0);   
                            if (ruleId.equals("16") || ruleId.equals("17"))
                            {
                                model.setIpType(2);   
                            }
                            GeneralIPCellEditor editor = new GeneralIPCellEditor();  
                            editor.setCellModel(model); 
                            return editor; 
                        }
                    }
                    else
                    {
                        // Numeric fields: the upper bound comes from the field code, and codes not
                        // listed below keep Integer.MAX_VALUE; the lower bound is always 0.
                        Component textField = null;
                        int max = Integer.MAX_VALUE;
                        if (ruleId.equals("04") || ruleId.equals("05")
                                || ruleId.equals("06") || ruleId.equals("07"))//CVLAN优先级CVID,SVLAN优先级SVID
                        {
                            //(0-maxVlan)还要加 4090 和 4091
                            max = maxVlan;
                        }
                        else if (ruleId.equals("08") || ruleId.equals("0A") || ruleId.equals("1B")
                                || ruleId.equals("0B") || ruleId.equals("19"))//协议号
                        {
                            //255
                            max = 255;
                        }
                        else if (ruleId.equals("03") || ruleId.equals("10") || ruleId.equals("11") || ruleId.equals("18"))//TCP/UDP源端口目的端口,//VXLAN的VNID
                        {
                            //65535
                            max = 65535;
                        }
                        else if (ruleId.equals("12") || ruleId.equals("13") || ruleId.equals("14") || ruleId.equals("15"))//DSCP优先级
                        {
                            //7
                            max = 7;
                        }
                        else if(ruleId.equals("1A"))//Tunnel ID
                        {
                            //((2**20)-1)
                            max = 1048575;
                        }
                        
                        // The tip shows the accepted range, for example "[0,255]" for code 08 or
                        // "[0,7]" for code 12.
                        textField = TextFieldFactory.createNumberRangeTextField(0L, max, 2);
                        String tip = "[0," + max + "]"; 
                        
                        // VLAN fields swap the number field for one that accepts 0..maxVlan, 4090 or
                        // 4091. The tip then reads, for example, "[0,4085][4090,4091]".
                        if (ruleId.equals("04") || ruleId.equals("05")
                                || ruleId.equals("06") || ruleId.equals("07"))//CVLAN优先级CVID,SVLAN优先级SVID
                        {
                            //(0-maxVlan)还要加 4090 和 4091
                            NumberRangeValidater validater = new NumberRangeValidater(0, maxVlan)
                            {
                                // The pattern takes an optional minus sign and a decimal number
                                // without leading zeros; with maxVlan 4085, "4085" and "4091"
                                // pass, "4089" and "-1" fail the range test, and "007" fails the
                                // pattern.
                                @Override
                                public boolean accept(String value)
                                {
                                    PatternValidater patternValidater = new PatternValidater(
                                            "-?(0|[1-9]\\d*$)$");
                                    if (patternValidater.accept(value))
                                    {
                                        Double number = Double.parseDouble(value);
                                        if (number >= 0 && number <= maxVlan
                                                || 4090 == number.doubleValue()
                                                || 4091 == number.doubleValue())
                                        {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                                
                            };
                            
                            // Replaces the range-limited field built above, so VLAN cells use only
                            // this custom validator.
                            textField = new TipTextField(validater, null);
    
                            tip = "[0," + max + "][4090,4091]";
                        }
                        
                        // The cast requires both branches to yield a TipTextField; the tip is
                        // stored as the "ctooltip" client property as well as the standard
                        // tooltip.
                        TipTextField tipTextField = (TipTextField) textField;
                        tipTextField.putClientProperty("ctooltip", tip);
                        ((JTextField) textField).setToolTipText(tip);
                        return new DefaultCellEditor((JTextField) textField);
                    }
                }
                // Columns 0 and 1 fall through to the column-level editors installed below.
                return super.getCellEditor(row, column);
            }
        };

        // Makes Swing commit an open edit when the table loses focus, so the value reaches the
        // model before it is read.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);
        // Looks the column up by header text, which works only while the header strings are
        // distinct.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[TABLE_RULEFIELD_COL]);
        
        // Without bCapFlag only the first 18 fields, codes 01 through 15, can be picked; with it
        // all 24 entries are offered.
        if (!bCapFlag)
        {
            Object[] items = ruleFieldList.subList(0, 18).toArray();
            tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(items)));
        }
        else
        {
            tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(ruleFieldList.toArray())));
        }
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
        TableColumn tableColumn2 = table.getColumn(strColumnNames[TABLE_OPERATOR_COL]);
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(operatorList.toArray())));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
        JTextField textField = TextFieldFactory.createMacTextField(2);
        TableColumn tableColumn3 = table.getColumn(strColumnNames[TABLE_RULEVALUE_COL]);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer());

        // Keeps the delete button in step with the selection.
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        // Adds 10 pixels above and below and 2 at the sides around the toolbar and table.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

        panel.add(panBtn, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    public int getDialogWidth()
    {
        return 600;
    }

    public int getDialogHeight()
    {
        return 450;
    }

    public String getDialogTitle()
    {
        return ResourceManager.getMessage(getClass(), "rule_define");
    }

    /**
     * Stops any open edit first so that a value still in an editor is written to the model, then
     * returns the display string built from all rows.
     */
    public Object doOkAction()
    {
        TableUtil.stopEdit(table);
        return getRuleDisplayString(tableModel.getAllRule());
    }

    public void doCancelAction()
    {

    }

    @Override
    public boolean validate()
    {
        initMap();
        for (FlowClassRule rule : tableModel.getAllRule())
        {
            String ruleId = rule.getRuleField().value;
            if (!ruleId.equals("03") && !ruleId.equals("01")
                    && !ruleId.equals("02") && !ruleId.equals("0C")
                    && !ruleId.equals("0E") && !ruleId.equals("16") 
                    && !ruleId.equals("17"))//源MAC目的MAC源地址的IPV4/6目的地址的IPV4/6
            {
                // A value that is not a decimal integer throws NumberFormatException out of
                // validate.
                int value = Integer.valueOf(rule.getRuleValue());
                if (ruleId.equals("04") || ruleId.equals("05")
                        || ruleId.equals("06") || ruleId.equals("07"))//CVLAN优先级CVID,SVLAN优先级SVID
                {
                    //(0-maxVlan)还要加 4090 和 4091
                    if (value >= 0 && value <= maxVlan 
                            || value == 4090 || value == 4091)
                    {
                        // Only VLAN rules with operator code 03 or 04 are collected; for example,
                        // two rules on field 04 with operators 03 and 04 produce a list of size 2
                        // for validateMap.
                        String operateId = rule.getOperator().value;
                        if (operateId.equals("03") || operateId.equals("04"))
                        {
                            mapVlan4321.get(ruleId).add(rule);
                        }
                    }
                    else
                    {
                        // Message reads as the "no" label, the rule id, the "tip.row" text, the
                        // field name, the "tip.range" text and the range, for example ending in
                        // "0-4085".
                        String msg = resource.getString("no") + rule.getId()
                                        + resource.getString("tip.row")
                                        + rule.getRuleField().name +
                                        resource.getString("tip.range") + "0-" + maxVlan;
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return false;
                    }
                }
                else if (ruleId.equals("08") || ruleId.equals("0A")
                        || ruleId.equals("1B") || ruleId.equals("0B") || ruleId.equals("19"))//协议号
                {
                    //0-255
                    if (value < 0 || value > 255)
                    {
                        String msg = resource.getString("no") + rule.getId()
                                        + resource.getString("tip.row")
                                        + rule.getRuleField().name +
                                        resource.getString("tip.range") + "0-255";
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return false;
                    }
                }
                else if (ruleId.equals("03") || ruleId.equals("10") || ruleId.equals("11") || ruleId.equals("18"))//TCP/UDP源端口目的端口//VXLAN的VNID
                {
                    //0-65535
                    if (value < 0 || value > 65535)
                    {
                        String msg = resource.getString("no") + rule.getId()
                                        + resource.getString("tip.row")
                                        + rule.getRuleField().name +
                                        resource.getString("tip.range") + "0-65535";
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return false;
                    }
                }
                else if (ruleId.equals("12") || ruleId.equals("13") || ruleId.equals("14") || ruleId.equals("15"))//DSCP优先级
                {
                    //0-7
                    if (value < 0 || value > 7)
                    {
                        String msg = resource.getString("no") + rule.getId()
                                        + resource.getString("tip.row")
                                        + rule.getRuleField().name +
                                        resource.getString("tip.range") + "0-7";
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return false;
                    }
                }
                else if(ruleId.equals("1A"))//Tunnel ID
                {
                    //0-1048575
                    if (value < 0 || value > 1048575)
                    {
                        String msg = resource.getString("no") + rule.getId()
                                        + resource.getString("tip.row")
                                        + rule.getRuleField().name +
                                        resource.getString("tip.range") + "0-1048575";
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return false;
                    }
                }
            }
        }
        return validateMap();
    }
    
    /**
     * Refuses to add beyond maxRow rows; a new row defaults to the first field (code 01), the
     * first operator and an all-zero MAC value, which fits field 01.
     */
    private ActionListener newActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (tableModel.getRowCount() >= maxRow)
            {
                JideOptionPaneFactory.createDetailsDialog(resource.getString("tip.maxrows") + " "
                        + maxRow);
                return;
            }

            FlowClassRule rule = new FlowClassRule();
            rule.setId(getRuleId());
            rule.setRuleField(ruleFieldList.get(0));
            rule.setOperator(operatorList.get(0));
            rule.setRuleValue("00-00-00-00-00-00");
            tableModel.addBean(rule);
        }

        // Returns the smallest id from 1 to maxRow not used by any row; with ids 1 and 3 in use it
        // returns 2, and it returns 0 only when all are taken, which the row-count check above
        // prevents.
        private int getRuleId()
        {
            int rowCount = table.getRowCount();
            List<Integer> usedId = new ArrayList<Integer>();
            for (int row = 0; row < rowCount; row++)
            {
                String idValue = table.getValueAt(row, TABLE_ID_COL).toString();
                usedId.add(Integer.valueOf(idValue));
            }
            for (int i = 1; i <= maxRow; i++)
            {
                if (!usedId.contains(i))
                {
                    return i;
                }
            }
            return 0;
        }
    };

    
    /**
     * Removes selected rows from the last index to the first so each removal does not shift the
     * indices still to be removed; selected rows 1 and 3 are removed as 3 then 1.
     */
    private ActionListener delActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++)
            {
                int s = rows[rows.length - 1 - i];
                if (s >= 0)
                {
                    model.removeRow(s);
                }
            }
        }
    };

    /**
     * When a row's field changes, resets its value to a default that matches the new field type,
     * so the value editor never opens on a value of the wrong kind.
     */
    private TableModelListener tableModelListener = new TableModelListener()
    {
        public void tableChanged(TableModelEvent e)
        {
            int col = e.getColumn();
            // Uses the last row of the event, which for a single-cell edit is the edited row.
            int row = e.getLastRow();
            if (col == TABLE_RULEFIELD_COL)
            {
                String ruleFieldName = table.getValueAt(row, TABLE_RULEFIELD_COL).toString();
                for (NameValue nameValue : ruleFieldList)
                {
                    if (nameValue.name.equals(ruleFieldName))
                    {
                        if (nameValue.value.equals("0C") 
                                || nameValue.value.equals("0E")
                                || nameValue.value.equals("16")
                                || nameValue.value.equals("17"))//源地址的IPV4/6//目的地址的IPV4/6
                        {
                            if (!bCapFlag)
                            {
                                table.setValueAt("0.0.0.0", row, TABLE_RULEVALUE_COL);
                            }
                            else
                            {
                                if (nameValue.value.equals("0C") || nameValue.value.equals("0E"))
                                {
                                    table.setValueAt("IPv4;0.0.0.0/0.0.0.0", row, TABLE_RULEVALUE_COL);
                                }
                                else
                                {
                                    table.setValueAt("IPv6;::ffff:0.0.0.0", row, TABLE_RULEVALUE_COL);
                                }
                            }
                        }
                        else if (nameValue.value.equals("01")
                                || nameValue.value.equals("02"))//源MAC目的MAC
                        {
                            table.setValueAt("00-00-00-00-00-00", row, TABLE_RULEVALUE_COL);
                        }
                        else
                        {
                            // Stores an Integer rather than a String; getAllRule converts it with
                            // toString, giving "0".
                            table.setValueAt(0, row, TABLE_RULEVALUE_COL);
                        }
                    }
                }
            }
        }
    };

    /**
     * Enables delete whenever at least one row is selected.
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    /**
     * Fills the shared lookup tables once at class load; the entry order of ruleFieldList and
     * operatorList is relied on by the list slicing and the defaults for new rows.
     */
    static
    {
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem1"), "01"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem2"), "02"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem3"), "03"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem4"), "04"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem5"), "05"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem6"), "06"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem7"), "07"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem8"), "08"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem9"), "0A"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem10"), "0B"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem11"), "0C"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem12"), "0E"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem13"), "10"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem14"), "11"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem15"), "12"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem16"), "13"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem17"), "14"));
        ruleFieldList.add(new NameValue(resource.getString("qdSelectItem18"), "15"));
        //IPV6地址,VXLAN的VNID,Tunnel ID等规则域,仅在bCapFlag时可选
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem12"), "16"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem13"), "17"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem14"), "18"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem15"), "19"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem16"), "1A"));
        ruleFieldList.add(new NameValue(resource.getString("qfSelectItem17"), "1B"));
        
        // operatorList entry n has code n-1, so qdOperationType5 is code 04 and qdOperationType4
        // is code 03, the pair collected for the VLAN check.
        operatorList.add(new NameValue(resource.getString("qdOperationType1"), "00"));
        operatorList.add(new NameValue(resource.getString("qdOperationType2"), "01"));

        operatorList.add(new NameValue(resource.getString("qdOperationType3"), "02"));
        operatorList.add(new NameValue(resource.getString("qdOperationType4"), "03"));

        operatorList.add(new NameValue(resource.getString("qdOperationType5"), "04"));
        operatorList.add(new NameValue(resource.getString("qdOperationType6"), "05"));

        operatorList.add(new NameValue(resource.getString("qdOperationType7"), "06"));
        operatorList.add(new NameValue(resource.getString("qdOperationType8"), "07"));

        // One pairing list per VLAN field code; validate and validateMap expect exactly these four
        // keys.
        mapVlan4321.put("04", new ArrayList<FlowClassRule>());
        mapVlan4321.put("05", new ArrayList<FlowClassRule>());
        mapVlan4321.put("06", new ArrayList<FlowClassRule>());
        mapVlan4321.put("07", new ArrayList<FlowClassRule>());

        dataLenMap = new HashMap<String, Integer>();
        dataLenMap.put("01", 6);
        dataLenMap.put("02", 6);
        dataLenMap.put("03", 2);
        dataLenMap.put("04", 2);
        dataLenMap.put("05", 2);
        dataLenMap.put("06", 2);
        dataLenMap.put("07", 2);
        dataLenMap.put("08", 1);
        dataLenMap.put("0A", 1);
        dataLenMap.put("0B", 1);
        dataLenMap.put("0C", 4);
        dataLenMap.put("0E", 4);
        dataLenMap.put("10", 2);
        dataLenMap.put("11", 2);
        dataLenMap.put("12", 1);
        dataLenMap.put("13", 1);
        dataLenMap.put("14", 1);
        dataLenMap.put("15", 1);

        dataLenMap40 = new HashMap<String, Integer>();
        dataLenMap40.put("01", 6);
        dataLenMap40.put("02", 6);
        dataLenMap40.put("03", 2);
        dataLenMap40.put("04", 2);
        dataLenMap40.put("05", 2);
        dataLenMap40.put("06", 2);
        dataLenMap40.put("07", 2);
        dataLenMap40.put("08", 1);
        dataLenMap40.put("0A", 1);
        dataLenMap40.put("0B", 1);
        dataLenMap40.put("0C", 16);
        dataLenMap40.put("0E", 16);
        dataLenMap40.put("10", 2);
        dataLenMap40.put("11", 2);
        dataLenMap40.put("12", 1);
        dataLenMap40.put("13", 1);
        dataLenMap40.put("14", 1);
        dataLenMap40.put("15", 1);
        dataLenMap40.put("16", 16);
        dataLenMap40.put("17", 16);
        dataLenMap40.put("18", 2);
        dataLenMap40.put("19", 1);
        dataLenMap40.put("1A", 4);
        dataLenMap40.put("1B", 1);
        
        // Starts with the standard layout and the shortened field list until setCapFlag is called.
        bCapFlag = false;
    }
    
    /**
     * Matches by numeric hex value rather than text, so an unpadded "c" from Integer.toHexString
     * matches "0C"; input that is not hex throws NumberFormatException, and no match gives null.
     */
    public static NameValue getRuleFiled(String value)
    {
        if (ruleFieldList == null)
        {
            return null;
        }
        for (NameValue nameValue : ruleFieldList)
        {
            if (nameValue != null
                    && Integer.valueOf(value, 16).equals(Integer.valueOf(nameValue.value, 16)))
            {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * Same hex-value matching as getRuleFiled, over operatorList.
     */
    public NameValue getOperationFiled(String value)
    {
        if (operatorList == null)
        {
            return null;
        }
        for (NameValue nameValue : operatorList)
        {
            if (nameValue != null
                    && Integer.valueOf(value, 16).equals(Integer.valueOf(nameValue.value, 16)))
            {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * Joins "field operator value;" for each rule, for example two rules give "A op1 1;B op2 2;"
     * with the display names as in the lists; null or empty input gives "".
     */
    public static String getRuleDisplayString(List<FlowClassRule> rules)
    {
        if (rules == null || rules.isEmpty())
        {
            return "";
        }

        StringBuilder rtnStr = new StringBuilder();
        for (FlowClassRule rule : rules)
        {
            rtnStr.append(rule.getRuleField().name);
            rtnStr.append(" ");
            rtnStr.append(rule.getOperator().name);
            rtnStr.append(" ");
            rtnStr.append(rule.getRuleValue());
            rtnStr.append(";");
        }

        return rtnStr.toString();
    }

    /**
     * Case-insensitive, so "0c" and "0C" both count; only these two codes take the IPv4 conversion
     * in the standard layout.
     */
    public static boolean isIPField(String value)
    {
        if (value == null)
        {
            return false;
        }
        return value.equalsIgnoreCase("0C") || value.equalsIgnoreCase("0E");
    }

    /**
     * Adds codes 16 and 17 to the IPv4 codes; these four take the general IP conversion in the
     * bCapFlag layout.
     */
    public static boolean isGeneralIPField(String value)
    {
        if (value == null)
        {
            return false;
        }
        return value.equalsIgnoreCase("0C") || value.equalsIgnoreCase("0E")
                        || value.equalsIgnoreCase("16") || value.equalsIgnoreCase("17");
    }
    
    public static boolean isMACField(String value)
    {
        if (value == null)
        {
            return false;
        }
        return value.equalsIgnoreCase("01") || value.equalsIgnoreCase("02");
    }

    /**
     * A byte array is decoded, loaded into the table and returned as its display string; any other
     * input clears the table and returns null.
     */
    public Object setData(Object value)
    {
        if (value instanceof byte[])
        {
            List<FlowClassRule> rules = changeStrToFlowClassRule((byte[]) value);
            initData(rules);
            return getRuleDisplayString(rules);
        }

        initData(null);
        return null;
    }

    /**
     * Encodes the current rows with the layout chosen by bCapFlag.
     */
    public byte[] getData()
    {
        return changeFlowClassRuleToValue(getRules());
    }

    /**
     * Reads the standard layout: bytes 0 to 2 are skipped, byte 3 is the rule count, then each
     * rule takes 10 bytes, namely a field code, an 8-byte value slot and an operator code; two
     * rules therefore need 4 + 20 = 24 bytes.
     */
    private List<FlowClassRule> changeStrToFlowClassRule(byte[] ruleBytes)
    {
        if (ruleBytes == null)
        {
            return null;
        }
        
        if (bCapFlag)
        {
            return changeStrToFlowClassRule40(ruleBytes);
        }

        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
        
        int totalLength = ruleBytes.length;
        
        // An array of zero or one byte yields an empty list instead of reading a count that is not
        // there.
        if (totalLength <= 1)
        {
            return ruleList;
        }
    
        int startIndex = 3;
        int itemNum = ruleBytes[3];
        startIndex++;
        for (int i = 0; i < itemNum; i++)
        {
            FlowClassRule rule = new FlowClassRule();
            rule.setRuleField(getRuleFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;

            int maxLen = 8;
            // The width from dataLenMap says how many leading bytes of the 8-byte slot hold the
            // value, for example 6 for a MAC field or 1 for code 08.
            int len = getDataLength(rule.getRuleField().value);
            
            byte[] valueBytes = new byte[8];
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, len);
            byte[] valuesTemp = new byte[len];
            if (len <= maxLen)
            {
                System.arraycopy(valueBytes, 0, valuesTemp, 0, len);
            }
            
            // The value is shown as dotted IPv4 for codes 0C and 0E, as a MAC for 01 and 02, and
            // as a decimal number otherwise.
            long value = ConfigUtils.bytesToLong(valuesTemp);
            if (isIPField(rule.getRuleField().value))
            {
                rule.setRuleValue(ConfigUtils.longToIpv4(value));
            }
            else if (isMACField(rule.getRuleField().value))
            {
                rule.setRuleValue(ConfigUtils.longToMac(value));
            }
            else
            {
                rule.setRuleValue(String.valueOf(value));
            }
            
            // Always moves past the whole 8-byte slot, whatever the value width, to reach the
            // operator byte.
            startIndex+=8;

            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;
            // Ids are not stored in the bytes; they are renumbered 1 to n in wire order.
            rule.setId(i+1);
            ruleList.add(rule);
        }
        return ruleList;
    }
    
    /**
     * Reads the bCapFlag layout with the same 4-byte header; a rule normally has an 8-byte value
     * slot, but IP fields use a 16- or 28-byte slot chosen by a 4-byte type at its start.
     */
    private List<FlowClassRule> changeStrToFlowClassRule40(byte[] ruleBytes)
    {
        if (ruleBytes == null)
        {
            return null;
        }

        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
        
        int totalLength = ruleBytes.length;
        
        if (totalLength <= 1)
        {
            return ruleList;
        }
    
        int startIndex = 3;
        int itemNum = ruleBytes[3];
        startIndex++;
        for (int i = 0; i < itemNum; i++)
        {
            FlowClassRule rule = new FlowClassRule();
            rule.setRuleField(getRuleFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;

            int maxLen = 8;
            int iRelLen = 8;
            
            // An unknown field code stops decoding and returns the rules read so far, since the
            // slot width can't be known.
            if (null == rule.getRuleField())
            {
                return ruleList;
            }
            
            int len = getDataLength40(rule.getRuleField().value);
            
            // IP fields start with a 4-byte type: 1 means a 16-byte IPv4 block, otherwise a 28-byte IPv6 block
            if (rule.getRuleField().value.equals("0C") 
                    || rule.getRuleField().value.equals("0E")
                    || rule.getRuleField().value.equals("16")
                    || rule.getRuleField().value.equals("17"))
            {
                byte[] valueTempBytes = new byte[4];
                System.arraycopy(ruleBytes, startIndex, valueTempBytes, 0, 4);
                long lType = ConfigUtils.bytesToLong(valueTempBytes); 
                if (lType == 1)
                {
                    len = 16;
                    iRelLen = 16;
                }
                else
                {
                    len = 28;
                    iRelLen = 28;
                }
            }
            
            // Compares the whole array length, not the bytes left after startIndex, with the slot
            // width, and returns null when it is shorter.
            if (ruleBytes.length < iRelLen)
            {
                return null;
            }
            
            byte[] valueBytes = new byte[iRelLen];
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, iRelLen);
            
            long value = 0;
            
            // Only widths up to 8 give a numeric value; for IP slots of 16 or 28 bytes value stays
            // 0 and the text comes from generalIPToString over the whole slot.
            if (len <= maxLen)
            {
                byte[] valueTemp = new byte[len];
                System.arraycopy(valueBytes, 0, valueTemp, 0, len);
                value = ConfigUtils.bytesToLong(valueTemp);
            }
            
            if (isGeneralIPField(rule.getRuleField().value))//源地址的IPV4/6//目的地址的IPV4/6
            {
                rule.setRuleValue(IPUtil.generalIPToString(valueBytes, false));
            }
            else if (isMACField(rule.getRuleField().value))
            {
                rule.setRuleValue(ConfigUtils.longToMac(value));
            }
            else
            {
                rule.setRuleValue(String.valueOf(value));
            }
            
            // Moves past the slot by its real width, 8 or 16 or 28, before reading the operator
            // byte.
            startIndex += iRelLen;

            rule.setOperator(getOperationFiled(Integer.toHexString(ruleBytes[startIndex])));
            startIndex++;
            rule.setId(i+1);
            ruleList.add(rule);
        }
        return ruleList;
    }

    /**
     * Returns -1 for codes not in dataLenMap, which makes the standard encoder write no value
     * bytes for that rule.
     */
    public int getDataLength(String value)
    {
        if (dataLenMap != null && dataLenMap.containsKey(value))
        {
            return dataLenMap.get(value);
        }
        return -1;
    }
    
    /**
     * Returns -1 for codes not in dataLenMap40.
     */
    public int getDataLength40(String value)
    {
        if (dataLenMap40 != null && dataLenMap40.containsKey(value))
        {
            return dataLenMap40.get(value);
        }
        return -1;
    }

    /**
     * Serializes the rules: 3 zero bytes, the rule count, then per rule the field id,
     * the value padded to 8 bytes and the operator id.
     */
    public byte[] changeFlowClassRuleToValue(List<FlowClassRule> ruleList)
    {
        if (ruleList == null)
        {
            return null;
        }
        
        if (bCapFlag)
        {
            return changeFlowClassRuleToValue40(ruleList);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(new byte[3]);
            stream.write((byte) ruleList.size());
            for (int i = 0; i < ruleList.size(); i++)
            {
                FlowClassRule rule = ruleList.get(i);
                if (rule == null)
                {
                    continue;
                }
                // The hex code string becomes the field byte, so "0A" is written as 10.
                int field = Integer.valueOf(rule.getRuleField().value, 16);
                stream.write((byte) field);

                int len = getDataLength(rule.getRuleField().value);
                int maxLen = 8;
                // Fields with unknown width (-1) write no value bytes, so such a rule takes only
                // its field and operator bytes.
                if (len > 0 && len <= maxLen)
                {
                    long longValue = 0;
                    byte[] valueBytes = null;
                    if (isIPField(rule.getRuleField().value))
                    {
                        longValue = ConfigUtils.ipv4ToLong(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, 4);
                    }
                    else if (isMACField(rule.getRuleField().value))
                    {
                        valueBytes = ConfigUtils.macToBytes(rule.getRuleValue().trim());
                    }
                    else
                    {
                        longValue = Long.valueOf(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, len);
                    }
                    // Pads zeros in front when the converter returned fewer than len bytes,
                    // keeping the value right-aligned within its width.
                    if (valueBytes.length < len)
                    {
                        stream.write(new byte[len - valueBytes.length]);
                    }

                    stream.write(valueBytes);

                    // Fills the rest of the 8-byte slot with zeros so each rule keeps the fixed
                    // stride the decoder expects.
                    if (len < maxLen)
                    {
                        stream.write(new byte[maxLen - len]);
                    } 
                }
                
                // The operator code is parsed as hex, so "07" is written as 7.
                int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                stream.write((byte) operationID);
            }
        }
        catch (IOException ex)
        {
            LogUtil.error(ex);
        }
        
        return stream.toByteArray();
    }
    
    /**
     * Numeric and MAC fields are written exactly as in the standard layout, using dataLenMap40
     * widths.
     */
    private byte[] changeFlowClassRuleToValue40(List<FlowClassRule> ruleList)
    {
        if (null == ruleList)
        {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try
        {
            stream.write(new byte[3]);
            stream.write((byte) ruleList.size());
            for (int i = 0; i < ruleList.size(); i++)
            {
                FlowClassRule rule = ruleList.get(i);
                if (rule == null)
                {
                    continue;
                }
                int field = Integer.valueOf(rule.getRuleField().value, 16);
                stream.write((byte) field);

                int len = getDataLength40(rule.getRuleField().value);
                int maxLen = 8;
                if (len > 0 && len <= maxLen)
                {
                    long longValue = 0;
                    byte[] valueBytes = null;
                    if (isIPField(rule.getRuleField().value))
                    {
                        longValue = ConfigUtils.ipv4ToLong(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, 4);
                    }
                    else if (isMACField(rule.getRuleField().value))
                    {
                        valueBytes = ConfigUtils.macToBytes(rule.getRuleValue().trim());
                    }
                    else
                    {
                        longValue = Long.valueOf(rule.getRuleValue().trim());
                        valueBytes = ConfigUtils.longToBytes(longValue, len);
                    }
                    if (valueBytes.length < len)
                    {
                        stream.write(new byte[len - valueBytes.length]);
                    }

                    stream.write(valueBytes);

                    if (len < maxLen)
                    {
                        stream.write(new byte[maxLen - len]);
                    } 
                }
                else
                {
                    // The four IP codes are listed as 16 wide, so they land here and write the
                    // general IP bytes as they are, with no padding; the decoder reads this slot
                    // as 16 or 28 bytes by its leading 4-byte type.
                    byte[] valueBytes = null;
                    if (isGeneralIPField(rule.getRuleField().value))//源地址的IPV4/6//目的地址的IPV4/6
                    {
                        valueBytes = IPUtil.generalIPToBytes(rule.getRuleValue().trim());
                        stream.write(valueBytes);
                    }
                }
                
                int operationID = Integer.valueOf(rule.getOperator().value.trim(), 16);
                stream.write((byte) operationID);
            }
        }
        catch (IOException ex)
        {
            LogUtil.error(ex);
        }
        return stream.toByteArray();
    }

    /**
     * Empties each pairing list so rules from an earlier validate call are not counted again.
     */
    private void initMap()
    {
        for (String ruleId : mapVlan4321.keySet())
        {
            mapVlan4321.get(ruleId).clear();
        }
    }

    /**
     * A VLAN field that has collected rules must have exactly two, with different operators; if
     * the first, in row order, is qdOperationType5 its value must not exceed the second's,
     * otherwise it must not be below it. For example, (qdOperationType5, 100) then
     * (qdOperationType4, 200) passes, and (qdOperationType5, 300) then (qdOperationType4, 200)
     * fails.
     */
    private boolean validateMap()
    {
        for (String ruleId : mapVlan4321.keySet())
        {
            ArrayList<FlowClassRule> ruleListForId = mapVlan4321.get(ruleId);
            if (ruleListForId.size() > 0)
            {
                String ruleName = ruleListForId.get(0).getRuleField().name;
                if (ruleListForId.size() != 2)
                {
                    String msg = resource.getString("peerError").replace("{param1}", ruleName);
                    JideOptionPaneFactory.createMessageDialog(msg, null);
                    return false;
                }

                String operateName1 = ruleListForId.get(0).getOperator().name;
                String operateName2 = ruleListForId.get(1).getOperator().name;
                if (operateName1.equals(operateName2))
                {
                    String msg = resource.getString("peerError").replace("{param1}", ruleName);
                    JideOptionPaneFactory.createMessageDialog(msg, null);
                    return false;
                }

                // Values are parsed as decimal; validate has already checked that they are numbers
                // within range.
                int value1 = Integer.valueOf(ruleListForId.get(0).getRuleValue());

                int value2 = Integer.valueOf(ruleListForId.get(1).getRuleValue());
                if (operateName1.equals(resource.getString("qdOperationType5")))
                {
                    if (value1 > value2)
                    {
                        String msg = resource.getString("compareError").replace("{param1}", ruleName);
                        JideOptionPaneFactory.createMessageDialog(msg, null);
                        return false;
                    }
                }
                else if (value1 < value2)
                {
                    String msg = resource.getString("compareError").replace("{param1}", ruleName);
                    JideOptionPaneFactory.createMessageDialog(msg, null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps each rule as a row of four cells, namely the id, the field NameValue, the operator
     * NameValue and the value, in TABLE_*_COL order.
     */
    public class RuleTableModel extends DefaultTableModel
    {
        private String[] columnNames = null;

        public RuleTableModel(Vector<FlowClassRule> vector, String[] strColumnNames)
        {
            columnNames = strColumnNames;
            setVector(vector);
        }

        public void setVector(Vector<FlowClassRule> vector)
        {
            // Converts the beans to rows and replaces the whole data vector, firing a structure
            // change.
            setDataVector(convertVectorToData(vector), columnNames);
        }

        public void addBean(FlowClassRule bean)
        {
            addRow(getArrayFromBean(bean));
        }

        /**
         * Rebuilds beans from the raw row vectors; field and operator cells are matched back to
         * list entries by the text of the cell, and the value cell is turned into a String.
         */
        public List<FlowClassRule> getAllRule()
        {
            Vector vector = getDataVector();
            List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
            for (int index = 0; index < vector.size(); index++)
            {
                Vector v = (Vector) vector.get(index);
                FlowClassRule bean = new FlowClassRule();
                bean.setId(Integer.valueOf(v.get(TABLE_ID_COL).toString()));
                bean.setRuleField(getNameValueByName(v.get(TABLE_RULEFIELD_COL).toString(),
                                ruleFieldList));
                bean.setOperator(getNameValueByName(v.get(TABLE_OPERATOR_COL).toString(),
                                operatorList));
                bean.setRuleValue(v.get(TABLE_RULEVALUE_COL).toString());
                ruleList.add(bean);
            }
            return ruleList;
        }

        /**
         * Returns the first entry whose display name equals the given text, or null when none
         * does.
         */
        private NameValue getNameValueByName(String name, List<NameValue> list)
        {
            for (NameValue nameValue : list)
            {
                if (nameValue.name.equals(name))
                {
                    return nameValue;
                }
            }
            return null;
        }

        /**
         * Empties the row vector directly and then fires one data-changed event, instead of
         * removing the rows one by one.
         */
        public void clearData()
        {
            getDataVector().clear();
            fireTableDataChanged();
        }

        private Object[][] convertVectorToData(Vector<FlowClassRule> vector)
        {
            int size = vector.size();
            Object[][] data = new Object[size][columnNames.length];
            for (int i = 0; i < size; i++)
            {
                data[i] = getArrayFromBean(vector.get(i));
            }
            return data;
        }

        /**
         * The inverse of getAllRule; the element order must match the column constants.
         */
        public Object[] getArrayFromBean(FlowClassRule bean)
        {
            return new Object[] { bean.getId(), bean.getRuleField(), bean.getOperator(),
                    bean.getRuleValue() };
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // The instance built in the dialog overrides this to return String for every column.
            return TableUtil.getColumnClass(columnIndex, RuleTableModel.this);
        }

    }

    /**
     * Holder for one rule: id is the row number from 1 to maxRow, ruleField and operator are
     * entries of the static lists, and ruleValue is the text shown in the value column.
     */
    public static class FlowClassRule
    {
        private int id;

        private NameValue ruleField;

        private NameValue operator;

        private String ruleValue;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public NameValue getRuleField()
        {
            return ruleField;
        }

        public void setRuleField(NameValue ruleField)
        {
            this.ruleField = ruleField;
        }

        public NameValue getOperator()
        {
            return operator;
        }

        public void setOperator(NameValue operator)
        {
            this.operator = operator;
        }

        public String getRuleValue()
        {
            return ruleValue;
        }

        public void setRuleValue(String ruleValue)
        {
            this.ruleValue = ruleValue;
        }
    }
}
