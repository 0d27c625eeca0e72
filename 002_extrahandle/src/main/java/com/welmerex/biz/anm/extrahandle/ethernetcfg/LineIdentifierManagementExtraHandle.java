/*
 * Changes which columns of a row can be edited after one of the row's leading columns changes, for
 * configurations 1266 and 924. For 1266, when columns 0, 1 and 2 are all zero, the columns given
 * by bounds 3 and 6 become read-only. In test mode column 3 must also be zero for that to happen.
 * For 924, columns 0 and 1 control the columns given by bounds 2 and 5 in the same way.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.MiscUtils;

public class LineIdentifierManagementExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        int[] configureIds = { 1266, 924 };
        return configureIds;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (1266 == business.getConfigID()
                && (curCol == 0 || curCol == 1 || curCol == 2 || curCol == 3)) {
            // Outside test mode, column 3 does not trigger anything, because it then lies inside
            // the range it would control.
            if(!PlatFormLoaderFilter.isTestEnabled() && curCol == 3){
                return true;
            }
            Long col0CloseStatus = getTableLongValue(tableIndex, curRow, 0);
            Long col1CloseStatus = getTableLongValue(tableIndex, curRow, 1);
            Long col2CloseStatus = getTableLongValue(tableIndex, curRow, 2);
            boolean editable = true;
            if (MiscUtils.isZero(col1CloseStatus) && MiscUtils.isZero(col2CloseStatus)
                    && MiscUtils.isZero(col0CloseStatus)) {
                
                if (PlatFormLoaderFilter.isTestEnabled()) {
                    Long col3CloseStatus = getTableLongValue(tableIndex, curRow, 3);
                    if (MiscUtils.isZero(col3CloseStatus)) {
                        editable = false;
                    }
                }
                else{
                    editable = false;
                }
            }
            // editable is true unless every checked column is zero, so a single non-zero value
            // turns the whole range back on.
            setColsEditable(tableIndex, curRow, 3, 6, editable);
        }
        if(924 == business.getConfigID() && (curCol == 0 || curCol == 1)){
            Long col0CloseStatus = getTableLongValue(tableIndex, curRow, 0);
            Long col1CloseStatus = getTableLongValue(tableIndex, curRow, 1);
            boolean editable = true;
            if (MiscUtils.isZero(col1CloseStatus)
                    && MiscUtils.isZero(col0CloseStatus)) {
                editable = false;
            }
            setColsEditable(tableIndex, curRow, 2, 5, editable);
        }
    
        // Always returns true, so this handler never rejects an edit.
        return true;
    }
}
