/*
 * Serves four port loopback config IDs. Before display, it puts a selection list of 1, 8, 11 and
 * 18 on column 0 of table 0 with 1 as the third argument. After any cell change, it runs the base
 * change and then changePon on that row, using column SLOT_NO 0 and column PON_NO 1.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * @description 端口环回 处理类
 */
public class PortLoopBackHandler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    private static final int PON_NO = 1;

    private static final int ONU_NO = 2;

    private static final int PORT_NO = 3;

    @Override
    public int[] getConfigIds() {
        return new int[]{1471, 3036, 3243, 1390};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        setSelectPair(0, 0, Integer.valueOf(1), getIntegerSelectItem(Integer.valueOf(1), Integer.valueOf(8),
                Integer.valueOf(11), Integer.valueOf(18)));
        return rtnValue;
    }

    @Override
    protected void change(int tableIndex, int curRow, int curCol) {
        super.change(tableIndex, curRow, curCol);
        // This runs after super.change, so the base handling of the edited cell finishes before
        // the PON step sees the row.
        super.changePon(tableIndex, curRow, SLOT_NO, 0, 0, PON_NO);
    }
}
