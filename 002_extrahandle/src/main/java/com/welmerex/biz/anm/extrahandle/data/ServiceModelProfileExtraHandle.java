/*
 * Sets up the service model profile table for config 3802 and keeps the column after C-VLAN mode
 * in step with the mode chosen. preHandle adds one more service type option on the device series
 * that NeObjectUtil checks, and limits name input on global templates. The public afterEdit and
 * setTableCellStyle both go through the private afterEdit, which reads the mode cell and locks or
 * unlocks the next column. Its bUpdate flag separates a user edit, which also resets the next cell
 * to 0, from a style refresh, which changes only whether the cell can be edited.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.io.Serializable;
import java.util.List;

public class ServiceModelProfileExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 3802;
    }

    @Override
    public boolean preHandle() {
        ConfigType type = business.getConfigType();
        // The service type column is 4 here and 2 under general config, the same shift of two that
        // the private afterEdit applies to the C-VLAN mode column (5 becomes 3).
        int serviceTypeCol = 4;
        if (type.equals(ConfigType.GENERAL_CONFIG)) {// 引用配置
            serviceTypeCol = 2;
        }
        int neType = business.getNeType();
        if (NeObjectUtil.isAN5516Series(neType)) {// AN5516系列: 给服务类型列追加选项
            AbstractCellModel cellModel =
                    getFieldElement(0, serviceTypeCol).getAttribute().getCellModel();
            if (cellModel != null && cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                List<Serializable> items = selectCellModel.getItems();
                // The existing item list is changed in place and then set back, so an option with
                // value 2 is added after the items already there.
                items.add(
                        new SelectItem(ResourceManager.getMessage(getClass(), "serviceTypeItem2"), Integer.valueOf(2)));
                selectCellModel.setItems(items);
            }
        }
        // Column 1 of table 0 must hold a StringCellModel for this cast. The pattern accepts 0 to
        // 20 digits, letters or underscores, so an empty name also matches.
        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            FieldElement nameCol = getFieldElement(0, 1);
            StringCellModel cellModel = (StringCellModel)nameCol.getCellModel();
            cellModel.setPatternStr("[0-9A-Za-z\\_]{0,20}");//名称规则
            nameCol.getAttribute().setTooltip(
                    ResourceManager.getMessage(getClass(), "toolTip"));
        }

        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Passing bUpdate as false means a user edit of the mode to 1 also zeroes the next cell,
        // not just locks it.
        afterEdit(tableIndex, curRow, curCol, false);
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
    	// Only the first row's child count sets the column count for every row. An empty table
    	// skips the loop, and the refresh with bUpdate true never changes stored values.
    	int rowCount = tableNode.getChildCount();
    	if(rowCount > 0) {
    	    NodeDataBean rowNode = tableNode.getChildAt(0);
    	    int colCount = rowNode.getChildCount();
    	    for(int row = startRow; row < rowCount; row++) {
        		for(int col = 0; col < colCount; col++) {
        			afterEdit(tableIndex, row, col, true);
        		}
    	    }
    	}
    	return super.setTableCellStyle(tableIndex, tableNode, startRow, errorList);
    }

    private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bUpdate) {
        ConfigType type = business.getConfigType();
        int cVlanModeCol = 5;

        if (type.equals(ConfigType.GENERAL_CONFIG)) {// 引用配置
            cVlanModeCol = 3;
        }

        if (curCol == cVlanModeCol)// C-Vlan模式
        {
            // The mode cell is expected to hold a Long.
            Long lCVlanMode =
                    (Long) getNodeDataBean(tableIndex, curRow, curCol).getValue();

            // For example, under general config the mode column is 3. A value of 1 locks column 4,
            // and on a user edit also sets it to 0. Any other value makes column 4 editable again.
            if (lCVlanMode == 1) {// tag
                setColEditable(tableIndex, curRow, curCol + 1, false);
                if(!bUpdate) {// 用户操作中, 点击也修改的样式, 更新样式不处理
                	getNodeDataBean(tableIndex, curRow, curCol + 1).setValue(0);// 置为0
                }
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        }
        
        // Always true, so the public afterEdit's result comes from the base class alone.
        return true;
    }

}
