/*
 * Shows a list of fixed-width entries, decoded from a byte array, as a one-column read-only table
 * inside a dialog cell. setData parses the bytes into values, using the SingleItemBean for entry
 * width. getPanel builds the table once and refreshes its rows from values, and getData writes
 * values back in the same layout. That layout is a 2-byte count followed by each entry, each
 * padded by reserveSize zero bytes. setData and doOkAction both return a summary message carrying
 * the entry count.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.table.DialogCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 单列只读明细对话框
 *
 */
public class SingleDetailDialog extends DialogCellModel {

    /**
     * Source of the msg.result template, whose {param1} is replaced with the entry count.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(SingleDetailDialog.class);
    /**
     * Supplies entry width and display text. setData and setTableData need it, and only the
     * two-argument constructor sets it.
     */
    private SingleItemBean typeBean;
    private String strTitle = "";
    private String strColumnNames = "";
    private Object dafaultValues = "0";
    private int maxRow = 16;
    /**
     * Bytes skipped after each entry when reading, and written as zeros after each entry when
     * encoding.
     */
    private int reserveSize = 0;
    private SortableTable table;
    private JPanel rtnPanel;
    /**
     * Decoded entries; null until setData runs.
     */
    private List<byte[]> values;
    private int configId;

    public SingleDetailDialog() {
    }

    public SingleDetailDialog(int maxRow, SingleItemBean typeBean) {
        this.maxRow = maxRow;
        this.typeBean = typeBean;
    }

    @Override
    public JPanel getPanel() {
        // The panel is built only once, but rows are rebuilt from values on every call so they
        // match the latest setData.
        if (rtnPanel == null) {
            rtnPanel = initPanel();
        }
        setTableData(values);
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

    public void setDafaultValues(Object[] dafaultValues) {
        this.dafaultValues = dafaultValues;
    }

    public void setStrColumnNames(String strColumnNames) {
        this.strColumnNames = strColumnNames;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    public void setReserveSize(int reserveSize) {
        this.reserveSize = reserveSize;
    }

    /**
     * Nothing is edited in this dialog, so OK only reports the current count; it expects values to
     * have been set by setData.
     */
    public Object doOkAction() {
        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(values.size()));
    }

    public void doCancelAction() {
    }

    public Object setData(Object value) {
        if (value instanceof byte[]) {
            try {
                DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[]) value));
                List<byte[]> valueList = new ArrayList<byte[]>();
                // Example with 2-byte entries and reserveSize 0: the bytes 00 02 00 01 00 04 give
                // a count of 2 and the entries {00 01} and {00 04}.
                int itemCount = inStream.readShort();              
                for (int i = 0; i < itemCount; i++) {
                    byte[] v = new byte[typeBean.getLength()];
                    // If too few bytes remain, readFully throws, control lands in the catch and
                    // values becomes empty.
                    inStream.readFully(v);
                    valueList.add(v);
                    if (reserveSize > 0) {
                        inStream.skipBytes(reserveSize);
                    }
                }
                inStream.close();
                values = valueList;
            } catch (IOException ex) {
                LogUtil.error(ex);
                values = new ArrayList<byte[]>();
            }
        } else {
            // Any value that is not a byte array, null included, yields an empty list.
            values = new ArrayList<byte[]>();
        }
        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(values.size()));
    }

    @Override
    public byte[] getData() {
        byte[] rawData = new byte[2];
        ByteArrayOutputStream out;
        DataOutputStream outStream;
        try {
            // With no decoded values the result is two zero bytes, which reads back as a count of
            // 0.
            if (values == null) {
                return rawData;
            }
            out = new ByteArrayOutputStream();
            outStream = new DataOutputStream(out);
            outStream.writeShort(values.size());
            for (byte[] bean : values) {
                if (bean == null) {
                    continue;
                }
                outStream.write(bean);
                if (reserveSize > 0) {
                    outStream.write(new byte[reserveSize]);
                }
            }
            // If writing fails before this line, rawData stays the initial two zero bytes.
            rawData = out.toByteArray();
            outStream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }

    private void setTableData(List<byte[]> valueL) {
        DefaultTableModel model = TableUtil.getTableActualModel(table);
        // All rows are cleared before one text row per entry is added, so repeated calls never
        // stack rows.
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
        if (valueL != null) {
            for (byte[] value : valueL) {
                model.addRow(new Object[]{typeBean.toShowString(value)});
            }
        }
    }

    private JPanel initPanel() {
        // The header comes from strColumnNames as it stands at the first getPanel call; a later
        // setStrColumnNames does not change a table already built.
        table = new SortableTable(
                new DefaultTableModel(new String[]{strColumnNames}, 0)) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                return super.prepareRenderer(renderer, row, column);
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Every cell is read-only, because the table only displays entries.
                return false;
            }
        };
        TableFactory.initialSortableTableSetting(table);
        table.setSortable(false);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        final TableColumn column1 = table.getColumnModel().getColumn(0);
        DefaultTableCellRenderer cr = new DefaultTableCellRenderer();
        cr.setHorizontalAlignment(JLabel.CENTER);
        column1.setCellRenderer(cr);
        column1.setPreferredWidth(100);
        final JPanel pan = new JPanel(new BorderLayout());

        final JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
        pan.add(scrollPaneTable, BorderLayout.CENTER);

        return pan;
    }

    /**
     * There is no input to check, so this always reports valid.
     */
    public boolean validate() {
        return true;
    }
}
