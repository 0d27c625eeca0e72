/*
 * Shows a bridge instance's VLAN ranges in a two-column read-only table and converts that list to
 * and from a device byte block. The block is a 4-byte big-endian count followed by one record per
 * range: a 2-byte start ID, a 2-byte end ID and a reserved block. initData fills the table model,
 * and getData reads the rows back and encodes them. doOkAction and setData turn a row or record
 * count into the short text shown in the owning cell.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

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

public class BridgeInstanceInfoVlanDialog extends DefaultDialogCellModel {

    /**
     * Shared by getPanel, initData, getData and doOkAction; it is created empty in the
     * constructor, so those calls work before any panel is built.
     */
    private BridgeInstanceInfoVlanMemberModel tableModel;
    private String dialogTitle;
    private JPanel retPanel;

    public BridgeInstanceInfoVlanDialog(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        String[] columnNames = {ResourceManager.getMessage(this.getClass(), "StartingVlanID"),
                ResourceManager.getMessage(this.getClass(), "EndingVlanID")};
        List<BridgeInstanceInfoVlanMemberBean> dataList = new ArrayList<>();
        tableModel = new BridgeInstanceInfoVlanMemberModel(dataList, columnNames);
    }

    public String getDialogTitle() {
        return this.dialogTitle;
    }

    @Override
    public JPanel getPanel() {
        // The panel and its table are built on the first call and cached, so later calls return
        // the same instance.
        if (null != retPanel) {
            return retPanel;
        }
        this.retPanel = JPanelFactory.createPanel(new BorderLayout());
        JTable table = new JTable();
        // Commits or cancels any pending cell edit when the table loses focus.
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setModel(this.tableModel);
        TableFactory.initialTableSetting(table);
        // 创建表格的滚动面板
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane();
        scrollPane.getViewport().setView(table);

        this.retPanel.add(scrollPane);
        return this.retPanel;
    }

    @Override
    public Object doOkAction() {
        // The result is the row count plus the localized "recordItems" suffix; for example, 3 rows
        // give "3" followed by that message.
        int size = this.tableModel.getRowCount();
        return getDisPlayString(size);
    }

    private String getDisPlayString(int size) {
        return String.valueOf(size)
                .concat(ResourceManager.getMessage(this.getClass(), "recordItems"));
    }

    /**
     * Decodes the bytes only to count records and leaves the table model unchanged; a null or
     * non-byte[] value gives the text for 0.
     */
    public Object setData(Object value) {
        int size = 0;
        if (null != value) {
            if (value instanceof byte[]) {
                List<BridgeInstanceInfoVlanMemberBean> memberList = convertDataBytesToBean((byte[]) value);
                size = memberList.size();
            }
        }
        return getDisPlayString(size);
    }

    @Override
    public Object getData() {
        List<BridgeInstanceInfoVlanMemberBean> datasBeans = new ArrayList<>();
        datasBeans.addAll(this.tableModel.getAllVlanMemberList());
        return convertBeanToDataBytes(datasBeans);
    }

    public void initData(List<BridgeInstanceInfoVlanMemberBean> datasBeans) {
        // Clearing first makes the model hold exactly the given list; index is then 0, so rows are
        // added in list order.
        tableModel.clearData();
        if (null == datasBeans || datasBeans.isEmpty()) {
            return;
        }
        int index = this.tableModel.getRowCount();
        for (BridgeInstanceInfoVlanMemberBean bean : datasBeans) {
            tableModel.insertRow(index++, bean.getPropertyObjectArray());
        }
    }

    /**
     * 从字节数组转换到对象
     *
     * @param dataBytes 字节数组
     * @return 对象
     */
    public static List<BridgeInstanceInfoVlanMemberBean> convertDataBytesToBean(
            byte[] dataBytes) {

        List<BridgeInstanceInfoVlanMemberBean> memberList = new ArrayList<>();

        if (null == dataBytes) {
            return memberList;
        }

        int totalLength = dataBytes.length;
        // A block of 4 bytes or fewer holds at most the count and is treated as empty, which
        // matches the four zero bytes convertBeanToDataBytes writes for an empty list.
        if (totalLength <= 4) {
            return memberList;
        }
        DataInputStream inStream = new DataInputStream(
                new ByteArrayInputStream(dataBytes));
        try {
            int size = inStream.readInt();
            // Each record read takes 2 + 2 + 32 = 36 bytes, so one range needs 40 bytes in all; a
            // short block makes readShort throw EOFException, and the ranges read up to then are
            // still returned.
            for (int i = 0; i < size; i++) {
                // readShort sign-extends, so a stored value above 32767 comes back negative; for
                // example, 40000 comes back as -25536.
                int startVlanId = inStream.readShort();
                int endVlanId = inStream.readShort();
                byte[] reserved = new byte[32];
                inStream.read(reserved);
                BridgeInstanceInfoVlanMemberBean bean = new BridgeInstanceInfoVlanMemberBean(startVlanId, endVlanId, reserved);
                memberList.add(bean);
            }

        } catch (IOException e) {
            LogUtil.error(e);
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                LogUtil.error(e);
            }
        }
        return memberList;
    }

    /**
     * 从对象转换为字节数组
     *
     * @param memberList 对象
     * @return 字节数组
     */
    private byte[] convertBeanToDataBytes(List<BridgeInstanceInfoVlanMemberBean> memberList) {
        byte[] dataBytes = null;
        // A null or empty list encodes as four zero bytes, which is a count of 0.
        if (null == memberList || memberList.isEmpty()) {
            return new byte[4];
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(out);
        try {
            // 4个字节数量长度
            int memberSize = memberList.size();
            outputStream.writeInt(memberSize);
            for (int i = 0; i < memberSize; i++) {
                BridgeInstanceInfoVlanMemberBean memberBean = memberList.get(i);
                if (memberBean != null) {
                    outputStream.writeShort(memberBean.getBridgInstanceStartVlanId());
                    outputStream.writeShort(memberBean.getBridgInstanceEndVlanId());
                    // The reserved block is written at whatever length the bean holds.
                    outputStream.write(memberBean.getReserved());
                }
            }

            // 转换为数组
            dataBytes = out.toByteArray();
        } catch (EOFException e) {
            LogUtil.error(e);
        } catch (IOException e) {
            LogUtil.error(e);
        } finally {
            try {
                out.close();
                outputStream.close();
            } catch (IOException e) {
                LogUtil.error(e);
            }
        }
        // Stays null if writing throws an IOException.
        return dataBytes;
    }
}
