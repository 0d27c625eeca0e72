/*
 * Edits a list of service-profile rows, each a type code and a profile id, in a two-column table,
 * and converts that list to and from a byte block. The host supplies the option lists through the
 * update and setter methods, loads rows through initData or setData, and shows the table built by
 * getPanel. It reads the result through getData after doOkAction has committed any open cell edit.
 * The profile column's editor and renderer share one SelectCellModel, whose items are swapped per
 * row according to the type code in column 0. setData also returns a comma-joined text of the
 * profile names, looked up in the way tableIdx selects.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GponServiceProfileDialog extends DefaultDialogCellModel {

    private static final long serialVersionUID = -5452518928019570754L;
    // 列属性
    public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(), "serviceProfileType"),
        ResourceManager.getMessage(this.getClass(), "serviceProfileName") };
    // 服务类型
    public static final int TABLE_TYPE_COL = 0;
    public static final String SPLITER_SUBITEM = ",";
    /**
     * Chooses how getProfileName looks up names: 0 searches only lstGponBandwidthPrf, 1 picks the
     * list by service type, and the default -1 or any other value yields a single space.
     */
    private int tableIdx = -1;
    public static final int TABLE_PROFILE_COL = 1;

    // 下拉选项
    private SelectCellModel typeCellModel;
    /**
     * Shared by the profile column's editor and every renderer it creates. Its items are replaced
     * with the list that matches each row's type before use, so its contents reflect whichever row
     * was rendered or edited last.
     */
    private SelectCellModel profileCellModel;
    private SelectCellEditor typeCellEditor;
    private SelectCellEditor profileCellEditor;
    /**
     * 新增按钮
     */
    private JButton btnNew;
    /**
     * 删除按钮
     */
    private JButton btnDel;

    /*-------------------
     * 交叉选择表
     */
    private JTable table;

    private JPanel rtnPanel = null;

    private JComboBox comboBox1;

    private JComboBox comboBox2;

    private List<SelectItem> lstGponBandwidthPrf;

    private List<SelectItem> lstDataServicePrf;

    private List<SelectItem> lstIgmpPrf;

    private List<SelectItem> lstVoicePrf;

    /**
     * Rows last given to initData; doCancelAction reloads them to drop unsaved edits.
     */
    private List<ServiceProfileBean> serviceProfileBeans = null;

    /**
     * Row limit that the add button enforces; initData sets it.
     */
    private int maxRow;

    /**
     * Each combo box backs one cell editor; the editors get their cell models later, through the
     * update methods.
     */
    public GponServiceProfileDialog() {
        comboBox1 = new JComboBox();
        comboBox2 = new JComboBox();
        typeCellModel = new SelectCellModel();
        profileCellModel = new SelectCellModel();
        typeCellEditor = new SelectCellEditor(comboBox1);
        profileCellEditor = new SelectCellEditor(comboBox2);
    }

    /**
     * Clears the table and adds each bean. A null or empty list leaves the table empty and returns
     * before the timing line is printed. The list and the limit are kept for doCancelAction and
     * the add button.
     */
    public void initData(List<ServiceProfileBean> beans, int maxRows) {
        long time = System.currentTimeMillis();
        this.maxRow = maxRows;
        this.serviceProfileBeans = beans;
        tableModel.clearData();
        if ((beans == null) || beans.isEmpty()) { return; }
        for (ServiceProfileBean bean : beans) {
            tableModel.addBean(bean);
        }
        System.out.println(this.getClass().getName() + "initData:" + (System.currentTimeMillis() - time) + "ms");
    }

    /**
     * Installs the type options and loads the profile column with profiles. profiles is also kept
     * as the list for type 0x201 rows, and profiles1 as the list for type 0x202 rows.
     */
    public void updateTableData(List<SelectItem> types, List<SelectItem> profiles, List<SelectItem> profiles1) {
        this.typeCellModel.setItems(types);
        typeCellEditor.setCellModel(typeCellModel);
        this.lstDataServicePrf = profiles;
        this.lstIgmpPrf = profiles1;
        this.profileCellModel.setItems(profiles);
        profileCellEditor.setCellModel(profileCellModel);

    }

    /**
     * Like updateTableData, but profiles is stored as the list used for type 0x101 rows and for
     * tableIdx 0 name lookups.
     */
    public void updateGponBandwidthPrf(List<SelectItem> types, List<SelectItem> profiles) {
        this.typeCellModel.setItems(types);
        typeCellEditor.setCellModel(typeCellModel);
        this.lstGponBandwidthPrf = profiles;
        this.profileCellModel.setItems(profiles);
        profileCellEditor.setCellModel(profileCellModel);

    }

    /**
     * Like updateTableData, but profiles is stored as the list used for type 0x203 rows.
     */
    public void updateVoicePrf(List<SelectItem> types, List<SelectItem> profiles) {
        this.typeCellModel.setItems(types);
        typeCellEditor.setCellModel(typeCellModel);
        this.lstVoicePrf = profiles;
        this.profileCellModel.setItems(profiles);
        profileCellEditor.setCellModel(profileCellModel);

    }

    /**
     * Serializes the current rows with changeServiceProfileToBytes; doOkAction must run first so
     * that an edit in progress is already in the model.
     */
    @Override
    public Object getData() {
        long time = System.currentTimeMillis();
        List<ServiceProfileBean> ruleList = tableModel.getBeans();
        byte[] bytes = changeServiceProfileToBytes(ruleList);
        System.out.println(this.getClass().getName() + "getData:" + (System.currentTimeMillis() - time) + "ms");
        return bytes;
    }

    /**
     * Replaces the rows with those decoded from the byte block and builds the display text from
     * their names. For example, names A and B give "A,B," and the last comma is cut, giving "A,B".
     * No rows leave an empty string, because the trim only runs when the text is longer than one
     * character.
     */
    public Object setData(Object value) {
        long time = System.currentTimeMillis();
        tableModel.clearData();
        List<ServiceProfileBean> beans = changeBytesToServiceProfile((byte[]) value);
        String result = "";
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                tableModel.addBean(beans.get(i));
                result += getProfileName(beans.get(i).getType(), beans.get(i).getProfileId()) + ",";
            }
        }
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        System.out.println(this.getClass().getName() + "setData:" + (System.currentTimeMillis() - time) + "ms");
        return result;

    }

    /**
     * Compares profileId with each item's value, which must be a Long, and returns the first
     * matching item's name. It returns a single space when nothing matches, when tableIdx is
     * neither 0 nor 1, or when tableIdx is 1 and the type is not 0x201, 0x202 or 0x203.
     */
    private String getProfileName(int serviceType, int profileId) {
        if (this.tableIdx == 0)
            for (SelectItem item : lstGponBandwidthPrf) {
                if (((Long)item.getValue()).longValue() == profileId) { return item.getName(); }

            }
        else if (this.tableIdx == 1) {
            if (serviceType == 0x201) {
                for (SelectItem item : lstDataServicePrf) {
                    if (((Long)item.getValue()).longValue() == profileId) { return item.getName(); }

                }
            } else if (serviceType == 0x202) {
                for (SelectItem item : lstIgmpPrf) {
                    if (((Long)item.getValue()).longValue() == profileId) { return item.getName(); }

                }
            } else if (serviceType == 0x203) {
                for (SelectItem item : lstVoicePrf) {
                    if (((Long)item.getValue()).longValue() == profileId) { return item.getName(); }

                }
            }
        }
        return " ";
    }

    /**
     * Reads the layout that changeServiceProfileToBytes writes. Byte 0 is skipped and byte 1 is
     * the entry count. Each entry takes 20 bytes: a 2-byte type, a 2-byte profile id and 16
     * skipped bytes. Null input gives null, and input of one byte or less gives an empty list.
     * Example: 00 01 02 01 00 05 plus 16 zero bytes gives one bean with type 0x201 and id 5,
     * leaving startIndex at 22.
     */
    public static List<ServiceProfileBean> changeBytesToServiceProfile(byte[] ruleBytes) {
        if (ruleBytes == null) { return null; }
        List<ServiceProfileBean> ruleList = new ArrayList<ServiceProfileBean>();
        int totalLength = ruleBytes.length;
        if (totalLength <= 1) { return ruleList; }
        int startIndex = 1;
        // The count is read as a signed byte, so a value above 127 comes out negative and the loop
        // then reads no entries.
        int itemNum = ruleBytes[startIndex++];
        for (int i = 0; i < itemNum; i++) {
            ServiceProfileBean rule = new ServiceProfileBean();
            byte[] valueBytes = new byte[2];
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, 2);
            // BigInteger reads the two bytes as a signed big-endian number, so 02 01 becomes
            // 0x201, and a first byte of 0x80 or more gives a negative value.
            int type = new BigInteger(valueBytes).intValue();
            startIndex += 2;
            System.arraycopy(ruleBytes, startIndex, valueBytes, 0, 2);
            int profileId = new BigInteger(valueBytes).intValue();
            startIndex += 2;
            rule.setType(type);
            rule.setProfileId(profileId);
            ruleList.add(rule);
            // Skips the 16 padding bytes that end each entry.
            startIndex += 16;
        }
        return ruleList;
    }

    /**
     * Writes a zero byte, then the list size as one byte, then for each non-null bean its type and
     * profile id followed by 16 zero bytes. A null list gives null.
     */
    public static byte[] changeServiceProfileToBytes(List<ServiceProfileBean> ruleList) {
        if (ruleList == null) { return null; }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            stream.write((new byte[1])); /* 00 */
            stream.write(((byte) ruleList.size()));
            for (int i = 0; i < ruleList.size(); i++) {
                ServiceProfileBean rule = ruleList.get(i);
                if (rule != null) {
                    // 类型和模板ID各占2字节
                    int type = rule.getType();
                    // OutputStream.write(int) keeps only the low 8 bits, so type >> 8 writes the
                    // high byte and type writes the low byte; 0x201 becomes 02 01.
                    stream.write(type >> 8);
                    stream.write(type);
                    int profileId = rule.getProfileId();
                    stream.write(profileId >> 8);
                    stream.write(profileId);
                    stream.write((new byte[16]));
                }
            }
        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return stream.toByteArray();
    }

    /**
     * Builds the panel on the first call and returns the cached panel afterwards, so the table and
     * buttons exist only after that first call; doOkAction relies on table being set.
     */
    @Override
    public JPanel getPanel() {
        long time = System.currentTimeMillis();
        if (rtnPanel != null) { return rtnPanel; }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        // 创建工具按钮面板（表格左上角）
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Delete starts disabled; the selection listener enables it while rows are selected.
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        // 创建交叉表格
        table = new JTable() {

            private static final long serialVersionUID = 1L;

            // For the profile column, loads the shared profile model with the list for the row's
            // type (0x101, 0x201, 0x202 or 0x203) before handing out the editor. The type cell
            // must hold text that parses as a decimal integer. For any other type, the model keeps
            // its previous items.
            public TableCellEditor getCellEditor(int row, int column) {

                if (column == TABLE_PROFILE_COL) {
                    Object o = table.getValueAt(row, TABLE_TYPE_COL);
                    if (o != null) {
                        int typeName = Integer.valueOf(o.toString()).intValue();
                        if (typeName == 0x101) {
                            profileCellModel.setItems(lstGponBandwidthPrf);
                        } else if (typeName == 0x201) {
                            profileCellModel.setItems(lstDataServicePrf);

                        } else if (typeName == 0x202) {
                            profileCellModel.setItems(lstIgmpPrf);

                        } else if (typeName == 0x203) {
                            profileCellModel.setItems(lstVoicePrf);
                        }
                        profileCellEditor.setCellModel(profileCellModel);
                    }

                    if (profileCellEditor != null) { return profileCellEditor; }
                }
                return super.getCellEditor(row, column);
            }

            // Makes the same list choice as the editor, then builds a new renderer over the shared
            // model, so each profile cell is drawn with its own row's options.
            public TableCellRenderer getCellRenderer(int row, int column) {
                if (column == TABLE_PROFILE_COL) {
                    Object o = table.getValueAt(row, TABLE_TYPE_COL);
                    if (o != null) {
                        int typeName = Integer.valueOf(o.toString()).intValue();
                        if (typeName == 0x101)
                            profileCellModel.setItems(lstGponBandwidthPrf);
                        else if (typeName == 0x201)
                            profileCellModel.setItems(lstDataServicePrf);
                        else if (typeName == 0x202)
                            profileCellModel.setItems(lstIgmpPrf);
                        else if (typeName == 0x203) profileCellModel.setItems(lstVoicePrf);
                    }

                    return new SelectCellRenderer(profileCellModel);

                }
                return super.getCellRenderer(row, column);
            }

        };
        table.setModel(tableModel);
        // 设置交叉表格
        TableFactory.initialTableSetting(table);

        // The type column is found by its header text, which must equal strColumnNames[0] as
        // passed to the table model.
        TableColumn typeTableColumn = table.getColumn(strColumnNames[TABLE_TYPE_COL]);
        SelectCellRenderer typeRenderer = new SelectCellRenderer(typeCellModel);
        typeTableColumn.setCellRenderer(typeRenderer);
        typeTableColumn.setCellEditor(typeCellEditor);
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);
        // 布局表格
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        System.out.println(this.getClass().getName() + "getPanel:" + (System.currentTimeMillis() - time) + "ms");
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "onuSubProfileConfig");
    }

    /**
     * Stops any open cell edit so the typed value reaches the model before getData reads it.
     */
    @Override
    public Object doOkAction() {
        TableCellEditor editor = table.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
        return null;
    }

    /**
     * Discards edits by rebuilding the rows from the list and the limit last passed to initData.
     */
    public void doCancelAction() {
        initData(serviceProfileBeans, maxRow);
    }

    private ActionListener newActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // Refuses a new row once the row count reaches maxRow and shows the limit instead; a
            // new row starts with type 0 and profile id 0.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentComponent(), ResourceManager.getMessage(getClass(),
                    "reachMaxRows") + maxRow);
                return;
            }
            ServiceProfileBean rule = new ServiceProfileBean();
            rule.setType(0);
            rule.setProfileId(0);
            tableModel.addBean(rule);
        }
    };

    private ActionListener delActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // Removes the selected rows from the highest index down, so earlier removals don't
            // shift rows still to be removed; selecting rows 1 and 3 removes 3 first and then 1.
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }

        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
            // getSelectedRow gives the lowest selected index, and that index is what is passed to
            // updateBeans.
            int lastSelectedRow = table.getSelectedRow();
            if (lastSelectedRow >= 0) {
                tableModel.updateBeans(lastSelectedRow);
            }
        }
    };

    /**
     * Built during field initialization after strColumnNames, which is declared earlier, so the
     * column names are already set when the model is created.
     */
    private ServiceProfileModel tableModel = new ServiceProfileModel(new Vector(), strColumnNames) {

        private static final long serialVersionUID = 1L;

        // Every cell is editable, and every column reports String, so the select editors work on
        // text values.
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public Class getColumnClass(int column) {
            return String.class;
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Writes are ignored while the table holds no rows.
            if (getDataVector().isEmpty()) { return; }
            super.setValueAt(aValue, row, column);
        }
    };

    void setTableIdx(int tableIdx) {
        this.tableIdx = tableIdx;
    }

    public void setLstDataServicePrf(List<SelectItem> lstDataServicePrf) {
        this.lstDataServicePrf = lstDataServicePrf;
    }

    public void setLstGponBandwidthPrf(List<SelectItem> lstGponBandwidthPrf) {
        this.lstGponBandwidthPrf = lstGponBandwidthPrf;
    }

    public void setLstIgmpPrf(List<SelectItem> lstIgmpPrf) {
        this.lstIgmpPrf = lstIgmpPrf;
    }

    public void setLstVoicePrf(List<SelectItem> lstVoicePrf) {
        this.lstVoicePrf = lstVoicePrf;
    }
}
