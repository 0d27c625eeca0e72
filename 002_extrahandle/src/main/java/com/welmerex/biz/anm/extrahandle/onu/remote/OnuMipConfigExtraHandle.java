/*
 * Prepares configuration page 4283, whose table 1 has an MD/MA choice column labelled from
 * configurations 1396 and 1395 of the same NE. preHandle sets the range of the ONU port column,
 * then calls dealRelatedData, which builds the choice items, each valued by the 1-based position
 * of a 1396 row. afterEdit turns a chosen value back into the row's md and ma index cells, and
 * updateData maps those index pairs back to a position, so all three rely on the 1396 rows keeping
 * their order between reads. Table 0 rejects deletes and needs at least one row before sending.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ONU-MIP相关配置扩展处理类。
 */
public class OnuMipConfigExtraHandle extends RelevanceAbstractExtraHandle {
	
	/** 配置id。 */
    public static final int CONFIG_ID = 4283;
    
    /** 第一个表格索引。 */
    private int tableIndex1 = 0;
    
    /** 第二个表格索引。 */
    private int tableIndex2 = 1;
    
    /** MD/MA名称列索引。 */
    private int mdMaName = 1;
    
    /** mdIndex列索引。 */
    private int mdIndex = 2;
    
    /** maIndex列索引。 */
    private int maIndex = 3;
    
