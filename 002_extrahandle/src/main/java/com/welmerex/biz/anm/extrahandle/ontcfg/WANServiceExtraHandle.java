/*
 * Controls which cells of each row in table 1 of a WAN service page may be edited, based on that
 * row's link mode (column 2) and IP acquisition mode (column 7). updateData applies these rules to
 * every row when data is loaded, and afterEdit reapplies them to the edited row; both go through
 * updateRowStateByCellValue, which uses setColsEnable to toggle editability and to clear the cells
 * it disables. afterAddNewRows fills the index column of newly added rows, and afterSend shows a
 * tip after a successful device write.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class WANServiceExtraHandle extends AbstractExtraHandle {
    /**
     * Only this table index is handled, so edits and row additions in other tables pass through
     * untouched.
     */
    private int tableIndex = 1;
    private static final int WANINDEX = 0;//WAN索引
    private static final int LINK_NAME = 1;//链接名称
    private static final int LINK_MODE = 2;//链接模式
    private static final int NAT_ENABLE = 6;//NAT使能
    private static final int D_S_P = 7;//IP获取方式
    private static final int IP_ADDRESS = 8;//IP地址
    private static final int SLAVE_DNS = 12;//DNS地址
    private static final int PPPOE_PROXY = 13;//PPOE代理
    private static final int PPPOE_MODE = 17;//认证模式
    @Override
    public int getConfigId() {
        return 2612;
    }

    @Override
    public boolean updateData() {
        // The root node's children are the table rows, so the child count is the row count. A null
        // root leaves the page unchanged but still reports success.
        NodeDataBean rootBean=getNodeDataBean(tableIndex);
        if(rootBean!=null) {
            for (int rowIndex = 0; rowIndex < rootBean.getChildCount(); rowIndex++) {
                updateRowStateByCellValue(tableIndex,rowIndex,LINK_MODE);
                updateRowStateByCellValue(tableIndex,rowIndex,D_S_P);
            }

        }
        return true;
    }
    /**
     * Columns other than LINK_MODE and D_S_P are ignored, so editing any other cell changes no
     * state. A null cell value leaves the row as it is.
     */
    private void updateRowStateByCellValue(int tbIndex, int curRow, int curCol) {
        if (curCol == LINK_MODE) {
            Long value = getTableLongValue(tbIndex, curRow, curCol);
            if(value==null) {
                return;
            }
            // 链接模式，根据链接模式设置不同的状态
            if (value == 0||value==2) {// 桥
                setColsEnable(tbIndex,curRow,NAT_ENABLE,NAT_ENABLE,false);
                setTableCellValue(tbIndex,curRow,NAT_ENABLE,0);
            } else {
                setColsEnable(tbIndex,curRow,NAT_ENABLE,NAT_ENABLE,true);
            }
        }
        else  if (curCol == D_S_P) {

            Long value = getTableLongValue(tbIndex, curRow, curCol);
            if(value==null)
                return;
            // IP获取方式：0时IP与PPPoE相关列均不可写，1时IP相关列可写，其余PPPoE相关列可写
            if (value == 0) {
                // The ranges are inclusive and also cover the columns between the named constants,
                // so value 0 disables every column from 8 through 17.
                setColsEnable(tbIndex,curRow,IP_ADDRESS,PPPOE_MODE,false);

            } else if(value==1){
                setColsEnable(tbIndex,curRow,IP_ADDRESS,SLAVE_DNS,true);
                setColsEnable(tbIndex,curRow,PPPOE_PROXY,PPPOE_MODE,false);
            }
            else{
                setColsEnable(tbIndex,curRow,IP_ADDRESS,SLAVE_DNS,false);
                setColsEnable(tbIndex,curRow,PPPOE_PROXY,PPPOE_MODE,true);
            }
        }
    }
    @Override
    public boolean afterEdit(int tbIndex, int curRow, int curCol) {
        if (tableIndex == tbIndex) {
            updateRowStateByCellValue(tbIndex, curRow, curCol);
        }
        return true;

    }
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // 发送成功给出提示
        if (isSendSuccess && type == OperationType.WRITE_DEVICE) {
            final String msg ="WANLinkSendSuccessTip";

            handErrorMag(ResourceManager.getMessage(this.getClass(), msg));
        }
        return true;
    }
    /**
     * 增加WAN服务创建行时，未填写WAN服务索引，此处返回下一个WAN服务索引
     */
    @Override
    public boolean afterAddNewRows(int tbIndex, int rowCount) {
        boolean rtnValue = super.afterAddNewRows(tbIndex, rowCount);
        if (tableIndex == tbIndex) {
            final TableDataBean tableDataBean = getPageData().getTableData(tbIndex);
            // The &= keeps a false result from the superclass even if the index fill succeeds.
            rtnValue &= ExtraHandleUtil.increasedColumnValue(tableDataBean, rowCount, WANINDEX);
        }
        return rtnValue;
    }
    /**
     * 设置指定列之间的列的可写状态
     *
     * @param tbIndex
     * @param startColIndex
     * @param endColIndex
     * @param enable
     */
    private void setColsEnable(int tbIndex,int rowInex, int startColIndex, int endColIndex, boolean enable) {
        // Both bounds are inclusive, and a start greater than the end changes nothing.
        for (int i = startColIndex; i <= endColIndex; i++) {

            setColEditable(tbIndex, rowInex, i, enable);
            // 不可写时，重置值
            if (!enable) {
                // Disabled cells are cleared by type: String values become the empty string, Long
                // values become 0, and null or other types keep their value.
                final Object value = getNodeDataBean(tbIndex,rowInex, i).getValue();
                if (value != null && value instanceof String) {
                    setTableCellValue(tbIndex, rowInex, i, "");
                }
                else if(value != null && value instanceof Long){
                    setTableCellValue(tbIndex, rowInex, i, 0);
                }

            }

        }
    }
}
