/*
 * Configures the table for config id 3120, a per-port view keyed by slot and PON port with
 * priority, role, state, path cost, root and designated bridge columns. Most overrides only hand
 * over to DefaultHandler. The added rule is that reading and editing stop with false whenever
 * validateNull fails for the PON column, with the message collected in errorInfo.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class RstpPortInfo3120Handler extends DefaultHandler {
    
    /**
     * 槽位
     */
    private static final int SLOT_NO = 0;
    
    /**
     * PON口
     */
    private static final int PON_NO = 1;
    
    /**
     * 端口优先级
     */
    private static final int PORT_PRIORITY = 2;
    
    /**
     * 端口角色
     */
    private static final int PORT_ROLE = 3;
    
    /**
     * 端口状态
     */
    private static final int PORT_STATE = 4;
    
    /**
     * 端口路径开销
     */
    private static final int PORT_PATH_COST = 5;
    
    /**
     * 根优先级
     */
    private static final int ROOT_PRIORITY = 6;
    
    /**
     * 根MAC地址
     */
    private static final int ROOT_MAC_ADDRESS = 7;
    
    /**
     * 指定开销
     */
    private static final int DESIGNATED_COST = 8;
    
    /**
     * 指定端口号
     */
    private static final int DESIGNATED_PORT_NO = 9;
    
    /**
     * 指定端口优先级
     */
    private static final int DESIGNATED_PORT_PRIORITY = 10;
    
    /**
     * 指定网桥优先级
     */
    private static final int DESIGNATED_BRIDGE_PRIORITY = 11;
    
    /**
     * 指定MAC地址
     */
    private static final int DESIGNATED_MAC_ADDRESS = 12;
    
    /**
     * 获取查询参数Id
     */
    @Override
    public int[] getConfigIds() {
        return new int[] {
                3120
        };
    }
    
    /**
     * 前置处理
     */
    @Override
    public boolean preHandle() {
        
        return super.preHandle();
    }
    
    /*
     * 新增行后处理
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        
        return super.afterAddNewRows(tableIndex, rowCount);
    }
    
    /*
     * 更新数据
     */
    @Override
    public boolean updateData() {
        
        // The base result is discarded, so this method returns true whatever the base update
        // reports.
        super.updateData();
        return true;
    }
    
    /**
     * 读取前校验PON口列不为空
     */
    @Override
    public boolean beforeRead(boolean bIsInit) {
        // The base return value is ignored, so only the PON check decides whether reading goes
        // ahead. Table 0 is checked whatever bIsInit is.
        super.beforeRead(bIsInit);
        if (!this.validateNull(0, PON_NO, errorInfo)) {
            return false;
        }
        return true;
    }
    
    /**
     * 编辑后校验PON口列不为空
     */
    @Override
    public boolean afterEdit(int page, int iRow, int iCol) {
        // Base afterEdit runs for its side effects only. The check is given the edited page and
        // the PON column but not iRow or iCol, so its outcome does not depend on which cell was
        // edited.
        super.afterEdit(page, iRow, iCol);
        if (!this.validateNull(page, PON_NO, errorInfo)) {
            return false;
        }
        return true;
    }    
    
}
