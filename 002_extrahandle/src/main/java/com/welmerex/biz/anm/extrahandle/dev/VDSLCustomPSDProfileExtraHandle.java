/*
 * For configs 1747 and 4318, gives the upstream (column 3) and downstream (column 5) PSD cells a
 * dialog editor the first time they are edited. After a data update it locks row 0, and before
 * sending it fills empty PSD cells with two-byte arrays.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.PSDProfileDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * 本类型用于处理VDSL自定义PSD模板(1747、4318)的额外处理
 *
 */
public class VDSLCustomPSDProfileExtraHandle extends AbstractExtraHandle {

    //默认行
    private static final int DEFAULT_ROW = 0;
    //上行功率列
    private static final int UP_PSD_COL = 3;
    //下行功率列
    private static final int DN_PSD_COL = 5;
    /**
     * Loaded once for the class, and supplies the dialog titles and column names.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(VDSLCustomPSDProfileExtraHandle.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{1747, 4318};
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        // The dialog is built only while the cell has no model, so later edits reuse it. Upstream
        // allows 16 rows and downstream 40. Both use tone 0~8191 and value -120.0~0.0 with
        // defaults 0 and 0.0f, and the range strings carry literal quote marks.
        if (curCol == UP_PSD_COL && atrribute.getCellModel() == null) {
            //上行位谱编辑
            PSDProfileDialog model = new PSDProfileDialog();
            model.setStrTitle(bundle.getString("title.upPSD"));
            model.setStrColumnNames(new String[]{bundle.getString("col.upPSDTone"), bundle.getString("col.upPSDValue")});
            model.setStrValueRanges(new String[]{"\"0~8191\"", "\"-120.0~0.0\""});
            model.setDafaultValues(new Object[]{0, 0.0f});
            model.setMaxRow(16);
            atrribute.setCellModel(model);
        }
        if (curCol == DN_PSD_COL && atrribute.getCellModel() == null) {
            //下行位谱编辑
            PSDProfileDialog model = new PSDProfileDialog();
            model.setStrTitle(bundle.getString("title.downPSD"));
            model.setStrColumnNames(new String[]{bundle.getString("col.downPSDTone"), bundle.getString("col.downPSDValue")});
            model.setStrValueRanges(new String[]{"\"0~8191\"", "\"-120.0~0.0\""});
            model.setDafaultValues(new Object[]{0, 0.0f});
            model.setMaxRow(40);
            atrribute.setCellModel(model);
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // The base result is returned unchanged. Row 0 is locked only when table 0 has rows.
        boolean rValue = super.updateData();
        if (this.getTableRowCount(0) > 0) {
            this.setRowEditable(0, DEFAULT_ROW, false);
        }
        return rValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The base processing runs first. Then every row's null PSD cells get a new zero-filled
        // byte[2], and the base result is returned either way.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean nodeUPPSD = this.getNodeDataBean(0, row, UP_PSD_COL);
            if (nodeUPPSD != null && nodeUPPSD.getValue() == null) {
                nodeUPPSD.setValue(new byte[2]);
            }
            NodeDataBean nodeDNPSD = this.getNodeDataBean(0, row, DN_PSD_COL);
            if (nodeDNPSD != null && nodeDNPSD.getValue() == null) {
                nodeDNPSD.setValue(new byte[2]);
            }
        }
        return rValue;
    }
}
