/*
 * For configuration 715, column 6 is a flag governing columns 7 and 8. updateData sets the flag
 * when both columns are empty and locks them while it is set. afterEdit on column 6 relocks the
 * columns. For user edits it also clears them or restores their field defaults. beforeSend writes
 * -1 into column 7 and 65535 into column 8 for every flagged row.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * OLT主板接口
 */
public class OltMainBoardWidthConfigHandler extends DefaultHandler {

    /*
     *  带宽自适应列
     */
    private final static int DOWN_AUTO_FIT = 6;

    /*
     *  带宽传输最大带宽列
     */
    private final static int DOWN_MAX_ALLOWED = 7;

    /*
     *  带宽Burst 列
     */
    private final static int DOWN_MAX_BURST = 8;

    @Override
    public int[] getConfigIds() {
        return new int[] { 715 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    /* 
     * 根据下行业务带宽最大允许是否存在来处理是否带宽自适应
     */
    public boolean updateData() {
        super.updateData();
        for (int i = 0; i < getTableRowCount(0); i++) {
            NodeDataBean downAutoFitBean = getNodeDataBean(0, i, DOWN_AUTO_FIT);
            NodeDataBean downMaxAllowedBean = getNodeDataBean(0, i, DOWN_MAX_ALLOWED);
            NodeDataBean downMaxBurstBean = getNodeDataBean(0, i, DOWN_MAX_BURST);
            boolean check = false;
            // The flag is set only when both values are null. For example, with column 7 null and
            // column 8 holding 100, the flag is false and both columns stay editable.
            if (downMaxAllowedBean.getValue() == null && downMaxBurstBean.getValue() == null) {
                check = true;
            }
            // Stores a Boolean, which afterEdit and beforeSend pick up through their instanceof
            // test.
            downAutoFitBean.setValue(check);
            this.setEditable(0, i, DOWN_MAX_ALLOWED, !check);
            this.setEditable(0, i, DOWN_MAX_BURST, !check);
        }
        // Returns true whatever the base result is.
        return true;
    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#afterEdit(int, int, int)
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0 && curCol == DOWN_AUTO_FIT) {
            NodeDataBean downAutoFitBean = getNodeDataBean(tableIndex, curRow, DOWN_AUTO_FIT);
            NodeDataBean downMaxAllowedBean = getNodeDataBean(tableIndex, curRow, DOWN_MAX_ALLOWED);
            NodeDataBean downMaxBurstBean = getNodeDataBean(tableIndex, curRow, DOWN_MAX_BURST);
            boolean check = true;
            // A Boolean value is used as is. Otherwise a long above 0 means the flag is set: 1
            // gives true and 0 gives false.
            long down = getNodeLongValue(downAutoFitBean);
            if (down > 0) {
                check = true;
            } else {
                check = false;
            }
            if (downAutoFitBean.getValue() instanceof Boolean) {
                check = (Boolean) downAutoFitBean.getValue();
            }
            this.setEditable(tableIndex, curRow, DOWN_MAX_ALLOWED, !check);
            this.setEditable(tableIndex, curRow, DOWN_MAX_BURST, !check);

            // Values are changed only when neither isIsUpdateDate nor isIsBeforeSend reports true.
            // This keeps loaded or outgoing values during refresh and send.
            if (!this.isIsUpdateDate() && !this.isIsBeforeSend()) {
                if (check) {
                    downMaxAllowedBean.setValue(null);
                    downMaxBurstBean.setValue(null);
                } else {
                    // Clearing the flag refills both columns from their field defaults.
                    downMaxAllowedBean.setValue(getFieldElement(tableIndex, DOWN_MAX_ALLOWED)
                            .getDefaultValue());
                    downMaxBurstBean.setValue(getFieldElement(tableIndex, DOWN_MAX_BURST)
                            .getDefaultValue());
                }
            }
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean isChanged, int[] changedColumns) {
        super.beforeSend(isChanged, changedColumns);
        PageDataBean pageDataBean=this.getPageData();
        TableDataBean tableDataBean=pageDataBean.getTableData(0);
    	
        for(int i=0;i<this.getTableRowCount(tableDataBean);i++){
        	NodeDataBean downAutoFitBean = getNodeDataBean(0, i, DOWN_AUTO_FIT);
            NodeDataBean downMaxAllowedBean = getNodeDataBean(0, i, DOWN_MAX_ALLOWED);
            NodeDataBean downMaxBurstBean = getNodeDataBean(0, i, DOWN_MAX_BURST);
            
        	boolean check = true;
            // Same Boolean-or-positive rule as afterEdit. Rows without the flag keep the values
            // entered.
            long down = getNodeLongValue(downAutoFitBean);
            if (down > 0) {
                check = true;
            } else {
                check = false;
            }
            if (downAutoFitBean.getValue() instanceof Boolean) {
                check = (Boolean) downAutoFitBean.getValue();
            }
            
            // Flagged rows send -1 and 65535 in place of the nulls afterEdit left.
            if (check) {
                downMaxAllowedBean.setValue(-1);
                downMaxBurstBean.setValue(65535);
            }
        } 
    	return true;
    }
    
    
}
