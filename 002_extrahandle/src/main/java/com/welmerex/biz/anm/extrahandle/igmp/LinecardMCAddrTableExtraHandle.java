/*
 * Adjusts the multicast address pages of configs 1632, 1633, 2393 and 2394. preHandle locks or
 * limits fields depending on config and NE type. afterEdit attaches a read-only dialog cell model
 * to port columns of table 1. Each dialog decodes the cell's byte array into table rows and keeps
 * the raw value for getData.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LinecardMCAddrTableExtraHandle extends AbstractExtraHandle {

    /**
     * Index of the multicast address table, which is where afterEdit attaches dialogs.
     */
    private int mcTableIndex = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] {1632, 1633, 2393, 2394};
    }

    @Override
    public boolean preHandle() {
        // For configs 2393 and 1632, column 0 of the multicast table is made non-editable.
        if ((business.getConfigID() == 2393) || (business.getConfigID() == 1632)) {
            FieldElement field = getFieldElement(mcTableIndex, 0);
            field.setEditable(false);
        }
        if ((business.getNeType() == 256) && (business.getConfigID() == 1633)) {
            // For NE type 256 on config 1633, field (0,0) is limited to the range 1 to 1 and given
            // a matching tooltip and default value of 1.
            NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(1));
            getFieldElement(0, 0).setCellModel(cellModel);
            String toolTip = "(1～1)";
            getFieldElement(0, 0).getAttribute().setTooltip(toolTip);
            getFieldElement(0, 0).getAttribute().setDefaultValue(1);
        }
        return true;
    }

    @Override
    public boolean updateData() {
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == mcTableIndex) {
            // 网元类型256：端口列使用组播地址表对话框
            if ((business.getNeType() == 256) && (curCol == 1)) {
                NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol, new int[] {});
                if (node != null) {
                    node.getAtrribute().setCellModel(new MCAddrTableDialog());
                }
                return true;
            } else {
                // This amounts to (config 2394 or 1633) and column 1. The core-card check is the
                // same for configs 2393 and 1632 with column 2.
                boolean bLineCard =
                        ((business.getConfigID() == 2394) && (curCol == 1)) ? true : (business.getConfigID() == 1633)
                                && (curCol == 1) ? true : false;
                boolean bCoreCard =
                        ((business.getConfigID() == 2393) && (curCol == 2)) ? true : (business.getConfigID() == 1632)
                                && (curCol == 2) ? true : false;
                if (bLineCard || bCoreCard) {
                    NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol, new int[] {});
                    if (node != null) {
                        node.getAtrribute().setCellModel(new LinecardMCAddrTableDialog());
                    }
                }
            }
        }
        return true;
    }

    /**
     * 组播地址表对话框，显示端口号和组播VLAN
     */
    class LinecardMCAddrTableDialog extends DialogCellModel {

        private ResourceBundle bundle = ResourceManager.getBundle(LinecardMCAddrTableExtraHandle.class);
        /**
         * Rows are read-only: isCellEditable returns false for every cell.
         */
        private DefaultTableModel tableModel = new DefaultTableModel(new String[] {
                bundle.getString("PortNo"), bundle.getString("MCVlan")}, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        /**
         * The raw cell value is kept so that getData hands back the original bytes, not the
         * decoded rows.
         */
        private Object realValue;

        public LinecardMCAddrTableDialog() {

        }

        @Override
        public JComponent getPanel() {
            JTable table = TableFactory.createSortableTable(tableModel);
            return new JScrollPane(table);
        }

        public int getDialogWidth() {
            return 500;
        }

        public int getDialogHeight() {
            return 300;
        }

        public String getDialogTitle() {
            return "";
        }

        public Object doOkAction() {
            return new Object();
        }

        public boolean validate() {
            return true;
        }

        public void doCancelAction() {
        }

        /**
         * The byte layout is a big-endian short row count, then 20 bytes per row: a port short, a
         * VLAN short and 16 skipped bytes. Example: 00 01 followed by 20 bytes gives one row and
         * returns "1" plus the "rows" text.
         */
        public Object setData(Object value) {
            // 解析字节数据到对话框
            this.realValue = value;
            if (value == null) {
                return "";
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                DataInputStream is = new DataInputStream(new ByteArrayInputStream(bytes));
                int size = tableModel.getRowCount();
                // Previous rows are cleared so that repeated calls do not pile up rows.
                tableModel.getDataVector().clear();
                tableModel.fireTableRowsDeleted(0, size - 1);
                try {
                    int rows = is.readShort();
                    for (int i = 0; i < rows; i++) {
                        tableModel.addRow(new Object[] {Short.valueOf(is.readShort()),
                                Short.valueOf(is.readShort())});
                        is.read(new byte[16]);
                    }
                    is.close();
                } catch (IOException ex) {
                    // On truncated data, readShort throws EOFException; it is logged, and the rows
                    // read before it remain.
                    LogUtil.error(ex);
                }
                if (bytes.length > 1) {
                    // This recomputes the header count from the first two bytes for the cell's
                    // display text, independently of how many rows were parsed.
                    int len = (bytes[0] << 8) + (bytes[1] & 0xFF);
                    return len + bundle.getString("rows");
                } else {
                    return "Data Error";
                }
            } else {
                return value;
            }
        }

        @Override
        public Object getData() {
            return realValue;
        }
    }

    /**
     * 表格对话框，显示组播地址表端口号
     */
    class MCAddrTableDialog extends DialogCellModel {

        private ResourceBundle bundle = ResourceManager.getBundle(LinecardMCAddrTableExtraHandle.class);
        private DefaultTableModel tableModel = new DefaultTableModel(new String[] {bundle
                .getString("PortNo")}, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        private Object realValue;

        public MCAddrTableDialog() {

        }

        @Override
        public JComponent getPanel() {
            JTable table = TableFactory.createSortableTable(tableModel);
            return new JScrollPane(table);
        }

        public int getDialogWidth() {
            return 400;
        }

        public int getDialogHeight() {
            return 300;
        }

        public String getDialogTitle() {
            return "";
        }

        public Object doOkAction() {
            return new Object();
        }

        public boolean validate() {
            return true;
        }

        public void doCancelAction() {
        }

        /**
         * Same decoding as the line-card dialog, but each row is one port short followed by 2
         * skipped bytes, so each record is 4 bytes long.
         */
        public Object setData(Object value) {
            // 解析字节数据到对话框
            this.realValue = value;
            if (value == null) {
                return "";
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                DataInputStream is = new DataInputStream(new ByteArrayInputStream(bytes));
                int size = tableModel.getRowCount();
                tableModel.getDataVector().clear();
                tableModel.fireTableRowsDeleted(0, size - 1);
                try {
                    int rows = is.readShort();
                    for (int i = 0; i < rows; i++) {
                        tableModel.addRow(new Object[] {Short.valueOf(is.readShort())});
                        is.read(new byte[2]);
                    }
                    is.close();
                } catch (IOException ex) {
                    LogUtil.error(ex);
                }

                if (bytes.length > 1) {
                    int len = (bytes[0] << 8) + (bytes[1] & 0xFF);
                    return len + bundle.getString("rows");
                } else {
                    return "Data Error";
                }
            } else {
                return value;
            }
        }

        @Override
        public Object getData() {
            return realValue;
        }
    }
}
