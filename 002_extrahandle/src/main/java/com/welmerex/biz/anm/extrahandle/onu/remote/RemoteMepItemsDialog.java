/*
 * Edits a list of remote MEP entries in a dialog cell. A table with add and delete buttons shows
 * the entries, keeps them in a RemoteMepItemsModel, and converts them to and from a byte form.
 * initData loads beans into the model, getPanel builds the UI once and caches it, and getData
 * encodes the beans the model holds. Selection changes copy edited cell values back into the
 * beans, and cancel reloads the list last passed to initData.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.jidesoft.grid.TableModelWrapperUtils;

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
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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

public class RemoteMepItemsDialog extends DefaultDialogCellModel {
    /**
     * getPanel looks up table columns by these header strings, so the two headers must stay
     * distinct.
     */
    public String strColumnNames[] = {
            ResourceManager.getMessage(getClass(), "remoteMepId"),
            ResourceManager.getMessage(getClass(), "remoteMepMac")};
    private JButton btnNew;// 新增按钮
    private JButton btnDel;// 删除按钮
    private JTable table;
    private JPanel rtnPanel = null;

    /**
     * The list last passed to initData; doCancelAction reloads the table from it.
     */
    private List<RemoteMepItemsBean> remoteMepItemsBeans = null;

    /**
     * The model row whose cell edits are written back to its bean on the next selection change; it
     * is null when nothing is pending.
     */
    private Integer lastSelectRow = null;
    //可添加表格写数据最大行数
    private int maxRow = 12;

    /**
     * The anonymous subclass reports every column as String, which overrides the model's own
     * column class lookup.
     */
    private RemoteMepItemsModel tableModel = new RemoteMepItemsModel(new Vector<RemoteMepItemsBean>(), strColumnNames) {
        private static final long serialVersionUID = 3703997316990886366L;

        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }
    };

    public void initData(List<RemoteMepItemsBean> remoteMepItemsBeans){
        this.remoteMepItemsBeans = remoteMepItemsBeans;
        // The model is cleared before the early return, so a null or empty list leaves an empty
        // table rather than stale rows.
        tableModel.clearData();
        if(remoteMepItemsBeans == null || remoteMepItemsBeans.isEmpty()) return;
        for(RemoteMepItemsBean bean : remoteMepItemsBeans){
            tableModel.addBean(bean);
        }
    }

    @Override
    public JPanel getPanel() {
        // The panel is built only once; every later call returns the same panel, table and
        // buttons.
        if(rtnPanel!=null){
            return rtnPanel;
        }

        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Delete starts disabled; the selection listener enables it while any row is selected.
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {

            private static final long serialVersionUID = 1244710922013287622L;
            public TableCellEditor getCellEditor(int rows, int colums) {
                return super.getCellEditor(rows, colums);
            }
        };
        // Stops an active cell edit when the table loses focus, so a value typed just before
        // pressing OK reaches the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);

        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        // The id editor's number model limits ids to the range 1..8191.
        NumberCellModel numberCellModel1 = new NumberCellModel(1, 8191);
        NumberCellEditor cellEditor1 = new NumberCellEditor(FieldStyle.SHORT);
        cellEditor1.setCellModel(numberCellModel1);
        tableColumn1.setCellEditor(cellEditor1);

        // The MAC column is edited through a MAC text field and drawn with a plain renderer.
        JTextField textField = TextFieldFactory.createMacTextField(2);
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new TextCellEditor(textField));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        table.getSelectionModel().addListSelectionListener(tableSelectionListener);
        rtnPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        rtnPanel.add(panBtn, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        rtnPanel.add(scrollPane, BorderLayout.CENTER);
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 400;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(getClass(), "remoteMepItems");
    }

    @Override
    public Object doOkAction() {
        // If rows are selected, clearing the selection fires the selection listener. That listener
        // writes the pending row's cells back to its bean before lastSelectRow is reset.
        table.clearSelection();
        lastSelectRow = null;

        return null;
    }

    public void doCancelAction() {
        // lastSelectRow is reset before the reload, so selection events raised while the model is
        // cleared and refilled write nothing back.
        lastSelectRow = null;
        initData(remoteMepItemsBeans);
    }

    @Override
    public boolean validate() {
        return true;
    }

    private ActionListener newActionListener = new ActionListener() {
        @Override//新增一行
        public void actionPerformed(ActionEvent e) {
            // At maxRow rows a message appears, with {param1} replaced by the limit, and nothing
            // is added; with 12 rows, for example, a 13th is refused.
            if (tableModel.getRowCount() >= maxRow){
                String msg = ResourceManager.getMessage(RemoteMepItemsDialog.this.getClass(), "hasReachedMaxRowNum");
                msg = msg.replace("{param1}", String.valueOf(maxRow));//将"{param1}"替换为maxRow
                javax.swing.JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }
            RemoteMepItemsBean remoteMepItemsBean = new RemoteMepItemsBean();
            // New rows start with id 1, which lies inside the id editor's 1..8191 range, and an
            // all-zero MAC.
            remoteMepItemsBean.setRemoteMepId(1);
            remoteMepItemsBean.setRemoteMepMac("00-00-00-00-00-00");

            tableModel.addBean(remoteMepItemsBean);
        }
    };

    private ActionListener delActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int rows[] = table.getSelectedRows();
            int s = -1;
            for (int i = 0; i < rows.length; i++) {

                // getSelectedRows is ascending, so the loop removes rows from the last index down
                // and earlier removals never shift indices still pending. For example, selecting
                // rows 1 and 3 removes 3, then 1.
                s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
            // Cleared because the pending row may no longer exist after the removal.
            lastSelectRow = null;
        }
    };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {

            btnDel.setEnabled(table.getSelectedRowCount() > 0);

            // The previously selected row is written back first. If that row no longer has a bean,
            // the whole event is ignored.
            if(lastSelectRow!=null){
                RemoteMepItemsBean bean = tableModel.getBeanByRow(lastSelectRow);
                if(bean==null) {
                    return;
                }
                // 将上次选中行的编辑内容写回 bean
                tableModel.updateBeans(lastSelectRow);
            }

            // With exactly one row selected, that row becomes the pending row and its cells are
            // copied into its bean at once. A multi-row selection leaves lastSelectRow as it was.
            if(table.getSelectedRowCount() == 1){
                int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(),table.getSelectedRow());
                RemoteMepItemsBean bean = tableModel.getBeanByRow(actualRow);
                lastSelectRow = Integer.valueOf(table.getSelectedRow());
                tableModel.updateBeans(lastSelectRow);
            }
        }
    };

    public Object setData(Object data) {
        // Only a byte array is accepted. The result is an empty string when there are no records;
        // otherwise it is the record count followed by a localized suffix, such as "3" plus the
        // suffix for three records.
        if(data==null || !(data instanceof byte[])){
            return null;
        }
        byte[] bytes = (byte[]) data;
        List<RemoteMepItemsBean> beans = changeByteDataToBean(bytes);
        int size = beans.size();
        if(size == 0) return "";
        return size + ResourceManager.getMessage(this.getClass(), "recordItems");
    }

    @Override
    public byte[] getData() {
        return changeBeanToByteData(tableModel.getAllBeans());
    }

    /**
     * Reads a short count, then for each record a short id, 6 MAC bytes and 32 skipped bytes. Null
     * input gives null, and input of 2 bytes or fewer gives an empty list without reading. If an
     * IOException occurs, for example when the data ends before the count is reached, the error is
     * logged and the records read so far are returned.
     */
    public static List<RemoteMepItemsBean> changeByteDataToBean(byte[] datas){
        if(datas==null) return null;

        List<RemoteMepItemsBean> ruleList = new ArrayList<RemoteMepItemsBean>();
        int totalLength = datas.length;

        if(totalLength<=2) return ruleList;

        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            short size = inStream.readShort();
            for (int i = 0; i < size; i++) {
                RemoteMepItemsBean bean = new RemoteMepItemsBean();

                // readShort is signed, so ids up to 8191 round-trip unchanged.
                short id = inStream.readShort();

                byte[] valueBytes = new byte[6];
                inStream.read(valueBytes);
                String macToString = ConfigUtils.macToString(valueBytes);

                inStream.skip(32L);

                bean.setRemoteMepId(id);
                bean.setRemoteMepMac(macToString);

                ruleList.add(bean);
            }
        }catch (IOException ex){
            LogUtil.error(ex);
        }

        return ruleList;
    }

    /**
     * Writes the format that changeByteDataToBean reads: a short count, then for each bean a short
     * id, the bytes of the trimmed MAC string and 32 zero bytes. A null list yields an empty
     * array. If the MAC converts to 6 bytes, one bean encodes to 2 + 2 + 6 + 32 = 42 bytes.
     */
    private byte[] changeBeanToByteData(List<RemoteMepItemsBean> beansList){
        if(beansList==null) return new byte[0];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outStream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            outStream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {

                RemoteMepItemsBean rule = beansList.get(i);
                if (rule == null)
                    continue;

                outStream.writeShort(rule.getRemoteMepId());

                byte[] valueBytes = ConfigUtils.macToBytes(rule.getRemoteMepMac().trim());
                outStream.write(valueBytes);

                outStream.write(new byte[32]);

                rawData = out.toByteArray();
                outStream.close();
            }
            rawData = out.toByteArray();
        }catch (IOException ex){
            LogUtil.error(ex);
        }
        return rawData;
    }
}