    /** ONU端口号列索引。*/
    private int onuPortNo = 5;
    

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    /**
     * Returns one relevance entry built from the current NE id with the values 4278 and 1396; 1396
     * is also the configuration that dealRelatedData, updateData and afterEdit read.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
    	List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 4278, 1396));
        return relevances;
    }

    /**
     * Works on column 5 of table 1 (tableIndex2), the ONU port column.
     */
    @Override
    public boolean preHandle() {
    	TableElement tableElement = this.getTableElement(tableIndex2);
    	//ONU 端口号 可用的范围
        NodeAttribute attribute = tableElement.getFieldElement(onuPortNo).getAttribute();
        // A missing cell model is replaced by a new NumberCellModel and stored on the attribute,
        // so the range below always has a model to go into.
        AbstractCellModel cellModel = attribute.getCellModel();
        if (null == cellModel) {
            cellModel = new NumberCellModel();
            attribute.setCellModel(cellModel);
        }
        
        List<PortBean> lstPorts = this.getONUPortsByType(0);
        // The upper bound is the number of ports returned for type 0: with 8 ports the range is
        // "(1~8)", with none it is "(1~0)"; the tooltip is the "limit" message followed by that
        // same string.
        int portNo = lstPorts.size();
        
        String rangeStr = "(1~" + portNo +')';
        ((NumberCellModel) cellModel).setRange(rangeStr);
        attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "limit") + rangeStr);
        
		// preHandle's result is whatever dealRelatedData returns, so a failed read of 1396 makes
		// preHandle return false.
		return this.dealRelatedData();
    }
    
    /**
     * 处理关联参数。
     * 
     * @return
     * 布尔值。
     */
    @Override
    public boolean dealRelatedData()
    {
    	boolean rtnValue = true;
    	ConfigurationBean newConfiguration = new ConfigurationBean();
    	ErrorCode errorCode = getOtherCfgByConfigId(
        		true,
                this.buildOtherBusinessBean(1396, business.getNeID(),business.getNeID(), -1, -1),
                newConfiguration);

    	// Column indexes into the fetched tables: column 1 of 1396 is matched against column 0 of
    	// 1395, and column 2 of 1395 and column 4 of 1396 give the MD and MA label text.
    	final int index1 = 1;
    	final int index2 = 0;
    	final int mdName = 2;
    	final int maName = 4;
    	SelectCellModel selectCellModel;

    	ConfigurationBean newConfiguration1 = new ConfigurationBean();
    	// Both configurations are read before any check; the 1395 result is only checked inside
    	// the loop over 1396 rows, so it is reported only when 1396 has rows.
    	ErrorCode errorCode1 = getOtherCfgByConfigId(
        		true,
                this.buildOtherBusinessBean(1395, business.getNeID(),business.getNeID(), -1, -1),
                newConfiguration1);
        TableDataBean dataBean = null;
        TableDataBean dataBean1 = null;
        long index1Value = 0;
        long index2Value = 0;
        String mdNameValue = null;
        String maNameValue = null;
        Long mdMaIndexValue = null;
        List<SelectItem> mdMaList = new ArrayList<SelectItem>();
        
        // On a failed 1396 read the error message is reported, the choice items stay as they were
        // and false is returned.
        if (!ErrorCodeUtil.isSuccess(errorCode))
        {
            rtnValue = false;
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        else
        {
        	dataBean = newConfiguration.getPageData().getTableData(0);
        	if (dataBean != null)
        	{
	        	for (int i=0; i<dataBean.getRowCount(); i++)
	        	{
	        		index1Value = newConfiguration.getPageData().getTableLongValue(0, i, index1);
	        		maNameValue = newConfiguration.getPageData().getTableStrValue(0, i, maName);
	        		if (!ErrorCodeUtil.isSuccess(errorCode1))
	                {
	                    rtnValue = false;
	                    this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
	                }
	                else
	                {
	                	dataBean1 = newConfiguration1.getPageData().getTableData(0);
	                	if (dataBean1 != null)
	                	{
	                		for (int j=0; j<dataBean1.getRowCount(); j++)
	                		{
	                			index2Value = newConfiguration1.getPageData().getTableLongValue(0, j, index2);
	                			// Each 1396 row pairs with every 1395 row whose column 0 equals
	                			// its column 1. Example: 1396 row i=2 with column 1 = 7 and column
	                			// 4 "ma1", and a 1395 row with column 0 = 7 and column 2 "md1",
	                			// give the item "[MD:md1][MA:ma1]" with value 3.
	                			if (index1Value == index2Value)
	                			{
	                				mdNameValue = newConfiguration1.getPageData().getTableStrValue(0, j, mdName);
	                				mdMaIndexValue =  Long.valueOf(i+1);
	                				SelectItem mdMaItem = new SelectItem("[MD:"+mdNameValue+"][MA:"+maNameValue+"]", mdMaIndexValue);
	                				mdMaList.add(mdMaItem);
	                			}
	                		}
	                	}
	                }
	        	}
        	}
        	// This runs even when 1396 returned no table, in which case the list is empty and the
        	// column gets no items. The items are set only when the column's cell model is a
        	// SelectCellModel; otherwise the list is dropped.
        	FieldElement mdMaFieldElement = this.getPageElement().getTableElement(tableIndex2).getFieldElements().get(mdMaName);
        	AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
        	if (mdMaCellModel instanceof SelectCellModel)
        	{
        		selectCellModel = (SelectCellModel)mdMaCellModel;
        		selectCellModel.setItems(mdMaList);
        	}
        }
        
    	// The && short-circuits, so the parent's dealRelatedData runs only while rtnValue is still
    	// true.
    	return rtnValue&&super.dealRelatedData();
    }

    
    /**
     * 获取到相关参数后处理系统数据。
     * 
     * @return
     * 布尔值。
     */
    @Override
    public boolean updateData()
    {
    	// For each row of table 1, it finds the 1396 row whose columns 1 and 2 equal the row's md
    	// and ma index cells and writes that row's 1-based position into the MD/MA cell. Example:
    	// md 1 and ma 2 matching 1396 row j=0 give value 1. If several rows match, the last one
    	// wins, and a row with no match keeps its value.
    	boolean rtnValue = true;
    	
    	// Columns 1 and 2 of 1396 hold the md and ma index pair, the same columns that afterEdit
    	// copies back.
    	final int index2 = 1;
    	final int index3 = 2;
    	
    	ConfigurationBean newConfiguration = new ConfigurationBean();
    	ErrorCode errorCode = getOtherCfgByConfigId(
    			true,
                this.buildOtherBusinessBean(1396, business.getNeID(),business.getNeID(), -1, -1),
                newConfiguration);
    	
        TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex2);
        TableDataBean dataBean = null;
        Long mdIndexLong = null;
        Long maIndexLong = null;
        Long index2Value = null;
        Long index3Value = null;
        NodeDataBean mdMaNodeDataBean = null;
        
        for (int i=0; i<tableDataBean.getRowCount();i++)
        {
        	mdIndexLong = getTableLongValue(tableIndex2, i, mdIndex);
        	maIndexLong = getTableLongValue(tableIndex2, i, maIndex);
        	mdMaNodeDataBean = tableDataBean.getNodeData(i, mdMaName);
        	// The read result is checked per row, so a failure is reported once for each row; with
        	// no rows in table 1 nothing is reported and true is returned.
        	if (!ErrorCodeUtil.isSuccess(errorCode))
            {
                rtnValue = false;
                this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            }
        	else
        	{
        		dataBean = newConfiguration.getPageData().getTableData(0);
            	if (dataBean != null)
            	{
            		for (int j=0; j<dataBean.getRowCount(); j++)
            		{
            			index2Value = newConfiguration.getPageData().getTableLongValue(0, j, index2);
            			index3Value = newConfiguration.getPageData().getTableLongValue(0, j, index3);
            			if (mdIndexLong.equals(index2Value) && 
            					maIndexLong.equals(index3Value))
            			{
            				mdMaNodeDataBean.setValue(Long.valueOf(j+1));
            			}
            		}
            	}        		
        	}
        }
    	return rtnValue;
    }
    
    /**
     * Only an edit to the MD/MA column of table 1 causes a lookup; an edit to any other cell
     * returns true at once.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	boolean rtnValue = true;
    	
		if (tableIndex == tableIndex2 && curCol == mdMaName )
		{
			// Choosing an MD/MA item copies columns 1 and 2 of the 1396 row whose 1-based position
			// equals the chosen value, as the items are numbered. They go into the md and ma index
			// columns of the same row. An empty choice returns true without any lookup.
			NodeDataBean mdMaNameModeBean = this.getPageData().getTableData(tableIndex).getNodeData(curRow, curCol);
			if (mdMaNameModeBean == null || mdMaNameModeBean.getValue() == null)
			{
				return true;
			}
			// The value is cast to Long to match the Long values that dealRelatedData gives the
			// select items.
			Long mdMaIndex = (Long)mdMaNameModeBean.getValue();
			NodeDataBean mdIndexNodeBean = this.getPageData().getTableData(tableIndex).getNodeData(curRow, this.mdIndex);
			NodeDataBean maIndexNodeBean = this.getPageData().getTableData(tableIndex).getNodeData(curRow, this.maIndex);
			ConfigurationBean newConfiguration = new ConfigurationBean();
	    	ErrorCode errorCode = getOtherCfgByConfigId(
	    			true,
	                this.buildOtherBusinessBean(1396, business.getNeID(),business.getNeID(), -1, -1),
	                newConfiguration);
	    
	    	// A failed read reports its message and returns false, and the md and ma index cells
	    	// are left unchanged.
	    	if (!ErrorCodeUtil.isSuccess(errorCode))
	        {
	            rtnValue = false;
	            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
	        }
	    	else
	    	{
	    		TableDataBean dataBean = null;
	            Long itemIndex1value = null;
	            Long index1Value = null;
	            Long index2Value = null;
	            dataBean = newConfiguration.getPageData().getTableData(0);
	        	if (dataBean != null)
	        	{
	        		for (int i=0; i<dataBean.getRowCount(); i++)
	        		{
	        			itemIndex1value = Long.valueOf(i+1);
	        			// A chosen value greater than the number of 1396 rows matches no row, so
	        			// both index cells keep their values.
	        			if (mdMaIndex.equals(itemIndex1value))
	        			{
	        				index1Value = newConfiguration.getPageData().getTableLongValue(0, i, 1);
	        				index2Value = newConfiguration.getPageData().getTableLongValue(0, i, 2);
	        				mdIndexNodeBean.setValue(index1Value);
	        				maIndexNodeBean.setValue(index2Value);
	        			}
	        		}
	        	}    		
	    	}
		}
		return rtnValue;
    }

    
    /**
     * Every delete request on table 0 is refused with the atLeast1row message, whatever rows are
     * selected; deletes on other tables go ahead.
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        if (this.tableIndex1 == tableIndex) {
            List<String> errorList = new ArrayList<String>();
            errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
            this.handErrorMag(errorList);
            return false;
        }
        return true;
    }
    
    /**
     * Sending is blocked only when table 0 has no rows; the rows argument and sendToDevice are not
     * checked.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) 
    {
        List<String> errorList = new ArrayList<String>();
        TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        
        if (rowCount < 1) 
        {
            errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
            this.handErrorMag(errorList);
            return false;
        }
        return true;
    }
}
