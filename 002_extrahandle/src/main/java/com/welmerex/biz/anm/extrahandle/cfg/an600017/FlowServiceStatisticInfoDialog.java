/*
 * Shows flow service statistics as a two-column table of perf code and perf value.
 * changeByteDataToBean decodes the device byte array, and initData replaces the rows of the shared
 * tableModel. getPanel wraps a new JTable over that same model in a scroll pane on each call.
 * setData turns a cell value into a count label. The statistics info handler's startEdit loads the
 * rows before the dialog opens.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  流业务统计详细信息
 */
public class FlowServiceStatisticInfoDialog extends DefaultDialogCellModel {

    /**
     * dialog在表格中的表头
     */
    public String[] strColumnNames = {ResourceManager.getMessage(getClass(),"perfcode"),ResourceManager.getMessage(getClass(),"perfvalue")} ;


    /**
     * Recreated on every getPanel call, and every instance shares tableModel.
     */
    private JTable table;

    /**
     * 表格模式
     */
    private FlowServiceStatisticInfoModel tableModel = new FlowServiceStatisticInfoModel(new Vector<FlowServiceStatisticInfoBean>(),strColumnNames);

    /**
     * 用于表格初始化数据用
     * 
     * @param mdLevels
     *            统计信息列表
     */
    public void initData(List<FlowServiceStatisticInfoBean> mdLevels) {
        // Null or empty input returns early, so the previous rows stay in the table rather than
        // being cleared.
        if (mdLevels == null) {
            return;
        }
        if (mdLevels.isEmpty()) {
            return;
        }

        // Old rows are dropped before the new ones are appended, so repeated calls don't add up.
        tableModel.getDataVector().clear();
        int mdCount = mdLevels.size();
        for (int i = 0; i < mdCount; i++) {
            FlowServiceStatisticInfoBean mdLevel = mdLevels.get(i);
            tableModel.addBean(mdLevel);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.interfaces.table.DefaultDialogCellModel#getPanel()
     */
    @Override
    public JPanel getPanel() {
        table = new JTable();
        table.setModel(tableModel);
        // 定义一个表格(table)所在的panel
        JPanel pmPanel = JPanelFactory.createPanel(new BorderLayout());


        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        pmPanel.add(scrollPane,BorderLayout.CENTER);

        return pmPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 400;
    }

    public String getDialogTitle() {
        return "";
    }

    public Object setData(Object data) {
        Object showData = null;
        // For a byte array, the count comes from decoding it: 3 records give 3 followed by the
        // pmsize message. Arrays of 2 bytes or fewer decode to an empty list and show as an empty
        // string.
        if (data != null && data instanceof byte[]) {
            List<FlowServiceStatisticInfoBean> convertByteDataToBean = changeByteDataToBean((byte[]) data);
            int size = convertByteDataToBean.size();
            showData = size == 0 ? "" : size + ResourceManager.getMessage(getClass(),
                    "pmsize");
        } else {
            // Any other value falls back to the number of rows now in tableModel. With no rows the
            // result stays null.
            if (tableModel.getDataVector().size() > 0) {
                int size = tableModel.getDataVector().size();
                showData = size == 0 ? "" : size + ResourceManager.getMessage(getClass(),
                        "pmsize");
            }

        }
        return showData;
    }

    /**
     * 将网管数据解析为统计信息列表
     * 
     * @param datas
     *            网管传输的数据
     * @return 统计信息列表
     */
    public static List<FlowServiceStatisticInfoBean> changeByteDataToBean(byte[] datas) {
        if (datas == null) {
            return null;
        }
        List<FlowServiceStatisticInfoBean> ruleList = new ArrayList<FlowServiceStatisticInfoBean>();
        int totalLength = datas.length;
        // Two bytes or fewer can hold at most the count, so no records are read.
        if (totalLength <= 2) {
            return ruleList;
        }
        // Read big-endian: a 2-byte record count, then per record 1 reserved byte, a 2-byte code,
        // a 1-byte para number, 2 skipped bytes and an 8-byte value, 14 bytes in all.
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            // The count is a signed short, so a stored value above 32767 reads as negative and the
            // loop runs zero times.
            short size = inStream.readShort();
            for (int i = 0; i < size; i++) {
                FlowServiceStatisticInfoBean statisticInfo = new FlowServiceStatisticInfoBean();
                int perfResv = inStream.readByte();
                int perfCode = inStream.readShort();
                int paraNum = inStream.readByte();
                inStream.readShort();
                long perfValue = inStream.readLong();

                statisticInfo.setPerfResv(perfResv);
                statisticInfo.setPerfCode(perfCode);
                statisticInfo.setParaNum(paraNum);
                statisticInfo.setPerfValue(perfValue);
                ruleList.add(statisticInfo);
            }
        } catch (IOException e) {
            LogUtil.error(e);
        }

        return ruleList;
    }

}
