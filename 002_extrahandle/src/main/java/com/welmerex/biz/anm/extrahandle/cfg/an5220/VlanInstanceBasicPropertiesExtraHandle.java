/*
 * Adds extra handling to a VLAN instance page whose table 1 keeps a VLAN ID list for each row,
 * stored as bytes in column 2. preHandle reads another page to decide whether table 1 may be
 * edited, and installs a VlanIdConfigDialog as the cell model of column 2. startEdit loads the
 * clicked cell's bytes into that dialog before editing begins, and afterAddNewRows clears the cell
 * in newly added rows. beforeSend decodes every row and stops the send when a VLAN ID appears more
 * than once in table 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

public class VlanInstanceBasicPropertiesExtraHandle extends AbstractExtraHandle
{
    // 配置ID、页面ID及列索引
    private static final int CONFIG_ID = 0x1696;
    private static final int ERPS_CFG_INFORMATION_PAGEID = 0x1695;
    private static final int VLAN_COUNT_COL = 2;
    /**
     * Column read from row 0 of table 0 on the other page; a value of 1 turns editing on.
     */
    private static final int ERPS_SWITCH_COL = 6;
    
    @Override
    public int getConfigId() 
    {
        return CONFIG_ID;
    }
    
    /**
     * editable stays false when the fetch fails, when the page data is null, or when the cell is
     * null or blank. Only a parsed value of 1 sets it to true. A non-numeric value makes parseInt
     * throw.
     */
    @Override
    public boolean preHandle()
    {
        boolean editable = false;
        // 获取配置内容
        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true,buildOtherBusinessBean(ERPS_CFG_INFORMATION_PAGEID, this.business.getNeID(), this.business.getNeID(), 0, 0), cfb);
        if (!ErrorCodeUtil.isSuccess(error))
        {
            handErrorMag(ErrorCodeUtil.getErrorMsg(error));
            editable = false;
        }
        else
        {
            PageDataBean pageData = cfb.getPageData();
            if (pageData == null)
            {
                editable = false;
            }
            else
            {
                NodeDataBean node = pageData.getTableData(0).getNodeData(0, ERPS_SWITCH_COL);
                if(node !=null && node.getValue() != null && !"".equals(node.getValue().toString()))
                {
                	editable = Integer.parseInt(node.getValue()+"") == 1?true:false;
                }
                else
                {
					editable = false;
				}
            }
        }
        //开关未打开时，表1所有列不可编辑
        if(!editable)
        {
        	// Runs only when the switch is off, and then makes every field of table 1 read-only.
        	// When the switch is on, the fields keep the editability they already have.
        	int fieldCount = getPageElement().getTableElement(1).getFieldCount();
        	for(int i=0;i<fieldCount;i++)
        	{
        		FieldElement field = getPageElement().getFieldElement(1, i);
        		field.setEditable(editable);
        	}
        }
        
        //改变vlanID单元格模型
        FieldElement vlanFieldElement = getFieldElement(1, 2);
        String title =  ResourceManager.getMessage(this.getClass(), "vlanTitle");
        
        // 4094 caps the dialog's row count. The dialog starts empty and startEdit refills it for
        // each cell.
        AbstractCellModel cellModel = new VlanIdConfigDialog(4094,title,new VlanIDConfigBean(),new ArrayList<VlanIDConfigBean>());
        vlanFieldElement.setCellModel(cellModel);
        vlanFieldElement.setStyle(FieldStyle.DIALOG);
        // dealRelatedData runs first; if it returns false, the && short-circuits and
        // super.preHandle is not called.
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
	public boolean startEdit(int arrIndex,int rowIndex, int colIndex) 
    {
    	
    	// Only column 2 of table 1 is handled here, and the cast relies on the model installed in
    	// preHandle. A null cell value decodes to null, which initData treats as an empty list.
    	if(arrIndex == 1 && colIndex == 2)
    	{
    		FieldElement field = getFieldElement(arrIndex, colIndex);
    		NodeDataBean nodeDataBean =  getNodeDataBean(arrIndex, rowIndex, colIndex);
    		if(field.getCellModel()!= null)
    		{
    			VlanIdConfigDialog cellModel = (VlanIdConfigDialog)field.getCellModel();
    			cellModel.initData(VlanIdConfigDialog.changeByteDataToBean((byte[])nodeDataBean.getValue()));
    		}
    	}
    	
		return super.startEdit(arrIndex, rowIndex, colIndex);
	}
    
    @Override
    public boolean afterAddNewRows(int arrIndex, int rows) 
    {
    	int totalRowCount = getPageData().getTableData(1).getRowCount();
    	
    	// The new rows are taken to be the last rows entries of table 1. For example, 5 rows after
    	// adding 2 gives i = 3 and 4. Each of these rows has its cell set to null, so it starts
    	// without a VLAN list.
    	for (int i=totalRowCount-rows;i<totalRowCount;i++)
    	{
    		NodeDataBean node = getNodeDataBean(1, i, 2);
    		if(node != null &&node.getValue()!=null)
    		{
    			List<VlanIDConfigBean> beans = VlanIdConfigDialog.changeByteDataToBean((byte[])node.getValue());
    			if(!beans.isEmpty()) {
    				beans.clear();
				}
    			node.setValue(null);
    		}
    	}
    	return super.afterAddNewRows(arrIndex, rows);
    }
    
    @Override
    public boolean beforeSend(boolean syncDevice, int[] selectaRows) 
    {
    	// vlanLists collects IDs from every row. A repeat, whether inside one row or across rows,
    	// stops at the first duplicate, reports the error and returns false.
    	int rowCount = getPageData().getTableData(1).getRowCount();
    	boolean returnValue = true;
    	List<Integer>vlanLists = new ArrayList<Integer>();
    	List<String> errorList = new ArrayList<String>();
    	for (int row=0;row<rowCount;row++)
    	{
    		NodeDataBean node = getNodeDataBean(1, row, 2);
    		if(node != null &&node.getValue()!=null)
    		{
    			List<VlanIDConfigBean> beans = VlanIdConfigDialog.changeByteDataToBean((byte[])node.getValue());
    			for (VlanIDConfigBean bean : beans)
        		{
        			int vlanId = bean.getVlanId();
        			if(vlanLists.size()>0 && vlanLists.contains(vlanId))
        			{
        				
        				returnValue = false;
        				errorList.add(ResourceManager.getMessage(this.getClass(), "vlanIdRepeatError"));
        				handErrorMag(errorList);
        				return returnValue;
        			}
        			else 
        			{
        				vlanLists.add(vlanId);
					}
        		}	
    		}
		}
    	return returnValue;
    }
    
}
