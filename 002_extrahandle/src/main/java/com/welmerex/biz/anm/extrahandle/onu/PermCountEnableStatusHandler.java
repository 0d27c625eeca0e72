/*
 * Serves configs 788 and 937 and, on each cell change, locks or unlocks the ONU number column
 * according to the slot value of the changed row.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PermCountEnableStatusHandler extends DefaultHandler {
    private static final int SLOT_NO = 0;
    private static final int ONU_NO = 1;

    public int[] getConfigIds() {
        return new int[] { 788, 937 };
    }

    public boolean preHandle() {
        return super.preHandle();
    }
    
    @Override
    protected void change(int tableIndex, int curRow, int curCol) {
    	super.change(tableIndex, curRow, curCol);
    	
    	NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, SLOT_NO);
		long saveSeq = getNodeLongValue(nodeDataBean);

		// Slot values 29, 9 and 10 make column 1 read-only, while any other value, for example 3,
		// makes it editable again. setEditable takes only the table and column, so the last change
		// decides.
		if (saveSeq == 29 || saveSeq == 9 || saveSeq == 10) {
			setEditable(tableIndex, ONU_NO, false);
		} else {
			setEditable(tableIndex, ONU_NO, true);
		}
    }
}
