/*
 * For config 4182, manages a detection settings table whose index depends on the config type. For
 * the general config it is table 0; for any other config type every index shifts up by one, and
 * preHandle hides the slot column of table 1. Editing the detection switch in column 2 enables
 * columns 3 to 5 when the switch is 1. Otherwise it resets them to 60, 0 and 0 and locks them.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * 长时间亮灯配置[接触不良告警测试配置 第一个表头显示槽位
 */
@SuppressWarnings("PMD.UselessOverridingMethod")
public class LongLumCfgExtraHandle extends AbstractExtraHandle {
    /**
     * Logical table indexes and column positions; getTableIndex maps them to the real table index
     * before use.
     */
    private int tableIndex1 = 0;
    private int tableIndex2 = 1;
    private int slotNoCol = 0;
    private int detectedSwitch = 2;
    private int detectedTimeSpace = 3;
    private int faultType = 4;
    private int positionningSwitch = 5;

    @Override
    public int getConfigId() {
        return 4182;
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {

            // Outside the general config, table 1 is the detection table, so its slot column is
            // hidden.
            TableElement table2 = getTableElement(tableIndex2);

            FieldElement slotFieldElement = table2.getFieldElement(slotNoCol);

            slotFieldElement.setHide(true);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The edited table is compared with the mapped index, so in a non-general config it is
        // edits in table 1 that react.
        if (tableIndex == getTableIndex(tableIndex1) && curCol == detectedSwitch) {
            updateByDetectedSwitch(curRow);
        }
        return true;
    }

    private void updateByDetectedSwitch(int curRow) {
        Long value = getTableLongValue(getTableIndex(tableIndex1), curRow, detectedSwitch);
        // A null switch value or any value other than 1 counts as off.
        boolean editable = value != null && value.longValue() == 1;

        if (!editable) {
            // Defaults are written before the columns are locked, so locked cells show 60, 0 and
            // 0.
            setTableCellValue(getTableIndex(tableIndex1), curRow, detectedTimeSpace, Integer.valueOf(60));
            setTableCellValue(getTableIndex(tableIndex1), curRow, faultType, Integer.valueOf(0));
            setTableCellValue(getTableIndex(tableIndex1), curRow, positionningSwitch, Integer.valueOf(0));
            setColsEditable(getTableIndex(tableIndex1), curRow, detectedTimeSpace, positionningSwitch, editable);
        } else {
            // When the switch is on, each of the three columns is unlocked one by one. Their
            // current values are kept.
            setColEditable(getTableIndex(tableIndex1), curRow, detectedTimeSpace, editable);
            setColEditable(getTableIndex(tableIndex1), curRow, faultType, editable);
            setColEditable(getTableIndex(tableIndex1), curRow, positionningSwitch, editable);

        }
    }

    /**
     * Example: logical index 0 maps to 0 for the general config and to 1 for any other config
     * type.
     */
    private int getTableIndex(int index) {
        int tableIndex;
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            tableIndex = index;
        } else {
            tableIndex = index + 1;
        }
        return tableIndex;
    }

}
