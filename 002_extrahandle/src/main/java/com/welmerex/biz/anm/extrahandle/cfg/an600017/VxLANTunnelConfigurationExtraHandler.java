/*
 * Controls which fields in each row of the VxLAN tunnel table (table 0) can be edited, based on
 * the row's tunnel type and BUM mode. preHandle limits the table to one row when the helper's
 * isBusinessVOlt check is true for the business's NE. updateData applies the rule to every row
 * before the parent runs. afterEdit applies it again to just the edited row. Both paths use
 * dealRelatedCols, so the rule lives in one place.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.IVoltHelper;

import org.openide.util.Lookup;

public class VxLANTunnelConfigurationExtraHandler extends AbstractExtraHandle {

    private static final int TUNNEL_TYPR_COL = 2;

    private static final int PEER_VTEP_IP_COL = 3;

    private static final int BUM_MODE_COL = 4;

    private static final int MC_ADDRESS_COL = 5;
    @Override
    public int getConfigId() {
        // The head-end handler names this ID as its relevant configuration and reads tunnel names
        // from this table.
        return 10194;
    }

    @Override
    public boolean preHandle() {
        IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
        if(voltHelper.isBusinessVOlt(business.getNeID())){
            this.getPageElement().getTableElement(0).setMaxrows(1);
        }
        return super.preHandle(); 
    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            dealRelatedCols(i);
        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only these two columns decide what the other columns allow, so edits elsewhere do not
        // trigger a recalculation.
        if (curCol == TUNNEL_TYPR_COL || curCol == BUM_MODE_COL) {
            dealRelatedCols(curRow);

        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Sets the editability of the peer VTEP IP, BUM mode and multicast address
     * columns of the given row from its tunnel type and BUM mode.
     *
     * @param curRow
     */
    private void dealRelatedCols(int curRow) {
        getFieldElement(0, TUNNEL_TYPR_COL);
        // This value must not be null, because equals is called on it directly.
        Long modeValue = getTableLongValue(0, curRow, TUNNEL_TYPR_COL);
        // tunnel_type==1: peer VTEP IP is editable
        if (modeValue.equals(1L)) {
            getNodeDataBean(0, curRow, PEER_VTEP_IP_COL).getAtrribute().setEditable(true);
            getNodeDataBean(0, curRow, BUM_MODE_COL).getAtrribute().setEditable(false);
            // The value is cleared before the field is locked, so a value from another mode does
            // not stay in a field the user can no longer change.
            getNodeDataBean(0, curRow, MC_ADDRESS_COL).setValue("");
            getNodeDataBean(0, curRow, MC_ADDRESS_COL).getAtrribute().setEditable(false);

        } else {
            // other tunnel types: BUM mode is editable
            getNodeDataBean(0, curRow, PEER_VTEP_IP_COL).setValue("");
            getNodeDataBean(0, curRow, PEER_VTEP_IP_COL).getAtrribute().setEditable(false);
            getNodeDataBean(0, curRow, BUM_MODE_COL).getAtrribute().setEditable(true);
            // BUM mode is read only in this branch, because it has no effect when the tunnel type
            // is 1.
            Long modeValue1 = getTableLongValue(0, curRow, BUM_MODE_COL);
            // bum_mode==0: multicast address is editable
            if (modeValue1.equals(0L)) {
                // Example: tunnel type 2 with BUM mode 0 clears and locks the peer VTEP IP,
                // unlocks BUM mode and unlocks the multicast address.
                getNodeDataBean(0, curRow, MC_ADDRESS_COL).getAtrribute().setEditable(true);
            }else{
                getNodeDataBean(0, curRow, MC_ADDRESS_COL).setValue("");
                getNodeDataBean(0, curRow, MC_ADDRESS_COL).getAtrribute().setEditable(false);
            }
        }
    }
    
}
