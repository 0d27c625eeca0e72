/*
 * Shows an MSTP instance's VLAN members as a one-column, read-only table titled with dialogTitle,
 * and converts them to and from a byte format: a 4-byte member count, then for each member a
 * 4-byte VLAN id and 32 reserved bytes. setData only counts members to build the cell's display
 * text, initData fills the table, getData serializes the table's rows, and doOkAction returns the
 * row count as display text.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * MSTP 实例 VLAN 成员对话框
 * */
public class BridgeInstanceInfoVlanDialog extends DefaultDialogCellModel {

    private String dialogTitle;

    /**
     * Built once by getPanel and cached, so later calls reuse the same panel and table.
     */
    private JPanel retPanel;

    /**
     * Backs the dialog's table and is the source of getData and the count shown by doOkAction.
     */
    private BridgeInstanceInfoVlanMemberModel tableModel;

    public BridgeInstanceInfoVlanDialog(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        String[] columnNames = { dialogTitle };
        List<BridgeInstanceInfoVlanMemberBean> dataList = new ArrayList<BridgeInstanceInfoVlanMemberBean>();
        this.tableModel = new BridgeInstanceInfoVlanMemberModel(dataList, columnNames);
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public JPanel getPanel() {
        if (retPanel != null) {
            return retPanel;
        }
        retPanel = JPanelFactory.createPanel(new BorderLayout());

        JTable table = new JTable();
        // Tells the Swing JTable to end cell editing when it loses focus.
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);

        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane();

        scrollPane.getViewport().setView(table);

        retPanel.add(scrollPane);

        return retPanel;
    }

    /**
     * 确定在台表格上显示的字符
     */
    @Override
    public Object doOkAction() {
        int size = tableModel.getRowCount();
        // The text is the row count followed by the localized recordItems suffix.
        return getDisPlayString(size);
    }

    /**
     * 生成显示的记录条数字符串
     * 
     * @param size 记录条数
     */
    private String getDisPlayString(int size) {
        return String.valueOf(size).concat(
                ResourceManager.getMessage(this.getClass(), "recordItems"));
    }

    /**
     * Parses the bytes only to count members, without loading them into the table; null or
     * non-byte[] values show a count of 0.
     */
    public Object setData(Object value) {
        int size = 0;
        if (value != null && value instanceof byte[]) {
            List<BridgeInstanceInfoVlanMemberBean> memberList = convertDataBytesToBean((byte[]) value);
            size = memberList.size();
        }
        return getDisPlayString(size);
    }

    @Override
    public Object getData() {
        List<BridgeInstanceInfoVlanMemberBean> datasBeans = new ArrayList<BridgeInstanceInfoVlanMemberBean>();
        datasBeans.addAll(tableModel.getAllVlanMemberList());
        return this.convertBeanToDataBytes(datasBeans);
    }

    public void initData(List<BridgeInstanceInfoVlanMemberBean> datasBeans) {
        // The table is cleared first, so index starts at 0 and beans appear in list order; a null
        // or empty list leaves an empty table.
        tableModel.clearData();
        if (datasBeans == null || datasBeans.isEmpty()) {
            return;
        }

        int index = tableModel.getRowCount();
        for (BridgeInstanceInfoVlanMemberBean bean : datasBeans) {
            tableModel.insertRow(index++, bean.getPropertyObjectArray());
        }
    }

    /**
     * 将dataBytes 转为 list<BridgeInstanceInfoVlanMemberBean>
     * 
     * @param dataBytes
     * @return List<BridgeInstanceInfoVlanMemberBean>
     */
    public static List<BridgeInstanceInfoVlanMemberBean> convertDataBytesToBean(byte[] dataBytes) {
        List<BridgeInstanceInfoVlanMemberBean> memberList = new ArrayList<BridgeInstanceInfoVlanMemberBean>();
        if (dataBytes == null) {
            return memberList;
        }
        int totalLength = dataBytes.length;
        // Four bytes or fewer mean no members, matching the four zero bytes written for an empty
        // list.
        if (totalLength <= 4) {
            return memberList;
        }
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(dataBytes));
        try {
            // For example, 76 bytes with count 2 hold two members of 4 + 32 bytes each after the
            // 4-byte count.
            int size = inStream.readInt();
            for (int i = 0; i < size; i++) {

                int vlanId = inStream.readInt();
                byte[] reserved = new byte[32];

                // The reserved bytes go to the bean as they are read, and a short read leaves the
                // rest zero.
                inStream.read(reserved);
                BridgeInstanceInfoVlanMemberBean bean = new BridgeInstanceInfoVlanMemberBean(vlanId, reserved);
                memberList.add(bean);
            }
        } catch (IOException ex) {
            LogUtil.error(ex);
        } finally {
            try {
                inStream.close();
            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
        return memberList;
    }

    /**
     * list<BridgeInstanceInfoVlanMemberBean> 转为dataBytes
     * 
     * @param memberList
     * @return byte[]
     */
    private byte[] convertBeanToDataBytes(List<BridgeInstanceInfoVlanMemberBean> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            // Four zero bytes encode a count of 0.
            return new byte[4]; // 无成员，用4个0表示。
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(out);
        byte[] dataBytes = null;

        try {
            int memberSize = memberList.size();
            outputStream.writeInt(memberSize);
            for (int i = 0; i < memberSize; i++) {
                BridgeInstanceInfoVlanMemberBean memberBean = memberList.get(i);
                if (memberBean != null) {
                    outputStream.writeInt(memberBean.getBridgInstanceVlanId());
                    // The bean's reserved array is written as is; beans from getAllVlanMemberList
                    // carry 32 zero bytes, so one member with VLAN 10 gives 4 + 4 + 32 = 40 bytes.
                    outputStream.write(memberBean.getReserved());
                }
            }
            dataBytes = out.toByteArray();
        } catch (EOFException eofException) {
            LogUtil.error(eofException);
        } catch (IOException ioException) {
            LogUtil.error(ioException);
        } finally {
            try {
                out.close();
                outputStream.close();
            } catch (IOException e) {
                LogUtil.error(e);
            }
        }
        // Stays null if writing threw an IOException.
        return dataBytes;
    }
}
