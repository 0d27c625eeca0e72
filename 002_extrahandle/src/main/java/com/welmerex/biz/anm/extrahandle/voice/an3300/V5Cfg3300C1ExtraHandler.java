/*
 * Handles both the node E1 table (config 853) and the V5 interface table (config 854), which hold
 * the same sixteen E1 columns at different positions. afterEdit on the V5 table locks or unlocks a
 * row's V5 ID and E1 columns according to its V5 type. beforeSend reads two other tables for the
 * same NE and object: the E1 data table (config 852), giving the E1s that may be used, and
 * whichever of 853 or 854 is not being edited, giving the E1s already taken. Every non-zero E1 in
 * the table being sent must be free in the other table, must not repeat, and must be defined.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V5Cfg3300C1ExtraHandler extends AbstractExtraHandle {

    public static final int COL_V5_TYPE = 2;
    public static final int COL_V5_ID = 3;
    public static final int COL_E1_1 = 5;
    public static final int COL_E1_16 = 20;
    
    
    /**
     * E1 data table, also read by the E1 protection handler.
     */
    public static final int CFG_ID_E1DATA = 852;
    public static final int CFG_ID_NODE = 853;

    /**
     * V5 interface table, also the source of the V5 name drop-down in
     * ResetV5Name3300C1ExtraHandler.
     */
    public static final int CFG_ID_V5 = 854;

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { CFG_ID_NODE, CFG_ID_V5 };
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int,
     * int)
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only the V5 table has the type column; edits on the node table go straight to the base
        // handler.
        if (business.getConfigID() == CFG_ID_V5) {
            if (tableIndex == 0 && curCol == COL_V5_TYPE) {
                NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow,
                        curCol);
                if (dataBean.getValue() instanceof Long) {
                    long value = (Long) dataBean.getValue();
                    // Type 0 makes columns 3 to 20 read-only for that row and any other type makes
                    // them editable; a non-Long value leaves them as they are.
                    setColsEditable(tableIndex, curRow, COL_V5_ID, COL_E1_16,
                            value != 0);
                }
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean,
     * int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        Set<Long> setE1 = new HashSet<Long>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(CFG_ID_E1DATA,
                        business.getNeID(), business.getObjectID(), -1, -1),
                cfgBean);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (cfgBean.getPageData().getTableSize() > 0) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Defaults of 0 make null or non-Long cells count as unset.
                    long dataE1 = 0;
                    long dataSwitch = 0;
                    long frameMode = 0;
                    for (int j = 0; j < 3; j++) {
                        Object obj = dataBean.getNodeData(i, j).getValue();
                        if (obj != null && obj instanceof Long) {
                            switch (j) {
                            case 0:
                                dataE1 = (Long) obj;
                                break;
                            case 1:
                                dataSwitch = (Long) obj;
                                break;
                            case 2:
                                frameMode = (Long) obj;
                                break;
                            default:
                                break;
                            }
                        }

                    }
                    // An E1 counts as defined only when its number, switch and frame mode are all
                    // non-zero; e.g. E1 5 with switch 1 and frame mode 0 is left out.
                    if (dataE1 != 0 && dataSwitch != 0 && frameMode != 0) {
                        setE1.add(dataE1);
                    }
                }
            }
            
            // E1 columns of the node table lie 4 columns before those of the V5 table
            int cfgIdExist = CFG_ID_NODE;
            int offSetExist = 4;
            // offSet shifts the scan of the table being sent, and offSetExist the scan of the
            // other table. Example: sending the V5 table reads node columns 1 to 16 and checks its
            // own columns 5 to 20; sending the node table reads V5 columns 5 to 20 and checks its
            // own columns 1 to 16.
            int offSet = 0;
            if (business.getConfigID() == CFG_ID_NODE) {
                cfgIdExist = CFG_ID_V5;
                offSetExist = 0;
                offSet = 4;
            }

            Set<Long> setExistE1 = new HashSet<Long>();
            ConfigurationBean cfgBeanExist = new ConfigurationBean();
            errorCode = getOtherCfgByConfigId(
                    true,
                    buildOtherBusinessBean(cfgIdExist, business.getNeID(),
                            business.getObjectID(), -1, -1), cfgBeanExist);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                if (cfgBeanExist.getPageData().getTableSize() > 0) {
                    TableDataBean dataBean = cfgBeanExist.getPageData().getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        long dataE1 = 0;
                        for (int j = COL_E1_1 - offSetExist; j <= COL_E1_16 - offSetExist; j++) {
                            Object obj = dataBean.getNodeData(i, j).getValue();
                            if(obj != null && obj instanceof Long){
                                dataE1 = (Long) obj;
                                if (dataE1 != 0) {
                                    setExistE1.add(dataE1);
                                }                                
                            }

                        }
                    }
                }

                for (int row = 0; row < getTableRowCount(0); row++) {
                    for (int col = COL_E1_1 - offSet; col <= COL_E1_16 - offSet; col++) {
                        Long dataE1 = getTableLongValue(0, row, col);

                        if (dataE1 != null && dataE1 != 0) {

                            // Taken E1s are tested first, so an E1 that is both taken and
                            // undefined reports only E1AlreadyExist.
                            if (setExistE1.contains(dataE1)) {
                                errors.add(String.format(ResourceManager
                                        .getMessage(this.getClass(), "E1AlreadyExist"),
                                        row + 1, dataE1));
                                rtnValue = false;
                            } else if (!setE1.contains(dataE1)) {
                                errors.add(String.format(ResourceManager
                                        .getMessage(this.getClass(), "E1NoDefine"),
                                        row + 1, dataE1));
                                rtnValue = false;
                            }
                            // Adding each checked E1 makes a second use within the table being
                            // sent report E1AlreadyExist. Example: rows 1 and 2 both hold defined
                            // E1 5 and the other table is empty, so row 1 passes and row 2 fails.
                            setExistE1.add(dataE1);

                        }
                    }
                }
                if (!errors.isEmpty()) {
                    handErrorMag(errors);
                }
                // All cells are checked before returning; the base beforeSend runs only when no
                // error was found.
                return rtnValue && super.beforeSend(sendToDevice, rows);
            }
            // Reading the other table failed: its message is shown and the send is refused.
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        } else {
            // Reading the E1 data table failed, so the other table is never read.
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }       
    }

}
