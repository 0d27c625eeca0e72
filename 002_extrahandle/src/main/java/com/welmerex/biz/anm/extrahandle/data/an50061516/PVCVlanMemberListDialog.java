/*
 * Shows PVC VLAN members as a slot, port and PVC table inside a dialog cell, and converts them to
 * and from a binary value. getPanel lazily wraps the shared table model in a scrolled table.
 * getData turns the model's rows into bytes through convertBeanToDataBytes, and initData replaces
 * the rows. setData only decodes incoming bytes with convertDataBytesToBean to build a
 * record-count summary. OK and Cancel both empty the model.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PVCVlanMemberListDialog extends DefaultDialogCellModel
{
    private String dialogTitle;

    private JPanel retPanel;

    private PVCVlanMemberModel tableModel;

    public PVCVlanMemberListDialog(String dialogTitle)
    {
        this.dialogTitle = dialogTitle;

        // getData reads cells 0, 1 and 2 as slot, port and PVC, so this column order must match
        // that.
        String[] columnNames = new String[] {
                ResourceManager.getMessage(getClass(), "slotNo"),
                ResourceManager.getMessage(getClass(), "portNo"),
                ResourceManager.getMessage(getClass(), "pvcNo"), };
        List<PVCVlanMemberBean> dataList = new ArrayList<PVCVlanMemberBean>();
        // The table starts with one member row of slot 1, port 1, PVC 1.
        PVCVlanMemberBean bean = new PVCVlanMemberBean(1, 1, 1);
        dataList.add(bean);
        tableModel = new PVCVlanMemberModel(dataList, columnNames);
    }

    public String getDialogTitle()
    {
        return dialogTitle;
    }

    @Override
    public JPanel getPanel()
    {
        // The panel is built on the first call only; later calls return the same panel over the
        // same model.
        if (retPanel != null)
        {
            return retPanel;
        }
        retPanel = JPanelFactory.createPanel(new BorderLayout());
        JTable table = new JTable();
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);

        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane();
        scrollPane.getViewport().setView(table);
        retPanel.add(scrollPane);

        return retPanel;
    }

    public Object doOkAction()
    {
        // The rows are gone after this, so getData must run before it to obtain the bytes.
        tableModel.clearData();
        return null;
    }

    public void doCancelAction()
    {
        tableModel.clearData();
    }

    public Object setData(Object value)
    {
        // value为字节数组
        // 需要转换为List，显示在对话框中
        // explain of data
        // short:成员个数
        // for(当成员个数>0)
        // {
        // short:槽位号
        // short:端口号
        // byte:PVC标识
        // }
        String emptysString = "";
        // Null or non-byte input gives an empty summary.
        if ((value == null) || !(value instanceof byte[]))
        {
            return emptysString;
        }
        List<PVCVlanMemberBean> memberList = convertDataBytesToBean((byte[]) value);

        // 返回记录条数的摘要文本
        int size = memberList.size();
        // Three decoded members give "3" followed by the recordItems message; zero members keep
        // the empty string.
        if (0 < size)
        {
            emptysString = String.valueOf(size).concat(
                    ResourceManager.getMessage(getClass(), "recordItems"));
        }

        return emptysString;
    }

    public Object getData()
    {
        List<PVCVlanMemberBean> datasBeans = new ArrayList<PVCVlanMemberBean>();
        @SuppressWarnings("unchecked")
        Vector<Object> vector = (Vector) tableModel.getDataVector();
        // Cell values are converted to text and parsed as int, so a cell that is not a whole
        // number throws NumberFormatException.
        for (Object row : vector)
        {
            Vector<?> cells = (Vector<?>) row;
            datasBeans.add(new PVCVlanMemberBean(Integer.parseInt(String.valueOf(cells.get(0))),
                    Integer.parseInt(String.valueOf(cells.get(1))),
                    Integer.parseInt(String.valueOf(cells.get(2)))));
        }
        return convertBeanToDataBytes(datasBeans);
    }

    /**
     * 
     * @MethodName:initData
     * @Description:初始化表格数据
     * @param datasBeans
     *            任务回显数据集
     */
    public void initData(List<PVCVlanMemberBean> datasBeans)
    {
        // A null or empty list returns before clearing, so the current rows stay.
        if ((datasBeans == null) || datasBeans.isEmpty())
        {
            return;
        }
        tableModel.clearData();
        // This is always 0 after clearData, so rows go in from the top in list order.
        int index = tableModel.getRowCount();
        for (PVCVlanMemberBean bean : datasBeans)
        {
            tableModel.insertRow(index++, bean.getPropertyObjectArray());
        }
    }

    /**
     * 
     * 字节数组类型数据（二进制）转成PVCVlanMember实体列表[一般命令]
     * 
     * @param dataBytes
     *            字节数组类型数据
     * @return PVCVlanMember列表
     */
    public static List<PVCVlanMemberBean> convertDataBytesToBean(byte[] dataBytes)
    {
        List<PVCVlanMemberBean> memberList = new ArrayList<PVCVlanMemberBean>();
        if (dataBytes == null)
        {
            return memberList;
        }
        int totalLength = dataBytes.length;
        // Two bytes or fewer hold at most the count, so they decode to an empty list.
        if (totalLength <= 2)
        {
            return memberList;
        }

        // The layout is big-endian: a 2-byte count, then 5 bytes per member (2-byte slot, 2-byte
        // port, 1-byte PVC). For example, 00 01 00 0B 00 02 05 decodes to slot 11, port 2, PVC 5.
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(dataBytes));
        try
        {
            // 读取PVCVlanMember个数，2byte
            short size = inStream.readShort();
            // A negative count skips the loop. A count beyond the data ends in EOFException, which
            // is logged below, and the members read so far are returned.
            for (int i = 0; i < size; i++)
            {
                // 槽位号:2byte
                int slotNo = inStream.readShort();
                // 端口号:2byte
                int portNo = inStream.readShort();
                // PVC标识：1byte
                int pvcNo = inStream.readByte();
                // readShort and readByte sign-extend, so a PVC byte of 0x80 or higher becomes
                // negative.
                PVCVlanMemberBean bean = new PVCVlanMemberBean(slotNo, portNo, pvcNo);
                memberList.add(bean);

            }
        }
        catch (IOException ex)
        {
            LogUtil.error(ex);
        }
        finally
        {
            try
            {
                inStream.close();
            }
            catch (IOException ex)
            {
                LogUtil.error(ex);
            }
        }

        return memberList;
    }

    /**
     * Writes the layout that convertDataBytesToBean reads; writeShort keeps only the low 16 bits
     * of the size. A null or empty list gives null, not an encoded zero count.
     */
    private byte[] convertBeanToDataBytes(List<PVCVlanMemberBean> memberList)
    {
        if ((memberList == null) || memberList.isEmpty())
        {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(out);
        byte[] dataBytes = null;

        try
        {
            // write value(2byte)
            int memberSize = memberList.size();
            outputStream.writeShort(memberSize);
            PVCVlanMemberBean memberBean = null;
            for (int i = 0; i < memberSize; i++)
            {
                memberBean = memberList.get(i);
                if (memberBean == null)
                {
                    continue;
                }
                outputStream.writeShort(memberBean.getSlotNo());
                outputStream.writeShort(memberBean.getPortNo());
                outputStream.writeByte(memberBean.getPvcNo());
            }

            // If any write throws, this step is skipped and null is returned.
            dataBytes = out.toByteArray();
        }
        catch (EOFException eofException)
        {
            LogUtil.error(eofException);
        }
        catch (IOException ioException)
        {
            LogUtil.error(ioException);
        }
        finally
        {
            try
            {
                out.close();
                outputStream.close();
            }
            catch (IOException e)
            {
                LogUtil.error(e);
            }
        }
        return dataBytes;
    }
}
