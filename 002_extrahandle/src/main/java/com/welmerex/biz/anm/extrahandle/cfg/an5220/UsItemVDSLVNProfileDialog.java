/*
 * Shows upstream tone and level rows in an editable table inside a dialog-style cell, backed by
 * UsItemVDSLVNProfileModel. initData loads beans into the model and keeps the list so
 * doCancelAction can reload it, and validate checks every row before saving. getData turns the
 * current rows into bytes, and changeByteDataToBean parses them back. In that format a big-endian
 * short count comes first, then each row takes 8 bytes: a short tone, a short level and 4 padding
 * bytes.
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

/**
 * @Description: 上行业务自定表噪声表
 * 
 * 
 */
public class UsItemVDSLVNProfileDialog extends DefaultDialogCellModel {

    /**
     * Declared before tableModel so it is already set when that field's initializer runs; getPanel
     * also finds columns by these two header strings.
     */
    public String[] strColumnNames = new String[] {
            ResourceManager.getMessage(this.getClass(), "USTone"),
            ResourceManager.getMessage(this.getClass(), "USValue") };

    private JButton btnNew;
    private JButton btnDel;

    /**
     * The new-row button refuses to add past this many rows.
     */
    private int maxRow = 40;
    private JTable table;

    /**
     * Built once by getPanel and returned as is on later calls.
     */
    private JPanel rtnPanel = null;

    /**
     * Holds the list last passed to initData, which doCancelAction loads again.
     */
    private List<VDSLVNProfileBean> vdslSpectrumProfileBeans = null;
    private UsItemVDSLVNProfileModel tableModel = new UsItemVDSLVNProfileModel(
            new Vector<VDSLVNProfileBean>(), strColumnNames);

    public UsItemVDSLVNProfileDialog(List<VDSLVNProfileBean> vdslSpectrumProfileBeans) {
        initData(vdslSpectrumProfileBeans);
    }

    public void initData(List<VDSLVNProfileBean> vdslSpectrumProfileBeans) {
        this.vdslSpectrumProfileBeans = vdslSpectrumProfileBeans;
        // Clearing first means reloading replaces the rows instead of appending to them; a null or
        // empty list leaves the table empty.
        tableModel.clearData();
        if (vdslSpectrumProfileBeans == null || vdslSpectrumProfileBeans.isEmpty()) {
            return;
        }
        for (VDSLVNProfileBean vdslSpectrumProfileBean : vdslSpectrumProfileBeans) {
            tableModel.addBean(vdslSpectrumProfileBean);
        }
    }

    public List<VDSLVNProfileBean> getVDSLVNProfileBeans() {
        // Builds new beans from the current table rows, so edits show up here but not in the
        // stored list.
        return tableModel.getAllBeans();
    }

