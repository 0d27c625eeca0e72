/*
 * Edits a list of queue scheduling rules in a table where each row holds a queue priority, a
 * scheduling mode and a WRR weight. The two modes come from QueueScheduleTableModel.RULEFIELDLIST:
 * weighted, and absolute priority. Rules come in through the constructor or initData and are shown
 * in the panel that getPanel builds once and caches. They go out through getRules, through getData
 * (encoded by QueueScheduleUtil), or as the summary text from doOkAction. modeType selects which
 * default rows createDefaultBean builds and which mode cells may be edited, and validate requires
 * eight rows, absolute rows ahead of weighted ones, and a weight on every weighted row. getPanel
 * must run before the table is edited, because the model's editability check and the change
 * listener both read the table field it creates.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 页面实现类
 */
public class QueueScheduleDialog extends DefaultDialogCellModel
{
    /**
     * Header names are loaded from resources; strColumnNames keeps them in priority, mode, WRR
     * order, and getPanel looks the columns up by these exact strings.
     */
    private String tablePriorColName = ResourceManager.getMessage(getClass(),
            "tablePriorColName");
    private String tableScheduleColName = ResourceManager.getMessage(getClass(),
            "tableScheduleColName");
    private String tableWrrValueColName = ResourceManager.getMessage(getClass(),
            "tableWrrValueColName");
    /** 表头 */
    public String[] strColumnNames = { tablePriorColName,
            tableScheduleColName, tableWrrValueColName };
    /** 索引 */
    public static final int TABLE_PRIOR_COL = 0;
    /**
     * These indices match the element order of QueueScheduleTableModel.getArrayFromBean: priority,
     * mode, WRR value.
     */
    public static final int TABLE_MODE_COL = 1;
    public static final int TABLE_WRRVALUE_COL = 2;
    /** 模式 */
    private List<NameValue> ruleFieldList = new ArrayList<NameValue>();
    /** 最大行 */
    private int maxRowCount = 8;
    /** 模式 */
    private int modeType;
    /**
     * btnNew replaces the table with default rows for modeType, and btnDel removes every row.
     */
    private JButton btnNew;
    private JButton btnDel;

    /** 表格 */
    private JTable table;
    /** 主面板 */
    private JPanel rtnPanel = null;
    /** 规则 */
    private List<QueueScheduleBean> oldRules = null;

    /** 数据模型 */
    private QueueScheduleTableModel tableModel = new QueueScheduleTableModel(
            new Vector<QueueScheduleBean>(), strColumnNames) {
        // The priority column is never editable. The mode column is locked for every row when
        // modeType is 1 or 2, and only for row 0 when it is 3, which matches createDefaultBean
        // making the first row absolute priority. The WRR column is editable only while the row's
        // mode value is "0", the weighted entry.
        @Override
        public boolean isCellEditable(int row, int column) {
            if (column == TABLE_PRIOR_COL) {
                return false;
            }
            else if (column == TABLE_MODE_COL) {
                if (modeType == 1 || modeType == 2) {
                    return false;
                }
                else if (modeType == 3&&row==0) {
                    return false;
                }
                return true;
            }
            else if (column == TABLE_WRRVALUE_COL) {
                // This reads through the table field, so getPanel must already have created the
                // table, and the mode cell must hold a NameValue.
                Object modeValue = table.getValueAt(row, TABLE_MODE_COL);
                String value = ((NameValue) modeValue).value;
                if (value.equals("0")) {
                    return true;
                }
                return false;
            }
            return false;
        }

        // Reports String for every column, overriding the TableUtil-based class that
        // QueueScheduleTableModel.getColumnClass returns.
        @Override
        public Class getColumnClass(int column) {
            return String.class;
        }
    };

    /**
     * The rules are loaded into the model immediately, but the panel itself is only built on the
     * first call to getPanel.
     */
    public QueueScheduleDialog(List<QueueScheduleBean> rules) {
        initData(rules);
    }

    /**
     * @return 获取modeType
     */
    public int getModeType() {
        return modeType;
    }

    /**
     * @param modeType
     *            设置modeType
     */
    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    /**
     * 初始化界面
     * 
     * @param rules
     * 
     */
    public void initData(List<QueueScheduleBean> rules)
    {
        // Kept so that doCancelAction can reload these rules; the field holds the caller's list
        // reference itself.
        oldRules = rules;
        tableModel.clearData();
        // Null or empty input leaves the table empty, while oldRules still records that input.
        if (rules == null||rules.isEmpty()) {
            return;
        }
        for (QueueScheduleBean rule : rules) {
            tableModel.addBean(rule);
        }
    }

