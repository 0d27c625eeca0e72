/*
 * Moves the tone-blackout column of the ADSL line profile into a second, editable table of
 * start/end pairs and converts between the two forms. initConfigData builds table 1 once and hides
 * column 27 of table 0. updateData decodes each row's column-27 bytes into child nodes under that
 * row. beforeSend re-encodes every row's child table into column 27 before sending. afterEdit
 * locks two columns for line types 1 and 2, and afterSwitchTable blocks row additions to table 1
 * while default row 0 is selected in general config.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.NumberCellModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ADSL线路属性模板界面增强
 */
public class ADSLLineProfileExtraHandle extends AbstractExtraHandle {
    /**
     * Line-type column before the per-table column offset is added; afterEdit compares against 5
     * plus getColIndexOffset(0).
     */
    private static final int LINE_TYPE_COL = 5;

    /**
     * Column that holds the encoded blackout bytes. It is hidden in the UI but still carries the
     * value sent to the device.
     */
    private static final int TONE_BLACKOUT_COL = 27;

    private static final int DEFAULT_ROW = 0;

    /**
     * Gets config ids.
     *
     * @return the config ids
     */
    @Override
    public int[] getConfigIds() {
        // 线路属性模板
        // 线路属性子方面扩展处理
        return new int[]{1731, 2025};
    }

    /**
     * Init config data.
     *
     * @param pageData
     * @param page
     * @param biz
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement page,
            BusinessBean biz) {
        super.initConfigData(pageData, page, biz);
        // A page that already has two tables is left as it is, so running this method again does
        // not append a second copy of table 1.
        if (page.getTableElements().size() == 2) {
            return;
        }
        // 是左右式布局
        getPageElement().setStyle(PageStyle.LR);
        List<Integer> tableIndexs = new ArrayList<>();
        tableIndexs.add(1);
        // Table 0 is linked to table 1, so table 1 acts as the detail table of the selected
        // profile row.
        getTableElement(0).setRelatedTables(tableIndexs);
        // 初始化第二个表
        TableElement te = new TableElement();
        te.setIndex(1);
        te.setCanAddRow(true);
        te.setInitRowsType(InitRowsType.INVALID);
        // Sixteen rows is the limit for one profile row. This also keeps the count byte written in
        // updateToneBlackout within 0..16.
        te.setMaxrows(16);
        FieldElement fieldElement = new FieldElement();
        fieldElement
                .setName(ResourceManager.getMessage(this.getClass(), "col.toneBlackoutStart"));
        fieldElement.setEName(
                ResourceManager.getMessage(this.getClass(), "col.toneBlackoutStart"));

        // 设置字段数据字节数
        fieldElement.setDataLength(2);
        // 设置字段是否可编辑
        fieldElement.setEditable(true);
        // 设置字段数据类型
        fieldElement.setDataStyle(PBDataStyle.UIVALUE);
        // 设置字段编辑风格
        fieldElement.setStyle(FieldStyle.POSITIVEINTGER);
        // 设置字段是不允许为空
        fieldElement.setAllowEmpty(false);
        // 设置字段编辑取值范围
        fieldElement.getAttribute().setRangeStr("0~511");
        // 设置字段编辑范围显示内容
        fieldElement.setCellModel(new NumberCellModel("\"0~511\"", false));
        // The default is a Long, which matches the instanceof Long check in updateToneBlackout; a
        // non-Long value there is encoded as zero.
        fieldElement.setDefaultValue(0L);

        FieldElement fieldElement2 = new FieldElement();
        fieldElement2
                .setName(ResourceManager.getMessage(this.getClass(), "col.toneBlackoutEnd"));
        fieldElement2.setEName(
                ResourceManager.getMessage(this.getClass(), "col.toneBlackoutEnd"));

        // 设置字段数据字节数
        fieldElement2.setDataLength(2);
        // 设置字段是否可编辑
        fieldElement2.setEditable(true);
        // 设置字段数据类型
        fieldElement2.setDataStyle(PBDataStyle.UIVALUE);
        // 设置字段编辑风格
        fieldElement2.setStyle(FieldStyle.POSITIVEINTGER);
        // 设置字段是不允许为空
        fieldElement2.setAllowEmpty(false);
        // 设置字段编辑取值范围
        fieldElement2.getAttribute().setRangeStr("0~511");
        // 设置字段编辑范围显示内容
        fieldElement2.setCellModel(new NumberCellModel("\"0~511\"", false));
        fieldElement2.setDefaultValue(0L);

        te.addFieldElement(fieldElement);
        te.addFieldElement(fieldElement2);
        getPageElement().getTableElements().add(te);

        // The raw byte column is hidden because users edit it through table 1 instead.
        getFieldElementByGeneralIndex(0, TONE_BLACKOUT_COL).setHide(true);
    }

    /**
     * After edit boolean.
     *
     * @param generalTableIndex the general table index
     * @param curRow            the cur row
     * @param curCol            the cur col
     * @return the boolean
     */
    @Override
    public boolean afterEdit(int generalTableIndex, int curRow, int curCol) {
        /**
         * 0:null
         * 1:MT398
         * 2:MT398A
         * 3:MT398/98A
         * 4:G992.3
         * 5:G992.3 Annex L
         * 6:G992.3/992.3 Annex L
         * 7:G992.5
         * 8:G992.5 Annex L
         * 9:G992.5/992.5 Annex L
         * 10:MT398/98A/992.3
         * 11:MT398/98A/992.3/992.3 Annex L
         * 12:G992.3/992.3 Annex L/992.5
         * 13:G992.3/992.3 Annex L/992.5/992.5 Annex L
         * 14:G992.5 Annex M
         **/
        if (generalTableIndex == 0 && curCol == (LINE_TYPE_COL
                + getColIndexOffset(generalTableIndex))) { // 线路类型
            // Only the Long values 1 and 2 match. For example, with an offset of 0 an edit at
            // column 5 locks or unlocks columns 16 and 17 of the same row. An Integer 1 would not
            // match and would leave them editable.
            NodeDataBean nd = getNodeDataBean(generalTableIndex, curRow, curCol);
            if (nd.getValue() != null && (nd.getValue().equals(1L)
                    || nd.getValue().equals(2L))) { // 当MT398或MT398A
                setColsEditable(generalTableIndex, curRow, curCol + 11,
                        curCol + 12, false);
            } else {
                setColsEditable(generalTableIndex, curRow, curCol + 11,
                        curCol + 12, true);
            }
        }
        return true;
    }