    @Override
    public JPanel getPanel() {
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory
                .createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory
                .createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until the selection listener sees at least one selected row.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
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
        // Ends an in-progress cell edit when the table loses focus, so a typed value reaches the
        // model before validate or getData read it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableFactory.initialTableSetting(table);
        {
            // The tone editor accepts integers from 0 to 8191.
            JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(
                    0L,
                    8191L,
                    2);
            TableColumn firstColumn = table.getColumn(strColumnNames[0]);
            firstColumn.setCellEditor(new DefaultCellEditor(textField1) {

                @Override
                public boolean isCellEditable(EventObject eo) {
                    // Returning true for every event starts editing on a single click, where a
                    // text-field DefaultCellEditor would otherwise wait for a double click.
                    return true;
                }

            });
            firstColumn.setCellRenderer(new DefaultTableCellRenderer());
        }

        {
            // The level editor accepts -139 to -41, the same values that pass the exclusive -140
            // to -40 check in validate.
            JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(
                    -139L,
                    -41L,
                    2);
            TableColumn secondColumn = table.getColumn(strColumnNames[1]);
            secondColumn.setCellEditor(new DefaultCellEditor(textField2) {

                @Override
                public boolean isCellEditable(EventObject eo) {
                    return true;
                }

            });
            secondColumn.setCellRenderer(new DefaultTableCellRenderer());
        }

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
     * 新建Listener
     */
    private ActionListener newActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Once 40 rows exist, a message with the limit is shown and no row is added.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(
                                null,
                                ResourceManager.getMessage(this.getClass(), "reachMaxRows")
                                + maxRow);
                return;
            }
            // The new row takes whatever tone and level a fresh bean starts with.
            VDSLVNProfileBean bean = new VDSLVNProfileBean();
            tableModel.addBean(bean);
        }
    };

    /**
     * 删除Listener
     */
    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // 从大到小删除
            for (int i = 0; i < rows.length; i++) {
                // Removes rows from the highest index down so earlier removals don't shift the
                // rows still to go. For example, with selected rows {1, 3}, row 3 is removed first
                // and then row 1.
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };

    /**
     * TableSelectMode变换listener 改变按钮状态
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // Runs on each selection change, so delete is enabled only while a row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    /**
     * 获取Dialog宽度
     */
    public int getDialogWidth() {
        return 600;
    }

    /**
     * 获取Dialog高度
     */
    public int getDialogHeight() {
        return 450;
    }

    /**
     * 获取Dialog标题
     */
    public String getDialogTitle() {
        // The title text comes from the "UpSet" resource message.
        return ResourceManager.getMessage(this.getClass(), "UpSet");
    }

    /**
     * 点击确定按钮
     */
    @Override
    public Object doOkAction() {
        return null;
    }

    /**
     * 点击取消按钮,还原数据
     */
    public void doCancelAction() {
        // initData clears the model before loading, so any row added, edited or deleted since the
        // last load is dropped.
        initData(vdslSpectrumProfileBeans);
    }

    /**
     * 保存时check集合
     */
    @Override
    public boolean validate() {
        boolean isUsTone = false;
        boolean isUsLevel = false;
        // Rows are checked in table order, and the first failing row shows one error and stops the
        // check. A tone passes at 0, 8–31, 881–1195, 1982–2772, 34–858, 1217–1960 or 2794–4080.
        // The bounds are exclusive, so 7 and 32 fail.
        for (VDSLVNProfileBean vdslVNProfileBean : tableModel.getAllBeans()) {
            // Each row is judged against four tone range groups and passes if it falls in any one
            // of them.
            isUsTone = (vdslVNProfileBean.getUSTone() == 0)
                     || (vdslVNProfileBean.getUSTone() > 7 && vdslVNProfileBean.getUSTone() < 32);
            boolean isOtherTone = (vdslVNProfileBean.getUSTone() > 880 && vdslVNProfileBean.getUSTone() < 1196)
                     || (vdslVNProfileBean.getUSTone() > 1981 && vdslVNProfileBean.getUSTone() < 2773);
            // 上行Level须在-140~-40之间(不含边界)
            isUsLevel = (vdslVNProfileBean.getUSLevel() > -140 && vdslVNProfileBean.getUSLevel()< -40); 
            // The level is checked before the tone, and both failures show the same "UpToneError"
            // message. For example, tone 500 with level -40 fails here even though 500 is inside
            // 34–858.
            if(!isUsLevel){
            	String errMessage = ResourceManager.getMessage(this.getClass(), "UpToneError");
                JideOptionPaneFactory.createDetailsDialog(errMessage);
            	return false;
            }

            boolean isDsTone = (vdslVNProfileBean.getUSTone() == 0)
                    || (vdslVNProfileBean.getUSTone() > 33 && vdslVNProfileBean.getUSTone() < 859);
            boolean isOtherDsTone = (vdslVNProfileBean.getUSTone() > 1216 && vdslVNProfileBean.getUSTone() < 1961)
                    || (vdslVNProfileBean.getUSTone() > 2793 && vdslVNProfileBean.getUSTone() < 4081);
            if (!isUsTone && !isOtherTone && !isDsTone && !isOtherDsTone) {
                String errMessage = ResourceManager.getMessage(this.getClass(), "UpToneError");
                JideOptionPaneFactory.createDetailsDialog(errMessage);
                return false;
            }
        }
        return true;
    }

    /**
     * 从节点中读取的byte[]传到表格中
     */
    public Object setData(Object value) {
        // Only counts the parsed rows for display and doesn't load them into the table. No rows
        // gives an empty string, 3 rows gives "3" followed by the "recordItems" message, and a
        // value that isn't a byte array gives null.
        if (value instanceof byte[]) {
            byte[] allData = (byte[]) value;
            List<VDSLVNProfileBean> data = changeByteDataToBean(allData);
            int size = data.size();
            if (size == 0) {
                return "";
            }
            return size + ResourceManager.getMessage(this.getClass(), "recordItems");
        }
        return null;
    }

    /**
     * 从表格中取出要显示的数据
     */
    @Override
    public byte[] getData() {
        List<VDSLVNProfileBean> beans = tableModel.getAllBeans();
        return changeBeanToByteData(beans);
    }

    /**
     * 将byte[]数据转换为bean集合数组 传入节点中的数据 返回单板的数据
     * 
     * @param datas
     * @return
     */
    public static List<VDSLVNProfileBean> changeByteDataToBean(byte[] datas) {
        // A null array gives null, while anything of 2 bytes or fewer gives an empty list, so a
        // value holding only a count shows no rows.
        if (datas == null) {
            return null;
        }
        List<VDSLVNProfileBean> ruleList = new ArrayList<VDSLVNProfileBean>();
        int totalLength = datas.length;
        // 数据异常
        if (totalLength <= 2) {
            return ruleList;
        }
        @SuppressWarnings("resource")
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            // itemNum为展示出的数据数量
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {
                VDSLVNProfileBean bean = new VDSLVNProfileBean();

                int upTone = inStream.readShort();
                bean.setUSTone(upTone);

                // readShort is signed, so a level written as -100 reads back as -100.
                int upLevel = inStream.readShort();
                bean.setUSLevel(upLevel);
                // Skips the 4 padding bytes that changeBeanToByteData writes after each row.
                inStream.skipBytes(4);
                ruleList.add(bean);
            }
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return ruleList;
    }

    /**
     * 从bean变成byte[]数据，从表格中取出的数据转变为要修改到节点的数据
     * 
     * @param beansList
     * @return
     */
    private byte[] changeBeanToByteData(List<VDSLVNProfileBean> beansList) {
        if (beansList == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            // writeShort keeps only the low 16 bits of the count. Two rows, for example, produce 2
            // + 2×8 = 18 bytes in all.
            stream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {
                VDSLVNProfileBean rule = beansList.get(i);
                if (rule != null) {
                    stream.writeShort(rule.getUSTone());
                    stream.writeShort(rule.getUSLevel());
                    // Four zero bytes pad each row to 8 bytes, matching the skipBytes(4) in
                    // changeByteDataToBean.
                    stream.write(new byte[4]);
                }
            }
            // DataOutputStream writes straight into the ByteArrayOutputStream, so every byte is
            // already there before close.
            rawData = out.toByteArray();
            stream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }

}
