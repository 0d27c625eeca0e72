/*
 * Controls which rows of a MAC learning limit sub-page let the user edit the limit count.
 * preHandle asks for all data rather than incremental data. updateData walks every nested row
 * under each row of table 0 and sets the limit cell's editability from the enable cell. afterEdit
 * repeats that check for one row of table 1 whenever its enable column changes.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 限制mac学习数量的子页面的前台逻辑
 */
public class MACLearningNumberLimitHandler extends AbstractExtraHandle {

    /**
     * Column indexes inside a row node: the helper reads the enable value from child 1 and toggles
     * the editability of child 2, for nested rows and table 1 rows alike.
     */
    private int enableCol = 1;//使能列
    private int limitNumberCol = 2;//限制mac个数列

    @Override
    public int getConfigId() {
        return 2322;
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        business.setIncrementalType(IncrementalType.ALL_DATA);
        return rtnValue;
    }
    
    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean table2Node = getTableNodeDataByPath(0, i);
            if(table2Node != null){
                int rowCount2 = table2Node.getChildCount();
                for (int j = 0; j < rowCount2; j++) {
                    if (rowCount2 == 1) {
                        /*
                         * 列表只有一行时清空该行首个字段的值
                         */
                        table2Node.getChildAt(j).getChildAt(0).setValue(null);
                    }
                    // 根据端口使能，设置限制个数字段是否可编辑
                    updateTalbeByEnable(table2Node.getChildAt(j));
                }
                table2Node.getFirstLoopNode();
            }
        }
        return true;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only an edit of the enable column in table 1 triggers the check; edits to other columns
        // or tables leave editability as updateData set it.
        if(tableIndex == 1 && curCol == enableCol ){
            NodeDataBean enableNodeBean = getPageData().getTableData(1).getNodeData(curRow);
            // 根据端口使能，设置限制个数字段是否可编辑
            updateTalbeByEnable(enableNodeBean);
        }
        return true;
    }


    /**
     * The enable value goes through toString and Long.valueOf, so a null value throws
     * NullPointerException and a non-numeric one throws NumberFormatException. Only the value 1
     * makes the limit cell editable, so 0 and 2 both lock it.
     */
    private void updateTalbeByEnable(NodeDataBean enableNodeBean){
        NodeDataBean enableNodeDataBean = enableNodeBean.getChildAt(enableCol);
        NodeDataBean speedDataBean = enableNodeBean.getChildAt(limitNumberCol);
        Object enableValue =  enableNodeDataBean.getValue();
        Long enalbeValueLong = Long.valueOf(enableValue.toString());
        if (enalbeValueLong == 1) { // 端口使能
            speedDataBean.getAtrribute().setEditable(true);
        } else {
            speedDataBean.getAtrribute().setEditable(false);
        }
    }
}
