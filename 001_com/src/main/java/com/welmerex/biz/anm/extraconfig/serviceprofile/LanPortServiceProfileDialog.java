/*
 * Edits the list of LAN port service entries held in one table cell through a modal dialog, and
 * converts that list to and from the cell's byte form. The list lives in beans, while the table
 * model holds only display rows built from it, so every add, modify and delete changes beans first
 * and then the model, keeping both in the same order. initData loads a decoded list before
 * editing, and getBeans encodes the current list afterwards. The byte form is a two-byte entry
 * count followed by each entry as written by its own write method.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import lanmeza.onuport.PortBizBasic_5516_V4;

/**
 * 服务描述Dialog
 */
@SuppressWarnings("restriction")
public class LanPortServiceProfileDialog extends DefaultDialogCellModel {
    private ResourceBundle bundle = ResourceManager.getBundle(LanPortServiceProfileDialog.class);

    /**
     * beans
     */
    private List<PortBizBasic_5516_V4> beans = new ArrayList<PortBizBasic_5516_V4>();
    private LanServiceDataProvider provider;
    private LanPortServiceProfileTableModel tableModel;
    private JTable portBizTable;
    private JDialog dialog;
    private BusinessBean businessBean;

    /**
     * 构造函数
     *
     * @param provider1
     */
    public LanPortServiceProfileDialog(LanServiceDataProvider provider1, BusinessBean businessBean) {
        this.provider = provider1;
        this.businessBean = businessBean;
        // The dialog is built once here and reused each time the popup action runs, always showing
        // whatever list initData last loaded.
        dialog = new JDialog(WindowUtil.getCurrentFrame());
        dialog.setTitle(bundle.getString("serviceConfig"));
        dialog.setLayout(new BorderLayout());
        dialog.add(getTablePanel(), BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Each run of the returned action opens the same dialog instance rather than building a new
     * one.
     */
    public Action getPopupDialogAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showDialog();
            }
        };
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        dialog.pack();
        dialog.setSize(getDialogWidth(), getDialogHeight());
        dialog.setLocationRelativeTo(null);
        dialog.setMinimumSize(new Dimension(getDialogWidth(), getDialogHeight()));
        // Because the dialog is modal, this call returns only after the user closes it.
        dialog.setVisible(true);
    }

    /**
     * 对话框面板
     *
     * @return
     */
    private JPanel getTablePanel() {
        // The model uses beans only to build its first rows and keeps no reference to the list, so
        // later changes to beans must be pushed into the model by hand.
        tableModel = new LanPortServiceProfileTableModel(beans, provider);
        portBizTable = TableFactory.createSortableTable(tableModel);
        JButton addButton = JButtonFactory.createButton(getAddAction());
        JButton modifyButton = JButtonFactory.createButton(getModifyAction());
        JButton deleteButton = JButtonFactory.createButton(getDeleteAction());
        JButton[] tableButs = {addButton, modifyButton, deleteButton};
        BizComUtil.initalBizTable(portBizTable);
        // The limit is re-checked after every model change, so Add is disabled once the table
        // holds 16 rows and enabled again after a delete or reload.
        tableModel.addTableModelListener(e -> addButton.setEnabled(tableModel.getRowCount() < 16));
        portBizTable.getSelectionModel().addListSelectionListener(e -> {
            // Modify needs exactly one selected row, and Delete needs one or more.
            modifyButton.setEnabled(portBizTable.getSelectedRowCount() == 1);
            deleteButton.setEnabled(portBizTable.getSelectedRowCount() > 0);
        });
        // Initial states are set directly because the listeners fire only on later changes.
        addButton.setEnabled(tableModel.getRowCount() < 16);
        modifyButton.setEnabled(false);
        deleteButton.setEnabled(false);
        return JPanelFactory.createTablePanel(portBizTable, null, false, tableButs);
    }

    /**
     * 添加Action
     *
     * @return
     */
    private Action getAddAction() {
        return new AbstractAction(bundle.getString("add")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The sub-dialog fills in a fresh bean, which is kept only if the dialog reports
                // success and is dropped otherwise.
                PortBizBasic_5516_V4 bean = new PortBizBasic_5516_V4();
                ServiceProfileDialog addDialog = new ServiceProfileDialog(provider, bean, beans);
                if (addDialog.showDialog(bundle.getString("title.add"))) {
                    beans.add(bean);
                    tableModel.addBean(bean);
                }
            }
        };
    }

    /**
     * 修改Action
     *
     * @return
     */
    private Action getModifyAction() {
        return new AbstractAction(bundle.getString("modify")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = portBizTable.getSelectedRow();
                // The table is sortable, so the view row is mapped to the model row, and that row
                // matches the bean's index in beans.
                int actualRow = TableUtil.getTableActualRow(portBizTable, row);
                ServiceProfileDialog modifyDialog = new ServiceProfileDialog(provider, beans.get(actualRow), beans);
                modifyDialog.showDialog(bundle.getString("title.modify"));
                // All rows are rebuilt from beans after the sub-dialog closes, whatever it
                // returned, so the displayed text reflects the current state of the selected bean.
                tableModel.clearData();
                for (PortBizBasic_5516_V4 serviceProfileBean : beans) {
                    tableModel.addBean(serviceProfileBean);
                }
            }
        };
    }

    /**
     * 删除Action
     *
     * @return
     */
    private Action getDeleteAction() {
        return new AbstractAction(bundle.getString("delete")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selected rows are mapped to model order, and the beans are collected first and
                // removed in one step so that earlier removals do not shift the indexes used for
                // later ones.
                int[] rows = TableUtil.getTableSelectedActualRows(portBizTable);
                List<PortBizBasic_5516_V4> deleteBeans = new ArrayList<PortBizBasic_5516_V4>();
                for (int row : rows) {
                    deleteBeans.add(beans.get(row));
                }
                beans.removeAll(deleteBeans);
                // The model rows are removed separately, which keeps model and beans aligned.
                TableUtil.deleteTableSelectedRows(portBizTable);
            }
        };
    }

    @Override
    public Object setData(Object value) {
        // Turns the cell's raw bytes into the entry count, with the first byte as the high byte:
        // {0x00, 0x03, ...} gives 3. Any value that is not a byte array gives 0.
        if (value instanceof byte[]) {
            // 前两个字节为服务条目数
            byte[] data = (byte[]) value;
            return (data[0]<<8) + data[1];
        } else {
            return 0;
        }
    }

    public void initData(List<PortBizBasic_5516_V4> serviceBeans) {
        // The given list replaces beans, so later add and delete actions change the caller's list
        // itself; the model is then cleared and refilled from it.
        beans = serviceBeans;
        tableModel.clearData();
        for (PortBizBasic_5516_V4 bean : beans) {
            tableModel.addBean(bean);
        }
    }

    public byte[] getBeans() {
        // The payload parameter carries the business bean for the entries' write methods, matching
        // what startEdit in the extra handle passes when decoding.
        BaseDataBean.PayloadParm parm = new BaseDataBean.PayloadParm();
        parm.business = businessBean;
        return changeBeanToByte(beans, parm);
    }

    public static List<PortBizBasic_5516_V4> changeByteToBean(byte[] datas, BaseDataBean.PayloadParm parm) {
        List<PortBizBasic_5516_V4> serviceBeans = new ArrayList<PortBizBasic_5516_V4>();
        // A buffer of two bytes or fewer can hold at most the count, so it yields an empty list,
        // and null is treated the same way.
        if (datas == null || datas.length <= 2) {
            return serviceBeans;
        }
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            // The count is read as a signed short, and then exactly that many entries are read in
            // order, each consuming its own bytes from the stream.
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {
                PortBizBasic_5516_V4 bean = new PortBizBasic_5516_V4();
                bean.read(parm, inStream);
                serviceBeans.add(bean);
            }
        } catch (IOException ex) {
            // On a read error, the entries already read are still returned.
            LogUtil.error(ex);
        }
        return serviceBeans;
    }

    public static byte[] changeBeanToByte(List<PortBizBasic_5516_V4> serviceBeans, BaseDataBean.PayloadParm parm) {
        if (serviceBeans == null || serviceBeans.isEmpty()) {
            // An empty or null list encodes as two zero bytes, meaning a count of 0, which
            // changeByteToBean decodes back to an empty list.
            return new byte[2];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outStream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            // The size is written as a short before the entries, which is the layout
            // changeByteToBean reads.
            outStream.writeShort(serviceBeans.size());
            for (PortBizBasic_5516_V4 bean : serviceBeans) {
                bean.write(parm, outStream);
            }
            rawData = out.toByteArray();
            outStream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }
}
