/*
 * Adjusts profile-template pages for several config IDs. preHandle sets field visibility, value
 * ranges, tooltips and defaults according to config type, NE type, board type and config ID.
 * updateData and beforeDelete protect row 0 in general config. Outside general config, only field
 * (0, 0) is hidden and nothing else is changed.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.NumberCellModel;

public class GeneralProfileExtraHandle extends AbstractExtraHandle
{
    
    /**
     * 默认行号
     */
    private static final int DEFAULT_ROW = 0;
    
    @Override
    public int[] getConfigIds()
    {
        return new int[]
        {
            1651, 3406, 3602, 1789, 2119, 2053, 5653
        };
    }
    
    /**
     * 根据模板配置号，来处理页面元素
     */
    @Override
    public boolean preHandle()
    {
        if (!ConfigType.GENERAL_CONFIG.equals(business.getConfigType()))
        {

        	getPageElement().getFieldElement(0, 0).setHide(true);
            return true;
        }
        /**
         * 网元类型256的3602模板号处理
         */
         if (256 == business.getNeType() && business.getConfigID() == 3602)
         {
             // Columns 3, 5 and 7 take 64 to 100000, column 4 takes 0 to 8192, and column 8 takes
             // 0 to 4294967295, whose upper bound needs a Long because it exceeds
             // Integer.MAX_VALUE. Only columns 3 and 7 get a default, 64. This branch returns
             // early.
             NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(64), Integer.valueOf(100000));
             getFieldElement(0, 3).setCellModel(cellModel);
             String toolTip = "(64～100000)";
             getFieldElement(0, 3).getAttribute().setTooltip(toolTip);
             getFieldElement(0, 3).getAttribute().setDefaultValue(64);
             
             cellModel = new NumberCellModel(Integer.valueOf(0), Integer.valueOf(8192));
             getFieldElement(0, 4).setCellModel(cellModel);
             toolTip = "(0～8192)";
             getFieldElement(0, 4).getAttribute().setTooltip(toolTip);
             getFieldElement(0, 4).getAttribute().setDefaultValue(null);

             cellModel = new NumberCellModel(Integer.valueOf(64), Integer.valueOf(100000));
             getFieldElement(0, 5).setCellModel(cellModel);
             toolTip = "(64～100000)";
             getFieldElement(0, 5).getAttribute().setTooltip(toolTip);
             getFieldElement(0, 5).getAttribute().setDefaultValue(null);

             cellModel = new NumberCellModel(Integer.valueOf(64), Integer.valueOf(100000));
             getFieldElement(0, 7).setCellModel(cellModel);
             toolTip = "(64～100000)";
             getFieldElement(0, 7).getAttribute().setTooltip(toolTip);
             getFieldElement(0, 7).getAttribute().setDefaultValue(64);
             
             cellModel = new NumberCellModel(Integer.valueOf(0), Long.valueOf("4294967295"));
             getFieldElement(0, 8).setCellModel(cellModel);
             toolTip = "(0～4294967295)";
             getFieldElement(0, 8).getAttribute().setTooltip(toolTip);
             getFieldElement(0, 8).getAttribute().setDefaultValue(null);
             return true;
        }
        
        // 板卡类型9621/9622的2053模板，隐藏4、5、8字段并默认为0
         if ((business.getBoardType() == 9621
            || business.getBoardType() == 9622) && business.getConfigID() == 2053)

        {
        	getPageElement().getFieldElement(0, 4).setHide(true);
            getPageElement().getFieldElement(0, 4).setDefaultValue(0);
            getPageElement().getFieldElement(0, 5).setHide(true);
            getPageElement().getFieldElement(0, 5).setDefaultValue(0);
            getPageElement().getFieldElement(0, 8).setHide(true);
            getPageElement().getFieldElement(0, 8).setDefaultValue(0);
        }
         
         if(business.getConfigID() == 2053 && business.getNeType() == 219){
        	 TableElement mainTableElement = getTableElement(0);
        	 // 表格最大行数257，首列最大值256
        	 mainTableElement.setMaxrows(257);
        	 mainTableElement.getFieldElement(0).setMaxValue(256l);
         }
       
        return true;
    }
    
    /**
     * 通用配置下，刷新时将默认行设置为不可编辑
     */    
    @Override
    public boolean updateData()
    {
        // The lock is applied after super.updateData has run, and only when table 0 has at least
        // one row.
        boolean rValue = super.updateData();
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG)
        {
            if (getTableRowCount(0) > 0)
            {
                setRowEditable(0, DEFAULT_ROW, false);
            }
        }
        return rValue;
    }
   
    /**
     * 删除默认模板，给出提示
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice)
    {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG)
        {
            // Only configs 1651 and 3406 protect row 0. The whole delete is refused if any
            // selected row is row 0, whatever the other selected rows are.
            if (business.getConfigID() == 1651 || business.getConfigID() == 3406)
            {
                for (int row : rows)
                {
                    if (row == DEFAULT_ROW)
                    {
                        String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");
                        handErrorMag(errorMsg);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
