/*
 * Edits a list of flow-classification rules in a Swing table and converts them to and from the
 * byte array and display string that the data provider defines. The constructor builds the table
 * model, whose cell editability depends on each row's rule-field and operator codes, and then
 * builds the panel with add and delete buttons. The inner table subclass builds a fresh editor for
 * each cell from the row's rule-field value type and operator code, and its renderer copies that
 * editor's tooltip onto the cell. A model listener resets dependent cells when the rule field or
 * operator changes. initData loads rows and keeps a snapshot that doCancelAction restores.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.bean.LongValueRangeBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.table.TableColumnModel;

public class FlowClassRuleExDialog extends AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx> {

    /**
     * Model column indexes; the model is built with five column names in this same order, so each
     * constant must match its position in strColumnNames.
     */
    public static final int TABLE_ID_COL = 0;

    public static final int TABLE_RULEFIELD_COL = 1;

    public static final int TABLE_OPERATOR_COL = 2;

    public static final int TABLE_RULEVALUE_COL = 3;

    public static final int TABLE_SECONDRULEVALUE_COL = 4;

    /**
     * Supplies option lists, value types, ranges, the row limit and the byte and display-string
     * conversions; each conversion in this class delegates to it.
     */
    private final FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider;

    /**
     * Root panel built by initDialogPanelComponents and handed out by getPanel.
     */
    private JPanel rtnPanel = null;

    private JButton btnNew;

    private JButton btnDel;

    private JTable table;

    private final FlowClassRuleExTableModel tableModel;

    private final String dialogTitle;

    /**
     * Snapshot of the rules last passed to initData; doCancelAction reloads it and doOkAction
     * empties it. The constructor does not fill it, so a cancel before any initData call reloads
     * an empty table.
     */
    private final List<FlowClassRuleEx> oldRuleList = new ArrayList<FlowClassRuleEx>();

    public FlowClassRuleExDialog(FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider) {
        // Starts with no preset rules; the null list is passed on to the table model unchanged.
        this(dataProvider, null);
    }

    public FlowClassRuleExDialog(FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider,
            List<FlowClassRuleEx> ruleList) {
        super();
        this.dialogTitle = ResourceManager.getMessage(getClass(), "flowClassRuleDialogTitle");
        this.dataProvider = dataProvider;

        String idColName = ResourceManager.getMessage(getClass(), "tableIdColName");
        String ruleTypeColName = ResourceManager.getMessage(getClass(), "tableRuleTypeColName");

        String operColName = ResourceManager.getMessage(getClass(), "tableOperColName");
        String ruleValueColName = ResourceManager.getMessage(getClass(), "tableRuleValueColName");
        String maskColName = ResourceManager.getMessage(getClass(), "tableMaskColName");

        String[] strColumnNames = { idColName, ruleTypeColName, operColName, ruleValueColName,
                maskColName };

        // The ID column is never editable, the operator cell locks for rule-field code 20, the
        // second value opens only for operator codes 7 and 8, and the rule-field and rule-value
        // columns are always editable. Codes are parsed with Integer.valueOf, so "08" gives 8 and
        // a non-numeric code throws NumberFormatException.
        tableModel = new FlowClassRuleExTableModel(strColumnNames, ruleList, dataProvider) {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == TABLE_ID_COL) {
                    return false;
                }

                // 规则类型为20时，不可编辑操作符
                if (column == TABLE_OPERATOR_COL) {
                    // The rule-field cell must hold a NameValue; any other type makes this cast
                    // throw ClassCastException.
                    String ruleFiled = ((NameValue) getValueAt(row, TABLE_RULEFIELD_COL)).value;
                    int ruleFiledValue = Integer.valueOf(ruleFiled);
                    if (ruleFiledValue == 20) {
                        return false;
                    }
                }

                if (column == TABLE_SECONDRULEVALUE_COL) {
                    String oprator = ((NameValue) getValueAt(row, TABLE_OPERATOR_COL)).value;
                    int operatorValue = Integer.valueOf(oprator);
                    // This is the same code pair that getCellEditor and the model listener test
                    // for the second value.
                    if (7 == operatorValue || 8 == operatorValue) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }

        };

        // Builds the panel here, so getPanel returns this already built panel.
        initDialogPanelComponents();
    }

    /**
     * Returns whatever the table model currently holds; doOkAction and getData convert this list.
     */
    public List<FlowClassRuleEx> getAllFlowRules() {
        return tableModel.getAllFlowRules();
    }

    private void initDialogPanelComponents() {
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        // 新建按钮
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);

        // 删除按钮
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until tableSelectionListener sees at least one selected row.
        btnDel.setEnabled(false);

        // 工具栏面板
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        // 表格
        tableModel.addTableModelListener(tableModelListener);

        // The subclass picks an editor per cell, so the editor follows the rule field of that row
        // rather than the column alone.
        table = new FlowClassRuleExTable();

        table.setModel(tableModel);

        // 失去焦点时结束编辑
        table.putClientProperty(this, Boolean.TRUE);
        // With this standard JTable client property, an active edit is stopped when focus moves
        // elsewhere, so a value typed just before pressing a dialog button is written to the
        // model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableFactory.initialTableSetting(table);

        // 设置ruleField、oper、ruleValue、secondRuleValue的编辑器（ruleFiled Combobox,oper Combobox,ruleValue Textfield）
        TableColumnModel columnModel = table.getColumnModel();

        TableColumn tableColumn1 = columnModel.getColumn(TABLE_RULEFIELD_COL);
        List<NameValue> ruleFieldList = dataProvider.getRuleFieldList();
        tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(ruleFieldList.toArray())));
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        TableColumn tableColumn2 = columnModel.getColumn(TABLE_OPERATOR_COL);
        List<NameValue> ruleOperatorList = dataProvider.getRuleOperatorList();
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(ruleOperatorList.toArray())));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        JTextField textField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn3 = columnModel.getColumn(TABLE_RULEVALUE_COL);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer());

        JTextField secondTextField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn4 = columnModel.getColumn(TABLE_SECONDRULEVALUE_COL);
        tableColumn4.setCellEditor(new DefaultCellEditor(secondTextField));
        tableColumn4.setCellRenderer(new DefaultTableCellRenderer());

        // 注册选中监听
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        // 表格最终在一个面板
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        // Empty border of 10 pixels above and below and 2 pixels at the sides.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * The constructor already builds rtnPanel, so this returns that panel; the build branch runs
     * only while rtnPanel is still null.
     */
    public JPanel getPanel() {
        if (rtnPanel != null) {
            return rtnPanel;
        }
        initDialogPanelComponents();
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * 确定：返回所有规则的显示字符串
     */
    public Object doOkAction() {
        // 先清空备份
        oldRuleList.clear();

        // After OK the snapshot stays empty until the next initData, so a later cancel reloads an
        // empty table; the current rules are then turned into the provider's display string.
        List<FlowClassRuleEx> allRules = getAllFlowRules();
        return getDataSourceProvider().getRuleDisplayString(allRules);
    }

    public void doCancelAction() {
        // initData clears oldRuleList before copying from its argument, so passing oldRuleList
        // itself would empty it first and load no rows; the copy keeps the snapshot intact for the
        // reload.
        List<FlowClassRuleEx> oldRuleListClone = new ArrayList<FlowClassRuleEx>();
        oldRuleListClone.addAll(oldRuleList);
        initData(oldRuleListClone);
    }

    public boolean validate() {
        // Always returns true, so the dialog is never blocked by validation here.
        return true;
    }

    /**
     * Replaces JTable's column-based editor lookup with one that builds a new editor on each call
     * from the row's current rule field and operator.
     */
    private class FlowClassRuleExTable extends JTable {

        /**
         * Linear search for the entry whose value equals the given code; an absent code gives
         * index 0, so an unknown value shows the list's first item. An empty list also gives 0,
         * and setSelectedIndex(0) on an empty combo box throws IllegalArgumentException.
         */
        private int getSelectedValueIndex(String value, List<NameValue> itemList) {
            for (int i = 0; i < itemList.size(); i++) {
                NameValue nameValue = itemList.get(i);
                if (nameValue.value.equals(value)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Gives each rendered cell the tooltip of the editor that getCellEditor would build for
         * it, such as the range text or the read-only message; a fresh editor is therefore built
         * on every paint of the cell.
         */
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component comp = super.prepareRenderer(renderer, row, column);
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;

                TableCellEditor tableCellEditor = getCellEditor(row, column);
                // The IP cell editor is not a DefaultCellEditor, so its tooltip comes from the
                // inputipAddr message rather than from an editor component.
                if (tableCellEditor instanceof GeneralIPCellEditor) {
                    String toolTipMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                    jcomp.setToolTipText(toolTipMsg);
                } else {
                    // Every other editor is cast to DefaultCellEditor and its component to
                    // JComponent; an editor of another type would throw ClassCastException here.
                    DefaultCellEditor editor = (DefaultCellEditor) tableCellEditor;
                    JComponent component = (JComponent) editor.getComponent();
                    jcomp.setToolTipText(component.getToolTipText());
                }
            }
            return comp;
        }

        /**
         * Chooses in this order: rule-field combo, operator combo, then the two value columns by
         * the rule field's value type (MAC, IP, combo list, else numeric range); column 0 falls
         * through to JTable's own lookup.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            List<NameValue> ruleFieldList = getDataSourceProvider().getRuleFieldList();
            List<NameValue> operatorList = getDataSourceProvider().getRuleOperatorList();

            // Defaults used when column 1 holds no NameValue: code "00" and number 0.
            int ruleFieldDigitValue = 0;
            String ruleFieldValue = "00";

            Object value = this.getValueAt(row, 1);
            if (value instanceof NameValue) {
                ruleFieldValue = ((NameValue) this.getValueAt(row, 1)).value;
                // A code such as "19" becomes 19, which the type tests below pass to the provider.
                ruleFieldDigitValue = Integer.valueOf(ruleFieldValue);
            }

            if (column == TABLE_RULEFIELD_COL) {
                JComboBox ruleFieldItems = new JComboBox(ruleFieldList.toArray());
                // Preselects the row's current field so the combo opens on it; an unknown code
                // falls back to index 0.
                int selectedIndex = this.getSelectedValueIndex(ruleFieldValue, ruleFieldList);
                ruleFieldItems.setSelectedIndex(selectedIndex);
                return new DefaultCellEditor(ruleFieldItems);
            } else if (column == TABLE_OPERATOR_COL) {
                String ruleOperatorValue = ((NameValue) this.getValueAt(row, column)).value;
                JComboBox ruleOperatorItems = new JComboBox(operatorList.toArray());
                int selectedIndex = this.getSelectedValueIndex(ruleOperatorValue, operatorList);
                ruleOperatorItems.setSelectedIndex(selectedIndex);

                // The editor is built even for a locked operator cell, because prepareRenderer
                // reads its tooltip to show the read-only message.
                if (!(this.isCellEditable(row, column))) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "cellReadOnly");
                    ruleOperatorItems.setToolTipText(errorMsg);
                }

                return new DefaultCellEditor(ruleOperatorItems);
            } else if (column == TABLE_RULEVALUE_COL) {
                // Type checks run in this order, so a code that the provider maps to MAC never
                // reaches the IP or range branches.
                if (isMACField(ruleFieldDigitValue)) {
                    JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "inputMacAddress");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }

                else if (isIPField(ruleFieldDigitValue)) {
                    // For this provider class, codes 2 and 3 get an IPv4 field and codes 19 and 20
                    // an IPv6 field; any other IP-typed code continues to the capability check
                    // below.
                    if (dataProvider instanceof FlowRuleExDataProviderAn5220Impl) {
                        if (ruleFieldDigitValue == 2 || ruleFieldDigitValue == 3) {
                            JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                            String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                            textField.setToolTipText(errorMsg);
                            return new DefaultCellEditor(textField);
                        } else if (ruleFieldDigitValue == 19 || ruleFieldDigitValue == 20) {
                            JTextField textField = TextFieldFactory.createIpv6TextField();
                            String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                            textField.setToolTipText(errorMsg);
                            return new DefaultCellEditor(textField);
                        }
                    }

                    // Any capability value other than 1 gives the IPv4-only text field.
                    int devCap = getDataSourceProvider().getDevCapability();
                    // 既有ipv6又有ipv4的编辑器
                    if (1 == devCap) {
                        GeneralIPCellEditor ipv6Editor = new GeneralIPCellEditor();
                        GeneralIPCellModel ipv6Model = new GeneralIPCellModel(0, false);
                        ipv6Editor.setCellModel(ipv6Model);
                        return ipv6Editor;
                    }
                    // 仅有ipv4的编辑器
                    else {
                        JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                        String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    }
                } else if (isComboboxField(ruleFieldDigitValue)) {
                    List<NameValue> ipVersionList = FlowClassRuleExDialog.this.getDataSourceProvider()
                            .getRuleFieldSelectionList(ruleFieldDigitValue);
                    // The value cell must already hold a NameValue here; the listener writes one
                    // whenever the field changes to a combo-type field.
                    String ipVersionValue = ((NameValue) this.getValueAt(row, column)).value;

                    JComboBox ipVersionItems = new JComboBox(ipVersionList.toArray());
                    int selectedIndex = this.getSelectedValueIndex(ipVersionValue, ipVersionList);
                    ipVersionItems.setSelectedIndex(selectedIndex);
                    return new DefaultCellEditor(ipVersionItems);
                } else {
                    // A null range from the provider falls back to
                    // LongValueRangeBean.RANGE_DEFAULT.
                    LongValueRangeBean valueRange = getDataSourceProvider().getValidRuleValueRange(ruleFieldDigitValue);
                    if (null == valueRange) {
                        valueRange = LongValueRangeBean.RANGE_DEFAULT;
                    }
                    long min = valueRange.getMinValue();
                    long max = valueRange.getMaxValue();
                    JTextField textField = TextFieldFactory.createNumberRangeTextField(min, max, JTextField.LEFT);

                    // Fills the message placeholders; with min 1 and max 100, {param1} becomes "1"
                    // and {param2} becomes "100".
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "paramRangeTip");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(min));
                    errorMsg = errorMsg.replace("{param2}", String.valueOf(max));
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
            } else if (column == TABLE_SECONDRULEVALUE_COL) {
                // Repeats the rule-value branches for the second operand, but only for operator
                // codes 7 and 8; the operator cell must hold a NameValue with a numeric code.
                String operType = ((NameValue) this.getValueAt(row, TABLE_OPERATOR_COL)).value;
                int operTypeDigitValue = Integer.valueOf(operType);

                // 操作类型在范围比较时才能编辑
                if (7 == operTypeDigitValue || 8 == operTypeDigitValue) {
                    if (isMACField(ruleFieldDigitValue)) {
                        JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                        String errorMsg = ResourceManager.getMessage(this.getClass(), "inputMacAddress");
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    }

                    else if (isIPField(ruleFieldDigitValue)) {
                        if (dataProvider instanceof FlowRuleExDataProviderAn5220Impl) {
                            if (ruleFieldDigitValue == 2 || ruleFieldDigitValue == 3) {
                                JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                                String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                                textField.setToolTipText(errorMsg);
                                return new DefaultCellEditor(textField);
                            } else if (ruleFieldDigitValue == 19 || ruleFieldDigitValue == 20) {
                                JTextField textField = TextFieldFactory.createIpv6TextField();
                                String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                                textField.setToolTipText(errorMsg);
                                return new DefaultCellEditor(textField);
                            }
                        }

                        int devCap = getDataSourceProvider().getDevCapability();
                        if (1 == devCap) {
                            GeneralIPCellEditor ipv6Editor = new GeneralIPCellEditor();
                            GeneralIPCellModel ipv6Model = new GeneralIPCellModel(0, false);
                            ipv6Editor.setCellModel(ipv6Model);
                            return ipv6Editor;
                        } else {
                            JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                            String errorMsg = ResourceManager.getMessage(this.getClass(), "inputipAddr");
                            textField.setToolTipText(errorMsg);
                            return new DefaultCellEditor(textField);
                        }
                    } else if (isComboboxField(ruleFieldDigitValue)) {
                        List<NameValue> ipVersionList = FlowClassRuleExDialog.this.getDataSourceProvider()
                                .getRuleFieldSelectionList(ruleFieldDigitValue);
                        // Reads this column's own value, which the listener copies from the rule
                        // value whenever the operator or field changes while the operator is 7 or
                        // 8.
                        String ipVersionValue = ((NameValue) this.getValueAt(row, column)).value;
                        JComboBox ipVersionItems = new JComboBox(ipVersionList.toArray());
                        int selectedIndex = this.getSelectedValueIndex(ipVersionValue, ipVersionList);
                        ipVersionItems.setSelectedIndex(selectedIndex);
                        return new DefaultCellEditor(ipVersionItems);
                    } else {
                        LongValueRangeBean valueRange = getDataSourceProvider()
                                .getValidRuleValueRange(ruleFieldDigitValue);
                        if (null == valueRange) {
                            valueRange = LongValueRangeBean.RANGE_DEFAULT;
                        }
                        long min = valueRange.getMinValue();
                        long max = valueRange.getMaxValue();
                        JTextField textField = TextFieldFactory.createNumberRangeTextField(min, max, JTextField.LEFT);

                        String errorMsg = ResourceManager.getMessage(this.getClass(), "paramRangeTip");
                        errorMsg = errorMsg.replace("{param1}", String.valueOf(min));
                        errorMsg = errorMsg.replace("{param2}", String.valueOf(max));
                        textField.setToolTipText(errorMsg);
                        return new DefaultCellEditor(textField);
                    }
                } else {
                    // isCellEditable refuses this cell, so editing never starts; the editor exists
                    // so prepareRenderer can show the read-only tooltip.
                    JTextField textField = TextFieldFactory.createFixedLengthTextField(1, 2);
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "cellReadOnly");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
            }
            // Column 0 and any other column use JTable's standard editor lookup.
            return super.getCellEditor(row, column);
        }
    }

    /**
     * Each type test asks the provider for the code's value type and compares it with equals, so a
     * null type yields false.
     */
    private boolean isIPField(int fielValue) {
        FlowClassRuleExValueType type = this.getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_IP.equals(type);
    }

    private boolean isMACField(int fielValue) {
        FlowClassRuleExValueType type = this.getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_MAC.equals(type);
    }

    private boolean isComboboxField(int fielValue) {
        FlowClassRuleExValueType type = this.getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_COMBOBOX.equals(type);
    }

    /**
     * Converts raw bytes to beans and then to the provider's display string without touching the
     * table; any argument that is not a byte[], null included, yields null.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            List<FlowClassRuleEx> ruleList = getBeanListFromValueArray((byte[]) value);
            return getDataSourceProvider().getRuleDisplayString(ruleList);
        }
        return null;
    }

    /**
     * Serialises the rows currently in the table model through the provider.
     */
    public byte[] getData() {
        List<FlowClassRuleEx> allRules = getAllFlowRules();
        return getValueArrayFromBeanList(allRules);
    }

    /**
     * Takes the snapshot first, then replaces the table contents; a null or empty list leaves the
     * snapshot empty and the table cleared.
     */
    public void initData(List<FlowClassRuleEx> ruleList, Object... args) {
        oldRuleList.clear();
        if (ruleList != null) {
            oldRuleList.addAll(ruleList);
        }
        tableModel.clearData();
        if (ruleList == null || ruleList.isEmpty()) {
            return;
        }

        for (FlowClassRuleEx rule : ruleList) {
            tableModel.addBean(rule);
        }
    }

    public List<FlowClassRuleEx> getBeanListFromValueArray(byte[] byteValueArray) {
        return getDataSourceProvider().getBeanListFromValueArray(byteValueArray);
    }

    /**
     * 由FlowClassRule对象列表转为byte数组
     */
    public byte[] getValueArrayFromBeanList(List<FlowClassRuleEx> beanList) {
        return getDataSourceProvider().getValueArrayFromBeanList(beanList);
    }

    public FlowClassRuleExDataProvider<FlowClassRuleEx> getDataSourceProvider() {

        return dataProvider;
    }

    /**
     * Row limit from the provider, used both to block new rows and to bound the ID search.
     */
    public int getMaxRowCount() {
        return getDataSourceProvider().getMaxRowCount();
    }

    // 新建
    private ActionListener newActionListener = new ActionListener() {
        // Refuses a new row once the model holds maxRow rows and shows the limit in the message;
        // otherwise it adds a rule with the lowest free ID and default field, operator and value.
        public void actionPerformed(ActionEvent e) {
            // 先检查是达到可创建规则的最大值
            int maxRow = getMaxRowCount();
            if (tableModel.getRowCount() >= maxRow) {
                String msg = ResourceManager.getMessage(FlowClassRuleExDialog.this.getClass(), "hasReachedMaxRowNum");
                msg = msg.replace("{param1}", String.valueOf(maxRow));
                JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }
            FlowClassRuleEx rule = new FlowClassRuleEx();
            rule.setSeqId(getRuleId());

            String defaultName = ResourceManager.getMessage(FlowClassRuleExDialog.this.getClass(), "ruleItem0");

            // Field and operator both start with code "00", the operator shown as "="; the rule
            // value uses the same text the listener writes for MAC-type fields, and no second
            // value is set.
            rule.setRuleField(new NameValue(defaultName, "00"));
            rule.setOperator(new NameValue("=", "00"));
            rule.setRuleValue("00-00-00-00-00-00");
            rule.setSecondRuleValue(null);
            tableModel.addBean(rule);
        }

        // Picks the smallest ID from 1 up to the row limit that column 0 does not already hold;
        // with IDs 1, 2 and 4 and a limit of 8 it returns 3. It returns 0 only when every ID up to
        // the limit is taken.
        private int getRuleId() {
            int rowCount = table.getRowCount();
            // 获取已存在的规则ID列表
            List<Integer> usedId = new ArrayList<Integer>();
            for (int row = 0; row < rowCount; row++) {
                // Uses toString and Integer.valueOf, so each ID cell must be non-null and hold a
                // decimal number.
                String idValue = table.getValueAt(row, 0).toString();
                usedId.add(Integer.valueOf(idValue));
            }

            // 1--max，选第一个不在已存在规则ID列表中的id
            int maxRow = getMaxRowCount();
            for (int i = 1; i <= maxRow; i++) {
                if (!usedId.contains(i)) {
                    return i;
                }
            }
            return 0;
        }
    };

    // 删除
    private ActionListener delActionListener = new ActionListener() {
        // Removes selected rows from the highest index down, so each removal leaves the lower
        // indexes still valid; with rows 1 and 3 selected, row 3 goes first, then row 1.
        public void actionPerformed(ActionEvent e) {
            // Rows are removed through the model that TableUtil resolves for the table, using the
            // table's selected indexes.
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();

            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };

    /**
     * Acts only on events for the operator or rule-field column; events that report
     * TableModelEvent.ALL_COLUMNS, and the listener's own writes to the value columns, match
     * neither branch and so cause no further resets.
     */
    private TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            int col = e.getColumn();
            // Uses the event's last row, so a change spanning several rows is applied to the last
            // one only.
            int row = e.getLastRow();

            // 如果是操作符变了，判断操作符是否为范围比较，如不是范围比较，则右操作数要置为 NULL
            // 如果为范围比较，则右操作数取与左操作数相同的值
            if (col == TABLE_OPERATOR_COL) {
                // Switching the operator to 8, for example, copies the current rule value into the
                // second value; any code other than 7 or 8 clears it to null.
                String opratorValue = ((NameValue) table.getValueAt(row, col)).value;
                int operatorDigitValue = Integer.valueOf(opratorValue);
                // 操作类型不在范围比较，则右操作数要置为 NULL
                if (7 == operatorDigitValue || 8 == operatorDigitValue) {
                    Object ruleValue = table.getValueAt(row, TABLE_RULEVALUE_COL);
                    table.setValueAt(ruleValue, row, TABLE_SECONDRULEVALUE_COL);
                } else {
                    table.setValueAt(null, row, TABLE_SECONDRULEVALUE_COL);
                }
            } else if (col == TABLE_RULEFIELD_COL) {
                NameValue fieldType = (NameValue) table.getValueAt(row, col);
                String ruleFieldValue = fieldType.value;
                int ruleFieldDigitValue = Integer.valueOf(ruleFieldValue);
                // Writing the operator cell for code 20 may raise its own operator event, which
                // runs the operator branch for this row before the code below continues.
                if (ruleFieldDigitValue == 20) {
                    table.setValueAt(new NameValue("=", "00"), row, TABLE_OPERATOR_COL);
                }

                // Replaces the rule value with a default that fits the new field's editor, so the
                // cell never keeps text in the wrong format; numeric fields get the Integer 1.
                if (isMACField(ruleFieldDigitValue)) {
                    table.setValueAt("00-00-00-00-00-00", row, TABLE_RULEVALUE_COL);
                }

                else if (isIPField(ruleFieldDigitValue)) {
                    // AN5220系列：字段19、20默认为IPv6地址
                    if (dataProvider instanceof FlowRuleExDataProviderAn5220Impl
                            && (ruleFieldDigitValue == 19 || ruleFieldDigitValue == 20)) {
                        table.setValueAt("::ffff:0.0.0.0", row, TABLE_RULEVALUE_COL);
                    }
                    // 既有ipv6又有ipv4时默认值带协议版本
                    else if (1 == getDataSourceProvider().getDevCapability()) {
                        table.setValueAt("IPv4;0.0.0.0", row, TABLE_RULEVALUE_COL);
                    } else {
                        table.setValueAt("0.0.0.0", row, TABLE_RULEVALUE_COL);
                    }
                }

                else if (isComboboxField(ruleFieldDigitValue)) {
                    // 字段20取可选列表的第一项，其它默认为v4
                    if (ruleFieldDigitValue == 20) {
                        // Takes entry 0 of the selection list, so the provider must return a
                        // non-empty list for code 20.
                        table.setValueAt(FlowClassRuleExDialog.this.getDataSourceProvider()
                                .getRuleFieldSelectionList(ruleFieldDigitValue).get(0), row, TABLE_RULEVALUE_COL);
                    } else {
                        table.setValueAt(new NameValue("v4", "00"), row, TABLE_RULEVALUE_COL);
                    }
                }

                else {
                    table.setValueAt(1, row, TABLE_RULEVALUE_COL);
                }

                // 如果是规则类型变了，判断操作符是否为范围比较，如不是范围比较，则右操作数要置为 NULL
                // 如果为范围比较，则右操作数取与左操作数相同的值
                NameValue operNameValue = (NameValue) table.getValueAt(row, TABLE_OPERATOR_COL);
                // Runs after the rule value reset, so a range operator copies the new default into
                // the second operand rather than the old value.
                int operDigitValue = Integer.valueOf(operNameValue.value);
                // 操作类型不在范围比较，则右操作数要置为 NULL
                if (7 == operDigitValue || 8 == operDigitValue) {
                    Object ruleValue = table.getValueAt(row, TABLE_RULEVALUE_COL);
                    table.setValueAt(ruleValue, row, TABLE_SECONDRULEVALUE_COL);
                } else {
                    table.setValueAt(null, row, TABLE_SECONDRULEVALUE_COL);
                }
            }
        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Any selection, single or multiple, enables delete; clearing the selection disables
            // it again.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

}
