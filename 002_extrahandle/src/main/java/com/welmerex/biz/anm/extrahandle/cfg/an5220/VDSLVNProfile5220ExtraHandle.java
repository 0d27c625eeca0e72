/*
 * Turns the upstream and downstream columns of table 0 into dialog-edited cells and refills their
 * dialogs from the cell's bytes when editing starts. preHandle installs one dialog model per
 * column, with an empty bean list and a two-byte zeroed default value; startEdit then decodes the
 * edited cell's byte[] into VDSLVNProfileBean rows through the dialog class's static
 * changeByteDataToBean and loads them into that model. Because one model serves every row of a
 * column, it is re-initialised on each edit so it does not show the previous row's data.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * vdsl VN配置文件对应的扩展处理类 VDSLVNProfile5220ExtraHandle.java
 */
public class VDSLVNProfile5220ExtraHandle extends AbstractExtraHandle {

    /**
     * VN Profile中“上流”列
     */
    private static final int VN_US_ITEM_COL = 3;

    /**
     * VN Profile中“下流”列
     */
    private static final int VN_DS_ITEM_COL = 5;

    @Override
    public boolean preHandle() {
        // 上流
        FieldElement usItem = getFieldElement(0, VN_US_ITEM_COL);
        usItem.setStyle(FieldStyle.DIALOG);
        usItem.setDefaultValue(new byte[2]);
        // The list given here is only a placeholder; startEdit replaces the data before the dialog
        // is used.
        usItem.setCellModel(new UsItemVDSLVNProfileDialog(new ArrayList<VDSLVNProfileBean>()));

        // 下流
        FieldElement fsItem = getFieldElement(0, VN_DS_ITEM_COL);
        fsItem.setStyle(FieldStyle.DIALOG);
        fsItem.setDefaultValue(new byte[2]);
        fsItem.setCellModel(new DsItemVDSLVNProfileDialog(new ArrayList<VDSLVNProfileBean>()));
        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == VN_US_ITEM_COL) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            // If the cell is missing or the column's model is absent or of another type, editing
            // proceeds without dialog data rather than failing.
            if (nodeDataBean == null || field.getCellModel() == null
                    || !(field.getCellModel() instanceof UsItemVDSLVNProfileDialog)) {
                return true;
            }

            UsItemVDSLVNProfileDialog cellModel = (UsItemVDSLVNProfileDialog) field.getCellModel();

            List<VDSLVNProfileBean> beans = null;
            // 如果有的话写值
            if (nodeDataBean.getValue() != null) {
                // The cell value must be a byte[] when present; any other type throws
                // ClassCastException here.
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = UsItemVDSLVNProfileDialog.changeByteDataToBean(byteData);
            }

            // A null decode result becomes an empty list, so the dialog opens with no rows; unlike
            // the vectoring handler, no default row is added.
            if (beans == null) {
                beans = new ArrayList<VDSLVNProfileBean>();
            }
            cellModel.initData(beans);

            nodeDataBean.getAtrribute().setCellModel(cellModel);
        } else if (tableIndex == 0 && curCol == VN_DS_ITEM_COL) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean == null || field.getCellModel() == null
                    || !(field.getCellModel() instanceof DsItemVDSLVNProfileDialog)) {
                return true;
            }

            DsItemVDSLVNProfileDialog cellModel = (DsItemVDSLVNProfileDialog) field.getCellModel();

            List<VDSLVNProfileBean> beans = null;
            // 如果有的话写值
            if (nodeDataBean.getValue() != null) {
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = DsItemVDSLVNProfileDialog.changeByteDataToBean(byteData);
            }

            if (beans == null) {
                beans = new ArrayList<VDSLVNProfileBean>();
            }
            cellModel.initData(beans);

            nodeDataBean.getAtrribute().setCellModel(cellModel);
        }
        return true;
    }

}
