/*
 * Changes which VLAN ID and CoS cells of table 0 are editable after the VLAN mode column of a row
 * is edited, for config 3214. Each mode value, 0 to 3, calls the base class
 * updateCellEditableStatus overloads with its own set of columns 7 to 10.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class MulticastServiceProfileExtraHandle extends AbstractExtraHandle{

	private final int configId = 3214;

	private final int tableIndex1 = 0;
	
	public static final long TRANSPARENT = 0;

	public static final long TAG = 1;
	
	public static final long RETAG = 2;
	
	public static final long REMOVE = 3;
	
	public final static int COL_VLAN_MODE = 6;
	
	public final static int COL_UP_VLAN_ID = 7;
	
	public final static int COL_UP_COS = 8;
	
	public final static int COL_DOWN_VLAN_ID = 9;
	
	public final static int COL_DOWN_COS = 10;

	@Override
	public int getConfigId() {
		return configId;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == tableIndex1 && curCol == COL_VLAN_MODE){
			long value = getTableLongValue(tableIndex, curRow, curCol);
			if (value == TRANSPARENT) { // 透传
				// Transparent passes the first and last of columns 7 to 10 in a single call.
				updateCellEditableStatus(tableIndex, curRow, curCol, TRANSPARENT, COL_UP_VLAN_ID, COL_DOWN_COS);
			} else if (value == TAG) {
				// Tag first passes columns 9 and 10, then passes true with the up VLAN ID and up
				// CoS columns 7 and 8.
				updateCellEditableStatus(tableIndex, curRow, curCol, TAG, COL_DOWN_VLAN_ID, COL_DOWN_COS);
				updateCellEditableStatus(tableIndex, curRow, curCol, TAG, true, new int[]{COL_UP_VLAN_ID, COL_UP_COS});
			} else if (value == RETAG) {
				// Retag passes true with only the up VLAN ID and the down CoS columns.
				updateCellEditableStatus(tableIndex, curRow, curCol, RETAG, true, new int[]{COL_UP_VLAN_ID, COL_DOWN_COS});
			} else if (value == REMOVE) {
				// Remove passes the up columns 7 and 8 without a flag, then passes true with the
				// down columns 9 and 10. Any other mode value changes nothing before
				// super.afterEdit.
				updateCellEditableStatus(tableIndex, curRow, curCol, REMOVE, new int[]{COL_UP_VLAN_ID, COL_UP_COS});
				updateCellEditableStatus(tableIndex, curRow, curCol, REMOVE, true, new int[]{COL_DOWN_VLAN_ID, COL_DOWN_COS});
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
