/*
 * Controls which cells of a UPBO profile table can be edited. A flag column decides whether the
 * two columns after it are editable. updateData applies this to every row, and afterEdit repeats
 * it for one row when its flag changes. updateData also locks rows with profile id 0, and
 * preHandle sets the column offset that the other methods use.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 
*  xDSL UPBO 配置数据行是否可编辑
*
 */
public class XDSLUPBOprofileExtraHandler extends AbstractExtraHandle {

    /** 配置ID */
    private static final int CONFIGID                       = 0x2797;

    /** 列：强制电长度upbo标选标志 0不强制电长度upbo\ 1强制电长度PSD upbo\ 2 强制电长度\ 3 强制电长度和PSD upbo*/
    private static final int COL_FORECE_ELECTRICAL_LENGTH_FLAG = 2;
    
    /** 列：profile编号 */
    private static final int PROFILEID                      = 0;

    /**
     * 0 normally and 2 in a global template, which moves the flag column from 2 to 4.
     */
    private int              colItem                        = 0;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {

        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            colItem = COL_FORECE_ELECTRICAL_LENGTH_FLAG;
        }

        return super.preHandle();
    }

    @Override
    public boolean updateData() {
       // Flag-based settings are applied first and the lock for profile id 0 last, so that lock is
       // the final setting for those rows.
       for (int i = 0; i < this.getTableRowCount(0, new int[0]); i++) {
            updateEditable(i);
        }

        // 如果是第0行的数据，则不能 编辑
        TableDataBean tableDataBean = this.getPageData().getTableData(PROFILEID);
        int tableCount = tableDataBean.getRowCount();
        for (int curRow = 0; curRow < tableCount; curRow++) {
            NodeDataBean profileId = getNodeDataBean(PROFILEID, curRow, PROFILEID + colItem);
            Long profileIdValue = getLongValue(profileId);
            if (profileIdValue != null && profileIdValue.equals(0L)) {
                setRowEditable(PROFILEID, curRow, false, getSelectMainRow());
            }
        }

        return super.updateData();
    }

    @Override
public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    if (curCol == COL_FORECE_ELECTRICAL_LENGTH_FLAG + colItem) {
        updateEditable(curRow);
    }
    return super.afterEdit(tableIndex, curRow, curCol);
    }

    private void updateEditable(int curRow) {
        // The flag cell is parsed through its text, so a null or non-numeric value throws
        // NumberFormatException here.
        int value = Integer.parseInt(getNodeDataBean(PROFILEID, curRow, COL_FORECE_ELECTRICAL_LENGTH_FLAG+colItem).getValue() + "");

        // Flag 2 or 3 locks the column right after the flag, and flag 1 or 3 locks the one after
        // that. So flag 0 leaves both editable, flag 1 locks only the second, flag 2 only the
        // first, and flag 3 both.
        setColsEditable(PROFILEID, curRow, COL_FORECE_ELECTRICAL_LENGTH_FLAG + colItem +1,
        		COL_FORECE_ELECTRICAL_LENGTH_FLAG + colItem +1, value != 2 && value != 3, curRow);
        setColsEditable(PROFILEID, curRow, COL_FORECE_ELECTRICAL_LENGTH_FLAG + colItem +2, 
        		COL_FORECE_ELECTRICAL_LENGTH_FLAG + colItem +2, value != 1 && value != 3, curRow);
	}
}
