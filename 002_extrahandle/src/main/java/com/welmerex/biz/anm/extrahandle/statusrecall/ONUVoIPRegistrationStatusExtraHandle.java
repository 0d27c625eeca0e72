/*
 * Fills row 0 of table 0 with the slot, PON port and ONT numbers held by the business object, and
 * limits the port number column (index 3) to a range chosen by ONT type. The range comes from two
 * resource messages read in step. "ontTypes" lists groups of type numbers, with groups split by
 * ";" and numbers split by ",". "ontRanges" lists one range per group in the same order.
 * updateData writes the PON port again before calling the parent's update.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * ONT VoIP语音业务接口注册状态
 */
public class ONUVoIPRegistrationStatusExtraHandle extends AbstractExtraHandle
{
    /** 用于记录单板列的index */
    public static final int SLOT_NO_COL = 0;
    
    /** 用于记录端口列的index */
    public static final int PON_NO_COL = 1;
    
    /** 用于记录ONT列的index */
    public static final int ONU_NO_COL = 2;
    // 用于记录端口号的index
    private static final int PORT_NO = 3;
    
    /**
     * 获取配置
     */
    @Override
    public int getConfigId()
    {
        return 6902;
    }
    
    /**
     * 数据更新
     */
    @Override
    public boolean updateData()
    {
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, PON_NO_COL, new int[]{});
        
        nodeDataBean.setValue(this.business.getPortNO());
        return super.updateData();
    }
    
    @Override
    public boolean preHandle()
    {
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, 0, SLOT_NO_COL, new int[]{});
        nodeDataBean.setValue(this.business.getBoardNo());
        
        // 系统应提供缺省值 -- PON端口号、ONT ID；
        nodeDataBean = this.getNodeDataBean(0, 0, PON_NO_COL, new int[]{});
        nodeDataBean.setValue(this.business.getPortNO());
        nodeDataBean = this.getNodeDataBean(0, 0, ONU_NO_COL, new int[]{});
        nodeDataBean.setValue(this.business.getOnuNo());
        
        TableElement tableElement = this.configuration.getPageElement().getTableElement(0);
        
        // The three default values above are written before this check, so they are already set
        // even when false is returned.
        if(tableElement == null)
        {
            return false;
        }
        
        FieldElement fieldElement = tableElement.getFieldElements().get(PORT_NO);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        
        // A field with no cell model gets a new NumberCellModel so that a range can be set on it
        // below.
        if(cellModel == null)
        {
            cellModel = new NumberCellModel();
            fieldElement.setCellModel(cellModel);
        }
        
        // -1 means no group matched; in that case neither a range nor a tooltip is set.
        int rangeIndex = -1;
        //光网络单元类型值
        int onuTypeValue1 = business.getOnuType();
        
        //光网络单元类型
        String[] onuTypes = ResourceManager.getMessage(this.getClass(), "ontTypes").split(";");
        
        for(int i = 0; i < onuTypes.length; i++)
        {
            String[] groupStrs = onuTypes[i].split(",");
            
            for(int j = 0; j < groupStrs.length; j++)
            {
                int value = Integer.parseInt(groupStrs[j].trim());
                
                if(onuTypeValue1 == value)
                {
                    rangeIndex = i;
                    // break leaves only the inner loop, so scanning goes on through later groups
                    // and the last group holding the type wins. For example, ontTypes "1,2;3" with
                    // type 3 gives index 1. A non-numeric entry makes parseInt throw
                    // NumberFormatException.
                    break;
                }
            }
        }
        
        String[] ontRangeStr = ResourceManager.getMessage(this.getClass(), "ontRanges").split(";");
        
        // The bounds test keeps a group index that has no matching range entry from reading past
        // the end of ontRanges.
        if(rangeIndex >= 0 && rangeIndex < ontRangeStr.length)
        {
            ((NumberCellModel)cellModel).setRange(ontRangeStr[rangeIndex]);
            // The tooltip is the "tip.number" message followed directly by the chosen range text.
            fieldElement.getAttribute().setTooltip(
                    ResourceManager.getMessage(this.getClass(), "tip.number") + ontRangeStr[rangeIndex]);
        }
        
        return true;
    }
}
