/*
 * Keeps a queue-scheduling sub-table in step with the mode chosen on each main-table row and
 * checks weights before sending. Each main row (table 0) owns sub-rows (table 1) with queue,
 * algorithm and weight cells. Mode 1 locks every sub-row to algorithm 1 with no weight, mode 2
 * sets algorithm 0 with an editable weight, and any other mode is decided per queue in
 * updateMixModeStatus. updateByModeType sets editability and forced values, updateDataByModeType
 * then fills default weights, and validateWeightNull rejects empty sub-tables and missing weights
 * where the algorithm is 0.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class EthernetQueueScheduleHandler extends AbstractExtraHandle {

    private int tableIndex1 = 0;
    private int tableIndex2 = 1;
    private int modeCol = 6;
    private int queueScheduleCol = 0;
    private int scheduleAlgorithmCol = 1;
    private int weightValueCol = 2;

    @Override
    public int[] getConfigIds() {
        return new int[]{1781, 4240};
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        if(tableIndex == tableIndex1 && curCol == modeCol) {
            // Order matters: in mode 3 updateDataByModeType reads the algorithm that
            // updateByModeType has just forced, e.g. a queue 3 row set to algorithm 1 then gets a
            // null weight instead of 1.
            updateByModeType(curRow);
            updateDataByModeType(curRow);
        }
        if(tableIndex == tableIndex2 && curCol == scheduleAlgorithmCol) {
            // An algorithm edit changes only the weight cell of that same sub-row.
            updateByScheduleAlgorithm(curRow);
        }
        return rtnValue;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Only weight edits run the check; edits to other cells return true.
        if(tableIndex == tableIndex2 && curCol == weightValueCol) {
            // Checks the child rows under the main row whose queues are shown.
            rtnValue &= validateWeightNull(getSelectMainRow(), errorList);
        }
          
        handErrorMag(errorList);
        
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // Data load reapplies only editability and forced values; the default weights of
        // updateDataByModeType are not applied, so loaded weights stay unless a rule forces them
        // to null.
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++){
            updateByModeType(row);
        }
        return true;        
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        // Each main row is checked even after a failure, so all messages are collected and shown
        // together; any single failure makes beforeSend return false.
        for (int row = 0; row < rowCount; row++){
            rtnValue &= validateWeightNull(row, errorList);
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }

    private boolean validateWeightNull(int parentRow, List<String> errorList) {
        boolean rtnValue = true;
        
        // The path {parentRow} selects that main row's sub-table; a null node or one with no
        // children is an error. Row numbers in messages are 1-based, e.g. parentRow 0 shows as 1.
        NodeDataBean table2NodeBean = getTableNodeDataByPath(tableIndex1, new int[]{parentRow});
        if(table2NodeBean == null
                || table2NodeBean.getChildCount() == 0) {
            //如果是子表数据为空，则提示
            String msg = ResourceManager.getMessage(this.getClass(), "subTableValueNotNull");
            msg = msg.replace("{param1}", String.valueOf(parentRow + 1));
            errorList.add(msg);
            rtnValue = false;
        } else {
            int talbe2RowCount = table2NodeBean.getChildCount();
            for(int row2 = 0; row2 < talbe2RowCount; row2 ++) {
                NodeDataBean table2Row = table2NodeBean.getChildAt(row2);
                // Each sub-row is assumed to have algorithm and weight children at indexes 1 and
                // 2.
                NodeDataBean scheduleAlgorithmBean = table2Row.getChildAt(scheduleAlgorithmCol);
                NodeDataBean weightBean = table2Row.getChildAt(weightValueCol);
               
                Object weightValue = weightBean.getValue();
                Object value = scheduleAlgorithmBean.getValue();
                Integer intValue  = null;
                // Algorithm values may be Long or Integer; any other type leaves intValue null and
                // the sub-row passes.
                if (value instanceof Long) {
                    intValue = ((Long) value).intValue();
                } else if (value instanceof Integer) {
                    intValue = (Integer) value;
                }
                // Only algorithm 0 needs a weight; a null or empty-text weight fails, adding one
                // message per failing sub-row, each naming the main row.
                if(intValue != null 
                        && intValue == 0 
                        && (weightValue == null 
                        || weightValue.toString().isEmpty()) ) {
                    //队列调度方式为加权优先时，权重值必须设置
                    String msg = ResourceManager.getMessage(this.getClass(), "whenWeightedPriorityWeightValueNotNull");
                    msg = msg.replace("{param1}", String.valueOf(parentRow + 1));
                    errorList.add(msg);
                    rtnValue &= false;
                }
            }
        }
        return rtnValue;
    }
    
    private void updateByModeType(int row) {
        Long modeType = getTableLongValue(tableIndex1, row,
                modeCol);
        // Without a mode value the sub-table is left as it is.
        if(modeType == null) {
            return;
        }
        
        //主表修改，修改子表的状态，子表不应是空的
        NodeDataBean table2NodeDataBean = getTableNodeDataByPath(tableIndex1, new int[]{row});
        if(table2NodeDataBean == null) {
            return;
        }
        int talbe2RowCount = table2NodeDataBean.getChildCount();
        for(int row2 = 0; row2 < talbe2RowCount; row2++) {
            NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol, new int[]{row});
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, new int[]{row});
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, new int[]{row});
            // Mode 1 locks all three cells and forces algorithm 1 with a null weight; mode 2 locks
            // queue and algorithm, forces algorithm 0 and leaves the weight editable.
            if(modeType == 1) {
                //当队列模式选择为PQ调度
                queueValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);
                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            } else if(modeType == 2) {
                //WRR队列调度
                queueValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(0);
                weightValueBean.getAtrribute().setEditable(true);
            } else {
                //混合模式时
                updateMixModeStatus(row);
            }
        }
    }
    
    private void updateDataByModeType(int row) {
        Long modeType = getTableLongValue(tableIndex1, row,
                modeCol);
        if(modeType == null) {
            return;
        }
        
        // Only modes 2 and 3 set weights; mode 1 weights were already cleared by updateByModeType.
        // Mode 2 gives every weight 1; mode 3 gives 1 unless that sub-row's algorithm is 1.
        int talbe2RowCount = getTableRowCount(tableIndex2, new int[]{row});
        for(int row2 = 0; row2 < talbe2RowCount; row2++) {
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, new int[]{row});
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, new int[]{row});
            if(modeType == 2) {
                //WRR队列调度
                weightValueBean.setValue(1);
            } else if (modeType == 3) {
                Object value = scheduleValueBean.getValue();
                Integer intValue  = null;
                if (value instanceof Long) {
                    intValue = ((Long) value).intValue();
                } else if (value instanceof Integer) {
                    intValue = (Integer) value;
                }
                if(intValue != null
                        && intValue == 1) {
                    //混合模式，且为PQ模式, 默认值为null
                    weightValueBean.setValue(null);
                } else {
                    weightValueBean.setValue(1);
                }
            }
        }
    }
    
    private void updateByScheduleAlgorithm(int row) {
        Long value = getTableLongValue(tableIndex2, row, scheduleAlgorithmCol);
        // A null algorithm changes nothing; 1 locks and clears the weight, any other value unlocks
        // it and keeps its value.
        if(value != null) {
            if(value == 1) {
                //选择“PQ调度”,权重为只读，且为空,只读的时候为null
                setColEditable(tableIndex2, row, weightValueCol, false);
                setTableCellValue(tableIndex2, row, weightValueCol, null);
            } else {
                setColEditable(tableIndex2, row, weightValueCol, true);
            }
        }
    }
    
    /**
     * The queue value decides first: queue 3 forces algorithm 1 with a locked null weight, queues
     * 0 and 1 force algorithm 0 with an editable weight, other queues leave algorithm and weight
     * editable. The queue cell is locked in all cases.
     */
    private void updateMixModeStatus(int curRrow) {
        int talbe2RowCount = getTableRowCount(tableIndex2, new int[]{curRrow});
        for(int row2 = 0; row2 < talbe2RowCount; row2++) {
            NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol, new int[]{curRrow});
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, new int[]{curRrow});
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, new int[]{curRrow});
            Object queueValue = queueValueBean.getValue();
            Integer queueIntValue = null;
            if (queueValue instanceof Long) {
                queueIntValue = ((Long) queueValue).intValue();
            } else if (queueValue instanceof Integer) {
                queueIntValue = (Integer) queueValue;
            }
            queueValueBean.getAtrribute().setEditable(false);
            if (queueIntValue != null 
                    && queueIntValue == 3) {
                scheduleValueBean.getAtrribute().setEditable(false);
                weightValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);
                weightValueBean.setValue(null);
            } else if (queueIntValue != null 
                    && (queueIntValue == 0
                    || queueIntValue == 1)) {
                scheduleValueBean.setValue(0);
                scheduleValueBean.getAtrribute().setEditable(false);
                weightValueBean.getAtrribute().setEditable(true);
            } else {
                scheduleValueBean.getAtrribute().setEditable(true);
                weightValueBean.getAtrribute().setEditable(true);
            }
            
            // This check uses the algorithm as it stands after the step above, so a queue outside
            // 0, 1 and 3 whose stored algorithm is 1 ends with an editable algorithm but a locked,
            // null weight.
            Object value = scheduleValueBean.getValue();
            Integer intValue  = null;
            if (value instanceof Long) {
                intValue = ((Long) value).intValue();
            } else if (value instanceof Integer) {
                intValue = (Integer) value;
            }
            if (intValue != null
                    && intValue == 1) {
                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            } else {
                weightValueBean.getAtrribute().setEditable(true);
            }
        }
    }
    
}
