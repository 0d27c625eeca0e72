/*
 * Edits a list of integer pairs, each a tone and a PSD value, in a two-column table, and converts
 * the list to and from a byte record. setData decodes the record into servers, getPanel loads
 * servers into the table, doOkAction reads the table back into servers, and getData encodes
 * servers again. setData and doOkAction both return the msg.result text with {param1} replaced by
 * the entry count. The record is big-endian: a 16-bit count, then per entry a 16-bit tone, a
 * signed 16-bit PSD value and 4 padding bytes, so n entries take 2 + 8n bytes.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class VNProfileDialog extends DialogCellModel {

    private static ResourceBundle bundle = ResourceManager.getBundle(VNProfileDialog.class);

    //标题
    private String strTitle = "";
    //列标题
    private String[] strColumnNames = {bundle.getString("col.toneBlackout"), bundle.getString("col.PSDValue")};
    //默认项值
    private Object[] dafaultValues = {0, -140};
    //值范围
    private String[] strValueRanges = {"", ""};
    //最大行数
    private int maxRow = 0;

    // 事件按钮
    private JButton btnNew;
    /**
     * Enabled only while the table has a selection, through the selection listener set up in
     * initPanel.
     */
    private JButton btnDel;

    /**
     * Its model rows are what doOkAction turns into beans.
     */
    private SortableTable table;

    private JPanel rtnPanel;

    /**
     * Holds the entries last decoded by setData or confirmed by doOkAction. It is null until one
     * of them runs, and in that case getData writes only a zero count.
     */
    private List<VNBean> servers;

    /**
     * The panel is built once, but rows are reloaded from servers on every call, so table edits
     * not saved by doOkAction are dropped.
     */
    @Override
    public JPanel getPanel() {
        if (rtnPanel == null) {
            rtnPanel = initPanel();
        }
        setTableData(servers);
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 200;
    }

    public int getDialogHeight() {
        return 300;
    }

    public String getDialogTitle() {
        return strTitle;
    }

    /**
     * The same array is passed to addRow for each new row, so it needs one value per column; by
     * default that is tone 0 and PSD -140.
     */
    public void setDafaultValues(Object[] dafaultValues) {
        this.dafaultValues = dafaultValues;
    }

    /**
     * Column names are read only when initPanel builds the table, so this must be called before
     * the first getPanel.
     */
    public void setStrColumnNames(String[] strColumnNames) {
        this.strColumnNames = strColumnNames;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    /**
     * Range texts feed the integer editors once, in initPanel, but the tooltip renderer reads this
     * field on every paint. A later call therefore changes the tooltips but not the editors.
     */
    public void setStrValueRanges(String[] strValueRanges) {
        this.strValueRanges = strValueRanges;
    }

    /**
     * The Add button refuses once the row count reaches this limit; with the default of 0 no row
     * can be added.
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    /**
     * Builds a new list from every model row. An empty or null cell becomes 0; otherwise
     * Integer.valueOf parses its text, so cells "12" and "-100" give tone 12 and PSD -100.
     * Non-integer text throws NumberFormatException out of this method.
     */
    public Object doOkAction() {
        List<VNBean> resultServers = new ArrayList<>();

        DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            VNBean server = new VNBean();

            Object upPSDToneString = tableModel.getValueAt(i, 0);//下标和列表格列对应
            if (upPSDToneString != null && !upPSDToneString.toString().isEmpty()) {
                server.tone = Integer.valueOf(upPSDToneString.toString());
            } else {
                server.tone = 0;
            }

            Object upPSDValueString = tableModel.getValueAt(i, 1);//下标和列表格列对应
            if (upPSDValueString != null && !upPSDValueString.toString().isEmpty()) {
                server.psdValue = Integer.valueOf(upPSDValueString.toString());
            } else {
                server.psdValue = 0;
            }
            resultServers.add(server);
        }
        this.servers = resultServers;
        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(this.servers.size()));
    }

    public void doCancelAction() {
    }

    /**
     * Any value other than a byte array yields an empty list. For example, the bytes 00 01, 00 10,
     * FF 74 plus four padding bytes decode to one entry with tone 16 and PSD -140, because the
     * tone is read unsigned and the PSD signed.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            // 解析
            try {
                DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[]) value));
                List<VNBean> serverList = new ArrayList<>();

                // The count is unsigned, 0 to 65535. If the data ends in the middle of an entry,
                // the EOFException lands in the catch and the partly read list is replaced by an
                // empty one.
                int serverCount = inStream.readUnsignedShort();
                for (int i = 0; i < serverCount; i++) {
                    VNBean server = new VNBean();

                    server.tone = inStream.readUnsignedShort();
                    server.psdValue = inStream.readShort();
                    serverList.add(server);
                    //剩余4byte
                    if (inStream.skip(4L) < 4L) {
                        // The entry just read is kept. Fewer than 4 padding bytes ends decoding
                        // without an error, even if the count promised more entries.
                        break;
                    }
                }
                inStream.close();

                this.servers = serverList;
            } catch (IOException ex) {
                LogUtil.error(ex);
                this.servers = new ArrayList<>();
            }
        } else {
            this.servers = new ArrayList<>();
        }
        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(this.servers.size()));
    }

    /**
     * writeShort keeps only the low 16 bits, so a tone above 65535 or a PSD outside -32768..32767
     * wraps. Two entries encode to 2 + 2×8 = 18 bytes.
     */
    @Override
    public byte[] getData() {
        byte[] rawData = new byte[2];
        try {
            if (this.servers == null) {
                return rawData;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);

            outStream.writeShort(this.servers.size());
            for (VNBean bean : this.servers) {
                outStream.writeShort(bean.tone);
                outStream.writeShort(bean.psdValue);
                outStream.write(new byte[4]);
            }

            rawData = out.toByteArray();

            outStream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }

    /**
     * Empties the model row by row, then adds one row per bean; a null list leaves the table
     * empty.
     */
    private void setTableData(final List<VNBean> serverList) {
        DefaultTableModel model = TableUtil.getTableActualModel(table);
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
        if (serverList != null) {
            for (VNBean server : serverList) {
                model.addRow(new Object[]{
                        server.tone,
                        server.psdValue
                });
            }
        }
    }

    private JPanel initPanel() {
        table = new SortableTable(new DefaultTableModel(strColumnNames, 0)) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component comp = super.prepareRenderer(renderer, row, column);
                if (comp instanceof JComponent) {
                    JComponent jcomp = (JComponent) comp;
                    jcomp.setToolTipText(bundle.getString("tip.number") + strValueRanges[column]);
                }
                return comp;
            }
        };
        TableFactory.initialSortableTableSetting(table);
        // Sorting stays off so view indexes equal model indexes. The Add and Delete actions depend
        // on this: Add selects model row x + 1, and Delete removes view-selected rows straight
        // from the model.
        table.setSortable(false);
        // Ends an edit in progress when the table loses focus, so a typed value reaches the model
        // instead of staying in the editor.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableColumn column1 = table.getColumnModel().getColumn(0);
        // Both columns use integer editors, each given the range text of its column.
        final NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.INTGER);
        cellEditor1.setCellModel(new NumberCellModel(strValueRanges[0], false));
        column1.setCellEditor(cellEditor1);
        column1.setCellRenderer(new DefaultTableCellRenderer());
        column1.setPreferredWidth(100);

        TableColumn column2 = table.getColumnModel().getColumn(1);
        final NumberCellEditor cellEditor2 = new NumberCellEditor(FieldStyle.INTGER);
        cellEditor2.setCellModel(new NumberCellModel(strValueRanges[1], false));
        column2.setCellEditor(cellEditor2);
        column2.setCellRenderer(new DefaultTableCellRenderer());
        column2.setPreferredWidth(100);

        JPanel pan = new JPanel(new BorderLayout());

        JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table,
                MatteBorderFactory.createMatteBorder(5));
        pan.add(scrollPaneTable, BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        });
        // 新增/删除
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                // Nothing is added once the limit is reached, or while the last row's first cell
                // is null.
                if (model.getRowCount() >= maxRow) {
                    return;
                }
                int x = model.getRowCount() - 1;
                if (x >= 0) {
                    Object value = model.getValueAt(x, 0);
                    if (value == null) {
                        return;
                    }
                }
                model.addRow(dafaultValues);
                // The first add on an empty table inserts two default rows when the limit allows.
                if (model.getRowCount() == 1 && model.getRowCount() < maxRow) {
                    model.addRow(dafaultValues);
                }
                // Selects row x + 1, the first row just added, which is row 0 for a table that was
                // empty. For example, with maxRow 4, an empty table grows to two default rows with
                // row 0 selected.
                table.getSelectionModel().setSelectionInterval(x + 1, x + 1);
            }
        });
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                // Selected rows come in ascending order and are removed from the last one back, so
                // earlier indexes stay valid; selecting rows 1 and 3 removes row 3 and then row 1.
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    int s = rows[rows.length - 1 - i];
                    if (s >= 0) {
                        model.removeRow(s);
                    }
                }
            }
        });
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();

        panBtn.add(btnNew);
        panBtn.add(btnDel);

        pan.add(panBtn, BorderLayout.NORTH);
        return pan;
    }

    /**
     * Accepts any table state without checking it.
     */
    public boolean validate() {
        return true;
    }

    /**
     * 传输数据格式
     */
    private static class VNBean {
        /**
         * Written as an unsigned 16-bit value in the record.
         */
        private int tone;
        /**
         * Written as a signed 16-bit value in the record.
         */
        private int psdValue;
    }
}
