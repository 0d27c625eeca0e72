/*
 * Customizes a line-profile page for config 6251. preHandle lets fields 46 and 47 accept -1.
 * afterEdit attaches range dialogs to four columns the first time each of their cells is edited.
 * beforeSend replaces null values in those four columns with two zero bytes. afterSend sets fields
 * 46 and 47 to -1 when they are null.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.LineProfileDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;

public class GfastLineProfileExtraHandle extends AbstractExtraHandle
{    
    /**RFI范围配置*/
    private static final int RFI_COL = 30; 
    
    /**Tone Blackout范围配置*/
    private static final int TONE_BLACKOUT_COL = 31;
    
    /**下行带宽组配置*/
    private static final int DOWN_BAND_GROUP = 32;
    
    /**上行带宽组配置*/
    private static final int UP_BAND_GROUP = 33;
    
    @Override
    public int[] getConfigIds()
    {
        return new int[]
            {
                6251
            };
    }
    
    @Override
    public boolean preHandle()
    {        
        FieldElement fieldElement;
        fieldElement = getPageElement().getFieldElement(0, 46);
        fieldElement.getAttribute().setTooltip("-1,2~28");
        NumberCellModel cellMode = (NumberCellModel)fieldElement.getCellModel();
        // A range from -1 to -1 is added beside the cell model's existing ranges, so -1 is
        // accepted in addition to the range the tooltip shows. The cast requires both fields to
        // already use a NumberCellModel.
        NumberCellModel.NumberRange range = new NumberCellModel.NumberRange(-1d, -1d);
        cellMode.getNumberRanges().add(range);
        
        fieldElement = getPageElement().getFieldElement(0, 47);
        fieldElement.getAttribute().setTooltip("-1,2~7");
        cellMode = (NumberCellModel)fieldElement.getCellModel();
        range = new NumberCellModel.NumberRange(-1d, -1d);
        cellMode.getNumberRanges().add(range);
        
        return super.preHandle();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // The dialog is attached to this cell's own attribute, not to the column, and only when
        // the cell has no model yet, so each cell keeps the dialog created on its first edit.
        // Maximum rows are 16 for RFI, 8 for tone blackout and 4 for each band group.
        NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        if(curCol == RFI_COL && atrribute.getCellModel() == null)
        {
            LineProfileDialog model = new LineProfileDialog(6251);
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.RFIRangeSet"));
            model.setMaxRow(16);
            atrribute.setCellModel(model);
        }
        if(curCol == TONE_BLACKOUT_COL && atrribute.getCellModel() == null)
        {
            LineProfileDialog model = new LineProfileDialog(6251);
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.toneBlackoutRangeSet"));
            model.setMaxRow(8);
            atrribute.setCellModel(model);
        }
        if(curCol == DOWN_BAND_GROUP && atrribute.getCellModel() == null)
        {
            LineProfileDialog model = new LineProfileDialog(6251);
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.DownBandGroupSet"));
            model.setMaxRow(4);
            atrribute.setCellModel(model);
        }
        if(curCol == UP_BAND_GROUP && atrribute.getCellModel() == null)
        {
            LineProfileDialog model = new LineProfileDialog(6251);
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.UpBandGroupSet"));
            model.setMaxRow(4);
            atrribute.setCellModel(model);
        }
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        // super.beforeSend runs before the fill below, and the fill covers every row of table 0,
        // not only the rows passed in.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++)
        {
            NodeDataBean nodeRFI = getNodeDataBean(0, row, RFI_COL);
            // A missing cell is skipped. A null value becomes a new two-byte zero array, and each
            // cell gets its own array.
            if (nodeRFI != null && nodeRFI.getValue() == null)
            {
                nodeRFI.setValue(new byte[2]);
            }
            NodeDataBean nodeTONEBLACKOUT = getNodeDataBean(0, row, TONE_BLACKOUT_COL);
            if (nodeTONEBLACKOUT != null && nodeTONEBLACKOUT.getValue() == null)
            {
                nodeTONEBLACKOUT.setValue(new byte[2]);
            }
            NodeDataBean nodeDownBandGroup = getNodeDataBean(0, row, DOWN_BAND_GROUP);
            if (nodeDownBandGroup != null && nodeDownBandGroup.getValue() == null)
            {
                nodeDownBandGroup.setValue(new byte[2]);
            }
            NodeDataBean nodeUpBandGroup = getNodeDataBean(0, row, UP_BAND_GROUP);
            if (nodeUpBandGroup != null && nodeUpBandGroup.getValue() == null)
            {
                nodeUpBandGroup.setValue(new byte[2]);
            }
        }
        
        return rValue;
    }
    
    /*
     * 字段46、47的值为空时，设置为-1
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterSend(boolean, com.welmerex.interfaces.bean.biz.OperationType)
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type)
    {
        boolean result = super.afterSend(isSendSuccess, type);
        
        TableDataBean tableDataBean = getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for(int i = 0; i < rowCount; i++)
        {
            // getNodeData is used without a null check, so every row must have cells 46 and 47. A
            // null value becomes -1, the value that preHandle made acceptable.
            NodeDataBean nodeDataBean = tableDataBean.getNodeData(i, 46);
            if(nodeDataBean.getValue() == null)
            {
                nodeDataBean.setValue(-1);
            }
            nodeDataBean = tableDataBean.getNodeData(i, 47);
            if(nodeDataBean.getValue() == null)
            {
                nodeDataBean.setValue(-1);
            }
        }
        return result;
    }
}
