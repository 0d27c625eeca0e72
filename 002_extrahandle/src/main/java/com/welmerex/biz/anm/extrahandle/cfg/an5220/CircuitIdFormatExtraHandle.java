/*
 * Sets up the user-defined circuit ID cell for two configuration IDs. preHandle makes table 1's
 * column 3 open a CircuitIdFormatDialog, startEdit loads that row's current value into the dialog
 * before it opens, and afterEdit makes the column editable only while the format type column holds
 * 3.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class CircuitIdFormatExtraHandle extends AbstractExtraHandle {

    /**
     * Configuration IDs returned by getConfigIds, which list the configurations this handle
     * serves.
     */
    private static final int CONFIGID_AN5220 = 5739;
    private static final int CONFIGID_AN5516 = 5740;
    private static final int FORMAT_TYPE_COL = 2;
    private static final int USER_DEFINED_FORMAT_COL = 3;

    @Override
    public int[] getConfigIds() {
        return new int[]{CONFIGID_AN5220, CONFIGID_AN5516};
    }

    @Override
    public boolean preHandle() {
        // A single dialog instance is attached to the column and reused for every row, which is
        // why startEdit reloads it each time.
        FieldElement userDefinedFormatElement = getFieldElement(1, USER_DEFINED_FORMAT_COL);
        userDefinedFormatElement.setStyle(FieldStyle.DIALOG);
        userDefinedFormatElement.setCellModel(new CircuitIdFormatDialog(""));
        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        //主表,用户自定义线路ID
        if (tableIndex == 1 && curCol == 3) {
            // Only the user-defined format cell of the main table is prepared; other cells pass
            // through and still return true.
            FieldElement field = getFieldElement(tableIndex, curCol);
            // 用户自定义格式
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, new int[]{getSelectMainRow()});
            // With no data bean the dialog keeps whatever it held before.
            if (nodeDataBean != null) {
                if (field.getCellModel() != null && field.getCellModel() instanceof CircuitIdFormatDialog) {
                    CircuitIdFormatDialog cellModel = (CircuitIdFormatDialog) field.getCellModel();
                    // A null value starts the dialog with no rows.
                    if (nodeDataBean.getValue() != null) {
                        cellModel.initData(nodeDataBean.getValue().toString());
                    } else {
                        cellModel.initData("");
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 当选择第三种线路ID格式，“用户自定义”格式时 用户自定义可用，否则不可用
        if (tableIndex == 1 && curCol == FORMAT_TYPE_COL) {
            NodeDataBean formatTypeBean = getNodeDataBean(tableIndex, curRow, curCol, new int[]{getSelectMainRow()});
            Long formatType = getLongValue(formatTypeBean);
            // A null or unreadable format type counts as any value other than 3 and makes the
            // user-defined cell read-only.
            if (formatType != null && formatType == 3) {
                getNodeDataBean(tableIndex, curRow, USER_DEFINED_FORMAT_COL, new int[]{getSelectMainRow()}).setEditable(true);
            } else {
                getNodeDataBean(tableIndex, curRow, USER_DEFINED_FORMAT_COL, new int[]{getSelectMainRow()}).setEditable(false);
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
