/*
 * Table hooks for the SLA template page (config 3348). A row is a default template when its id is
 * 0 to 3 and it is one of the first four rows: editing its mode locks the whole row, and a delete
 * that includes it is refused. For other rows, the mode column decides which bandwidth and level
 * columns can be edited. Added rows get cell styles and a template id, which is the lowest id not
 * used by any row above them.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class SLACfgTemplateExtraHandle extends AbstractExtraHandle {

    /**
     * Only table 0 is handled; the column fields below are indexes into that table.
     */
    private int tableIndex1 = 0;
    
    private int templateIdCol = 0;
    private int templateNameCol = 1;
    private int uplinkFixWidthCol = 4;
    private int uplinkMinWidthLevelCol = 5;
    private int uplinkLoopWidthLevelCol = 7;
    private int downlinkMinWidthCol = 8;
    private int downlinkMaxWidthCol = 9;
    private int downlinkMinWidthLevelCol = 10;
    private int downlinkMaxWidthLevelCol = 11;
    private int modeCol = 12;
    
    
    @Override
    public int getConfigId() {
        return 3348;
    }
    
    /**
     * 修改模式之后，根据模式设置该行各字段是否可编辑；
     * 缺省模板（前4行，id为0~3）整行不可编辑
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(tableIndex == tableIndex1 && curCol == modeCol){
            long templateId = getTableLongValue(tableIndex1, curRow, templateIdCol);
            /* 非缺省模板才按模式更新可编辑状态 */
            if((templateId != 0 && templateId != 1 && templateId != 2 && templateId != 3) || curRow > 3){
                updateByModeType(curRow);
            }else{
                setColsEditable(tableIndex1, curRow, templateIdCol, modeCol, false);
            }
        }
        return true;
    }
    
    /**
     * 增行之后，设置单元格样式和模板id
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        //1.设置新增行的单元格样式和模板id
        PageDataBean pageDataBean = getPageData();
        List<TableDataBean> tables = pageDataBean.getTableDatas();
        NodeDataBean tableNode = tables.get(tableIndex1).getNodeData();
        int tableSize = getTableRowCount(tableIndex1);
        // New rows are appended at the end, so with 6 rows after adding 2, styling and ids start
        // at row 4.
        rtnValue &= setTableCellStyle(0, tableNode, tableSize - rowCount, errorList);
        setTemplateId(rowCount);
        //2.显示错误信息
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * 删除缺省模板时不可删除
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        for (int row : rows) {
            long templateId = getTableLongValue(tableIndex1, row, templateIdCol);
            // One default row in the selection is enough to refuse the whole delete; the loop
            // stops at the first one, so only one message is shown.
            if ((templateId == 0 || templateId == 1 || templateId == 2 || templateId == 3) && row <= 3) {
                String errorMsg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultTemplate");
                errorList.add(errorMsg);
                rtnValue &= false;
                break;
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * 修改模板时，根据模式改变修改的内容
     * @param row
     */
    private void updateByModeType(int row) {
        long modeType = getTableLongValue(tableIndex1, row, modeCol);
        /* 模式：0：带宽字段可编辑，优先级字段不可编辑
         *      其他：全部字段可编辑
         */
        if(modeType == 0){
            setColsEditable(tableIndex1, row, templateNameCol, uplinkFixWidthCol, true);
            setColsEditable(tableIndex1, row, uplinkMinWidthLevelCol, uplinkLoopWidthLevelCol, false);
            setColsEditable(tableIndex1, row, downlinkMinWidthCol, downlinkMaxWidthCol, true);
            setColsEditable(tableIndex1, row, downlinkMinWidthLevelCol, downlinkMaxWidthLevelCol, false);
        }else{
            setColsEditable(tableIndex1, row, templateNameCol, downlinkMaxWidthLevelCol, true);
        }
    }
    
    /**
     * 增行之后，为新增行设置模板id
     * @param rowCount
     */
    private void setTemplateId(int rowCount) {
        int tableSize = getTableRowCount(tableIndex1);
        // Rows are filled top to bottom, so the id already given to one new row is counted when
        // the next new row picks its own.
        for(int row = tableSize - rowCount; row < tableSize; row++){
            NodeDataBean templateIdNodeDataBean = getNodeDataBean(tableIndex1, row, templateIdCol);
            long templateId = getTemplateId(row);
            templateIdNodeDataBean.setValue(templateId);
        }
    }
    
    /**
     * 获取前面各行未使用的最小模板id（0~1023），都已使用时返回0
     * @param curRow
     * @return
     */
    private long getTemplateId(int curRow){
        List<Long> usedId = new ArrayList<Long>();
        for (int row = 0; row < curRow; row++) {
            long templateId = getTableLongValue(tableIndex1, row, templateIdCol);
            usedId.add(templateId);
        }
        // Only rows above curRow are checked, so ids 0, 1 and 3 above give 2. If all of 0 to 1023
        // are taken, the result falls back to 0.
        for (long id = 0L; id <= 1023; id++) {
            if (!usedId.contains(id)) {
                return id;
            }
        }
        return 0L;
    }
}
