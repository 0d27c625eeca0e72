/*
 * Shows board temperatures from configuration 5911 and hides the core chip and air outlet columns
 * unless the platform test mode is enabled. Missing or zero readings in the three temperature
 * columns are shown as blank cells.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 板卡温度
 */
public class BoardTemperatureExtraHandle extends AbstractExtraHandle {
	private final int configId = 5911;
	private final int airInletTemperatureCol = 2;
	private final int coreChipTemperatureCol = 3;
	private final int airOutletTemperatureCol = 4;
	
	
	@Override
	public boolean preHandle() {
		boolean isTest = PlatFormLoaderFilter.isTestEnabled();
		
		FieldElement fieldElement = getFieldElement(0, coreChipTemperatureCol);
		// Hidden when test mode is off and shown when it is on, so visibility follows the flag on
		// every pre-handling pass.
		fieldElement.setHide(!isTest);

		FieldElement fieldElement1 = getFieldElement(0, airOutletTemperatureCol);
		fieldElement1.setHide(!isTest);
		
		return super.preHandle();
	}
	
	
	@Override
	public boolean updateData() {
		int rowCount=getTableRowCount(0, new int[] {});
		for(int i=0;i<rowCount;i++){
				NodeDataBean currentNode = getNodeDataBean(0, i, airInletTemperatureCol, new int[] {});
				// equals(0.0) compares against a boxed Double, so only a Double zero matches; a
				// null or 0.0 value becomes an empty string and the cell appears blank.
				if(currentNode.getValue()==null || currentNode.getValue().equals(0.0))
					currentNode.setValue("");
				
				NodeDataBean voltageNode = getNodeDataBean(0, i, coreChipTemperatureCol, new int[] {});
				if(voltageNode.getValue()==null || voltageNode.getValue().equals(0.0))
					voltageNode.setValue("");
				
				NodeDataBean powerColNode = getNodeDataBean(0, i, airOutletTemperatureCol, new int[] {});
				if(powerColNode.getValue()==null || powerColNode.getValue().equals(0.0))
					powerColNode.setValue("");
			
		}
		return super.updateData();
	}
	
	@Override
	public int getConfigId() {
		return configId;
	}

}
