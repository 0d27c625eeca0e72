/*
 * A dialog cell model for editing default MD level records in a main table with one row per bean,
 * next to a sub table listing the selected row's management VLANs. initData loads beans into the
 * main model. The selection listener writes sub-table edits back into the previously selected
 * bean, then loads the newly selected bean's items. lastSelectRow and isSubTbleChanged carry that
 * pending state between selection events, and OK and Cancel reset both. getData and setData
 * convert between the beans and a big-endian byte layout through DataOutputStream and
 * DataInputStream.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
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
 * 功能：定制缺省MD级别对话框
 */
public class DefaultMdLevelConfigDialog extends DefaultDialogCellModel {

    /**
     * getPanel finds each column with table.getColumn(strColumnNames[i]), so the order here
     * decides which renderer or editor each column gets.
     */
    public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(), "defaultMdIndex"),
            ResourceManager.getMessage(this.getClass(), "mainVlan"), ResourceManager.getMessage(this.getClass(), "level"),
            ResourceManager.getMessage(this.getClass(), "mhfRule"), ResourceManager.getMessage(this.getClass(), "sendId") };

    public String[] subStrColumnNames = { ResourceManager.getMessage(this.getClass(), "manageVlans") };

    private JButton btnNew;

    private JButton btnDel;

    private JTable table;

    private JTable subTable;

    private JPanel rtnPanel = null;

    /**
     * The list last passed to initData, which doCancelAction reloads. getData and
     * getdefaultMdLevelConfigBeans read the table model instead.
     */
    private List<DefaultMdLevelConfigBean> defaultMdLevelConfigBeans = null;

    /**
     * Set by tableModelListener on any sub-model event and consulted at the next main-table
     * selection change.
     */
    private boolean isSubTbleChanged = false;// 子表格是否被修改

    /**
     * Model row, not view row, whose items the sub table shows; null means there is nothing to
     * write back.
     */
    private Integer lastSelectRow; // 上一次选中的row

    /**
     * Row limit checked by newActionListener before a bean is added.
     */
    private int maxRow = 1000;

    private static final String ITEMNAME_1 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "none");
    private static final String ITEMNAME_2 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "default");
    private static final String ITEMNAME_3 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "visible");
    private static final String ITEMNAME_4 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "extend");
    

    private static final String ITEMNAME_5 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "framework");
    private static final String ITEMNAME_6 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "manage");
    private static final String ITEMNAME_7 = ResourceManager.getMessage(DefaultMdLevelConfigDialog.class, "frameworkManage");

    /**
     * Combo items for the MHF column with values 1 to 4. New rows default to 1, the first item.
     */
    public static SelectItem[] mhfRules = {
            new SelectItem(ITEMNAME_1, 1),
            new SelectItem(ITEMNAME_2, 2),
            new SelectItem(ITEMNAME_3, 3),
            new SelectItem(ITEMNAME_4, 4) };

    /**
     * Combo items for the send ID column with values 1 to 5. ITEMNAME_4 is reused as the label of
     * value 5.
     */
    public static SelectItem[] sendIds = {
            new SelectItem(ITEMNAME_1, 1),
            new SelectItem(ITEMNAME_5, 2),
            new SelectItem(ITEMNAME_6, 3),
            new SelectItem(ITEMNAME_7, 4),
            new SelectItem(ITEMNAME_4, 5), };

    /**
     * Linear scan that compares value with each item's value parsed from its string form. Returns
     * null when nothing matches, for example 0 or 5.
     */
    public static SelectItem getMHFRule(int value) {
        for (SelectItem item : mhfRules) {
            if (value == Integer.valueOf(item.getValue().toString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup over sendIds, so 1 to 5 resolve and 6 returns null.
     */
    public static SelectItem getSendId(int value) {
        for (SelectItem item : sendIds) {
            if (value == Integer.valueOf(item.getValue().toString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Main model: column 0, the MD index, is read-only, and every column reports String as its
     * class.
     */
    private DefaultMdLevelConfigModel tableModel = new DefaultMdLevelConfigModel(new Vector<DefaultMdLevelConfigBean>(),
            strColumnNames) {
        private static final long serialVersionUID = -3635094124867797927L;


        @Override
        public boolean isCellEditable(int row, int column) {
            if (column == 0) {
                return false;
            }
            return true;
        }

        @Override
        public Class getColumnClass(int column) {
            return String.class;
        }
    };

    /**
     * Sub model with one column where every cell is editable.
     */
    private SubDefaultMdLevelConfigModel subTableModel = new SubDefaultMdLevelConfigModel(new Vector<>(),
            subStrColumnNames) {
        private static final long serialVersionUID = -3635094124867797927L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public Class getColumnClass(int column) {
            return String.class;
        }
    };

    /**
     * 初始化数据
     */
    public void initData(List<DefaultMdLevelConfigBean> beans) {

        // Remembers the list for doCancelAction and clears both models before reloading. Null or
        // empty input leaves both tables empty.
        this.defaultMdLevelConfigBeans = beans;
        tableModel.clearData();
        subTableModel.clearData();

        if (beans == null || beans.isEmpty()) {
            return;
        }

        for (DefaultMdLevelConfigBean bean : beans) {
            tableModel.addBean(bean);
        }
    }

    /**
     * Returns the current table contents, including added, edited and deleted rows, not the list
     * given to initData.
     */
    public List<DefaultMdLevelConfigBean> getdefaultMdLevelConfigBeans() {
        return this.tableModel.getAllBeans();
    }

    @Override
    public JPanel getPanel() {
        // The panel is built once and cached, so buttons, editors and listeners are attached only
        // on the first call.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);

        btnDel = JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until the selection listener sees at least one selected row.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {
            private static final long serialVersionUID = -530774590911763214L;

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }
        };
        // 失去焦点时结束编辑
        table.putClientProperty("terminateEditOnFocusLost", true);
        // The model is set before initialTableSetting and before the column lookups below, which
        // need the model's columns to exist.
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);

        // 缺省MD索引列
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer() {
            private static final long serialVersionUID = -347184672129699492L;

            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
            	//如果是-1或65535，则表示不存在，显示为空
                Object mdLevelObj = null;
                // The renderer only maps "-1" and "65535" to an empty cell. They are the same
                // 16-bit value: a new row's 65535 is written by writeShort as 0xFFFF and read back
                // by readShort as -1.
                if (value != null && (value.toString().equals("-1") || value.toString().equals("65535"))) {
                    mdLevelObj = "";
                } else {
                    mdLevelObj = value;
                }
                return super.getTableCellRendererComponent(jtable, mdLevelObj, isSelected, hasFocus, row, column);
            }
        });

        // 主VLANID列
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        // The main VLAN column uses a SHORT number editor built with the bounds 1 and 4096.
        NumberCellModel numberCellModel1 = new NumberCellModel(1, 4096);
        NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.SHORT);
        cellEditor1.setCellModel(numberCellModel1);
        tableColumn2.setCellEditor(cellEditor1);

        // 级别列
        TableColumn tableColumn3 = table.getColumn(strColumnNames[2]);
        // The level column is built with the bounds 0 and 7; new rows start at 7.
        NumberCellModel numberCellModel2 = new NumberCellModel(0, 7);
        NumberCellEditor cellEditor2 = new NumberCellEditor(FieldStyle.SHORT);
        cellEditor2.setCellModel(numberCellModel2);
        tableColumn3.setCellEditor(cellEditor2);

        // MHF规则列
        TableColumn tableColumn4 = table.getColumn(strColumnNames[3]);
        // A DefaultCellEditor over a JComboBox commits the selected SelectItem as the cell value.
        // The plain renderer then shows that item's toString.
        DefaultCellEditor editor_security = new DefaultCellEditor(
                new JComboBox(mhfRules));
        tableColumn4.setCellEditor(editor_security);
        tableColumn4.setCellRenderer(new DefaultTableCellRenderer());

        // 发送ID列
        TableColumn tableColumn5 = table.getColumn(strColumnNames[4]);
        DefaultCellEditor editor_auth = new DefaultCellEditor(
                new JComboBox(sendIds));
        tableColumn5.setCellEditor(editor_auth);
        tableColumn5.setCellRenderer(new DefaultTableCellRenderer());

        // table添加 selection listener
        table.getSelectionModel().addListSelectionListener(
                tableSelectionListener);

        subTable = new JTable() {
            private static final long serialVersionUID = -530774590911763214L;

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }
        };
        // Ends editing on focus loss, so a typed VLAN is committed to the sub model before another
        // main row is selected.
        subTable.putClientProperty("terminateEditOnFocusLost", true);
        subTable.setModel(subTableModel);
        TableFactory.initialTableSetting(subTable);
        // Only the sub model is observed; this is the source of the dirty flag used during
        // write-back.
        subTableModel.addTableModelListener(tableModelListener);
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);

        // 包含mainTable的panel
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        // 包含SubTable的Panel
        JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.getViewport().setView(subTable);

        // Main table on the left and sub table on the right. The divider at 450 sits inside the
        // 600-pixel dialog width.
        JSplitPane splitPane = new JSplitPane(
                javax.swing.JSplitPane.HORIZONTAL_SPLIT, false, scrollPane, scrollPane1);
        splitPane.setDividerLocation(450);

        panel.add(splitPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);

        return rtnPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 400;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "defaultMdLevelTable");
    }

    @Override
    public Object doOkAction() {

        // If a row is selected, clearing the selection fires tableSelectionListener while
        // lastSelectRow is still set, which flushes pending sub-table edits into the bean before
        // the state is reset.
        table.clearSelection();
        isSubTbleChanged = false;
        lastSelectRow = null;
        return null;
    }

    /**
     * Discards pending state and reloads the list remembered by initData.
     */
    public void doCancelAction() {
        isSubTbleChanged = false;
        lastSelectRow = null;
        initData(defaultMdLevelConfigBeans);
    }

    @Override
    public boolean validate() {

        return true;
    }

    /**
     * 新增action
     */
    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The resource message's {param1} placeholder is replaced with the limit, e.g. 1000.
            if (tableModel.getRowCount() >= maxRow) {
                String msg = ResourceManager.getMessage(DefaultMdLevelConfigDialog.this.getClass(),
                        "hasReachedMaxRowNum");
                msg = msg.replace("{param1}", String.valueOf(maxRow));
                JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }
            DefaultMdLevelConfigBean defaultMdLevelConfigBean = new DefaultMdLevelConfigBean();
            // Default record: MD index 65535, shown blank by the index renderer, VLAN 1, level 7,
            // and the first MHF and send ID items.
            defaultMdLevelConfigBean.setMdIndex(65535);
            defaultMdLevelConfigBean.setVlanId(1);
            defaultMdLevelConfigBean.setLevel(7);
            defaultMdLevelConfigBean.setMhfCreation(1);
            defaultMdLevelConfigBean.setSendId(1);

            tableModel.addBean(defaultMdLevelConfigBean);
        }

    };

    /**
     * 删除action
     */
    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Removes rows from the model behind any sorting or filtering wrapper, so each
            // selected view row is mapped to its model row first.
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                rows[i] = TableModelWrapperUtils.getActualRowAt(table.getModel(), rows[i]);
            }
            // Sorting and then removing from the end backwards keeps the remaining indices valid.
            // For selected model rows 2 and 5, row 5 goes first, then row 2.
            Arrays.sort(rows);
            // Cleared before removal, so selection events fired while rows disappear do not write
            // sub-table data into a shifted or deleted row.
            lastSelectRow = null;

            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                // Negative mapped indices are skipped rather than passed to removeRow.
                if (s >= 0) {
                    model.removeRow(s);
                }
            }

            // The sub table still shows the deleted row's VLANs, so it is emptied and repainted.
            subTableModel.clearData();
            subTable.updateUI();

            lastSelectRow = null;
        }
    };

    /**
     * tableModel监听器
     */
    private TableModelListener tableModelListener = new TableModelListener() {

        @Override
        public void tableChanged(TableModelEvent e) {
            // Events from other models are ignored; only sub-table changes mark pending VLAN
            // edits.
            if (e.getSource().equals(subTableModel)) {
                isSubTbleChanged = true;
            }
        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Delete works on any number of selected rows, so it is enabled for one or more.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);

            // 处理子表内容改变，更新到bean中
            if (lastSelectRow != null) {
                // Write-back happens only if the sub table changed since the previous row was
                // loaded.
                if (isSubTbleChanged) {

                    DefaultMdLevelConfigBean bean = tableModel.getBeanByRow(lastSelectRow);
                    // If the previous row no longer resolves to a bean, the listener returns here
                    // and skips loading the new selection too.
                    if (bean == null) {
                        return;
                    }

                    List<Short> vecServices = subTableModel.getAllBeans();

                    // An empty sub table is not written, so the bean keeps its earlier items.
                    if (!vecServices.isEmpty()) {
                        bean.setItems(vecServices);
                    }
                }

                // Refreshes the previous row in the main model after its bean may have changed.
                tableModel.updateBeans(lastSelectRow);
            }

            // 多选 或 非选择
            if (table.getSelectedRowCount() != 1) {
                subTableModel.setVector(null);
                return;
            }

            // 获取实际的行号
            int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());

            DefaultMdLevelConfigBean bean = tableModel.getBeanByRow(actualRow);
            subTableModel.setVector(ArrayUtils.toVector(bean.getItems()));

            List<Short> itemList = bean.getItems();
            // Pads the sub table to 11 rows with null entries for new VLANs. With 3 items, 8 blank
            // rows are added; with null items, 11. With more than 11 items the count is negative
            // and no rows are added.
            int addRowCount = (itemList == null ? 11 : (11 - itemList.size()));
            for (int row = 0; row < addRowCount; row++) {
                // 添加空行
                subTableModel.addBean(null);
            }
            // Stores the model row index, which the next selection change uses to write edits back.
            lastSelectRow = actualRow;

            // 管理VLAN列编辑
            TableColumn subTableColumn = subTable.getColumn(subStrColumnNames[0]);
            // The sub-column editor is rebuilt on each single-row selection, with the bounds 1 and
            // 4095.
            NumberCellModel subNumberCellModel = new NumberCellModel(1, 4095);
            NumberCellEditor subCellEditor = new NumberCellEditor(FieldStyle.SHORT);
            subCellEditor.setCellModel(subNumberCellModel);
            subTableColumn.setCellEditor(subCellEditor);

        }
    };

    /**
     * 设置回显的数据
     */
    public Object setData(Object value) {
        // Only a byte[] is parsed. The tables are not loaded here; the method returns a summary
        // text for the cell.
        if (value == null || !(value instanceof byte[])) {
            return null;
        }
        List<DefaultMdLevelConfigBean> beans = changeByteDataToBean((byte[]) value);
        int size = beans.size();

        // Empty data yields ""; three records yield "3" followed by the "recordItems" resource
        // text.
        return size == 0 ? "" : (size + ResourceManager.getMessage(this.getClass(), "recordItems"));
    }

    /**
     * 将数据转成byte[]
     */
    @Override
    public byte[] getData() {
        return changeBeanToByteData(this.tableModel.getAllBeans());
    }

    /**
     * 将byte[]数据转换为List<DefaultMdLevelConfigBean>
     * @param datas
     * @return
     */
    public static List<DefaultMdLevelConfigBean> changeByteDataToBean(byte[] datas) {

        // Null input returns null, while short non-null input returns an empty list.
        if (datas == null) {
            return null;
        }

        List<DefaultMdLevelConfigBean> ruleList = new ArrayList<DefaultMdLevelConfigBean>();
        int totalLength = datas.length;

        // Two bytes or fewer can hold at most the count, so no record is read.
        if (totalLength <= 2) {
            return ruleList;
        }

        // Layout: a short record count, then per record five shorts (MD index, VLAN, level, MHF,
        // send ID), an int item count, and per item a short VLAN followed by 32 bytes. A record
        // with 2 VLANs takes 10 + 4 + 2 × 34 = 82 bytes.
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {

            // The count is a signed short, so a negative count reads no records.
            short size = inStream.readShort();

            for (int i = 0; i < size; i++) {
                DefaultMdLevelConfigBean bean = new DefaultMdLevelConfigBean();

                short md = inStream.readShort();
                short vd = inStream.readShort();//主VLANID
                short level = inStream.readShort();//级别
                short mhd = inStream.readShort();//MHF规则
                short sendId = inStream.readShort();//发送ID

                int itemSize = inStream.readInt();

                List<Short> item1s = new ArrayList<Short>();
                for (int j = 0; j < itemSize; j++) {
                    short vlans = inStream.readShort();
                    // Skips the 32 bytes that changeBeanToByteData writes as zeros after each
                    // VLAN.
                    inStream.skip(32);

                    item1s.add(vlans);
                }

                bean.setLevel(level);
                bean.setMdIndex(md);
                bean.setMhfCreation(mhd);
                bean.setSendId(sendId);
                bean.setVlanId(vd);
                bean.setItems(item1s);

                ruleList.add(bean);
            }

        } catch (IOException ex) {
            // On an IOException, such as an EOFException from truncated data, the error is logged.
            // The records completed so far are returned, and the partial one is dropped.
            LogUtil.error(ex);
        }

        return ruleList;
    }

    /**
     * 将List<DefaultMdLevelConfigBean> 转换为byte[]
     * @param beansList
     * @return
     */
    private byte[] changeBeanToByteData(List<DefaultMdLevelConfigBean> beansList) {

        // Null input gives null output; an empty list gives just the two-byte count 0.
        if (beansList == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outStream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            // The count is the list size; null entries inside the list write no record bytes.
            outStream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {
                DefaultMdLevelConfigBean rule = beansList.get(i);

                if (rule != null) {

                    // writeShort keeps the low 16 bits, so 65535 is written as 0xFFFF and read
                    // back as -1 by changeByteDataToBean.
                    outStream.writeShort(rule.getMdIndex());
                    outStream.writeShort(rule.getVlanId());
                    outStream.writeShort(rule.getLevel());
                    outStream.writeShort(rule.getMhfCreation());
                    outStream.writeShort(rule.getSendId());

                    int itemSize = rule.getItems() == null ? 0 : rule.getItems().size();
                    outStream.writeInt(itemSize);

                    if (rule.getItems() != null) {
                        for (Short shortValue : rule.getItems()) {
                            outStream.writeShort(shortValue);
                            // Adds 32 zero bytes after each VLAN so the layout matches the
                            // skip(32) in changeByteDataToBean.
                            outStream.write(new byte[32]);
                        }
                    }

                }

            }
            // The stream is closed before toByteArray. If an IOException occurs, rawData stays
            // null and null is returned.
            outStream.close();
            rawData = out.toByteArray();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return rawData;
    }

}
