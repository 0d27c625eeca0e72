/*
 * Table model for the batch task list, with fixed column indexes and a clear operation that
 * empties all rows and fires a single deletion event.
 */
package com.welmerex.biz.anm.nebatchconfig;

import com.welmerex.component.table.NormalTableModel;

public class NeBatchConfigTableModel extends NormalTableModel{
    public static final int NE_ID = 0;
    public static final int USED = NE_ID+1;
    public static final int LOGIC_DOMAIN = USED+1;
    public static final int NE_NAME = LOGIC_DOMAIN+1;
    public static final int NE_IP = NE_NAME+1;
    public static final int TASK_STATUS = NE_IP+1;
    public static final int RESULT_INFO = TASK_STATUS+1;
    
    /**
     * Removing from the last row down keeps the remaining indexes valid; with 3 rows, count is 2,
     * rows 2, 1 and 0 are removed, and rows 0–2 are reported deleted. An empty table returns
     * without firing anything.
     */
    public void clear(){
        int count = getRowCount()-1;
        if(count<0){
            return ;
        }
        for(int i=count;i>=0;i--){
            dataVector.removeElementAt(i);
        }
        fireTableRowsDeleted(0, count);
    }
}
