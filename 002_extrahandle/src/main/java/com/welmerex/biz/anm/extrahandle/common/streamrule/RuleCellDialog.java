/*
 * Edits a set of rules in a table inside a dialog cell, with an IRuleDataProvider supplying the
 * columns, field and operator choices, validation, display text and conversion to and from bytes.
 * setRules fills the shared RuleTableModel and remembers the array, and getPanel builds the
 * toolbar and table once, wiring listeners that keep the add and delete buttons in step and reset
 * a row's value when its field changes. doOkAction returns the summary text, doCancelAction
 * reloads the remembered rules, and getData converts the table to bytes. The table exists only
 * after getPanel has run.
 */
package com.welmerex.biz.anm.extrahandle.common.streamrule;

import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RuleCellDialog extends DefaultDialogCellModel {

    private JButton btnNew,btnDel;

    private JTable table;
    
    private IRuleDataProvider dataSource;
    // 返回的Panel
    private JPanel rtnPanel = null;
    
    /**
     * Rules from the last setRules call, possibly null; cancel restores them and getData falls
     * back to them.
     */
    private RuleBean[] oldRules = null;
    
    private RuleTableModel tableModel = null;

    /**
     * 构造方法
     *
     */
    public RuleCellDialog(IRuleDataProvider source) {
        this(source, null);
    }    
    /**
     * 构造方法
     *
     */
    public RuleCellDialog(IRuleDataProvider source, RuleBean[] rules) {
        dataSource = source;
        // Created before setRules, which writes into this model, and later shared with the table
        // built in getPanel.
        tableModel = new RuleTableModel(dataSource);
        setRules(rules);
    }
    
    /**
     * 设置原始规则
     * 
     */
    public void setRules(RuleBean[] rules) {
        oldRules = rules;
        // Rows are replaced, not merged; a null or empty array leaves the table empty.
        tableModel.clearData();
        if (rules != null && rules.length > 0) {
            for (RuleBean rule : rules) {
                tableModel.addBean(rule);
            }
        }
        // btnNew exists only after getPanel, so the button state is refreshed later on the event
        // thread.
        updateUI();
    }
    
    /**
     * 获取规则
     * 
     */
    public RuleBean[] getRules() {
        return tableModel.getAllRules();
    }
    
    /**
     * 获取Panel
     */
    @Override
    public JPanel getPanel() {
        // Built once and cached, so later calls return the same panel and listeners are not
        // attached twice.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        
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
        
        //添加变化监听
        tableModel.addTableModelListener(tableModelListener);

        //主表格
        table = new JTable() {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // 值域需要根据域类型来获取编辑器。
                if (column == 3) {
                    // The value cell's editor depends on the field code in column 1 of the same
                    // row; a code not found among the field list items falls back to 0.
                    Object filedTypeValue = table.getValueAt(row, 1);
                    int ruleFieldValue = 0;
                    for (SelectItem nameValue : dataSource.getFieldList()) {
                        if (nameValue.getValue().equals(filedTypeValue)) {
                            ruleFieldValue = (Integer) filedTypeValue;
                            break;
                        }
                    }
                    
                    // When RuleHandleUtil gives no editor for the field, the column's text editor
                    // set below is used.
                    TableCellEditor tableCellEditor = RuleHandleUtil.getTableCellEditor(dataSource, ruleFieldValue);
                    if (tableCellEditor != null) {
                        return tableCellEditor;
                    }
                }
                return super.getCellEditor(row,column);
            }
        };
        
        // Swing client property that ends editing when the table loses focus, so a typed value is
        // not left in an open editor when the user clicks elsewhere.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        table.setModel(tableModel);

        TableFactory.initialTableSetting(table);
        
        //设置列编辑器
        TableColumnModel columnModel = table.getColumnModel();
        
        // 过滤域列表和操作符列表
        setSelectColumnModel(columnModel, 1, this.dataSource.getFieldList());
        setSelectColumnModel(columnModel, 2, this.dataSource.getOperationList());
        
        //值的编辑
        JTextField textField = TextFieldFactory.createMacTextField(JTextField.LEFT);
        TableColumn tableColumn = columnModel.getColumn(3);
        tableColumn.setCellEditor(new DefaultCellEditor(textField));
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());
        
        //列宽
        columnModel.getColumn(0).setMaxWidth(50);
       
        //选择监听
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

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
     * 校验内容
     *
     * @return
     */
    @Override
    public boolean validate() {
        // Commits any open edit first so the cell being typed in is part of the rules checked;
        // this needs the table that getPanel creates.
        TableUtil.stopEdit(table);
        
        List<String> errorList = new ArrayList<String>();
        boolean rtnResult = dataSource.validate(tableModel.getAllRules(), errorList);
        
        //提示错误消息
        if (!rtnResult && !errorList.isEmpty()) {
            String errorString = "";
            int i = 0;
            // Messages are numbered only when there is more than one: ["a", "b"] becomes "1) a\n2)
            // b", while a single "a" stays "a". A failed check with an empty errorList shows
            // nothing.
            boolean willAddNum = errorList.size() > 1;
            for (String erorMsg : errorList) {
                if (i != 0) {
                    errorString = errorString + "\n";
                }
                if (willAddNum) {
                    errorString = errorString + (i + 1) + ") ";
                }
                errorString = errorString + erorMsg;
                i++;
            }
            JOptionPane.showMessageDialog(rtnPanel, errorString);
        }
        return rtnResult;
    }
    
    /**
     * 设置列编辑器和渲染器
     *
     * @param columnModel 列模型
     * @param tableCol 要编辑的列
     * @param itemList 选项列表
     */
    private void setSelectColumnModel(TableColumnModel columnModel, int tableCol, List<SelectItem> itemList) {
        TableColumn tableColumn = columnModel.getColumn(tableCol);
        SelectCellEditor cellEditor = new SelectCellEditor(new JComboBox<>());
        SelectCellModel cellModel = new SelectCellModel(itemList);
        cellEditor.setCellModel(cellModel);
        tableColumn.setCellEditor(cellEditor);
        tableColumn.setCellRenderer(new SelectCellRenderer(cellModel));
    }
    
    public int getDialogWidth() {
        return 600;
    }
    
    public int getDialogHeight() {
        return 450;
    }
    
    public String getDialogTitle() {
        // Resolved against the runtime class, so a subclass can supply its own title.
        return ResourceManager.getMessage(this.getClass(), "ruleTitle");
    }
    
    @Override
    public Object doOkAction() {
        // Ends editing before reading rules, so OK keeps the value still in the editor.
        TableUtil.stopEdit(table);
        return dataSource.toDisplayString(tableModel.getAllRules());
    }
    
    public void doCancelAction() {
        // Discards edits by reloading the rules from the last setRules call.
        setRules(oldRules);
    }
    
    /**
     * 新建按钮
     */
    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            // The new rule takes the lowest free id; if the provider rejects the default rule, its
            // value becomes "-----".
            RuleBean rule = RuleHandleUtil.getDefaultRule(dataSource, getRuleId());
            List<String> errorList = new ArrayList<String>();
            boolean result = dataSource.validate(rule, errorList);
            if (!result) {
                rule.setValue("-----");
            }

            tableModel.addBean(rule);
            tableModel.fireTableDataChanged();
            int maxRow = dataSource.getMaxRowCount();
            // Adding stops at the provider's limit: with a limit of 8, the button turns off once
            // the eighth row exists.
            btnNew.setEnabled(tableModel.getRowCount() < maxRow);
        }

        private int getRuleId() {
            //规则的ID有上限。
            int rowCount = table.getRowCount();
            // Ids are read from column 0 through toString, so each must parse as an integer.
            List<Integer> usedId = new ArrayList<Integer>();
            for (int row = 0; row < rowCount; row++) {
                String idValue = table.getValueAt(row, 0).toString();
                usedId.add(Integer.valueOf(idValue));
            }
            
            int maxRow = dataSource.getMaxRowCount();
            // Returns the smallest unused id from 1 to the limit: with ids 1 and 3 in use and a
            // limit of 4 this gives 2; 0 comes back when every id in that range is taken.
            for (int i = 1; i <= maxRow; i++) {
                if (!usedId.contains(i)) {
                    return i;
                }
            }
            
            return 0;
        }
    };
    
    /**
     * 删除按钮
     */
    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Drops any open editor first so it does not write into a row being removed.
            table.removeEditor();
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            
            int[] rows = table.getSelectedRows();
            int len = rows.length, s;
            // Removes from the last selected index back to the first, so a removal never shifts
            // the rows still to go: selected rows 1 and 3 are removed as 3, then 1.
            for (int i = 0; i < len; i++) {
                s = rows[len - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
            model.fireTableDataChanged();
            
            // After deletion the add button is enabled again whenever the row count is back under
            // the limit.
            int maxRow = dataSource.getMaxRowCount();
            btnNew.setEnabled(tableModel.getRowCount() < maxRow);
        }
    };
  
    private TableModelListener tableModelListener = new TableModelListener() {
        // The last field code acted on in each row, by row; whole-table events (loads, adds and
        // deletes) clear it.
        private Map<Integer, Integer> oldFieldTypes = new HashMap<Integer, Integer>();
        
        public void tableChanged(TableModelEvent e) {
            int col = e.getColumn();
            int row = e.getLastRow();
            // Whole-table events such as loads, adds and deletes forget the remembered codes, so
            // the next field edit in any row resets its value even if the code is unchanged.
            if (col == TableModelEvent.ALL_COLUMNS) {
                oldFieldTypes.clear();
            }

            // 域发生变化
            if (col == 1) {
                // Only field column edits act here; the writes to column 3 below fire their own
                // events, which fall through without effect.
                int ruleType = (int)table.getValueAt(row, 1);
                Integer oldFieldType = oldFieldTypes.put(row, ruleType);
                // The remembered code is replaced before the check, so picking the same field
                // again keeps the typed value.
                if (oldFieldType != null && oldFieldType == ruleType) {
                    return;
                }
                SelectItem nameValue = null;
                Iterator it = dataSource.getFieldList().iterator();
                while (it.hasNext()) {
                    nameValue = (SelectItem)it.next();
                    if ((int)nameValue.getValue() == ruleType)
                    {
                        // The value is reset to a default for the new field: zeroed MAC or IP
                        // text, or the minimum of the field's range; a field with no range keeps
                        // its value.
                        if (RuleHandleUtil.isMACField(ruleType)) {
                            table.setValueAt("00-00-00-00-00-00", row, 3);
                            return;
                        } else if (RuleHandleUtil.isIPField(ruleType)) {
                            table.setValueAt("0.0.0.0", row, 3);
                            return;
                        } else {
                            DataRange range = RuleHandleUtil.getRange(dataSource, ruleType);
                            if (null != range) {
                                table.setValueAt(RuleHandleUtil.getRange(dataSource, ruleType).getMinValue(), row, 3);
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
            // Delete is enabled only while at least one row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    private void updateUI() {
        // Deferred to the event thread; the null check covers calls made before getPanel has
        // created btnNew.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (btnNew != null && tableModel != null && dataSource != null) {
                    btnNew.setEnabled(tableModel.getRowCount() < dataSource.getMaxRowCount());
                }
            }
        });
    }

    /**
     * 将pb字段值转换为显示字符串
     */
    public Object setData(Object value) {
        updateUI();

        // Only a byte array is converted, and null or any other type gives ""; the table is not
        // reloaded here, only the summary text is returned.
        if ((null != value) && (value instanceof byte[])) {
            RuleBean[] rules = dataSource.convertPbValueToRuleObj((byte[]) value);
            return dataSource.toDisplayString(rules);

        } else {
            return "";
        }
    }

    @Override
    public byte[] getData() {
        RuleBean[] rules = getRules();
        List<String> errorList = new ArrayList<String>();
        // The current rules are converted only when they pass validation; otherwise the rules from
        // the last setRules call are converted, so a rejected table is never turned into bytes.
        if (dataSource.validate(rules, errorList)) {
            return dataSource.convertRuleObjToPbValue(rules);
        }
        return dataSource.convertRuleObjToPbValue(oldRules);
    }
}
