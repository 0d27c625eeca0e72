/*
 * Keeps a sequence-number column numbered 1, 2, 3 and so on for the listed configurations.
 * getSeqColInfo maps the current config id to a "table-column" pair. updateData renumbers every
 * row of that table after the base update. afterAddNewRows lets ExtraHandleUtil number rows newly
 * added to the matching table.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Description:
 * 通过本地数据递增序号列值的扩展接口
 *
 */
public class IncreaseSeqAdvance500615ExtraHandler extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] {
                645,
                741,
                749,
                776,
                1445,
                833,
                1448,
                739,
                1446,
                1449
                };
    }

    /**
     * Description:
     * 返回需要处理的tableIndex和columnIndex
     * @return tableIndex和columnIndex的值通过-隔开,例如"0-3"表示需要处理的是table0的序号列,
     * 序号列是table0中第3列
     */
    private String[] getSeqColInfo() {
        /*key是configID,value是表示序号列的tableIndex和ColumnIndex信息*/
        Map<Integer, String> seqColMap = new HashMap<Integer, String>();
        // Config 749 numbers column 3 of table 0, and the other entries use column 0. A config
        // with no entry, such as 741, yields null, and both hooks then only return the base
        // result.
        seqColMap.put(749, "0-3");
        seqColMap.put(645, "0-0");
        seqColMap.put(776, "0-0");        
        seqColMap.put(1445, "0-0");
        seqColMap.put(833, "0-0");
        seqColMap.put(1448, "0-0");
        seqColMap.put(739, "0-0");
        seqColMap.put(1446, "0-0");
        seqColMap.put(1449, "0-0");
        
        int configID = business.getConfigID();
        if (!seqColMap.containsKey(configID)) {
            return null;
        }
        // Splitting on '-' turns "0-3" into {"0", "3"}.
        return seqColMap.get(configID).split("-");//$NON-NLS-1$
    }
    
    @Override
    public boolean updateData() {
        // The base update runs first, so the numbering is written over the loaded data. The base
        // result is returned unchanged.
        boolean rtnResult = super.updateData();
        String[] cols = getSeqColInfo();
        if (cols == null || cols.length < 2) {
            return rtnResult;
        }
        // Each part must be an optionally negative decimal integer without leading zeros, or plain
        // 0, before Integer.valueOf is applied.
        if (cols[0] != null && cols[0].matches("-?[1-9]\\d*$|0")
                && cols[1] != null && cols[1].matches("-?[1-9]\\d*$|0")) { 
            int tableIndex = Integer.valueOf(cols[0]);
            int colIndex = Integer.valueOf(cols[1]);
            long lRows = getTableRowCount(tableIndex);
            for (int i = 0; i < lRows; i++) {
                // Values are 1-based row positions, so a three-row table gets 1, 2, 3 whatever the
                // cells held before.
                getNodeDataBean(tableIndex, i, colIndex).setValue(i + 1);
            }
        }
        return rtnResult;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int newRowCount) {
        boolean rtnResult = super.afterAddNewRows(tableIndex, newRowCount);
        String[] cols = getSeqColInfo();
        // Nothing extra is done when no rows were added or the config has no sequence column; the
        // base result stands.
        if (newRowCount<1 || cols == null || cols.length < 2) {
            return rtnResult;
        }
        if (cols[0] == null || !cols[0].matches("-?[1-9]\\d*$|0")
                || cols[1] == null
                || !cols[1].matches("-?[1-9]\\d*$|0")) {
            return rtnResult;
        }
        int tbIndex = Integer.valueOf(cols[0]);
        // Rows added to any table other than the mapped one are not numbered.
        if (tbIndex != tableIndex) {
            return rtnResult;
        }
        int colIndex = Integer.valueOf(cols[1]);
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        // ExtraHandleUtil.increasedColumnValue derives the new values, and its result replaces the
        // base result.
        return ExtraHandleUtil.increasedColumnValue(
                tableDataBean, newRowCount, colIndex);
    }


}
