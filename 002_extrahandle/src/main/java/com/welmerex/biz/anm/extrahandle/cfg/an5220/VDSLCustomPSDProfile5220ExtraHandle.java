/*
 * Sets up columns 3 and 5 of table 0 as dialog-style fields, each backed by one custom PSD profile
 * dialog. preHandle installs a dialog on each column. When one of those cells is edited, startEdit
 * parses the node's byte value into beans, loads them into that same dialog and attaches the
 * dialog to the node's attribute. startEdit relies on preHandle having run first, because it reads
 * the cell model installed there.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * VDSL 自定义功率表的Dialog初始化
 * 
 * 
 */
public class VDSLCustomPSDProfile5220ExtraHandle extends AbstractExtraHandle {
    /**
     * VDSL 自定义上行功率表的列序号
     */
    private static final int UP_PSD_NUM_COL = 3;

    /**
     * VDSL 自定义下行功率表的列序号
     */
    private static final int DN_PSD_NUM_COL = 5;

    @Override
    public boolean preHandle() {
        // VDSL 自定义上行功率表
        FieldElement upPsdNumField = getFieldElement(0, UP_PSD_NUM_COL);
        upPsdNumField.setStyle(FieldStyle.DIALOG);
        // The default value is a two-byte array.
        upPsdNumField.setDefaultValue(new byte[2]);
        upPsdNumField.setCellModel(new UpPSDNumVDSLCustomPSDProfileDialog(new ArrayList<VDSLCustomPSDProfileBean>()));

        // VDSL 自定义下行 功率表
        FieldElement dnPsdNumField = getFieldElement(0, DN_PSD_NUM_COL);
        dnPsdNumField.setStyle(FieldStyle.DIALOG);
        dnPsdNumField.setDefaultValue(new byte[2]);
        dnPsdNumField
                .setCellModel(new DnPSDNumVDSLCustomPSDProfileDialog(new ArrayList<VDSLCustomPSDProfileBean>()));
        // The result of the parent's preHandle is passed back unchanged.
        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {

        // Only columns 3 and 5 of table 0 get special handling; every other cell falls through to
        // return true with nothing changed.
        if (tableIndex == 0 && curCol == UP_PSD_NUM_COL) {

            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            // With no node or no cell model, the edit is still allowed but no data is loaded.
            if ((nodeDataBean == null) || (field.getCellModel() == null)) {
                return true;
            }

            // Checks the type before casting, so a different cell model on this column is left
            // alone.
            if (field.getCellModel() instanceof UpPSDNumVDSLCustomPSDProfileDialog) {
                UpPSDNumVDSLCustomPSDProfileDialog cellModel = (UpPSDNumVDSLCustomPSDProfileDialog) field
                        .getCellModel();
                List<VDSLCustomPSDProfileBean> beans = null;

                if (nodeDataBean.getValue() != null) {
                    // The value is cast directly, so a non-null value that isn't a byte array
                    // throws ClassCastException.
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = UpPSDNumVDSLCustomPSDProfileDialog.changeByteDataToBean(byteData);
                }

                // A null result becomes an empty list, so initData always gets a list.
                if (beans == null) {
                    beans = new ArrayList<VDSLCustomPSDProfileBean>();
                }
                // One dialog instance from preHandle serves every row, so it has to be reloaded
                // here or it would still show the previous row's data.
                cellModel.initData(beans);

                nodeDataBean.getAtrribute().setCellModel(cellModel);
            }

        } else if (tableIndex == 0 && curCol == DN_PSD_NUM_COL) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if ((nodeDataBean == null) || (field.getCellModel() == null)) {
                return true;
            }
            if (field.getCellModel() instanceof DnPSDNumVDSLCustomPSDProfileDialog) {
                DnPSDNumVDSLCustomPSDProfileDialog cellModel = (DnPSDNumVDSLCustomPSDProfileDialog) field
                        .getCellModel();
                List<VDSLCustomPSDProfileBean> beans = null;
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = DnPSDNumVDSLCustomPSDProfileDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) {
                    beans = new ArrayList<VDSLCustomPSDProfileBean>();
                }
                cellModel.initData(beans);

                nodeDataBean.getAtrribute().setCellModel(cellModel);
            }
        }
        // Editing is always allowed, whichever branch ran.
        return true;
    }
}
