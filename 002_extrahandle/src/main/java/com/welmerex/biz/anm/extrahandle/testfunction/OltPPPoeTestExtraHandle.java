/*
 * For config 6229, preHandle hides the first four columns of table 0, but only when a network
 * element frame is open for the business's NE id. Before a read from the device, beforeRead sets
 * those same four cells to 1 in every row and then calls the base beforeRead. Reads that are not
 * from the device leave the values unchanged.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

@SuppressWarnings("PMD.UselessOverridingMethod")
public class OltPPPoeTestExtraHandle extends AbstractExtraHandle {
	
	@Override
	public int getConfigId() {
		return 6229;
	}
	
    @Override  
    public boolean preHandle() {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID()); 
        // With no open frame, the four columns stay visible.
        if(frame!=null) {
        	FieldElement slotElement = getFieldElement(0, 0);
        	slotElement.setHide(true);
        	FieldElement ponElement = getFieldElement(0, 1);
        	ponElement.setHide(true);
        	FieldElement onuElement = getFieldElement(0, 2);
        	onuElement.setHide(true);
        	FieldElement onuPorttElement = getFieldElement(0, 3);
        	onuPorttElement.setHide(true);
        }
		return true;
    } 
	@Override
	public boolean beforeRead(boolean readFromDevice) {
		if(readFromDevice) {
			TableDataBean tableData = getPageData().getTableData(0);
    		NodeDataBean root = tableData.getNodeData();
        	int rowCount = root.getChildCount();
        	// The four cells are set to 1 in every row, whether or not the columns are hidden.
        	for(int i=0; i<rowCount; i++) {
        		NodeDataBean row = root.getChildAt(i);
        		row.getChildAt(0).setValue(1);
        		row.getChildAt(1).setValue(1);
        		row.getChildAt(2).setValue(1);
        		row.getChildAt(3).setValue(1);
        	}
		}

		return super.beforeRead(readFromDevice);
	}      
}
