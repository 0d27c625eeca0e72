/*
 * Dialog cell editor for the main-card rows, converting between the cell's byte value and an
 * editable table. The byte form is a 4-byte row count followed, per row, by three 16-bit values
 * (port type, slot/trunk, port) and 4 reserved bytes, so each row takes 10 bytes. setData decodes
 * stored bytes only to produce a count summary for the cell, initData loads beans into the table
 * model, and getData encodes the table's current rows back to bytes. The Swing panel is built on
 * the first getPanel call and reused; its buttons add empty rows up to maxRow and delete selected
 * rows.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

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

public class MainCardIGMPAddrtableDialog extends DefaultDialogCellModel {

    public String[] strColumnNames = new String[]{
        ResourceManager.getMessage(this.getClass(), "Porttype"),
        ResourceManager.getMessage(this.getClass(), "Slot_trunk"),
        ResourceManager.getMessage(this.getClass(), "Port")};
    private JButton btnNew, btnDel;
    private JTable table;
    /**
     * Row limit, 32 by default; the add button and updateUI both test against it, and a value of 1
     * also locks column 0 in the table model.
     */
    private int maxRow = 32;
    private JPanel rtnPanel = null;
    /**
     * Last list loaded by initData or encoded by getData; doCancelAction reloads the table from
     * it.
     */
    private List<MainCardIGMPAddrtableBean> mainCardIGMPAddrtableBeans = null;
    /**
     * Shared by all instances and cleared and refilled each time a panel is built, so it holds the
     * two port type choices from the resource bundle.
     */
    public static List<NameValue> itemsPorttype = new ArrayList<NameValue>();
    private ResourceBundle resource = ResourceManager.getBundle(this.getClass());

    /**
     * Count of reserved bytes after the three shorts in each encoded row, skipped when decoding
     * and written as zeros when encoding.
     */
    private static long thridTableReservedLength = 4;

    private MainCardIGMPAddrtableModel tableModel;
    /**
     * Maps a port type code, as text, to its label; it is static so the static decoder can use it,
     * but it is filled only in the constructor, so decoding before any dialog exists yields null
     * names.
     */
    private static HashMap<String, String> porttypeSelectItemMap = new HashMap<String, String>();

    public MainCardIGMPAddrtableDialog(ArrayList<MainCardIGMPAddrtableBean> mainCardIGMPAddrtableBeans,
            Map<Integer, String> boardSlotInfo,  Map<Integer, String> uplinkPorts,
            List<String> aggregationList) {
        porttypeSelectItemMap.put(resource.getString("item.porttype.port.value"), resource.getString("item.porttype.port"));
        porttypeSelectItemMap.put(resource.getString("item.porttype.trunk.value"), resource.getString("item.porttype.trunk"));
        tableModel = new MainCardIGMPAddrtableModel(new Vector<MainCardIGMPAddrtableBean>(), strColumnNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // With a single-row limit the port type column cannot be edited; every other cell
                // reports as editable.
                if (maxRow == 1 && column == 0) {
                    return false;
                }
                return true;
            }

            @Override
            public Class getColumnClass(int column) {
                return String.class;
            }
        };
        initData(mainCardIGMPAddrtableBeans);
    }

    public void initData(List<MainCardIGMPAddrtableBean> mainCardIGMPAddrtableBeans) {

        this.mainCardIGMPAddrtableBeans = mainCardIGMPAddrtableBeans;
        // Old rows are cleared first, so a null or empty list leaves the table empty rather than
        // keeping a previous edit's rows.
        tableModel.clearData();
        if (mainCardIGMPAddrtableBeans != null && !mainCardIGMPAddrtableBeans.isEmpty()) {
            for (MainCardIGMPAddrtableBean bean : mainCardIGMPAddrtableBeans) {
                tableModel.addBean(bean);
            }
        }
    }

    public List<MainCardIGMPAddrtableBean> getMainCardIGMPAddrtableBeans() {
        return tableModel.getAllBeans();
    }

    @Override
    public JPanel getPanel() {
        // The panel, its buttons and listeners are created once; later calls return the cached
        // panel, so listeners are not added twice.
        if (rtnPanel != null) {
            return rtnPanel;
        }

        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        //创建顶部操作按钮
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

        tableModel.addTableModelListener(tableModelListener);

        table = new JTable() {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {

                return super.getCellEditor(row, column);
            }
        };
        table.setModel(tableModel);
        // Standard JTable property that ends the active cell edit when focus leaves the table,
        // committing the value when the editor accepts it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableFactory.initialTableSetting(table);

        //类型对应combo
        itemsPorttype.clear();
        itemsPorttype.add(new NameValue(resource.getString("item.porttype.port"), resource.getString("item.porttype.port.value")));
        itemsPorttype.add(new NameValue(resource.getString("item.porttype.trunk"), resource.getString("item.porttype.trunk.value")));
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);

        JComboBox combobox = new JComboBox(itemsPorttype.toArray());
        combobox.addActionListener(porttypeComboListener);
        tableColumn1.setCellEditor(
                new DefaultCellEditor(combobox) {
            @Override
            public boolean isCellEditable(EventObject anEvent) {
                return false;
            }
        });
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        ////////////////////slot trunk///////////////////
        JTextField slotTrunkField = TextFieldFactory.createIntRangeTextField(2);
        TableColumn slotTrunkColumn = table.getColumn(strColumnNames[1]);
        slotTrunkColumn.setCellEditor(
                new TextCellEditor(slotTrunkField) {
            @Override
            public boolean isCellEditable(EventObject anEvent) {
                return false;
            }
        });

        slotTrunkColumn.setCellRenderer(new DefaultTableCellRenderer());

        ////////////////////port///////////////////
        JTextField portField = TextFieldFactory.createIntRangeTextField(2);
        TableColumn portColumn = table.getColumn(strColumnNames[2]);
        portColumn.setCellEditor(
                new TextCellEditor(portField) {
            @Override
            public boolean isCellEditable(EventObject anEvent) {
                return false;
            }
        });

        portColumn.setCellRenderer(new DefaultTableCellRenderer());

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

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "MainCardIGMPAddrtable");
    }

    @Override
    public Object doOkAction() {
        return null;
    }

    public void doCancelAction() {
        // Reloads the table from the last saved or loaded list, discarding edits made since.
        initData(this.mainCardIGMPAddrtableBeans);
    }

    @Override
    public boolean validate() {
        return true;
    }

    private void updateUI() {
        // invokeLater runs the check on the Swing event thread after pending events; add is
        // enabled while rows are below maxRow, so 31 rows of 32 enables it and 32 disables it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (btnNew != null && tableModel != null) {
                    btnNew.setEnabled(tableModel.getRowCount() < maxRow);
                }
            }
        });
    }

    public Object setData(Object data) {
        updateUI();
        // Only the summary text is produced here; the table itself is loaded by initData. Zero
        // rows give an empty string, three rows give "3" followed by the recordItems message, and
        // non-byte input gives null.
        if (data instanceof byte[]) {
            List<MainCardIGMPAddrtableBean> ruleListItems = changeByteDataToBean((byte[]) data);
            int itemsSize = ruleListItems.size();
            return itemsSize == 0 ? "" : itemsSize + ResourceManager.getMessage(this.getClass(), "recordItems");
        }
        return null;
    }

    @Override
    public byte[] getData() {
        // Encodes whatever rows the table model currently holds, including unsaved additions and
        // deletions.
        List<MainCardIGMPAddrtableBean> beans = tableModel.getAllBeans();
        return this.changeBeanToByteData(beans);
    }

    /**
     * Returns null only for null input and an empty list when the array holds 4 bytes or fewer,
     * which covers a bare zero count. Values are read with readShort, so codes above 32767 come
     * back negative. If the count promises more rows than the bytes hold, the EOFException is
     * logged and the rows read so far are returned; a 24-byte array with count 2 gives two rows.
     */
    public static List<MainCardIGMPAddrtableBean> changeByteDataToBean(byte[] datas) {

        if (datas == null) {
            return null;
        }
        List<MainCardIGMPAddrtableBean> ruleList = new ArrayList<MainCardIGMPAddrtableBean>();
        DataInputStream inStream = null;
        int totalLength = datas.length;
        if (totalLength <= 4 * 1) {
            return ruleList;
        }
        inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            int itemNum = inStream.readInt();
            for (int i = 0; i < itemNum; i++) {
                MainCardIGMPAddrtableBean bean = new MainCardIGMPAddrtableBean();
                int porttype = inStream.readShort();
                int slotTrunk = inStream.readShort();
                int port = inStream.readShort();
                bean.setPorttype(porttype);
                bean.setSlotTrunk(slotTrunk);
                bean.setPort(port);
                // Skips the reserved bytes so the next read starts at the following row's port
                // type.
                inStream.skip(thridTableReservedLength);
                bean.setPorttypeName(porttypeSelectItemMap.get(porttype + ""));
                ruleList.add(bean);
            }
            inStream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return ruleList;
    }

    private byte[] changeBeanToByteData(List<MainCardIGMPAddrtableBean> beansList) {
        // Recording the encoded list here makes it the state doCancelAction restores.
        this.mainCardIGMPAddrtableBeans = beansList;
        if (beansList == null) {
            return null;
        }
        ByteArrayOutputStream returnData = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(returnData);
        byte[] rawData = null;
        try {

            // Big-endian int count first, then 10 bytes per row; one row with port type 1, slot 2,
            // port 3 encodes as 00 00 00 01 00 01 00 02 00 03 00 00 00 00.
            stream.writeInt(beansList.size());

            for (int i = 0; i < beansList.size(); i++) {
                MainCardIGMPAddrtableBean bean = beansList.get(i);
                if (bean == null) {
                    continue;
                }
                stream.writeShort(bean.getPorttype());
                stream.writeShort(bean.getSlotTrunk());
                // writeShort keeps only the low 16 bits of each int.
                stream.writeShort(bean.getPort());
                stream.write(new byte[Integer.valueOf(thridTableReservedLength + "")]);
            }

            rawData = returnData.toByteArray();
            stream.close();

        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }
    private ActionListener porttypeComboListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

        }
    };
    private ActionListener newActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The limit is checked here as well as through the button state, since updateUI runs
            // only when setData is called.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(null, ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
                return;
            }
            MainCardIGMPAddrtableBean bean = new MainCardIGMPAddrtableBean();
            tableModel.addBean(bean);
        }
    };
    //del
    private ActionListener delActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // Selected rows come in ascending order, so removing from the last one backwards keeps
            // the remaining indices valid; with rows 1 and 3 selected, row 3 goes first, whereas
            // removing 1 first would shift old row 3 to index 2.
            for (int i = 0; i < rows.length; i++) {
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
        }
    };
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }
}
