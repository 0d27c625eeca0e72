/*
 * Fills columns 0 and 1 of every row of table 0 with a fixed pair chosen by board type, for
 * configs 3767 and 3768. updateData overwrites whatever the rows held each time it runs and always
 * returns true; an empty table is left unchanged.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class PerformanceStatisticReset5116 extends AbstractExtraHandle {
    private int tableIndex = 0;
    
    public int[] getConfigIds() {
        return new int[] {3767, 3768};
    };

    public boolean updateData(){
        int boardType = this.business.getBoardType();
        TableDataBean tableData = this.getPageData().getTableData(tableIndex);
        int rowCount = tableData.getRowCount();
        if(rowCount > 0){
            // Board types 919, 929, 930 and 1089 each set column 0 to 1 with their own column-1
            // value, e.g. 929 gives (1, 259); any other board type gives (3, 65535).
            for(int row = 0; row < rowCount; row++){
                // 按板卡类型设置每行的默认值
                switch(boardType){
                case 919:
                    this.getNodeDataBean(tableIndex, row, 0).setValue(1);
                    this.getNodeDataBean(tableIndex, row, 1).setValue(249);
                    break;
                case 929:
                    this.getNodeDataBean(tableIndex, row, 0).setValue(1);
                    this.getNodeDataBean(tableIndex, row, 1).setValue(259);
                    break;
                case 930:
                    this.getNodeDataBean(tableIndex, row, 0).setValue(1);
                    this.getNodeDataBean(tableIndex, row, 1).setValue(260);
                    break;
                case 1089:
                    this.getNodeDataBean(tableIndex, row, 0).setValue(1);
                    this.getNodeDataBean(tableIndex, row, 1).setValue(723);
                    break;
                default:
                    this.getNodeDataBean(tableIndex, row, 0).setValue(3);
                    this.getNodeDataBean(tableIndex, row, 1).setValue(65535);
                    break;
                }
            }
        }
        return true;
    }
}