    @Override
    public boolean afterSwitchTable(int generalTableIndex, int mainTableRow) {
        // Only general config restricts table 1; other config types return at once without
        // changing it.
        if (this.business
                .getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        if (generalTableIndex == 0 && mainTableRow == DEFAULT_ROW) { //1731模板第一行默认模板
            getTableElement(1).setCanAddRow(false);
        } else if (generalTableIndex == 0 && mainTableRow != DEFAULT_ROW) {//线路属性表其他行
            getTableElement(1).setCanAddRow(true);
        }
        return true;
    }

    /**
     * Update data boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        PageDataBean pdb = getPageData();
        // Adds data for table 1 when only table 0's data exists, so the page data matches the
        // two-table layout from initConfigData.
        if (pdb.getTableSize() == 1) {
            pdb.addTableData(new TableDataBean());
        }
        NodeDataBean tableNode = getNodeDataBean(0);
        if (tableNode != null) {
            for (int i = 0; i < tableNode.getChildCount(); i++) {
                try {
                    // Each row is decoded on its own. An IOException is logged and the loop goes
                    // on with the next row.
                    initToneBlackout(i);
                } catch (IOException ex) {
                    LogUtil.error(ex);
                }
            }
        }

        rtnValue &= setTableCellStyle(0, tableNode, DEFAULT_ROW,
                new ArrayList<>());
        if (this.business
                .getConfigType() == ConfigType.GENERAL_CONFIG) {
            if (getTableRowCount(0) > 0) {
                // In general config, default row 0 is made read-only once at least one row exists.
                setRowEditable(0, DEFAULT_ROW, false, getSelectMainRow());
            }
        }
        return rtnValue;
    }

    /**
     * Before send boolean.
     * <p>
     * 将表1731每一行对应的附属表（最多16行）中的起始位、结束位依次编码存入该行的【阻塞音频频率点】列。
     * <p>
     * 格式：1B 编号，固定填 00；1B 其后紧接的频段个数；
     * 之后每个频段 8B：2B 起始位，2B 结束位，4B 保留。
     *
     * @param sendToDevice 表示下发到设备还是保存
     * @param rows         the rows
     * @return the boolean
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rValue = super.beforeSend(sendToDevice, rows);
        for (int i = 0; i < getTableRowCount(0); i++) {
            try {
                // Every row of table 0 is re-encoded, not just the rows passed in, so column 27 of
                // every row is rebuilt from table 1 on each send.
                updateToneBlackout(i);
            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
        return rValue;
    }

    private void updateToneBlackout(int tableRow) throws IOException {
        NodeDataBean tableNode = getTableNodeDataByPath(0, tableRow);
        NodeDataBean blackoutCol = null;
        if (tableNode == null) {
            blackoutCol = getNodeDataBean(0, tableRow,
                    TONE_BLACKOUT_COL + getColIndexOffset(0));
            // A row with no child table gets two zero bytes: id 0 and a count of 0 bands.
            blackoutCol.setValue(new byte[2]);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the count is correct only
        // up to 255; the 16-row limit stays far below that.
        out.write(tableNode.getChildCount());

        Object startBit;
        Object endBit;
        int start;
        int end;
        for (int i = 0; i < tableNode.getChildCount(); i++) {
            startBit = tableNode.getChildAt(i).getChildAt(0).getValue();
            if (startBit instanceof Long) {
                start = ((Long) startBit).intValue();
                // Big-endian, two bytes per value. For example, one band from 300 to 511 encodes
                // as 00 01 01 2C 01 FF 00 00 00 00, a total of 10 bytes.
                out.write((start >> 8) & 0xFF);
                out.write(start & 0xFF);
            } else {
                out.write(new byte[2]);
            }

            endBit = tableNode.getChildAt(i).getChildAt(1).getValue();
            if (endBit instanceof Long) {
                end = ((Long) endBit).intValue();
                out.write((end >> 8) & 0xFF);
                out.write(end & 0xFF);
            } else {
                out.write(new byte[2]);
            }

            // Four zero bytes of reserved space finish each 8-byte band entry.
            out.write(new byte[4]);
        }

        blackoutCol = getNodeDataBean(0, tableRow,
                TONE_BLACKOUT_COL + getColIndexOffset(0));
        blackoutCol.setValue(out.toByteArray());
        out.close();
    }

    private void initToneBlackout(int tableRow) throws IOException {
        NodeDataBean rowNode = getNodeDataBean(0).getChildAt(tableRow);

        NodeDataBean tableNode = rowNode.getFirstLoopNode();
        if (tableNode == null) {
            // When the row has no loop node yet, two nodes are appended. The second one becomes
            // the child table that receives the decoded bands.
            rowNode.addNode(new NodeDataBean(0, 2));
            tableNode = new NodeDataBean(null, 5);
            rowNode.addNode(tableNode);
        } else {
            // Existing children are cleared, so running updateData repeatedly does not duplicate
            // bands.
            tableNode.getNodes().clear();
        }

        // 读取阻塞频段配置
        NodeDataBean blackoutCol = getNodeDataBean(0, tableRow,
                TONE_BLACKOUT_COL + getColIndexOffset(0));

        Object value = blackoutCol.getValue();

        // The stored value must be a byte array. The first byte (the id) is skipped and the second
        // byte gives the band count.
        ByteArrayInputStream in = new ByteArrayInputStream((byte[]) value);
        in.skip(1);
        int rowCount = in.read();
        NodeDataBean rowBean;
        for (int i = 0; i < rowCount; i++) {
            rowBean = new NodeDataBean();
            // This reverses the encoding: high byte times 256 plus low byte. For example, bytes 01
            // 2C decode as 300.
            long startBit = in.read() * 256 + in.read();
            rowBean.addNode(new NodeDataBean(startBit,2));
            long endBit = in.read() * 256 + in.read();
            rowBean.addNode(new NodeDataBean(endBit,2));
            // The 4 reserved bytes are skipped so that the next read starts at the next band's
            // start value.
            in.skip(4);
            tableNode.addNode(rowBean);
        }
        in.close();
    }
}
