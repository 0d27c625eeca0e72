/*
 * Shows the shared authentication key as plain text or as a fixed password, depending on
 * showPassword(), and turns the editability of nearby columns on or off after edits. The key's
 * column depends on the config ID: column 3 for 6319 and 5659, and column 4 for 5851. afterEdit
 * uses one column layout for 5851 and another for the remaining IDs. Both methods assign the
 * instance's column fields, so the values set for 5851 stay in place for later calls on the same
 * object.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;

/**
 * 
 * <p>
 * 描述: 语音认证密钥，根据权限设置密钥的明文或密文显示
 * <p>
 */
public class VoiceMD5AuthenticationExtraHandle extends DefaultPasswordPreExtraHandle {
    /**
     * Column indices for configs other than 5851; the 5851 branches overwrite sharedKeyCol and
     * authSwitchCol.
     */
    private int authSwitchCol = 1;
    private int sharedKeyCol = 3;
    private int exchangePrimeNumberp = 6;

    private int protocolTypeCol = 0;
    private int mgInterfaceIDCol = 1;

    @Override
    public int[] getConfigIds() {
        int[] ids = { 1658, 6319, 5659, 5851 };
        return ids;
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigID() == 6319 || business.getConfigID() == 5659) {
            FieldElement sharedKeyElement = getFieldElement(0, sharedKeyCol);
            if (showPassword()) {
                sharedKeyElement.setStyle(FieldStyle.STRING);
            } else {
                sharedKeyElement.setStyle(FieldStyle.FIXEDPASSWORD);
            }
        }
        if (business.getConfigID() == 5851) {
            // The field is reassigned rather than shadowed by a local, so later reads of
            // sharedKeyCol on this object see 4.
            sharedKeyCol = 4;
            FieldElement sharedKeyElement = getFieldElement(0, sharedKeyCol);
            if (showPassword()) {
                sharedKeyElement.setStyle(FieldStyle.STRING);
            } else {
                sharedKeyElement.setStyle(FieldStyle.FIXEDPASSWORD);
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // For 5851 any edit in the row rechecks column 2. When it holds 0, the column ranges 0 to
        // 1 and 3 to 7 are locked; otherwise they are unlocked.
        if (business.getConfigID() == 5851) {
            authSwitchCol = 2;
            Long authSwitchData = getTableLongValue(tableIndex, curRow, authSwitchCol);
            if (authSwitchData.equals(0L)) { // 认证开关为0时相关列不可编辑
                setColsEditable(tableIndex, curRow, protocolTypeCol, protocolTypeCol + 1, false);
                setColsEditable(tableIndex, curRow, authSwitchCol + 1, exchangePrimeNumberp + 1, false);
            } else {
                setColsEditable(tableIndex, curRow, protocolTypeCol, protocolTypeCol + 1, true);
                setColsEditable(tableIndex, curRow, authSwitchCol + 1, exchangePrimeNumberp + 1, true);
            }
        } else {
            // Other configs react only to edits of column 1, passing the trigger value 0L and the
            // column range 2 to 5 to the helper.
            if (curCol == authSwitchCol) {
                // 根据认证开关设置后续列是否可编辑
                updateCellEditableStatus(tableIndex, curRow, authSwitchCol, 0L, authSwitchCol + 1, authSwitchCol + 4); // 是否可编辑
            }
        }
        return true;
    }

}
