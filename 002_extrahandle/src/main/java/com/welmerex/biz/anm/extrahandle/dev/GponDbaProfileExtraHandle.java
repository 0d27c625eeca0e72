/*
 * Handles the same service-type-driven bandwidth table as GponDbaProfile1ExtraHandle, but shows
 * bandwidth values at eight times their stored scale. updateData multiplies each Long bandwidth
 * value by 8 while it sets editability. afterEdit requires all three bandwidth cells of the edited
 * row to be multiples of 64 at this display scale. beforeSend checks every row the same way, and
 * only after all rows pass does it divide by 8 again. A rejected send therefore leaves the values
 * at the display scale.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class GponDbaProfileExtraHandle extends AbstractExtraHandle {
    /**
     * Column positions in table 0 before the offset is applied; bandwidth and service type lookups
     * add getColIndexOffset(0).
     */
    private final int profileNameCol = 1;

    private final int serviceTypeCol = 2;

    private final int fixedBandCol = 3;

    private final int assuredBandCol = 4;

    private final int maxBandCol = 5;

    private ResourceBundle resource = ResourceManager
            .getBundle(GponDbaProfileExtraHandle.class);

    @Override
    public int getConfigId() {
        return 8028;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // Outside general config mode the profile name is hidden and may be empty; this always
        // returns true.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            FieldElement profileNameElement = getFieldElement(0, profileNameCol + getColIndexOffset(0));
            profileNameElement.setHide(true);
            profileNameElement.setAllowEmpty(true);
        }
        return rtnValue;
    }

    /**
     * The loop covers only the last rowCount rows, which are the ones just added. With 5 rows
     * after adding 2, it touches rows 3 and 4, making their profile name editable before the base
     * handling runs.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG && tableIndex == 0) {
            int rows = this.getTableRowCount(tableIndex);
            for (int i = rows - rowCount; i < rows; i++) {
                NodeDataBean node = getNodeDataBeanByGeneralIndex(0, i, profileNameCol, i);
                node.setEditable(true);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * This is what moves bandwidth values to the display scale that afterEdit and beforeSend
     * check. Each call multiplies the current values again, so a second call on the same rows
     * would give 64 times the stored value.
     */
    @Override
    public boolean updateData() {
        int tableCount = this.getTableRowCount(0);
        for (int i = 0; i < tableCount; i++) {
            this.setColEditable(0, i, profileNameCol, false, 0);
            this.updateBandwidth(0, i);
        }
        return true;
    }

    /**
     * Multiplies a bandwidth value by 8 only when it is a Long, so empty or differently typed
     * cells are left as they are; a stored 16 is shown as 128. Editability then follows the
     * service type: 1 opens fixed, 2 assured, 3 assured and max, 4 max, and anything else all
     * three.
     */
    private void updateBandwidth(int tableIndex, int rowIndex) {
        int colOff = this.getColIndexOffset(0);
        NodeDataBean fixedBandwidthNode = getNodeDataBean(tableIndex, rowIndex, fixedBandCol + colOff);
        Object fixedBandwidthValue = fixedBandwidthNode.getValue();
        if (fixedBandwidthValue instanceof Long) {
            fixedBandwidthNode.setValue((Long) fixedBandwidthValue * 8);
        }
        NodeDataBean assuredBandwidthNode = getNodeDataBean(tableIndex, rowIndex, assuredBandCol + colOff);
        Object assuredBandwidthValue = assuredBandwidthNode.getValue();
        if (assuredBandwidthValue instanceof Long) {
            assuredBandwidthNode.setValue((Long) assuredBandwidthValue * 8);
        }
        NodeDataBean maxBandwidthNode = getNodeDataBean(tableIndex, rowIndex, maxBandCol + colOff);
        Object maxBandwidthValue = maxBandwidthNode.getValue();
        if (maxBandwidthValue instanceof Long) {
            maxBandwidthNode.setValue((Long) maxBandwidthValue * 8);
        }
        Long serviceType = (Long) getNodeDataBean(tableIndex, rowIndex, serviceTypeCol + colOff).getValue();
        if (serviceType == 1) {
            fixedBandwidthNode.getAtrribute().setEditable(true);
            assuredBandwidthNode.getAtrribute().setEditable(false);
            maxBandwidthNode.getAtrribute().setEditable(false);
        } else if (serviceType == 2) {
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(false);
        } else if (serviceType == 3) {
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(true);
        } else if (serviceType == 4) {
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(false);
            maxBandwidthNode.getAtrribute().setEditable(true);
        } else {
            fixedBandwidthNode.getAtrribute().setEditable(true);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(true);
        }
    }

    /**
     * Checks every row of table 0, not just the rows passed in, and stops at the first Long
     * bandwidth value that is not a multiple of 64. It reports the 1-based row number through
     * stepError1, stepError2 or stepError3. For example, 96 in the assured cell at index 2 fails
     * (96 % 64 = 32), and the message shows row 3.
     */
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int rowCount = this.getTableRowCount(0);
        int colOff = this.getColIndexOffset(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean fixedBandwidthNode = getNodeDataBean(0, i, fixedBandCol + colOff);
            Object fixedBandwidthValue = fixedBandwidthNode.getValue();
            if (fixedBandwidthValue instanceof Long && (Long) fixedBandwidthValue % 64 != 0) {
                handErrorMag(resource.getString("stepError1").replace("{row}", i + 1 + ""));
                return false;
            }
            NodeDataBean assuredBandwidthNode = getNodeDataBean(0, i, assuredBandCol + colOff);
            Object assuredBandwidthValue = assuredBandwidthNode.getValue();
            if (assuredBandwidthValue instanceof Long && (Long) assuredBandwidthValue % 64 != 0) {
                handErrorMag(resource.getString("stepError2").replace("{row}", i + 1 + ""));
                return false;
            }
            NodeDataBean maxBandwidthNode = getNodeDataBean(0, i, maxBandCol + colOff);
            Object maxBandwidthValue = maxBandwidthNode.getValue();
            if (maxBandwidthValue instanceof Long && (Long) maxBandwidthValue % 64 != 0) {
                handErrorMag(resource.getString("stepError3").replace("{row}", i + 1 + ""));
                return false;
            }
        }
        // This point is reached only after all three checks pass for every row. Each Long value is
        // divided back to the stored scale, so 512 is sent as 64. A multiple of 64 always
        // divides exactly by 8.
        for (int i = 0; i < rowCount; i++) {
            divideBandwidth(getNodeDataBean(0, i, fixedBandCol + colOff));
            divideBandwidth(getNodeDataBean(0, i, assuredBandCol + colOff));
            divideBandwidth(getNodeDataBean(0, i, maxBandCol + colOff));
        }
        // The base check sees the values already back at the stored scale.
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * Integer division of a Long value by 8; null and non-Long values are left unchanged.
     */
    private void divideBandwidth(NodeDataBean node) {
        Object value = node.getValue();
        if (value instanceof Long) {
            node.setValue((Long) value / 8);
        }
    }

    /**
     * Whatever column changed, the multiple-of-64 check runs on all three bandwidth cells of the
     * row. The first failure returns false before any service type handling or max update. The
     * three values are read here, before any reset, and each cell must hold a non-null Long for
     * the casts to succeed.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        int colOff = this.getColIndexOffset(0);
        NodeDataBean fixedBandwidthNode = getNodeDataBean(0, curRow, fixedBandCol + colOff);
        NodeDataBean assuredBandwidthNode = getNodeDataBean(0, curRow, assuredBandCol + colOff);
        NodeDataBean maxBandwidthNode = getNodeDataBean(0, curRow, maxBandCol + colOff);
        long fixBand = (Long) fixedBandwidthNode.getValue();
        if (fixBand % 64 != 0) {
            handErrorMag(resource.getString("stepError1").replace("{row}", curRow + 1 + ""));
            return false;
        }

        long assureBand = (Long) assuredBandwidthNode.getValue();
        if (assureBand % 64 != 0) {
            handErrorMag(resource.getString("stepError2").replace("{row}", curRow + 1 + ""));
            return false;
        }
        long maxBand = (Long) maxBandwidthNode.getValue();
        if (maxBand % 64 != 0) {
            handErrorMag(resource.getString("stepError3").replace("{row}", curRow + 1 + ""));
            return false;
        }
        // On a service type change, cells that turn read-only are set to 0L, and unlisted types
        // restore 128, 0 and 512. All of these are multiples of 64, so they pass the check on the
        // next edit. Long values are written so that the instanceof Long checks in beforeSend and
        // updateBandwidth still apply to them.
        if (tableIndex == 0 && curCol == serviceTypeCol + colOff) {
            Long serviceType = (Long) getNodeDataBean(tableIndex, curRow, curCol).getValue();
            if (serviceType == 1) {
                fixedBandwidthNode.getAtrribute().setEditable(true);
                assuredBandwidthNode.getAtrribute().setEditable(false);
                assuredBandwidthNode.setValue(0L);
                maxBandwidthNode.getAtrribute().setEditable(false);
                maxBandwidthNode.setValue(0L);
            } else if (serviceType == 2) {
                fixedBandwidthNode.getAtrribute().setEditable(false);
                fixedBandwidthNode.setValue(0L);
                assuredBandwidthNode.getAtrribute().setEditable(true);
                maxBandwidthNode.getAtrribute().setEditable(false);
                maxBandwidthNode.setValue(0L);
            } else if (serviceType == 3) {
                fixedBandwidthNode.getAtrribute().setEditable(false);
                fixedBandwidthNode.setValue(0L);
                assuredBandwidthNode.getAtrribute().setEditable(true);
                maxBandwidthNode.getAtrribute().setEditable(true);
            } else if (serviceType == 4) {
                fixedBandwidthNode.getAtrribute().setEditable(false);
                fixedBandwidthNode.setValue(0L);
                assuredBandwidthNode.getAtrribute().setEditable(false);
                assuredBandwidthNode.setValue(0L);
                maxBandwidthNode.getAtrribute().setEditable(true);
            } else {
                fixedBandwidthNode.getAtrribute().setEditable(true);
                fixedBandwidthNode.setValue(128L);
                assuredBandwidthNode.getAtrribute().setEditable(true);
                assuredBandwidthNode.setValue(0L);
                maxBandwidthNode.getAtrribute().setEditable(true);
                maxBandwidthNode.setValue(512L);
            }
        }
        // Max becomes fixed plus assured when the assured cell is edited under type 2, or the
        // fixed cell under type 1, using the values read at the top. For example, type 2 with
        // fixed 0 and assured 256 sets max to 256.
        Long serviceType = (Long) getNodeDataBean(tableIndex, curRow, serviceTypeCol + colOff).getValue();
        if (tableIndex == 0 && curCol == assuredBandCol + colOff && serviceType == 2) {
            maxBandwidthNode.setValue(fixBand + assureBand);
        }
        if (tableIndex == 0 && curCol == fixedBandCol + colOff && serviceType == 1) {
            maxBandwidthNode.setValue(fixBand + assureBand);
        }
        return true;
    }
}
