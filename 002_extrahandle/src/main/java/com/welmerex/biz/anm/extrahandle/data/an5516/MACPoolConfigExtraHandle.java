/*
 * Adds client-side rules to a MAC pool table (table 0) that holds an index, a start MAC and a
 * range size per row. preHandle puts a tooltip from the resource bundle on the start MAC column.
 * updateData makes start MAC and range editable only for rows whose index is empty or -1.
 * validateData rejects an empty or reserved start MAC as soon as it is edited. beforeSend rejects
 * the whole table if the MAC ranges of any two rows overlap. preHandle, updateData, validateData
 * and beforeSend return the superclass result once their own checks pass.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * Description : [MAC池配置前台处理]
 */
public class MACPoolConfigExtraHandle extends AbstractExtraHandle {

    /**
     * Holds the tooltip and error templates; error messages put 1-based row numbers in place of
     * {param}, or of {row1} and {row2}.
     */
    private ResourceBundle resource = ResourceManager.getBundle(MACPoolConfigExtraHandle.class);
    /**
     * 索引ID
     */
    private static final int INDEX_COL = 0;
    /**
     * 起始MAC列
     */
    private static final int START_MAC_COL = 1;
    /**
     * 范围
     */
    private static final int SCOPE_COL = 2;

    @Override
    public int getConfigId() {
        return 5393;
    }
    
    @Override
    public boolean preHandle() {
        String startMacTip =resource.getString("startMacTip");
        FieldElement startMacField = getTableElement(0).getFieldElement(START_MAC_COL);
        if(startMacField != null){
            startMacField.getAttribute().setTooltip(startMacTip);
        }
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        int mainRowCount = getTableRowCount(0);
        for(int mainRow = 0;mainRow < mainRowCount;mainRow++){
            Long indexValue = getPageData().getTableLongValue(0, mainRow, INDEX_COL);
            // A null or -1 index leaves both cells editable; any other index locks start MAC and
            // range for that row.
            boolean editable = indexValue == null || indexValue == -1 || indexValue == -1;
            NodeDataBean startMacNode = getNodeDataBean(0, mainRow, START_MAC_COL);
            if(startMacNode != null){
                startMacNode.setEditable(editable);
            }
            NodeDataBean scopeNode = getNodeDataBean(0, mainRow, SCOPE_COL);
            if(scopeNode != null){
                scopeNode.setEditable(editable);
            }
        }
        return super.updateData();
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if(tableIndex == 0){
            if(curCol == START_MAC_COL){
                NodeDataBean startMacNode = getNodeDataBean(tableIndex, curRow, curCol);
                if(startMacNode != null){
                    Object macValue = startMacNode.getValue();
                    // Because the dashes are stripped first, a value made only of separators
                    // counts as empty, so "--" fails the same way as null.
                    if(macValue == null || macValue.toString().replace("-", "").isEmpty()){
                        handErrorMag(resource.getString("startMacNotNull").replace("{param}", (curRow + 1) + ""));
                        return false;
                    }else{
                        if(macValue != null){
                            // MAC为0、全F以及以下几段保留地址空间不可用
                            Long macLong =  ConfigUtils.macToLong(macValue.toString());
                            if(macLong == 0 || macLong == 281474976710655L ||
                                    (macLong >= 45240322048L && macLong <= 45240322559L) ||
                                    (macLong >= 46206577152L && macLong <= 46206577407L) ||
                                    (macLong >= 1101088686080L && macLong <= 1101105463295L) ){
                                handErrorMag(resource.getString("startMacIncorrect").replace("{param}", (curRow + 1) + ""));
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return super.validateData(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Overlap can only be judged across all rows, so it runs here once before sending;
        // per-cell validation sees only one row at a time.
        if(!checkOverlap()){
            return false;
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 检查mac地址范围是否有重叠
     *
     * @return true 没有false 有重叠
     */
    private boolean checkOverlap() {
        int rowCount = getTableRowCount(0);
        // The end of each range is start + scope - 1, so start 100 with scope 16 covers 100..115.
        // A row missing either its start MAC or its scope keeps a null end and is skipped in the
        // pair comparison.
        Long[] startMacs = new Long[rowCount];
        Long[] endMacs = new Long[rowCount];
        for(int row1 = 0;row1 < rowCount;row1++){
            startMacs[row1] = getStartMacValue(row1);
            Long scope = getPageData().getTableLongValue(0, row1, SCOPE_COL);
            if(startMacs[row1] != null && scope != null){
                endMacs[row1] = startMacs[row1] + scope - 1;
            }
        }

        for(int row1 = 0;row1 < rowCount - 1;row1++){
            if(startMacs[row1] == null || endMacs[row1] == null){
                continue;
            }
            for(int row2 = row1 + 1;row2 < rowCount;row2++){
                if(startMacs[row2] == null || endMacs[row2] == null){
                    continue;
                }
                // Two closed ranges overlap when row1's start or end falls inside row2's range, or
                // row2's start falls inside row1's. For example, 100..115 and 110..120 match on
                // row1's end. Only the first overlapping pair found is reported.
                if((startMacs[row1] >= startMacs[row2] && startMacs[row1] <= endMacs[row2]) ||
                        ((endMacs[row1] >= startMacs[row2] && endMacs[row1] <= endMacs[row2])) ||
                        (startMacs[row2] >= startMacs[row1] && startMacs[row2] <= endMacs[row1])){
                    handErrorMag(resource.getString("macRangeOverlap").replace("{row1}", (row1 + 1) + "").replace("{row2}",(row2 + 1) + ""));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取起始mac地址的long值
     *
     * @param row 序号
     * @return 起始mac地址对应的long值
     */
    private Long getStartMacValue(int row) {
        // Uses the same emptiness test as validateData, so a blank start MAC becomes null instead
        // of being converted.
        NodeDataBean startMacNode = getNodeDataBean(0, row, START_MAC_COL);
        if(startMacNode != null){
            Object macValue = startMacNode.getValue();
            if(macValue != null && !macValue.toString().replace("-", "").isEmpty()){
                return ConfigUtils.macToLong(macValue.toString());
            }
        }
        return null;
    }
}
