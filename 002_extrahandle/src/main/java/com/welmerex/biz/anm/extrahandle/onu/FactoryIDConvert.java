/*
 * Rewrites the factory id (column 7) and the chip set id (column 8) of every row in table 0 during
 * updateData. When PlatFormLoaderFilter.isCUCCEnabled() is true, each stored hex string is
 * converted by HexUtils.hexStringToString; otherwise the value is written back unchanged.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class FactoryIDConvert extends AbstractExtraHandle {

    private static final int FACTORY_ID_COL = 7;
    private static final int CHIP_SET_ID_COL = 8;
    private static final int MODE_COL= 13;

    public int getConfigId() {
	return 3402;
    }

    @Override
	public boolean updateData() {
	TableDataBean tableDataBean = getPageData()
		.getTableData(0);
	// No table data means there is nothing to convert, and the method still reports success.
	if (tableDataBean == null) {
	    return true;
	}
	int rowCount = getTableRowCount(0);
	for (int i = 0; i < rowCount; i++) {
	    NodeDataBean factoryIdNode = getNodeDataBean(0, i, FACTORY_ID_COL);
	    // Null cells are skipped; a value that is not a String throws ClassCastException at the
	    // cast.
	    if (factoryIdNode.getValue() != null) {
	    	String factoryIdStr = (String) factoryIdNode.getValue();
	    	
			if(!PlatFormLoaderFilter.isCUCCEnabled()){
				factoryIdNode.setValue(factoryIdStr);
			}else{
				factoryIdNode.setValue(HexUtils.hexStringToString(factoryIdStr));
			}

	    }
	    NodeDataBean chipIdNode = getNodeDataBean(0, i, CHIP_SET_ID_COL);
	    if (chipIdNode.getValue() != null) {
	    	String chipIdStr = (String)chipIdNode.getValue();
			if(!PlatFormLoaderFilter.isCUCCEnabled()){
				chipIdNode.setValue(chipIdStr);
			}else{
				chipIdNode.setValue(HexUtils.hexStringToString(chipIdStr));
			}
	    }
	}
	return true;
    }
    
}
