/*
 * Sets up a system clock mode table for config id 3758 whose slot choices come from
 * getIntegerSelectItem(1, 8, 11, 18). beforeEdit builds eight localised clock source items valued
 * 1 to 8. It looks up the board node for the row's slot and narrows the clock source list for
 * board types 1061, 1064, 1066 and 1067. preHandle runs beforeEdit on each row's clock source
 * cell, so the choices are in place before any user edit.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;

/**
 * 
 *  系统时钟模式
 */
public class SystemClockModeHandler extends DefaultHandler {
    /**
     * 槽位
     */
    private static final int SLOT_NO = 0;
    
    /**
     * 时钟源
     */
    private static final int CLOCK_SOURCE = 2;
	
    /**
     * 获取ConfigId的合集
     */
    @Override
    public int[] getConfigIds() {
        return new int[] {
            3758,
            };
    }

    /**
     * 前置处理类
     */
    @Override
    public boolean preHandle() {
	
	  boolean  rtnValue = super.preHandle();

	  setSelectPair(0, SLOT_NO, Integer.valueOf(1), getIntegerSelectItem(1,8,11,18));
		
      for (int row = 0; row < this.getTableRowCount(0); row++) {
          // setSelectPair in beforeEdit has no row index, so each call resets the whole column.
          // After this loop the list reflects the last row whose board type matched.
          this.beforeEdit(0, row, CLOCK_SOURCE);
      }
	    return rtnValue;
    }
    
    /**
     * 编辑前处理类.
     * 
     * @param Page 页面
     * @param iRow 当前行号
     * @param iCol 当前列号
     */
    @Override
    public boolean beforeEdit(int Page, int iRow, int iCol) {

        super.beforeEdit(Page, iRow, iCol);	    	
        if (Page == 0 && iCol == CLOCK_SOURCE) {
        	List<SelectItem> items = getSelectItem(
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("internal"), 1, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("extClock1"), 2, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("extClock2"), 3, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("e1Recovery"), 4, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("opticalLine1Recovery"), 5,
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("systemClock"), 6, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("auto"), 7, 
        			ResourceManager.getBundle(SystemClockModeHandler.class).getString("opticalLine2Recovery"), 8);
        	NodeDataBean slotValue = this.getNodeDataBean(Page, iRow, SLOT_NO);
        	long slotNo = this.getNodeLongValue(slotValue);
        	// When no board sits at the slot, the method returns false and the clock source
        	// choices stay as they were.
        	ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        	if (boardNode == null) {
        		return false;
			}
        	int boardType = boardNode.getObjectType();
        	
        	// 按盘类型限定时钟源备选值
        	if (boardType == 1061) {
        		setSelectPair(Page, CLOCK_SOURCE, getSelectItemByLimit(items, 0, 6)); 
        	}
        	// The bound passed to getSelectItemByLimit is 6 for 1061, 3 for 1064 and 1066, and 7
        	// for 1067.
        	if (boardType == 1064||boardType == 1066) {
        		setSelectPair(Page, CLOCK_SOURCE, getSelectItemByLimit(items, 0, 3)); 
        	}
        	if (boardType == 1067) {
        		setSelectPair(Page, CLOCK_SOURCE, getSelectItemByLimit(items, 0, 7)); 
        	}
		}
        // Any other board type reaches here with the column's previous choices unchanged.
        return true;
    }
    
}
