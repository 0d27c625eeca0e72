/*
 * Guards the group profiles of configs 1609 and 2165, where profile id 0 is treated as the
 * default. After rendering, the row with id 0 has its name cell and every cell of its nested table
 * locked. beforeDelete refuses to delete profile 0. For other selected rows it queries the
 * matching port-parameter config and refuses any profile id that appears in that config's
 * group-profile column. All messages go to handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组Profile
 *
 */
public class IGMPProfileHandler extends AbstractExtraHandle {
	//第一个表
	private int tableIndex1 = 0;
	public static final int PROFILEIDCOL = 0;
	public static final int PROFILENAMECOL = 1;
	
	/**
	 * IGMPPortParametersHandler uses these ids to query the profile list and to build its
	 * relevance.
	 */
	public static final int CONFIG_ID_20 = 1609;
	public static final int CONFIG_ID_30 = 2165;
	
	
	@Override
	public int[] getConfigIds() {
		return new int[]{CONFIG_ID_20,CONFIG_ID_30};
	}
	
	/**
	 * 数据渲染完成后调用的方法。
	 */
	@Override
	public boolean updateData() {
		
		//profile为0的行设置为不可编辑
		int rowCount = this.getTableRowCount(tableIndex1);
		for (int row = 0; row < rowCount; row++) {
			Long profieleId = getTableLongValue(tableIndex1, row, PROFILEIDCOL);
			// The null check comes first because profieleId == 0 unboxes the Long.
			if(profieleId!=null && profieleId == 0){
				setColEditable(tableIndex1, row, PROFILENAMECOL, false);
				
				// A row may have no nested table, in which case only the name cell is locked.
				NodeDataBean table2Bean = getTableNodeDataByPath(tableIndex1, row);
				if(table2Bean!=null){
					int tableRowCount = table2Bean.getChildCount();
					for (int row2 = 0; row2 < tableRowCount; row2++) {
						NodeDataBean tableRow = table2Bean.getChildAt(row2);
						
						int tableColCount = tableRow.getChildCount();
						for (int col2 = 0; col2 < tableColCount; col2++) {
							NodeDataBean tableCol = tableRow.getChildAt(col2);
							tableCol.setEditable(false);
						}
					}
				}
			}
		}
		
		return true;
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,boolean deleteFromDevice) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		//检查是否可以删除
		if(tableIndex == tableIndex1){
			Map<Integer,Long> deleteProfileMap = new HashMap<Integer,Long>();
			
			for(int row : rows){
				Long profieleId = getTableLongValue(tableIndex1, row, PROFILEIDCOL);
				if(profieleId!=null && profieleId==0){
					rtnValue &= false;
					String msg = ResourceManager.getMessage(this.getClass(), "CannotChangeOrDeleteDefaultProfile");
					errorList.add(msg);
					// Scanning stops at the first default profile, so later rows are not examined
					// and no port query is made.
					break;
				}else if(profieleId!=null){
					deleteProfileMap.put(row, profieleId);
				}
			}
			
			if(rtnValue){
				rtnValue &= checkProfileCanBeDelete(deleteProfileMap,errorList);
			}
		}
		
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	private boolean checkProfileCanBeDelete(Map<Integer,Long> deleteProfileMap,List<String> errorList){
		boolean rtnValue = true;
		ErrorCode errorCode = null;
		//额外查询
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// The port-parameter config queried matches the current profile config, so 1609 pairs with
		// 1611 and 2165 pairs with 2167.
		if(business.getConfigID() == CONFIG_ID_20){
			errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(IGMPPortParametersHandler.CONFIG_ID_20, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		}else{
			errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(IGMPPortParametersHandler.CONFIG_ID_30, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		}
		
		if(errorCode.getType() == 0){
			//成功
			PageDataBean pageDataBean = newConfiguration.getPageData();
			List<Long> profileIdList = pageDataBean.getTableLongColValue(0, IGMPPortParametersHandler.GROUPPROFILEIDCOL);
			Set<Long> profileSet = new HashSet<Long>();
			// The set gives quick lookups, and duplicate bindings collapse into one entry.
			profileSet.addAll(profileIdList);
			
			for(Map.Entry<Integer,Long> entry : deleteProfileMap.entrySet()){
				Long profileId = entry.getValue();
				if(profileSet.contains(profileId)){
					//该组Profile被绑定到端口上，不允许删除
					String msg = ResourceManager.getMessage(this.getClass(), "CannotDeleteHasBundleProfile");
					// For example, row index 2 holding profile 5 that is bound to a port produces
					// row 3, profile 5. Each bound profile adds its own message.
					msg = msg.replace("{param1}", String.valueOf(entry.getKey()+1));
					msg = msg.replace("{param2}", String.valueOf(profileId));
					
					errorList.add(msg);
					rtnValue &= false;
				}
			}
			
		}else{
			// A failed query blocks the delete and reports the query error.
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue &= false;
		}
		
		return rtnValue;
	}
}
