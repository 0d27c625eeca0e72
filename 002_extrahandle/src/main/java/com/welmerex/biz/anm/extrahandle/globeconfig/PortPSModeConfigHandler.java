/*
 * Validates the power settings for config 4220 across two tables. Table 0 rows carry a mode in
 * column 4, and table 1 rows under each of them carry enable, priority and minimum and maximum
 * codes. Each afterEdit first sets whether priority can be edited after a mode change. It then
 * checks every table 0 row: the summed wattage of the ports counted for its mode must not exceed
 * 30.24 times its port row count. For an edited table 1 row, the minimum wattage must also stay
 * below the maximum. afterAddNewRows and beforeSend replay afterEdit over the cells so the same
 * rules apply to new and sent data.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PortPSModeConfigHandler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    private static final int PON_NO = 1;

    private static final int ONU_NO = 2;

    private static final int ONU_PS_MODE = 4;

    private static final int ONU_PORT_NO = 0;

    private static final int PS_ENABLE = 1;

    private static final int PS_PRIORITY = 2;

    private static final int PS_STANDARD_MIN = 3;

    private static final int PS_STANDARD_MAX = 4;

    private static final int PSE_MODE = 5;

    @Override
    public int[] getConfigIds() {
        return new int[]{4220};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // 5000-series types get a fixed cap of 4096 rows, while 6000-series types and type 500 use
        // their maximum ONU count. Any other type leaves maxRows at 0, and the table's existing
        // limit is kept.
        int neType = business.getNeType();
        int maxRows = 0;

        if (NeObjectUtil.isAN5000Series(neType)) {
            maxRows = 4096;
        } else if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
            maxRows = NeObjectUtil.getMaxOnuNum(neType);
        }

        if (0 != maxRows) {
            getTableElement(SLOT_NO).setMaxrows(maxRows);
        }

        initOnu(SLOT_NO, SLOT_NO, SLOT_NO, PON_NO, SLOT_NO, ONU_NO, PON_NO, SLOT_NO);

        setLimit(PON_NO, SLOT_NO, 1L, 1L, 8L);

        return rtnValue;
    }


    @Override
    public boolean updateData() {
        // super.updateData is not called, so the base update step does not run here. The method
        // always reports true.
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);

        // Every cell of table 0 and then of table 1 is replayed through afterEdit, so editability
        // and the checks reach the new rows. Those results are discarded, and this always returns
        // true.
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT_NO); firstRow++) // 第一次表格行循环
        {
            for (int col = 0; col < getTableColCount(SLOT_NO); col++) {
                afterEdit(SLOT_NO, firstRow, col);
            }
        }

        for (int firstRow = 0; firstRow < getTableRowCount(PON_NO); firstRow++) // 第二次表格行循环
        {
            for (int col = 0; col < getTableColCount(PON_NO); col++) {
                afterEdit(PON_NO, firstRow, col);
            }
        }

        return true;
    }

    /**
     * Rounds to two decimals, using a Locale.ROOT DecimalFormat so the dot separator parses back
     * through Float.valueOf under any default locale. This removes float drift before comparing: 4
     * × 30.24F, which is slightly off 120.96, compares as 120.96.
     */
    private float getFloat(float f) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String str = df.format(f);
        return Float.valueOf(str);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);

        // A mode edit in table 0 makes PS_PRIORITY editable in that row's port rows unless the
        // mode is 1.
        if (tableIndex == SLOT_NO && curCol == ONU_PS_MODE) {
            NodeDataBean modeBean = getNodeDataBean(tableIndex, curRow, curCol);
            long mode = getNodeLongValue(modeBean);
            for (int secondRow = 0; secondRow < getTableRowCount(PON_NO, curRow); secondRow++) {
                setEditable(PON_NO, secondRow, PS_PRIORITY, mode != 1);
            }
        }

        // 手动模式
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT_NO); firstRow++) {
            NodeDataBean modeBean = getNodeDataBean(SLOT_NO, firstRow, ONU_PS_MODE);
            long mode = getNodeLongValue(modeBean);
            if (mode == 1) {

                // 获取第二层节点
                NodeDataBean rootNode = getSecondTableNode(firstRow);

                // In mode 1, the maximum wattage of every enabled port counts toward the sum.
                float allMax = 0;
                // 第二次表格行循环
                for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                    NodeDataBean enable = getSecondNodeBean(firstRow, secondRow, PS_ENABLE);
                    NodeDataBean max = getSecondNodeBean(firstRow, secondRow, PS_STANDARD_MAX);
                    long tempMax = 0;
                    if (getNodeBooleanLongValue(enable)) {
                        tempMax = getNodeLongValue(max);
                        allMax += getMax(tempMax);
                    }
                }
                // With three port rows, the budget is 3 × 30.24 = 90.72. Maximum codes 3, 3 and 2
                // sum to 30.24 + 30.24 + 15.4 = 75.88 and pass. Three code-3 ports sum to exactly
                // 90.72 and also pass, because both rounded sides are compared with a strict
                // greater-than. The first table 0 row over budget ends the call.
                if (getFloat(allMax) > getFloat(getTableRowCount(PON_NO, firstRow) * 30.24F)) {
                    errorInfo.add(ResourceManager.getBundle(PortPSModeConfigHandler.class).getString("enableWhenMannualError"));
                    return false;
                }
            }
        }

        // 自动模式
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT_NO); firstRow++) {
            NodeDataBean modeBean = getNodeDataBean(SLOT_NO, firstRow, ONU_PS_MODE);
            long mode = getNodeLongValue(modeBean);
            if (mode == 0) {

                // 获取第二层节点
                NodeDataBean rootNode = getSecondTableNode(firstRow);

                float allMax = 0;
                // 第二次表格行循环
                for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                    NodeDataBean enable = getSecondNodeBean(firstRow, secondRow, PS_ENABLE);
                    NodeDataBean priority = getSecondNodeBean(firstRow, secondRow, PS_PRIORITY);
                    NodeDataBean max = getSecondNodeBean(firstRow, secondRow, PS_STANDARD_MAX);
                    long tempMax = 0;
                    // In mode 0, only enabled ports whose priority is 3 count here.
                    if (getNodeBooleanLongValue(enable) && getNodeLongValue(priority) == 3) {
                        tempMax = getNodeLongValue(max);
                        allMax += getMax(tempMax);
                    }
                }
                if (getFloat(allMax) > getFloat(getTableRowCount(PON_NO, firstRow) * 30.24F)) {
                    errorInfo.add(ResourceManager.getBundle(PortPSModeConfigHandler.class).getString("enableWhenAutoError"));
                    return false;
                }
            }
        }

        // enable时不能大于30W
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT_NO); firstRow++) {
            NodeDataBean modeBean = getNodeDataBean(SLOT_NO, firstRow, ONU_PS_MODE);
            long mode = getNodeLongValue(modeBean);
            if (mode == 0) {

                // 获取第二层节点
                NodeDataBean rootNode = getSecondTableNode(firstRow);

                // 第二次表格行循环
                float allMax = 0;
                for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                    NodeDataBean enable = getSecondNodeBean(firstRow, secondRow, PS_ENABLE);
                    NodeDataBean max = getSecondNodeBean(firstRow, secondRow, PS_STANDARD_MAX);
                    long tempMax = 0;
                    if (getNodeBooleanLongValue(enable)) {
                        tempMax = getNodeLongValue(max);
                        allMax += getMax(tempMax);
                    }
                }
                // With mode 0, every enabled port counts here, and the sum is compared after the
                // two-decimal rounding.
                if (getFloat(allMax) > getFloat(getTableRowCount(PON_NO, firstRow) * 30.24F)) {
                    errorInfo.add(ResourceManager.getBundle(PortPSModeConfigHandler.class).getString("WhenAutoError"));
                    return false;
                }
            }
        }

        // Only a table 1 edit checks its own row: the minimum code's wattage must be strictly
        // below the maximum code's. For example, minimum 3 (15.4) with maximum 2 (15.4) fails,
        // while minimum 2 (7) with maximum 2 passes.
        if (tableIndex == 1) {
            NodeDataBean min = getNodeDataBean(tableIndex, curRow, PS_STANDARD_MIN);
            NodeDataBean max = getNodeDataBean(tableIndex, curRow, PS_STANDARD_MAX);
            long tempMin = getNodeLongValue(min);
            long tempMax = getNodeLongValue(max);

            if (getMin(tempMin) >= getMax(tempMax)) {
                errorInfo.add(ResourceManager.getBundle(PortPSModeConfigHandler.class).getString("minMaxError"));
                return false;
            }
        }

        return true;
    }

    /**
     * Any code outside 0 to 3 gives 0, the same as code 0.
     */
    private float getMin(long min) {
        // 0代表0W，1代表4W，2代表7W，3代表15.4W

        if (min == 0) {
            return 0;
        }

        if (min == 1) {
            return 4;
        }

        if (min == 2) {
            return 7;
        }

        if (min == 3) {
            return (float) 15.4;
        }

        return 0;
    }

    /**
     * Codes outside 0 to 3 give 0. Such a port adds nothing to a sum, and any minimum then fails
     * the strict min-below-max test, since every minimum is at least 0.
     */
    private float getMax(long max) {
        // 0代表4W，1代表7W，2代表15.4W，3代表30.24W

        if (max == 0) {
            return 4;
        }

        if (max == 1) {
            return 7;
        }

        if (max == 2) {
            return (float) 15.4;
        }

        if (max == 3) {
            return (float) 30.24;
        }

        return 0;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean ret = super.beforeSend(sendToDevice, rows);
        boolean tempValid = true;
        // Replays afterEdit over the table 0 cells so the wattage checks run before sending. Both
        // the base result and the replay flag must be true for the send to go ahead.
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT_NO); firstRow++) {
            for (int col = 0; col < getTableColCount(SLOT_NO); col++) {
                tempValid = afterEdit(SLOT_NO, firstRow, col);
                if (!tempValid) {
                    break;
                }
            }
        }

        return ret && tempValid;
    }

}
