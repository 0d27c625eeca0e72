/*
 * Table 0 holds parent rows, and table 1 holds child rows for each, reached by passing the parent
 * row index as the last argument. A parent's status column set to 1 makes its columns 2 through
 * endCol editable and allows six child rows; any other status locks those columns and allows none.
 * endCol is 7, or 8 for config 8207, as set in preHandle. As in the alarm-shield handle, the child
 * ONU type in column 0 is shown as a profile ID worked out from the MD5 in column 2. Before a
 * send, types above 50000 are turned back into an MD5 plus the value 65535.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ONUUpdate40ExtraHandle extends AbstractExtraHandle {
    
    /**
     * 表示ONU类型列
     */
    public static final int ONU_TYPE_COL = 0;
    
    /**
     * Status column of table 0 whose value 1 opens the row's later columns and the child table.
     */
    private int stausCol = 1;
    
    /**
     * Last column covered by the status rule; preHandle raises it to 8 for config 8207, so it must
     * run before any edit.
     */
    private int endCol = 7;
    /**
     * md5-profileId映射
     */
    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
    
    /**
     * profileId-md5映射
     */
    private Map<Integer, String> profileMd5Map = new HashMap<Integer, String>();
    
    @Override
    public int[] getConfigIds() {
        return new int[] { 1217,4633,8207 };
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        
        int configid = this.business.getConfigID();
        if (configid == 8207) {
            this.endCol = 8;
        }
        // 获取第1个表头
        TableElement tableElement = this.getPageElement().getTableElement(1);
        // 获取字段
        FieldElement fieldElement = tableElement.getFieldElements().get(0);
        // 获取单元格模型
        AbstractCellModel cellModel = fieldElement.getCellModel();
        this.profileMd5Map = ONUCapabilityUtil.getOnuTypeToMD5Map(this.business.getNeID());
        this.md5ProfileMap = ONUCapabilityUtil.inverseMap(this.profileMd5Map);

        // 获取设备支持的ONU类型
        List<SelectItem> onuTypeItems = ONUCapabilityUtil.getBizOnuTypeSelectItems(this.business.getNeID());
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(onuTypeItems);
            fieldElement.setCellModel(selectCellModel);
        }
        return rtnValue;
    }
    @Override
    public boolean updateData() {
        // Every child row of every parent row is converted, not only those of the selected parent.
        TableDataBean tableDataBean = this.configuration.getPageData().getTableData(0);
        int tableCount = tableDataBean.getRowCount();
        for(int i=0;i<tableCount;i++){
            int rowCount = this.getTableRowCount(0, i);
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean onuNode = this.getNodeDataBean(1, j, ONU_TYPE_COL,i);
                NodeDataBean md5Node = this.getNodeDataBean(1, j, 2,i);
                Object md5Value = md5Node.getValue();
                // An MD5 missing from the map gives null, which leaves the type cell empty.
                if (!ONUCapabilityUtil.isEmptyMD5(md5Value)) {
                    onuNode.setValue(this.md5ProfileMap.get(md5Value.toString()));
                }
            }
        }
        return super.updateData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 ) {
            if (curCol == this.stausCol) {
                // A null status leaves both the columns' editability and the child row limit as
                // they were.
                Long staus = this.getTableLongValue(tableIndex, curRow, curCol);
                if (staus != null) {
                    if (staus == 1) {
                        // The row limit belongs to table 1 as a whole, so the last status applied
                        // decides it for every parent.
                        this.setColsEditable(0, curRow, curCol + 1, this.endCol, true);
                        TableElement tableElement = this.getPageElement().getTableElement(1);
                        tableElement.setMaxrows(6);
                    } else {
                        this.setColsEditable(0, curRow, curCol + 1, this.endCol, false);
                        TableElement tableElement = this.getPageElement().getTableElement(1);
                        tableElement.setMaxrows(0);
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // The base class runs first and its result is ignored; the rule is then applied to the
        // newly selected parent row, so the child row limit follows the selection.
        super.afterSwitchTable(tableIndex, row);
        if (tableIndex == 0) {
            Long staus = this.getTableLongValue(tableIndex, row, this.stausCol);
            if (staus != null) {
                if (staus == 1) {
                    this.setColsEditable(0, row, this.stausCol + 1, this.endCol, true);
                    TableElement tableElement = this.getPageElement().getTableElement(1);
                    tableElement.setMaxrows(6);
                } else {
                    this.setColsEditable(0, row, this.stausCol + 1, this.endCol, false);
                    TableElement tableElement = this.getPageElement().getTableElement(1);
                    tableElement.setMaxrows(0);
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Rows 0 through rowCount - 1 are all checked again. The child row limit ends up set by
        // the last of them whose status is not null.
        if (tableIndex == 0) {
            for (int i = 0; i < rowCount; i++) {
                Long staus = this.getTableLongValue(tableIndex, i, this.stausCol);
                if (staus != null) {
                    if (staus == 1) {
                        this.setColsEditable(0, i, this.stausCol + 1, this.endCol, true);
                        TableElement tableElement = this.getPageElement().getTableElement(1);
                        tableElement.setMaxrows(6);
                    } else {
                        this.setColsEditable(0, i, this.stausCol + 1, this.endCol, false);
                        TableElement tableElement = this.getPageElement().getTableElement(1);
                        tableElement.setMaxrows(0);
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        int tableCount = tableDataBean.getRowCount();
        for(int i=0;i<tableCount;i++){
            int rowCount = this.getTableRowCount(0, i);
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean onuNode = this.getNodeDataBean(1, j, ONU_TYPE_COL,i);
                NodeDataBean md5Node = this.getNodeDataBean(1, j, 2,i);
                // As in the alarm-shield handle, types of 50000 or less are sent unchanged; a
                // larger value has its MD5 written to column 2 and becomes 65535. A non-numeric
                // type throws NumberFormatException.
                if (null != onuNode && null != onuNode.getValue() && Integer.parseInt(onuNode.getValue().toString()) > 50000) {
                    int onuValue = Integer.parseInt(onuNode.getValue().toString());
                    md5Node.setValue(this.profileMd5Map.get(onuValue));
                    onuNode.setValue(65535);
                }
            }
        }
        // The base class check runs after every child row has been converted.
        return super.beforeSend(sendToDevice, rows);
    }
    
}
