/*
 * Dialog cell model for a list of reserved ranges, each a start and an end, edited in a two-column
 * table of at most 8 rows. The cell value is a byte array: a 16-bit count followed by 16-bit
 * start/end pairs, written with DataOutputStream. initData fills the table from beans, getData
 * encodes the table rows, and setData only turns bytes into a summary text. doCancelAction reloads
 * the list last given to initData, and validate rejects any row whose start is after its end.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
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
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * @ClassName: ReservedVectoringProfileDialog
 * @Description:预留vector profile对话框
 */
public class ReservedVectoringProfileDialog extends DefaultDialogCellModel {

    // 列名
    public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(), "reservedStart"),
            ResourceManager.getMessage(this.getClass(), "reservedEnd") };

    private JButton btnNew;
    private JButton btnDel;
    /**
     * The add button refuses to go past this count; rows are not limited in any other way here.
     */
    private int maxRow = 8;
    private JTable table;
    private JPanel rtnPanel = null;

    /**
     * The list last passed to initData; doCancelAction reloads it into the table.
     */
    private List<VectoringProfileBean> vectoringProfileBeans = null;
    private ReservedVectoringProfileModel tableModel = new ReservedVectoringProfileModel(new Vector<>(),
            strColumnNames);

    /**
     * 构造器
     */
    public ReservedVectoringProfileDialog(List<VectoringProfileBean> beans) {
        initData(beans);
    }

    public void initData(List<VectoringProfileBean> beans) {
        vectoringProfileBeans = beans;
        // The table is cleared first, so a null or empty list leaves it empty, while the list is
        // still stored for cancel.
        tableModel.clearData();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (VectoringProfileBean bean : beans) {
            tableModel.addBean(bean);
        }
    }

    /**
     * 获取业务数据
     * 
     * @return
     */
    public List<VectoringProfileBean> getVectoringProfileBeans() {
        // Read from the table model, so the current table contents are returned rather than the
        // stored list.
        return tableModel.getAllBeans();
    }

    @Override
    public JPanel getPanel() {
        // The panel is built once; later calls return the same components, and table, btnDel and
        // the listeners only exist after the first call.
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
        // Disabled until the selection listener sees at least one selected row.
        btnDel.setEnabled(false);

        final JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }

        };

        table.setModel(tableModel);
        // Swing's terminateEditOnFocusLost ends a cell edit when the table loses focus, so a value
        // still being typed reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);

        // The editor accepts integers from 0 to 8191; this range is the same for both columns.
        JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(0l, 8191l, 2);
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {

            @Override
            public boolean isCellEditable(EventObject eo) {
                // Returning true starts editing on any event, such as a single click, instead of
                // DefaultCellEditor's usual double click for a text field.
                return true;
            }
        });
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(0l, 8191l, 2);
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {

            @Override
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        // 表格控件加到MainPanel
        JPanel mainPanel = JPanelFactory.createPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

        mainPanel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(mainPanel, BorderLayout.CENTER);
        return rtnPanel;
    }

    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // 如果到达最大行数，则提示，并且不新增行
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(null,
                        ResourceManager.getMessage(this.getClass(), "reachMaxRows") + maxRow);
                return;
            }
            VectoringProfileBean bean = new VectoringProfileBean();
            tableModel.addBean(bean);
        }

    };

    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil
                    .getTableActualModel(table);
            int[] rows = table.getSelectedRows();

            for (int i = 0; i < rows.length; i++) {
                // Rows are removed from the last selected index to the first, so removing one does
                // not shift the rows still to go; for a selection of 1 and 3, row 3 goes first,
                // then row 1.
                int selectedRow = rows[rows.length - 1 - i];
                if (selectedRow >= 0) {
                    model.removeRow(selectedRow);

                }
            }
        }

    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            btnDel.setEnabled(table.getSelectedRowCount() > 0);

        }
    };

    /**
     * @return the dialogWidth
     */
    public int getDialogWidth() {
        return 600;
    }

    /**
     * @return the dialogHeight
     */
    public int getDialogHeight() {
        return 450;
    }

    /**
     * @return 对话框标题
     */
    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "reservedBand");
    }

    @Override
    public Object doOkAction() {
        // 返回数据对象
        return null;
    }

    public void doCancelAction() {
        // Any changes made in the table are discarded by reloading the stored list.
        initData(vectoringProfileBeans);
    }

    @Override
    public boolean validate() {
        for (VectoringProfileBean bean : tableModel.getAllBeans()) {
            // For example, start 100 and end 50 fails, while equal values pass; only the first bad
            // row is reported.
            if (bean.getReservedStart() > bean.getReservedEnd()) {
                String msg = ResourceManager.getMessage(this.getClass(), "reservedBandError");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
        }
        return true;
    }

    public Object setData(Object value) {
        if (value instanceof byte[]) {
            List<VectoringProfileBean> beans = changeByteDataToBean((byte[]) value);
            int size = beans.size();
            // Returns an empty string for no entries; otherwise the count followed by a message
            // text, for example 3 followed by the recordItems text. Any value that is not a byte[]
            // gives null.
            return size == 0 ? "" : size + ResourceManager.getMessage(this.getClass(), "recordItems");
        }
        return null;
    }

    @Override
    public byte[] getData() {
        List<VectoringProfileBean> beans = tableModel.getAllBeans();
        return changeBeanToByteData(beans);
    }

    /**
     * @param datas
     * @return
     */
    public static List<VectoringProfileBean> changeByteDataToBean(byte[] datas) {
        // Null input gives null, and input of 2 bytes or fewer, at most a count, gives an empty
        // list.
        if (datas == null) {
            return null;
        }
        List<VectoringProfileBean> ruleList = new ArrayList<VectoringProfileBean>();

        int totalLength = datas.length;
        if (totalLength <= 2) {
            return ruleList;
        }
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            // readShort reads signed big-endian values. For example, 00 02 00 0A 00 14 00 1E 00 28
            // gives two ranges, 10-20 and 30-40. Data shorter than the count needs ends in an
            // EOFException, which is logged, and the entries read so far are returned.
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {
                VectoringProfileBean bean = new VectoringProfileBean();
                int reservedStart = inStream.readShort();
                bean.setReservedStart(reservedStart);

                int reservedEnd = inStream.readShort();
                bean.setReservedEnd(reservedEnd);

                ruleList.add(bean);
            }

        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return ruleList;
    }

    /**
     * 将bean转化为byte数据
     * 
     * @param beansList
     * @return
     */
    private byte[] changeBeanToByteData(List<VectoringProfileBean> beansList) {
        if (beansList == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        byte[] rawData = null;

        try {
            // The count is the list size; a null entry is skipped and writes no pair.
            stream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {
                VectoringProfileBean rule = beansList.get(i);
                if (rule == null) {
                    continue;
                }
                // writeShort keeps only the low 16 bits, which holds any value the 0-8191 editors
                // allow.
                stream.writeShort(rule.getReservedStart());
                stream.writeShort(rule.getReservedEnd());
            }

            // The bytes are taken before close; if an IOException is thrown first, null is
            // returned.
            rawData = out.toByteArray();
            stream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return rawData;
    }

}
