/*
 * Shows a single localized "clear" choice in the first column of table 0 and keeps that text in
 * row 0, except while the page's data is being sent. The calls run in order: preHandle sets the
 * choices, then updateData writes the cell, beforeSend blanks it and afterSend restores it.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置1309的扩展处理
 */
public class ClearLogExtraHandler extends AbstractExtraHandle
{
    public static final int CONFIG_ID = 1309;
    public static final int COL_CLEAR = 0;
    
    /**
     * Resolved once per instance from the resource key "clear", and reused by every method that
     * writes the cell.
     */
    private String defaultValue = ResourceManager.getMessage(getClass(), "clear");

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;
        
        TableElement tableElement =  getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_CLEAR);
        List<SelectItem> items= new ArrayList<SelectItem>();
        // The same resource text is used as both the item's value and its label.
        SelectItem selectItem = new SelectItem(defaultValue,defaultValue);
        items.add(selectItem);
        
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Only a select model gets the new one-item list; any other cell model is left as it is.
        if(cellModel instanceof SelectCellModel)
        {
            SelectCellModel selectCellModel = (SelectCellModel)cellModel;
            selectCellModel.setItems(items);
        }
        
        return rtnValue;
    }
    
    @Override
    public boolean updateData()
    {
        boolean rtnValue = true;
        
        getNodeDataBean(0, 0, COL_CLEAR).setValue(defaultValue);
        
        return rtnValue;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        boolean rtnValue = true;
        
        // Blanked just before the send, so at that point the row holds null rather than the
        // display label.
        getNodeDataBean(0, 0, COL_CLEAR).setValue(null);
        
        return rtnValue;
    }
    
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type)
    {
        boolean rtnValue = true;
        
        // Restores the label whether or not the send succeeded; isSendSuccess and type are not
        // read.
        getNodeDataBean(0, 0, COL_CLEAR).setValue(defaultValue);
        
        return rtnValue;
    }
}
