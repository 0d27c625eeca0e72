/*
 * Edits a list of flow-classification rules as a five-column table and converts them through the
 * data provider, which supplies choice lists, value types, ranges, row limit, device capability
 * and the byte-array and display-string conversions. initData loads rows and keeps a snapshot that
 * doCancelAction restores, while doOkAction drops it and returns the display string. A table model
 * listener resets a row's value cells when its rule field or operator changes. The inner table
 * builds a fresh editor per cell from that row's field type and operator and copies the editor's
 * tooltip onto the rendered cell.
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

public class FlowClassRule5172Dialog extends AbstractFlowClassRuleExDialogCellModel<FlowClassRuleEx>{

    /**
     * Column indexes into the table model; the column name array built in the constructor follows
     * the same order.
     */
    public static final int TABLE_ID_COL=0;
    public static final int TABLE_RULEFIELD_COL=1;
    public static final int TABLE_OPERATOR_COL=2;
    public static final int TABLE_RULEVALUE_COL=3;
    public static final int TABLE_SECONDRULEVALUE_COL=4;
    private FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider;
    
    private JButton btnNew;
    private JButton btnDel;
    
    private JTable table;
    private JPanel rtnPanel = null;
    private FlowClassRuleExTableModel tableModel;
    private String dialogTitle;
    /**
     * Snapshot of the rules last passed to initData, restored by doCancelAction and cleared by
     * doOkAction.
     */
    private List<FlowClassRuleEx> oldRuleList=new ArrayList<FlowClassRuleEx>();

    /**
     * Starts with no rules; rows can be loaded later through initData.
     */
    public FlowClassRule5172Dialog(FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider){
        this(dataProvider,null);
    }

    public FlowClassRule5172Dialog(FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider
            ,List<FlowClassRuleEx> ruleList){
        //initialize tables that store rule list.
        dialogTitle=ResourceManager.getMessage(getClass(), "flowClassRuleDialogTitle");
        this.dataProvider=dataProvider;
        
        String idColName=ResourceManager.getMessage(getClass(), "tableIdColName");
        String ruleTypeColName=ResourceManager.getMessage(getClass(), "tableRuleTypeColName");
        String operColName=ResourceManager.getMessage(getClass(), "tableOperColName");
        String ruleValueColName=ResourceManager.getMessage(getClass(), "tableRuleValueColName");
        String maskColName=ResourceManager.getMessage(getClass(), "tableMaskColName");
        String[] strColumnNames = { idColName, ruleTypeColName, operColName,
                ruleValueColName,maskColName };
        // The anonymous model keeps the ID column read-only and makes the second value editable
        // only when the row's operator value parses to 7 or 8. For example, an operator value "08"
        // gives Integer.valueOf 8, so the cell opens, while "00" gives 0 and keeps it shut.
        tableModel = new FlowClassRuleExTableModel(strColumnNames, ruleList, dataProvider){
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column==TABLE_ID_COL) {
                    return false;
                }
                if (column==TABLE_SECONDRULEVALUE_COL) {
                    String oprator=((NameValue) getValueAt(row, TABLE_OPERATOR_COL)).value;
                    int operatorValue=Integer.valueOf(oprator);
                    if (7!=operatorValue&&8!=operatorValue) {
                        return false;
                    }else {
                        return true;
                    }
                }
                return true;
            }
        };
        // Builds the panel here, so rtnPanel is already set when getPanel is first called and the
        // table model exists before its listener is attached.
        initDialogPanelComponents();
    }
    
    /**
     * Reads the rows as held by the table model, which is also what doOkAction and getData
     * convert.
     */
    public List<FlowClassRuleEx> getAllFlowRules() {
        return tableModel.getAllFlowRules();
    }

    private void initDialogPanelComponents() {
        // dialog button.
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        // Attached before the table is built so that every later edit to the rule field or
        // operator column resets the value cells of that row.
        tableModel.addTableModelListener(tableModelListener);
        table = new FlowClassRuleExTable();
        table.setModel(tableModel);
        table.putClientProperty(this, true);
        // Standard JTable client property: cell editing stops when focus leaves the table, so a
        // half-typed value is committed rather than left in an open editor.
        table.putClientProperty("terminateEditOnFocusLost", true);
        TableFactory.initialTableSetting(table);
        TableColumnModel columnModel = table.getColumnModel();

        TableColumn tableColumn1 = columnModel.getColumn(TABLE_RULEFIELD_COL);
        List<NameValue> ruleFieldList = dataProvider.getRuleFieldList();
        tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(ruleFieldList.toArray())));
        DefaultTableCellRenderer renderer;
        renderer = new DefaultTableCellRenderer();
        tableColumn1.setCellRenderer(renderer);

        TableColumn tableColumn2 = columnModel.getColumn(TABLE_OPERATOR_COL);
        List<NameValue> ruleOperatorList = dataProvider.getRuleOperatorList();
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(ruleOperatorList.toArray())));
        renderer = new DefaultTableCellRenderer();
        tableColumn2.setCellRenderer(renderer);

        JTextField textField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn3 = columnModel.getColumn(TABLE_RULEVALUE_COL);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        renderer = new DefaultTableCellRenderer();
        tableColumn3.setCellRenderer(renderer);
        
        JTextField secondTextField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn4 = columnModel.getColumn(TABLE_SECONDRULEVALUE_COL);
        tableColumn4.setCellEditor(new DefaultCellEditor(secondTextField));
        renderer = new DefaultTableCellRenderer();
        tableColumn4.setCellRenderer(renderer);

        // Enables the delete button only while at least one row is selected.
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Builds the components only if the constructor has not already done so.
     */
    @Override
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

    @Override
    public Object doOkAction() {
        // Drops the cancel snapshot, then turns the current rows into the provider's display
        // string.
        oldRuleList.clear();
        List<FlowClassRuleEx> allRules = getAllFlowRules();
        return getDataSourceProvider().getRuleDisplayString(allRules);
    }

    public void doCancelAction() {
        // Copies the snapshot first because initData clears oldRuleList before adding its
        // argument; passing oldRuleList itself would empty it and restore no rows.
        List<FlowClassRuleEx> oldRuleListClone=new ArrayList<FlowClassRuleEx>();
        oldRuleListClone.addAll(oldRuleList);
        initData(oldRuleListClone);
        // The snapshot is cleared after restoring, so a second cancel with no initData in between
        // passes an empty list and leaves the table empty.
        oldRuleList.clear();
        
    }

    @Override
    public boolean validate() {
        return true;
    }
    
    /**
     * listener of add rule
     */
    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Refuses to add past the provider's row limit, showing a message whose {param1}
            // placeholder is replaced by that limit.
            int maxRow=getMaxRowCount();
            if (tableModel.getRowCount() >= maxRow) {
                String msg=ResourceManager.getMessage(FlowClassRule5172Dialog.this.getClass(), "hasReachedMaxRowNum");
                msg=msg.replace("{param1}",String.valueOf(maxRow));
                JOptionPane.showMessageDialog(rtnPanel,msg);
                return;
            }
            // A new row gets the lowest free ID, rule field value "02", operator value "00", an
            // IPv4 first value and no second value.
            FlowClassRuleEx rule=new FlowClassRuleEx();
            rule.setSeqId(getRuleId());
            String defaultName=ResourceManager.getMessage(FlowClassRule5172Dialog.this.getClass(), "ruleItem2");
            rule.setRuleField(new NameValue(defaultName,"02"));
            rule.setOperator(new NameValue("=","00"));
            rule.setRuleValue("IPv4;0.0.0.0");
            rule.setSecondRuleValue(null);
            tableModel.addBean(rule);
        }

        // Collects the IDs shown in the table and returns the smallest one from 1 to the row limit
        // not yet taken; for IDs 1, 2 and 4 with a limit of 8 it returns 3. If every ID in that
        // range is used it returns 0.
        private int getRuleId(){
            int rowCount=table.getRowCount();
            List<Integer> usedId=new ArrayList<Integer>();
            for (int row = 0; row < rowCount; row++) {
                String idValue=table.getValueAt(row, TABLE_ID_COL).toString();
                usedId.add(Integer.valueOf(idValue));
            }
            int maxRow=getMaxRowCount();
            for (int i = 1; i <= maxRow; i++) {
                if (!usedId.contains(i)) {
                    return i;
                }
            }
            return 0;
        }
    };
    
    /**
     * listener of del rule
     */
    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Rows are removed from the DefaultTableModel that TableUtil resolves behind the
            // table.
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // getSelectedRows is in ascending order, so walking it from the end removes the
            // highest index first and the lower selected indexes still point at the right rows;
            // with rows 1 and 3 selected, row 3 goes first, then row 1.
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };
    /**
     * listener of table
     */
    private TableModelListener tableModelListener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            // Only events naming the operator or rule field column are handled; the writes below
            // target the value columns, which match neither branch, so they do not re-run this
            // logic.
            int col=e.getColumn();
            int row=e.getLastRow();
            // Operator 7 or 8 seeds the second value with a copy of the first; any other operator
            // clears it, matching the cells isCellEditable lets the user open.
            if (col==TABLE_OPERATOR_COL) {
                String opratorValue=((NameValue) table.getValueAt(row, col)).value;
                int operatorDigitValue=Integer.valueOf(opratorValue);
                if (7==operatorDigitValue||8==operatorDigitValue) {
                    Object ruleValue1=table.getValueAt(row, TABLE_RULEVALUE_COL);
                    table.setValueAt(ruleValue1, row, TABLE_SECONDRULEVALUE_COL);
                }else{
                    table.setValueAt(null, row, TABLE_SECONDRULEVALUE_COL);
                }
            }else if(col==TABLE_RULEFIELD_COL){
                //set ruleValue
                NameValue fieldType=(NameValue) table.getValueAt(row, col);
                // A new rule field resets the first value to a default for the field's type: a
                // zero MAC text, a zero IPv4 address (with an "IPv4;" prefix when the device
                // capability is 1), a NameValue with value "00" for combo fields, or the number 1
                // for any other field.
                String ruleFieldValue=fieldType.value;
                int ruleFieldDigitValue=Integer.valueOf(ruleFieldValue);

                NameValue operNameValue=(NameValue)
                        table.getValueAt(row, TABLE_OPERATOR_COL);
                // The operator is read before the first value is reset so the second value can
                // then follow the same 7-or-8 rule used for operator edits, copying the new
                // default.
                int operDigitValue=Integer.valueOf(operNameValue.value);
                if (isMACField(ruleFieldDigitValue)) {
                    table.setValueAt("00-00-00-00-00-00", row, TABLE_RULEVALUE_COL);
                }else if(isIPField(ruleFieldDigitValue)){
                    int devCap=getDataSourceProvider().getDevCapability();
                    if (1==devCap) {
                        table.setValueAt("IPv4;0.0.0.0", row, TABLE_RULEVALUE_COL);
                    }else{
                        table.setValueAt("0.0.0.0", row, TABLE_RULEVALUE_COL);
                    }
                }else if(isComboboxField(ruleFieldDigitValue)) {
                    table.setValueAt(new NameValue("v4", "00"), row, TABLE_RULEVALUE_COL);
                }else{
                    // number field
                    table.setValueAt(1, row, TABLE_RULEVALUE_COL);
                }
                //set secondvalue
                if (7==operDigitValue||8==operDigitValue) {
                    Object ruleValue1=table.getValueAt(row, TABLE_RULEVALUE_COL);
                    table.setValueAt(ruleValue1, row, TABLE_SECONDRULEVALUE_COL);
                }else{
                    table.setValueAt(null, row, TABLE_SECONDRULEVALUE_COL);
                }
            }
        }
    };
    /**
     * listener of table selection
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };
    
    /**
     * Each of the three type checks asks the provider for the field's value type on every call; a
     * field matching none of them is treated as numeric by the listener and the editors.
     */
    private boolean isIPField(int fielValue) {
    	FlowClassRuleExValueType type = getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_IP.equals(type);
    }
    
    private boolean isMACField(int fielValue) {
    	FlowClassRuleExValueType type = getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_MAC.equals(type);
    }
    
    private boolean isComboboxField(int fielValue) {
    	FlowClassRuleExValueType type = getDataSourceProvider().getRuleFieldValueType(fielValue);
        return FlowClassRuleExValueType.RULETYPE_COMBOBOX.equals(type);
    }

    /**
     * Converts a byte array to its display string without touching the table; any other input,
     * including null, gives null.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            List<FlowClassRuleEx> ruleList=getBeanListFromValueArray((byte[])value);
            return getDataSourceProvider().getRuleDisplayString(ruleList);
        }
        return null;
    }

    @Override
    public byte[] getData() {
        // Serialises the rows currently in the table, not the snapshot.
        List<FlowClassRuleEx> allRules = getAllFlowRules();
        return getValueArrayFromBeanList(allRules);
    }

    @Override
    public void initData(List<FlowClassRuleEx> ruleList,Object ...args) {
        // Snapshots the incoming rules before the table is cleared; the extra args are not used.
        oldRuleList.clear();
        if (ruleList!=null) {
            oldRuleList.addAll(ruleList);
        }
        tableModel.clearData();
        // A null or empty list leaves the table empty after clearData.
        if (ruleList==null||ruleList.isEmpty()) {
            return;
        }
        for (FlowClassRuleEx rule : ruleList) {
            tableModel.addBean(rule);
        }
    }
    @Override
    public List<FlowClassRuleEx> getBeanListFromValueArray(byte[] byteValueArray) {
        return getDataSourceProvider().getBeanListFromValueArray(byteValueArray);
    }

    @Override
    public byte[] getValueArrayFromBeanList(List<FlowClassRuleEx> beanList) {
        return getDataSourceProvider().getValueArrayFromBeanList(beanList);
    }

    @Override
    public FlowClassRuleExDataProvider<FlowClassRuleEx> getDataSourceProvider() {
        return dataProvider;
    }
    public int getMaxRowCount() {
        return getDataSourceProvider().getMaxRowCount();
    }
    /**
     * JTable that chooses each cell's editor from the row's current rule field and operator
     * instead of one fixed editor per column, and shows that editor's hint as the cell tooltip.
     */
    private class FlowClassRuleExTable extends JTable{
        
        /**
         * Returns the position of the item whose value equals the given one, or 0 when none
         * matches; callers pass it to setSelectedIndex, so the lists need at least one item or
         * JComboBox rejects index 0.
         */
        private int getSelectedValueIndex(String value,List<NameValue> itemList){
            for (int i = 0; i < itemList.size(); i++) {
                NameValue nameValue=itemList.get(i);
                if (nameValue.value.equals(value)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            List<NameValue> ruleFieldList = getDataSourceProvider().getRuleFieldList();
            List<NameValue> operatorList = getDataSourceProvider().getRuleOperatorList();


            // The rule field is read and parsed for every column, so each row's rule field cell
            // must hold a NameValue with a numeric value.
            String ruleFieldValue=((NameValue)
                    getValueAt(row, TABLE_RULEFIELD_COL)).value;
            int ruleFieldDigitValue=Integer.valueOf(ruleFieldValue);
            // Rule field and operator editors are fresh combo boxes preselected on the row's
            // current value.
            if (column == TABLE_RULEFIELD_COL) {
                JComboBox ruleFieldItems = new JComboBox(ruleFieldList.toArray());
                int selectedIndex=getSelectedValueIndex(ruleFieldValue, ruleFieldList);
                ruleFieldItems.setSelectedIndex(selectedIndex);
                return new DefaultCellEditor(ruleFieldItems);
            } else if(column == TABLE_OPERATOR_COL) {
                String ruleOperatorValue=((NameValue) getValueAt(row, column)).value;
                JComboBox ruleOperatorItems = new JComboBox(operatorList.toArray());
                int selectedIndex=getSelectedValueIndex(ruleOperatorValue, operatorList);
                ruleOperatorItems.setSelectedIndex(selectedIndex);
                return new DefaultCellEditor(ruleOperatorItems);
            }else if(column == TABLE_RULEVALUE_COL) {
                // The first value editor follows the field type: MAC text field, IP editor (the
                // general IP editor when device capability is 1, otherwise an IPv4 text field), a
                // combo box over the provider's selection list for that field, or a number field
                // limited to the provider's range.
                if (isMACField(ruleFieldDigitValue)) {
                    JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "inputMacAddress");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }else if(isIPField(ruleFieldDigitValue)) {
                    int devCap=getDataSourceProvider().getDevCapability();
                    if (1==devCap) {
                        GeneralIPCellEditor ipv6Editor=new GeneralIPCellEditor();
                        GeneralIPCellModel ipv6Model = new GeneralIPCellModel(0,false);
                        ipv6Editor.setCellModel(ipv6Model);
                        return ipv6Editor;
                    }
                    JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "inputipAddr");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }else if(isComboboxField(ruleFieldDigitValue)){
                	List<NameValue> ipVersionList = getDataSourceProvider()
                			.getRuleFieldSelectionList(ruleFieldDigitValue);
                	String ipVersionValue=((NameValue) 
                    		getValueAt(row, column)).value;
                	JComboBox ipVersionItems = new JComboBox(
                			ipVersionList.toArray());
                	int selectedIndex=getSelectedValueIndex(
                			ipVersionValue, ipVersionList);
                	ipVersionItems.setSelectedIndex(selectedIndex);
                	return new DefaultCellEditor(ipVersionItems);
                }else {
                    // other
                    LongValueRangeBean valueRange=getDataSourceProvider().getValidRuleValueRange(ruleFieldDigitValue);
                    // Fields without a provider range fall back to the default range; the
                    // tooltip's {param1} and {param2} become its minimum and maximum.
                    if (null==valueRange) {
                        valueRange=LongValueRangeBean.RANGE_DEFAULT;
                    }
                    long min = valueRange.getMinValue();
                    long max = valueRange.getMaxValue();
                    JTextField textField = TextFieldFactory.createNumberRangeTextField(min, max, JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "paramRangeTip");
                    errorMsg=errorMsg.replace("{param1}",String.valueOf(min));
                    errorMsg=errorMsg.replace("{param2}",String.valueOf(max));
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
            }else if(column == TABLE_SECONDRULEVALUE_COL) {
                
                String operType=((NameValue) getValueAt(row, TABLE_OPERATOR_COL)).value;
                int operTypeDigitValue=Integer.valueOf(operType);
                // For operators other than 7 or 8 the model keeps this cell read-only, so this
                // editor is never opened for editing; it still supplies the read-only tooltip that
                // prepareRenderer shows.
                if (7!=operTypeDigitValue&&8!=operTypeDigitValue) {
                    JTextField textField = TextFieldFactory.createFixedLengthTextField(1,2);
                    String errorMsg=ResourceManager.getMessage(getClass(), "cellReadOnly");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
                // Otherwise the second value uses the same editor choice as the first value
                // column, keyed on the row's rule field.
                if (isMACField(ruleFieldDigitValue)) {
                    JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "inputMacAddress");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }else if(isIPField(ruleFieldDigitValue)) {
                    int devCap=getDataSourceProvider().getDevCapability();
                    if (1==devCap) {
                        GeneralIPCellEditor ipv6Editor=new GeneralIPCellEditor();
                        GeneralIPCellModel ipv6Model = new GeneralIPCellModel(0,false);
                        ipv6Editor.setCellModel(ipv6Model);
                        return ipv6Editor;
                    }
                    JTextField textField = TextFieldFactory.createIpv4TextField(JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "inputipAddr");
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }else if(isComboboxField(ruleFieldDigitValue)){
                	List<NameValue> ipVersionList = getDataSourceProvider()
                			.getRuleFieldSelectionList(ruleFieldDigitValue);
                	String ipVersionValue=((NameValue) 
                    		getValueAt(row, column)).value;
                	JComboBox ipVersionItems = new JComboBox(
                			ipVersionList.toArray());
                	int selectedIndex=getSelectedValueIndex(
                			ipVersionValue, ipVersionList);
                	ipVersionItems.setSelectedIndex(selectedIndex);
                	return new DefaultCellEditor(ipVersionItems);
                }else {
                    // other
                    LongValueRangeBean valueRange=getDataSourceProvider().getValidRuleValueRange(ruleFieldDigitValue);
                    if (null==valueRange) {
                        valueRange=LongValueRangeBean.RANGE_DEFAULT;
                    }
                    long min = valueRange.getMinValue();
                    long max = valueRange.getMaxValue();
                    JTextField textField = TextFieldFactory.createNumberRangeTextField(min, max, JTextField.LEFT);
                    String errorMsg=ResourceManager.getMessage(getClass(), "paramRangeTip");
                    errorMsg=errorMsg.replace("{param1}",String.valueOf(min));
                    errorMsg=errorMsg.replace("{param2}",String.valueOf(max));
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
            }
            // The ID column and any other index fall back to JTable's own editor lookup.
            return super.getCellEditor(row, column);
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row,
                int column) {
            // Builds the cell's editor on each render just to read its tooltip, so the hover hint
            // matches what editing would show; the general IP editor gets the fixed IP message
            // instead.
            Component comp = super.prepareRenderer(renderer, row, column);
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;

                TableCellEditor tableCellEditor = getCellEditor(row, column);
                if (tableCellEditor instanceof GeneralIPCellEditor) {
                    String toolTipMsg=ResourceManager.getMessage(getClass(), "inputipAddr");
                    jcomp.setToolTipText(toolTipMsg);
                }else {
                    // The cast assumes a DefaultCellEditor; all the editors built in getCellEditor
                    // apart from the general IP editor are of that type.
                    DefaultCellEditor editor=(DefaultCellEditor) tableCellEditor;
                    JComponent component =(JComponent) editor.getComponent();
                    jcomp.setToolTipText(component.getToolTipText());                
                }
            }
            return comp;
        }
    }
}
