/*
 * Handles configuration 3915. After the protocol type cell in column 0 is edited, it sets the
 * support cell in column 1 of the same row to 120 when the protocol value is "8" and to 110 when
 * it is "13". Any other value leaves the cell unchanged. General configuration acts on table 0,
 * and other configuration types act only on edits in table 1; updateData does nothing and reports
 * success.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;

/**
 * Distance对象处理类
 **/
public class DistanceCfgExtraHandle extends AbstractExtraHandle{
    /**
     * 协议类型索引
     */
    private int protocalTypeColIndex = 0;
    /**
     * 支持列索引
     */
    private int supportColIndex = 1;

    @Override
    public int getConfigId() {
        return 3915;
    }

    @Override
    public boolean updateData() {

        return true;
    }


    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (this.business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            // Outside general configuration only table 1 is handled, so an edit in column 0 of any
            // other table changes nothing.
            if (tableIndex == 1 && curCol == this.protocalTypeColIndex) {
                Object obj = this.getPageData().getTableData(1).getNodeData(curRow, curCol).getValue();
                String val = obj.toString();
                // The value is compared as text, so the number 8 and the string "8" match alike.
                if ("8".equalsIgnoreCase(val)) {
                    this.getPageData().getTableData(tableIndex).getNodeData(curRow).getChildAt(this.supportColIndex)
                            .setValue(120);
                } else if ("13".equalsIgnoreCase(val)) {
                    this.getPageData().getTableData(tableIndex).getNodeData(curRow).getChildAt(this.supportColIndex)
                            .setValue(110);
                }
            }
            return true;
        }
        // In general configuration table 0 is read and written whatever tableIndex was passed.
        if (curCol == this.protocalTypeColIndex) {
            Object obj = this.getPageData().getTableData(0).getNodeData(curRow, curCol).getValue();
            String val = obj.toString();
            if ("8".equalsIgnoreCase(val)) {
                this.getPageData().getTableData(0).getNodeData(curRow).getChildAt(this.supportColIndex)
                        .setValue(120);
            } else if ("13".equalsIgnoreCase(val)) {
                this.getPageData().getTableData(0).getNodeData(curRow).getChildAt(this.supportColIndex)
                        .setValue(110);
            }
        }
       

        // Always returns true, so the edit is never rejected here.
        return true;
    }

}