    /**
     * Rebuilds beans from the current table rows, so the result includes unsaved edits rather than
     * oldRules.
     */
    public List<QueueScheduleBean> getRules() {
        return tableModel.getAllRule();
    }

    @Override
    public JPanel getPanel()
    {
        // The panel is built once and later calls return the same one, so listeners and editors
        // are attached only once.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.setToolTipText(ResourceManager.getMessage(getClass(),
                "addBtnTip"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        btnDel.setToolTipText(ResourceManager.getMessage(getClass(), "clearBtnTip"));
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        // 表格模式 
        tableModel.addTableModelListener(tableModelListener);
        table = new JTable() {

            @Override
            public Component prepareRenderer(TableCellRenderer renderer,
                    int row, int column)
            {
                // Copies the tooltip of the editor that getCellEditor would supply onto the
                // rendered cell, so hovering shows the range or read-only hint without starting an
                // edit. The cast expects each column's editor to be a DefaultCellEditor, which
                // every editor set in this method is.
                Component comp = super.prepareRenderer(renderer, row, column);
                if (comp instanceof JComponent) {
                    JComponent jcomp = (JComponent) comp;
                    // 鼠标悬浮显示更多信息;
                    // 先获取editor再获取tooltip
                    DefaultCellEditor editor = (DefaultCellEditor) getCellEditor(
                            row, column);
                    JComponent component = (JComponent) editor.getComponent();
                    jcomp.setToolTipText(component.getToolTipText());
                }
                return comp;
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                // A new editor is created on each call so its tooltip follows the row's current
                // mode. Mode "1" gives the read-only message, any other NameValue mode gives the
                // range message with {param1}=1 and {param2}=127, and a missing mode leaves the
                // tooltip empty.
                if (column == TABLE_WRRVALUE_COL) {
                    JTextField textField = TextFieldFactory.createNumberRangeTextField(1L,
                            127L, 2);
                    Object modeValue = table.getValueAt(row, TABLE_MODE_COL);
                    String errorMsg = "";
                    if (modeValue != null && modeValue instanceof NameValue) {
                        if (((NameValue) modeValue).value.equals("1")) {
                            errorMsg = ResourceManager.getMessage(getClass(),
                                    "IsReadOnly");
                        }
                        else {
                            errorMsg = ResourceManager.getMessage(getClass(),
                                    "paramRangeTip");
                            errorMsg = errorMsg.replace("{param1}",
                                    String.valueOf(1));
                            errorMsg = errorMsg.replace("{param2}",
                                    String.valueOf(127));
                        }
                    }
                    textField.setToolTipText(errorMsg);
                    return new DefaultCellEditor(textField);
                }
                return super.getCellEditor(row, column);
            }
        };
        // Ends an active edit when the table loses focus, so clicking a dialog button does not
        // leave a typed value outside the model.
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);
        JTextField textField = TextFieldFactory.createIntRangeTextField(2);
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(
                ruleFieldList.toArray())));
        tableColumn1.setCellEditor(new DefaultCellEditor(textField));
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
        // 第二列，模式
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        // Offers both entries of RULEFIELDLIST. Picking one updates the mode column, and
        // tableModelListener then resets the WRR value for that row.
        JComboBox jcomboBox = new JComboBox<Object>(
                QueueScheduleTableModel.RULEFIELDLIST.toArray());
        tableColumn2.setCellEditor(new DefaultCellEditor(jcomboBox));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
        
        // 第三列，WRR值
        JTextField textField2 = TextFieldFactory.createNumberRangeTextField(1L,
                127L, 2);
        TableColumn tableColumn3 = table.getColumn(strColumnNames[2]);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField2));
        // Shows -1, 0 and 255 as blank. QueueScheduleUtil decodes absolute-priority rows with
        // weight 0, so those rows show an empty WRR cell. A null value is passed on unchanged.
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer(){
            @Override
            public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Object mask = null;
                if (value == null
                        || !(value.toString().equals("-1")
                                || value.toString()
                                        .equals("0")||value.toString().equals("255"))) {
                    mask = value;
                }
                else {
                    mask = "";
                }
                return super.getTableCellRendererComponent(table, mask, isSelected, hasFocus, row, column);
            }
        }); 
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
     * The dialog has a fixed size of 650 by 480 pixels.
     */
    public int getDialogWidth()
    {
        return 650;
    }

    public int getDialogHeight()
    {
        return 480;
    }

    /**
     * 主窗口名称
     * 
     * @return
     */
    public String getDialogTitle()
    {
        return ResourceManager.getMessage(getClass(),
                "queueScheduleDialogTitle");
    }

    /**
     * 编辑保存并且回显时调用的方法
     * 
     */
    @Override
    public Object doOkAction()
    {
        // Returns only the summary text, for example the row-count message with 8 for a full
        // table; the rules themselves are read through getRules or getData.
        return getRuleDisplayString(tableModel.getAllRule());
    }
    
    public void doCancelAction(){
        // Stops any active edit first and then reloads oldRules. This discards the user's edits
        // and any default rows added by the New button.
        TableUtil.cancelEdit(table);
        initData(oldRules);
    }
    /**
     * 校验规则
     * 
     * @return
     */
    @Override
    public boolean validate()
    {
        // The row-count and ordering checks each stop at the first failure with their own dialog.
        // The empty-weight check instead collects one message per bad row, numbered from 1, and
        // shows them together at the end.
        List<QueueScheduleBean> beans = tableModel.getAllRule();
        // 数据合法性验证，验证通过后数据会被存并且回显到前台
        boolean rtnValue = true;
        StringBuilder tipMsg = new StringBuilder();
        int rowCount = beans.size();
        // 输入的规则表必须8条
        if (rowCount != maxRowCount) {
            String msg = ResourceManager.getMessage(getClass(),
                    "validateRowNum");
            msg = msg.replace("{param1}", String.valueOf(maxRowCount));
            JideOptionPaneFactory.createMessageDialog(msg, rtnPanel);
            return false;
        }
        // 查找绝对优先调度行
        List<Integer> list = new ArrayList<Integer>();
        // Compares each row with the next one and rejects a weighted row followed by an absolute
        // one, so absolute rows must all come first. For example A,A,W,W,W,W,W,W passes, while
        // A,W,A,… fails at the second pair. list gathers the indices of absolute rows among all
        // rows except the last.
        for (int index = 0; index < rowCount - 1; index++) {
            QueueScheduleBean bean = beans.get(index);
            QueueScheduleBean bean2 = beans.get(index+1);
            NameValue modeTypeValue = bean.getModetype();
            NameValue modeTypeValue2  = bean2.getModetype();
            // 前面一样选加权调度，后面一项选绝对优先的，此情况是禁止的。
            // 前面必须连续两行加权调度
            if (modeTypeValue.toString().equals(
                    QueueScheduleTableModel.RULEFIELDLIST.get(0).toString())&&modeTypeValue2.toString().equals(
                    QueueScheduleTableModel.RULEFIELDLIST.get(1).toString())) {
                String msg = ResourceManager.getMessage(getClass(), "scheduleAlgorithNeedContinue");
                JideOptionPaneFactory.createMessageDialog(msg, rtnPanel);
                return false;
            }
            else if (modeTypeValue.toString().equals(
                    QueueScheduleTableModel.RULEFIELDLIST.get(1).toString())) {
                list.add(index);
            }
        }
        //如果是混合调度必须至少有两条加权调度。
        if(rtnValue&& (rowCount-list.size())<2 && modeType !=1){
            rtnValue &= false;
            String errorMsg = ResourceManager.getMessage(getClass(), "weightTypeNeedTwoRow");
            JideOptionPaneFactory.createMessageDialog(errorMsg, rtnPanel);
            return false; 
        }
        //加权调度比例不能为空。
        for (int index = 0; index < rowCount; index++) {
            QueueScheduleBean bean = beans.get(index);
            NameValue modeTypeValue = bean.getModetype();
            Integer wrrValue = bean.getWrrValue();
            // Weighted rows need a WRR value; getAllRule turns an empty cell into null, and this
            // check catches it.
            if (modeTypeValue.toString().equals(
                    QueueScheduleTableModel.RULEFIELDLIST.get(0).toString())&&(wrrValue==null||wrrValue.toString().isEmpty())) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(getClass(), "whenWeightedPriorityWrrValueNotNull");
                msg = msg.replace("{param1}", String.valueOf(index + 1));
                tipMsg.append(msg);
                tipMsg.append("\r\n");
            }
        }
        
        // 弹出错误信息提醒
        if (!rtnValue) {
            JideOptionPaneFactory.createMessageDialog(tipMsg.toString(),
                    rtnPanel);
        }
        return rtnValue;
    }

    private ActionListener newActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // At 8 rows nothing is added. Otherwise the whole table is replaced by the default 8
            // rows for modeType, while oldRules is kept, so a later Cancel
            // restores the originally loaded rules.
            if (tableModel.getRowCount() >= maxRowCount) {
                String msg = ResourceManager.getMessage(QueueScheduleDialog.this.getClass(),
                        "hasReachedMaxRowCount");
                msg = msg.replace("{param1}", String.valueOf(maxRowCount));
                JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }
            // initData overwrites oldRules with the default list, so the saved reference is put
            // back afterwards.
            List<QueueScheduleBean> keptRules = oldRules;
            QueueScheduleDialog.this.initData(createDefaultBean(modeType));
            oldRules = keptRules;
        }
    };
    /**
     * 获取默认的rule值，用于初始化界面，清空新增按钮动作
     * 
     * @param type
     * @return
     */
    static public List<QueueScheduleBean> createDefaultBean(int type) {
        // Builds eight rows with priorities 7 down to 0. Type 1 makes every row absolute with no
        // weight, and type 2 makes every row weighted with weight 1. Any other type makes the
        // priority-7 row absolute and the other seven weighted with weight 1.
        List<QueueScheduleBean> beans = new ArrayList<QueueScheduleBean>();
        for (int priorValue = 7; priorValue >= 0; priorValue--) {
            QueueScheduleBean rule = new QueueScheduleBean();
            rule.setQueuePrior(priorValue);
            if (type == 1) {
                rule.setModetype(QueueScheduleTableModel.RULEFIELDLIST.get(1));
                rule.setWrrValue(null);
            }else if( type==2) {
                rule.setModetype(QueueScheduleTableModel.RULEFIELDLIST.get(0));
                rule.setWrrValue(1);
            }
            else {
                if (priorValue == 7) {
                    rule.setModetype(QueueScheduleTableModel.RULEFIELDLIST.get(1));
                    rule.setWrrValue(null);// 默认第一行是绝对值优先
                }
                else {
                    rule.setModetype(QueueScheduleTableModel.RULEFIELDLIST.get(0));
                    rule.setWrrValue(1);// 加权调度行，modeType值为0，对应加权调度
                }
            }
            beans.add(rule);
        }
        return beans;
    }
    /**
     * 事件--清空
     */
    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Rows are removed from the last index down, so the index being removed always still
            // exists.
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int rowCount = table.getRowCount();
            for (int i = rowCount - 1; i >= 0; i--) {
                model.removeRow(i);
            }
        }

    };
    private TableModelListener tableModelListener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {
            // Only events that name the mode column are acted on; adding, removing or reloading
            // rows reports all columns and is ignored. The WRR update below reports column 2, so
            // it does not re-enter this branch.
            int col = e.getColumn();
            int row = e.getLastRow();
            if (col == TABLE_MODE_COL) {
                // 如果是加权调度，将WRR值置为默认1
                Object modeValue = table.getValueAt(row, TABLE_MODE_COL);
                NameValue value2 = QueueScheduleTableModel.RULEFIELDLIST.get(1);
                // Absolute priority (RULEFIELDLIST index 1) clears the weight, and any other mode,
                // or no mode, sets it to 1.
                if (modeValue!=null&&modeValue.toString().equals(value2.toString())) {
                    tableModel.setValueAt(null, row, TABLE_WRRVALUE_COL);
                }else{
                    tableModel.setValueAt(1, row, TABLE_WRRVALUE_COL);
                }
            }
        }
    };

    /**
     * 展示信息
     * 
     * @param rules
     * @return
     */
    public static String getRuleDisplayString(List<QueueScheduleBean> rules) {
        // Gives an empty string when there are no rules; otherwise it gives the rowCountTip
        // message with {param1} replaced by the row count.
        String rtnStr = "";
        if (rules == null || rules.isEmpty()) {
            return rtnStr;
        }
        rtnStr = ResourceManager.getMessage(QueueScheduleDialog.class,
                "rowCountTip");
        rtnStr = rtnStr.replace("{param1}", String.valueOf(rules.size()));
        return rtnStr;
    }

    public Object setData(Object value) {
        // The stored bytes are decoded only to build summary text and are not loaded into the
        // table; input that is not a byte[] gives null.
        if (value instanceof byte[]) {
            return getRuleDisplayString(QueueScheduleUtil.changeStrToQueueScheduleBean((byte[]) value));
        }
        return null;
    }

    @Override
    public byte[] getData() {
        // Encodes the table's current rows, including edits that have not been validated.
        return QueueScheduleUtil.changeQueueScheduleBeanToValue(getRules());
    }
    
}
