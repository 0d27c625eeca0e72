/*
 * Limits the PS statistics table of config 4082 to one row. Once data is loaded, it blanks the ONU
 * column of each row whose value is 65535.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

/***********************************************************************
 * <p>Description:ONU端口PS信息统计 (配置ID 4082)
 *************************************************************************/

public class OnuPortPsStatisticExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 4082;
	
	/*表格索引(从零开始)*/
    private int tableIndex = 0;
    /*ONU ID在表格中的列索引(从0开始)*/
    private int onuPort = 4; 
    
    /*最大行数*/
    private final int maxRows = 1;
 
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	 @Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
		TableElement tableElement = pageElement.getTableElement(0);
		// The row limit is placed on the table element before the base class initialises the page
		// with it.
		tableElement.setMaxrows(maxRows);		
    	super.initConfigData(pageData, pageElement, businessBean);
	}
    
    @Override
 	public boolean updateData() {
 		boolean rtnValue = true;
 		TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
 		for(int ii = 0; ii < tableDataBean.getRowCount();ii++) {
 			 NodeDataBean nodeDataBean=getNodeDataBean(tableIndex, ii, onuPort);
 			 Integer onuNo = null;
             if (nodeDataBean != null && nodeDataBean.getValue() != null) {
                 // The value is parsed from its string form, so "65535" is cleared while "12"
                 // stays; a non-numeric string makes Integer.valueOf throw NumberFormatException.
                 onuNo = Integer.valueOf(nodeDataBean.getValue().toString());
                 // 65535表示无效值，不显示
                 if(onuNo==65535){
                     nodeDataBean.setValue(null);
                 }
             }
        }
 		// rtnValue is never changed, so this always reports success.
 		return rtnValue;
 	}
 	

}
