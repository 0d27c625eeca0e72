/*
 * Adjusts a noise margin profile table. updateData locks every row whose profile id is 0 before
 * the base update. afterEdit, in general configuration only, rejects an edit that puts a row's
 * target SNR margin outside its minimum and maximum. Downstream values sit in columns 2 to 4 and
 * upstream values in 5 to 7, each as target, minimum, maximum, and an edit in one group checks
 * only that group. Errors go through handErrorMag with messages from this class's resource bundle.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class XDSLNoiseMarginProfileExtraHandle extends AbstractExtraHandle {

    /** 列：profile id */
    private static final int    PROFILE_ID_COL                        = 0;

    private static final int    TARGET_SNR_MARGIN_DOWNSTREAM          = 2;
    private static final int    MINIMUM_SNR_MARGIM_DOWNSTREAM         = 3;
    private static final int    MAXIMUM_SNR_MARGIM_DOWNSTREAM         = 4;

    private static final int    TARGET_SNR_MARGIM_UPSTREAM            = 5;
    private static final int    MINIMUM_SNR_MARGIM_UPSTREAM           = 6;
    private static final int    MAXIMUM_SNR_MARGIM_UPSTREAM           = 7;

    private ResourceBundle      resource                              = ResourceManager
                                                                              .getBundle(XDSLNoiseMarginProfileExtraHandle.class);

    @Override
    public int getConfigId() {

        return 5732;
    }

    @Override
    public boolean updateData() {

        // In a global template the profile id is read two columns further right, at column 2
        // instead of 0.
        int colItem = 0;
        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            colItem = 2;
        }
        // 如果是第0行的数据，则不能 编辑
        for (int curRow = 0; curRow < getTableRowCount(PROFILE_ID_COL); curRow++) {
            NodeDataBean profileId = getNodeDataBean(PROFILE_ID_COL, curRow,
                    PROFILE_ID_COL + colItem);
            Long profileIdValue = getLongValue(profileId);
            // A row is locked only when its id reads as 0; a null id leaves the row as it is.
            if (profileIdValue != null && profileIdValue.equals(0L)) {
                setRowEditable(PROFILE_ID_COL, curRow, false,
                        getSelectMainRow());
            }
        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Templates and any other config type skip the range checks and go straight to the base
        // handling.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return super.afterEdit(tableIndex, curRow, curCol);
        }
        //通用配置编辑时设置
        if (curCol == TARGET_SNR_MARGIN_DOWNSTREAM
                || curCol == MINIMUM_SNR_MARGIM_DOWNSTREAM
                || curCol == MAXIMUM_SNR_MARGIM_DOWNSTREAM) {

            NodeDataBean node1 = getNodeDataBean(tableIndex, curRow,
                    TARGET_SNR_MARGIN_DOWNSTREAM);
            NodeDataBean node2 = getNodeDataBean(tableIndex, curRow,
                    MINIMUM_SNR_MARGIM_DOWNSTREAM);
            NodeDataBean node3 = getNodeDataBean(tableIndex, curRow,
                    MAXIMUM_SNR_MARGIM_DOWNSTREAM);

            // Each of the three cells must hold a non-null Long, or the unboxing fails.
            long value1 = (Long) node1.getValue();
            long value2 = (Long) node2.getValue();
            long value3 = (Long) node3.getValue();
            // The target must lie within [minimum, maximum]. Target 6 with minimum 3 and maximum 5
            // fails here with xDSLNoise1 for the 1-based row, and target 2 with minimum 3 fails
            // the next branch; returning false rejects the edit.
            if (value1 > value3) {
                handErrorMag(resource.getString("xDSLNoise1").replace("{row}",
                        (curRow + 1) + ""));
                return false;
            } else if (value1 < value2) {
                handErrorMag(resource.getString("xDSLNoise2").replace("{row}",
                        (curRow + 1) + ""));
                return false;
            }
        } else if ((curCol == TARGET_SNR_MARGIM_UPSTREAM)
                || (curCol == MINIMUM_SNR_MARGIM_UPSTREAM)
                || (curCol == MAXIMUM_SNR_MARGIM_UPSTREAM)) {

            NodeDataBean node1 = getNodeDataBean(tableIndex, curRow,
                    TARGET_SNR_MARGIM_UPSTREAM);
            NodeDataBean node2 = getNodeDataBean(tableIndex, curRow,
                    MINIMUM_SNR_MARGIM_UPSTREAM);
            NodeDataBean node3 = getNodeDataBean(tableIndex, curRow,
                    MAXIMUM_SNR_MARGIM_UPSTREAM);

            long value1 = (Long) node1.getValue();
            long value2 = (Long) node2.getValue();
            long value3 = (Long) node3.getValue();

            // Same bounds as downstream, with xDSLNoise3 for a target above the maximum and
            // xDSLNoise4 for a target below the minimum.
            if (value1 > value3) {
                handErrorMag(resource.getString("xDSLNoise3").replace("{row}",
                        (curRow + 1) + ""));
                return false;
            } else if (value1 < value2) {
                handErrorMag(resource.getString("xDSLNoise4").replace("{row}",
                        (curRow + 1) + ""));
                return false;
            }
        }
        // Edits in other columns, and edits that pass the checks, fall through to the base
        // handling.
        return super.afterEdit(tableIndex, curRow, curCol);
    }

}
