/*
 * Extends the default handler for config ids 1360 and 1696, whose table 0 holds slot, PON port and
 * ONU number followed by an enable column. preHandle puts enable/disable choices on that enable
 * column. change lets the base class react first and then rebuilds the PON and ONU candidate lists
 * from the row's slot.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class RstpHandler extends DefaultHandler {
    
    /**
     * 槽位
     */
    private static final int SLOT_NO = 0;
    
    /**
     * PON口
     */
    private static final int PON_NO = 1;
    
    /**
     * ONU号
     */
    private static final int ONU_NO = 2;
    
    /**
     * 使能
     */
    private static final int ENABLE = 3;
    
    /**
     * 获取查询参数Id
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 
                1360,
                1696,
        };
    }
    
    /**
     * 前置处理
     */
    @Override
    public boolean preHandle() {
        
        boolean rtnValue = super.preHandle();
        setSelectPair(0, ENABLE, Integer.valueOf(1), getEnableSelectItem());
        
        return rtnValue;
    }
    
    /**
     * 槽位变化时，更新PON口和ONU的备选值
     */
    @Override
    protected void change(int tableIndex, int curRow, int curCol) {
        super.change(tableIndex, curRow, curCol);
        // Both refreshes use table 0's SLOT_NO column as the source, so only the edited row's slot
        // value drives the new PON and ONU choices.
        changePon(tableIndex, curRow, 0, SLOT_NO, 0, PON_NO);
        changeOnu(tableIndex, curRow, 0, SLOT_NO, 0, ONU_NO);
    }

}
