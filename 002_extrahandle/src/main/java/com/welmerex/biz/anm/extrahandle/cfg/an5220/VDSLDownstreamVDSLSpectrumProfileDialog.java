/*
 * Edits a list of begin/end tone-index pairs inside a table cell dialog, and converts that list to
 * and from the byte array the cell stores. The table model holds the rows. initData loads beans
 * into it, and the panel, built on demand, lets the user add up to maxRow rows and delete the
 * selected ones. validate checks each pair, and getData encodes the rows back to bytes. The list
 * passed to initData is kept so doCancelAction can reload it and drop unsaved edits.
 * changeByteDataToBean is static, so callers can decode a cell value without going through an
 * instance.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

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

public class VDSLDownstreamVDSLSpectrumProfileDialog extends DefaultDialogCellModel {
    /**
     * These header texts are also the column identifiers: getPanel looks columns up by these
     * strings, so they must be the names handed to the table model below. This field is declared
     * before tableModel so it is already set when that initializer runs; placed after it, the
     * model would receive null column names.
     */
    public String[] strColumnNames = { 
        ResourceManager.getMessage(this.getClass(), "beginToneIndex"), 
        ResourceManager.getMessage(this.getClass(), "endToneIndex") 
    };
    private JButton btnNew, btnDel;
    /**
     * This row limit is enforced only by the New button handler; initData loads any number of
     * beans without checking it.
     */
    private int maxRow = 8;

    private JTable table;
    private JPanel rtnPanel = null;
    /**
     * Holds the list last given to initData, kept only so doCancelAction can rebuild the table
     * from it.
     */
    private List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans = null;

    /**
     * Starts empty and is filled by initData and the New button; its rows are read back through
     * getAllBeans.
     */
    private VDSLDownstreamVDSLSpectrumProfileModel tableModel =
        new VDSLDownstreamVDSLSpectrumProfileModel(new Vector<VDSLSpectrumProfileBean>(),
            strColumnNames);

    public VDSLDownstreamVDSLSpectrumProfileDialog(List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans) {
        this.initData(vdslSpectrumProfileBeans);
    }

    /**
     * Replaces the table contents with one row per bean, in list order. A null or empty list
     * leaves the table empty instead of failing, and the reference is stored for cancel in either
     * case.
     */
    public void initData(List<VDSLSpectrumProfileBean> vdslSpectrumProfileBeans) {
        this.vdslSpectrumProfileBeans = vdslSpectrumProfileBeans;
        tableModel.clearData();
        if (vdslSpectrumProfileBeans == null || vdslSpectrumProfileBeans.isEmpty()) return;
        
        for (VDSLSpectrumProfileBean bean : vdslSpectrumProfileBeans) {
            tableModel.addBean(bean);
        }
    }

    /**
     * Beans are rebuilt from the current cell values, so the result reflects unsaved edits and not
     * the list given to initData.
     */
    public List<VDSLSpectrumProfileBean> getVDSLSpectrumProfileBeans() {
        return tableModel.getAllBeans();
    }

    /**
     * Builds the panel on the first call and returns the same instance afterwards, so the buttons,
     * table, editors and listeners are created once per dialog.
     */
    @Override
    public JPanel getPanel() {
        if (rtnPanel != null) return rtnPanel;
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew =
            JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);

        btnDel =
            JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Delete starts disabled because nothing is selected yet; tableSelectionListener switches
        // it on and off from then on.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }
        };

        table.setModel(tableModel);
        // This standard Swing client property makes the table stop editing when it loses focus, so
        // a value typed into a cell reaches the model before the rows are read.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);

        // The editor accepts only integers from 0 to 8191, which fit in the signed 16-bit values
        // that changeByteDataToBean and changeBeanToByteData read and write.
        JTextField textField1 =
            TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        // Returning true lets any event, including a single click, start editing instead of the
        // double click a text-field DefaultCellEditor normally needs.
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        JTextField textField2 =
            TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        table.getSelectionModel().addListSelectionListener(
            tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);

        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Example: with maxRow 8 and eight rows present, another click shows the limit message
            // with 8 appended and adds nothing.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(null,
                    ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
                return;
            }
            // The new row takes whatever index values a freshly constructed bean carries.
            VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
            tableModel.addBean(bean);
        }
    };

    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil
                .getTableActualModel(table);
            // getSelectedRows returns indices in ascending order, which the backward walk relies
            // on. Example: with {1, 3} selected, row 3 goes first; removing row 1 first would
            // shift the old row 3 to index 2.
            int[] rows = table.getSelectedRows();

            // remove from the last selected row backwards so indices stay valid
            for (int i = 0; i < rows.length; i++) {
                int s = (rows[rows.length - 1 - i]);
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };

    private ListSelectionListener tableSelectionListener =
        new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        };

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "VDSLDownstream");
    }

    @Override
    public Object doOkAction() {
        return null;
    }

    /**
     * Discards table edits by reloading the list saved by the last initData call.
     */
    public void doCancelAction() {
        initData(vdslSpectrumProfileBeans);
    }

    /**
     * Stops at the first row whose begin index is larger than its end index and shows one message.
     * Equal values pass: begin 300 with end 200 fails, while 200 with 200 passes.
     */
    @Override
    public boolean validate() {
        List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();
        for (VDSLSpectrumProfileBean bean : beans) {
            if (bean.getVDSLDownstreamBeginToneIndex()>bean.getVDSLDownstreamEndToneIndex()) {
                String msg = ResourceManager.getMessage(this.getClass(), "VDSLSpectrumProfileError");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the stored bytes into the cell's display text without touching the table. The result
     * is an empty string when no pairs decode, otherwise the count followed by a localized suffix,
     * so three pairs give "3" plus that suffix. Any value that is not a byte array gives null.
     */
    public Object setData(Object value) {
        if (value instanceof byte[]) {
            List<VDSLSpectrumProfileBean> beans = changeByteDataToBean((byte[]) value);
            int size = beans.size();
            return size == 0 ? "" : size
                + ResourceManager.getMessage(this.getClass(), "recordItems");
        }
        return null;
    }

    @Override
    public byte[] getData() {
        // Encodes the current table rows, not the list given to initData.
        List<VDSLSpectrumProfileBean> beans = tableModel.getAllBeans();
        return changeBeanToByteData(beans);
    }

    /**
     * Decodes big-endian data: a 16-bit count followed by that many 16-bit begin/end pairs.
     * Example: bytes 00 01 00 64 00 C8 give one bean with begin 100 and end 200. Null input gives
     * null, and input of two bytes or fewer gives an empty list, so a buffer holding only a count
     * never reaches the loop.
     */
    public static List<VDSLSpectrumProfileBean> changeByteDataToBean(byte[] datas) {
        if (datas == null) return null;

        List<VDSLSpectrumProfileBean> ruleList =
            new ArrayList<VDSLSpectrumProfileBean>();
        int totalLength = datas.length;
        if (totalLength <= 2) return ruleList;
        
        DataInputStream inStream = new DataInputStream(
                new ByteArrayInputStream(datas));
        try {
            // readShort is signed, so a count above 32767 reads as negative and the loop runs zero
            // times.
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {
                VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();
                int beginIndex = inStream.readShort();
                bean.setVDSLDownstreamBeginToneIndex(beginIndex);
                int endIndex = inStream.readShort();
                bean.setVDSLDownstreamEndToneIndex(endIndex);
                ruleList.add(bean);
            }
        } catch (IOException ex) {
            // If the data ends before the declared count is read, readShort throws EOFException,
            // which lands here; the beans read so far are still returned.
            LogUtil.error(ex);
        }

        return ruleList;
    }

    /**
     * Writes the layout changeByteDataToBean reads: a 16-bit count, then a begin and an end index
     * for each bean, each as a 16-bit value. Example: two rows give 2 + 2 × 4 = 10 bytes.
     * writeShort keeps only the low 16 bits of each int.
     */
    private byte[] changeBeanToByteData(List<VDSLSpectrumProfileBean> beansList) {
        if (beansList == null) return null;
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            stream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {
                VDSLSpectrumProfileBean rule = beansList.get(i);
                if (rule != null) {
                    stream.writeShort(rule.getVDSLDownstreamBeginToneIndex());
                    stream.writeShort(rule.getVDSLDownstreamEndToneIndex());
                }
            }

            // If any write throws, this line is skipped, rawData stays null and null is returned.
            rawData = out.toByteArray();
            stream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return rawData;
    }
}
