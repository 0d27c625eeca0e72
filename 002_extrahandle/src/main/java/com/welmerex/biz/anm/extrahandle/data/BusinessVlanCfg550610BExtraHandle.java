/*
 * Checks that the start VLAN of a row in the first table is not greater than its end VLAN whenever
 * either column is edited. validateData maps its local table index through the offset, reads both
 * cells of the edited row and passes them to checkVLanRange. That method adds a message to a
 * shared error list, and the list is always handed to handErrorMag. Under global configuration
 * each message is prefixed with the currentCfgStr text.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @type 业务VLAN配置.
 */
public class BusinessVlanCfg550610BExtraHandle extends AbstractExtraHandle{
	

	/** 表的编号. */
	private int tableIndex1 = 0;
	
	public static final int STARTVLANCOL = 2;
	public static final int ENDVLANCOL = 3;
	
	public static final int CONFIGID = 5422;

	@Override
	public int getConfigId() {
		return CONFIGID;
	}

	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {

		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		// Incoming table indexes include getTableIndexOffset(), so local index 0 must be shifted
		// before it is compared.
		int tableIndex1Id = getTableIndexOffset() + tableIndex1;
		
		if (tableIndex == tableIndex1Id) { // table 1
			if (curCol == STARTVLANCOL || curCol == ENDVLANCOL) { // 起始VLAN，结束VLAN
				// 起始VLAN列值
				NodeDataBean startValue = getNodeDataBean(tableIndex, curRow
						, STARTVLANCOL);
				// 结束VLAN列值
				NodeDataBean endValue = getNodeDataBean(tableIndex, curRow
						, ENDVLANCOL);
				String globleCfgName = "";
				// Only global configuration gets the prefix; every other type leaves it empty.
				if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
					globleCfgName = ResourceManager.getMessage(this.getClass(),"currentCfgStr") ;
				}
				rtnVlan &= checkVLanRange(globleCfgName, startValue, endValue,
						curRow, errorList);
			}
		}
		handErrorMag(errorList);
		return rtnVlan;
	}
	
	/**
	 * 校验起始VLAN，结束VLAN.起始VLAN不能大于结束VLAN
	 * @param globleCfgName    String 前缀
	 * @param startValueBean   NodeDataBean 起始VLAN值
	 * @param endValueBean     NodeDataBean 结束VLAN值
	 * @param row              int 行索引
	 * @param errorList        List 错误列表
	 * @return    boolean 校验结果
	 */
	private boolean checkVLanRange(String globleCfgName, NodeDataBean startValueBean, 
			NodeDataBean endValueBean, int row, List<String> errorList) {

		Object startValue = startValueBean.getValue();
		Object endValue = endValueBean.getValue();
		// The range is checked only when both cells are filled; a blank start or end passes.
		if (startValue != null && endValue != null) {
			if(getLong(startValue)>getLong(endValue) ){
				String msg =  ResourceManager.getMessage(this.getClass(),"startVlanCannotGreaterThanEndValn");
				// The row is reported 1-based, e.g. start 200 and end 100 on row index 4 gives a
				// message with 5 in place of {param1}.
				msg = msg.replace("{param1}", String.valueOf(row+1));
				errorList.add(globleCfgName  + msg);
				return false;
			}
		}
		return true;
	}
	
	private long getLong(Object value){
		// Any value that is not a Long counts as 0, so such a start never exceeds a Long end.
		if(value!=null && value instanceof  Long){
			return (long)(Long)value;
		}
		return 0L;
	}
}
