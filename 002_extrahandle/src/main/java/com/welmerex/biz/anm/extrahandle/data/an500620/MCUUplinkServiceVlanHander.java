/*
 * Checks the VLAN rows of a service VLAN configuration before they are edited or sent, and reports
 * problems through one shared error list. In global and board configurations, the rows live in
 * nested tables under each row of table 0. Column 1 of that outer row gives a name used to prefix
 * messages. In the general configuration, the rows sit directly in table 0. beforeSend and
 * validateData both feed the list through the private check methods and pass it to handErrorMag
 * once at the end. The check that at most one single-VLAN row is untagged runs only in beforeSend.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MCU MCUUplinkServiceVlanHander
 */
public class MCUUplinkServiceVlanHander extends AbstractExtraHandle { 
	
	/**
	 * 表一索引
	 */
	private int tableIndex1 = 0;
	
	/**
	 * Index of the nested VLAN table used outside the general configuration; validateData checks
	 * its rows, and preHandle opens its service ID column.
	 */
	private int tableIndex2 = 1;
	
	/**
	 * Column of table 0 whose text, followed by a comma, prefixes every message raised for that
	 * row's nested table.
	 */
	private int CONFIGNAMECOL = 1;// 全局配置项名称
	
	/**
	 * 业务ID列
	 */
	public static final int SERVICEIDCOL = 0;
	/**
	 * 业务名称
	 */
	public static final int SERVICENAMECOL = 1;
	
	/**
	 * 起始VLAN列
	 */
	public static final int STARTVLANCOL = 2;
	
	/**
	 * 结束VLAN列
	 */
	public static final int ENDVLANCOL = 3; 
	
	/**
	 * Untag
	 */
	private int tagCol = 5;
	
	public static final int CONFIGID = 1762;

	@Override
	public int getConfigId() {
		return CONFIGID;
	}
	
	@Override
	public boolean preHandle() {
		
		// Only the global configuration opens the service ID column for editing; other
		// configuration types go straight to the base handling.
		if ( business.getConfigType() == ConfigType.GLOBAL_CONFIG){//全局配置
			//业务ID可编辑
			setColEditable(tableIndex2, SERVICEIDCOL, true);
		}
		return super.preHandle();
	 }
	
	@Override
	public boolean beforeSend(boolean toDev,int[] rows) {
		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		
		// Global and board configurations walk the outer rows of table 0 and validate every nested
		// row under each one.
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {// 全局配置、单板配置
			int[] toSendRows = null;
			// A null rows array means every outer row is checked; otherwise only the given indices
			// are, so rows {2} validates only the nested table under outer row 2.
			if (null != rows) {
				toSendRows = rows;
			} else {
				int rowCount = getTableRowCount(tableIndex1, new int[0]);
				toSendRows = new int[rowCount];
				for(int i=0;i<rowCount;i++){
					toSendRows[i]=i;
				}
			}
			
			int toSendRowCount = toSendRows.length;
			for (int row = 0; row < toSendRowCount; row++) {
				int rowIndex = toSendRows[row];
				String name = this.getTableStrValue(tableIndex1, rowIndex, CONFIGNAMECOL);
				// The comma separates the row's configuration name from the message text, so
				// messages read as name,message.
				name = name + ",";// 前缀
				
				// Fetches the nested table under this outer row; a null result means there is
				// nothing to check, and the row is skipped.
				NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, new int[] { rowIndex });
				if (table2 != null) {
					int table2RowCount = table2.getChildCount();
					for (int row2 = 0; row2 < table2RowCount; row2++) {
						NodeDataBean table2Row = table2.getChildAt(row2);
						
						//校验业务id不允许为空
						NodeDataBean serviceIdNodeDataBean = table2Row.getChildAt(SERVICEIDCOL);
						// The literal 1 is the nested table index, which the message shows as
						// table 2. checkServiceId returns whether the whole shared list is still
						// empty, so it also yields false when an earlier row already added an
						// error.
						rtnVlan &= checkServiceId(name, serviceIdNodeDataBean, 1 ,row2, errorList);
						
						// 校验VLAN范围
						NodeDataBean startColValue = table2Row.getChildAt(STARTVLANCOL);
						NodeDataBean endColValue = table2Row.getChildAt(ENDVLANCOL);
						NodeDataBean tagColValue = table2Row.getChildAt(tagCol);
						// The range and untag checks run independently on the same row, so both
						// errors can be reported together.
						rtnVlan &= checkVLanRange(name, startColValue, endColValue, row2, errorList);
						rtnVlan &= checkVLanUntag(name, startColValue, endColValue, tagColValue, row2, errorList);
					}
				}
			}
		} else {// 通用配置
			// The general configuration ignores rows, checks every row of table 0, and adds no
			// name prefix.
			int rowCount = getTableRowCount(tableIndex1, new int[0]);
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean startValue = getNodeDataBean(tableIndex1, row, STARTVLANCOL, new int[0]);
				NodeDataBean endValue = getNodeDataBean(tableIndex1, row, ENDVLANCOL, new int[0]);
				NodeDataBean tagValue = getNodeDataBean(tableIndex1, row, tagCol, new int[0]);
				rtnVlan &= checkVLanRange("", startValue, endValue, row, errorList);
				rtnVlan &= checkVLanUntag("", startValue, endValue, tagValue, row, errorList);
			}
		}
		
		// 校验无Tag 媒体类型占用
		rtnVlan &= this.checkVLanUntagUsed(errorList);
		
		// The untag usage check just above always scans all rows, even when rows limits the
		// per-row checks; messages from every check are shown together here.
		handErrorMag(errorList);
		return rtnVlan;
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();

		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {// 全局配置、单板配置
			// Only edits to the start or end VLAN column of the nested table trigger the range and
			// untag checks, prefixed by the currentCfgStr message instead of a row name.
			if (tableIndex == tableIndex2 && (curCol == STARTVLANCOL || curCol == ENDVLANCOL)) {
				NodeDataBean startValue = getNodeDataBean(tableIndex, curRow, STARTVLANCOL, new int[0]);
				NodeDataBean endValue = getNodeDataBean(tableIndex, curRow, ENDVLANCOL, new int[0]);
				NodeDataBean tagValue = getNodeDataBean(tableIndex, curRow, tagCol, new int[0]);
				String currentCfgStr = ResourceManager.getMessage(this.getClass(), "currentCfgStr");
				rtnVlan &= this.checkVLanRange(currentCfgStr, startValue, endValue, curRow, errorList);
				rtnVlan &= this.checkVLanUntag(currentCfgStr, startValue, endValue, tagValue, curRow, errorList);
			}else if(tableIndex == tableIndex2 && curCol==SERVICEIDCOL){
				String currentCfgStr = ResourceManager.getMessage(this.getClass(), "currentCfgStr");
				NodeDataBean serviceIdNodeDataBean = getNodeDataBean(tableIndex, curRow, SERVICEIDCOL, new int[0]);
				rtnVlan &= checkServiceId(currentCfgStr, serviceIdNodeDataBean, tableIndex ,curRow, errorList);
			}
		} else {// 通用配置
			// In the general configuration, only start and end VLAN edits in table 0 are checked.
			if (tableIndex == tableIndex1 && (curCol == STARTVLANCOL || curCol == ENDVLANCOL)) {
				NodeDataBean startValue = getNodeDataBean(tableIndex, curRow, STARTVLANCOL, new int[0]);
				NodeDataBean endValue = getNodeDataBean(tableIndex, curRow, ENDVLANCOL, new int[0]);
				NodeDataBean tagValue = getNodeDataBean(tableIndex, curRow, tagCol, new int[0]);
				rtnVlan &= this.checkVLanRange("", startValue, endValue, curRow, errorList);
				rtnVlan &= this.checkVLanUntag("", startValue, endValue, tagValue, curRow, errorList);
			}
		}
		// Unlike beforeSend, field validation does not run the single-untag usage check.
		handErrorMag(errorList);
		return rtnVlan;
	}
	
	/**
	 * MCU 业务id不允许为空值校验
	 * @param globleCfgName
	 * @param nodeDataBean
	 * @param tableIndex
	 * @param rowIndex
	 * @param errorList
	 * @return
	 */
	private boolean checkServiceId(String globleCfgName, NodeDataBean nodeDataBean, int tableIndex, int rowIndex, List<String> errorList){
		// A missing node or a null value counts as empty; String.format fills the message with the
		// table number and the row number, both one-based.
		if (nodeDataBean == null||nodeDataBean.getValue()==null) {
			String msg = ResourceManager.getMessage(this.getClass(), "serviceIdNotNull");
			msg = String.format(msg, tableIndex+1,rowIndex+1);
			errorList.add(globleCfgName + msg);
		}
		return errorList.isEmpty();
	}

	/**
	 * 校验VLAN范围
	 * @param globleCfgName
	 * @param startValueBean
	 * @param endValueBean
	 * @param row
	 * @param errorList
	 * @return
	 */
	private boolean checkVLanRange(String globleCfgName, NodeDataBean startValueBean, NodeDataBean endValueBean, int row, List<String> errorList) {
		boolean rtnVlan = true;
		Object startValue = startValueBean.getValue();
		Object endValue = endValueBean.getValue();

		// Nothing is reported while either bound is null. For example, start 100 and end 50 at row
		// index 3 adds the startVlanCannotGreaterThanEndValn message with {param1} set to 4.
		if (startValue != null && endValue != null && this.getLong(startValue) > this.getLong(endValue)) {
			rtnVlan &= false;
			String msg = ResourceManager.getMessage(this.getClass(), "startVlanCannotGreaterThanEndValn");
			msg = msg.replace("{param1}", String.valueOf(row + 1));
			errorList.add(globleCfgName + msg);
		}
		return rtnVlan;
	}

	/**
	 * Turns a cell value into a number for comparison; only Long values count, so null or any
	 * other type reads as 0.
	 */
	private long getLong(Object value) {
		if (value != null && value instanceof Long) {
			return (Long) value;
		}
		return 0;
	}
	
	/**
	 * 起始VLAN与结束VLAN不一样时,Untag列只能是Tag的
	 * @param globleCfgName
	 * @param startValueBean
	 * @param endValueBean
	 * @param tagValueBean Untag列
	 * @param row 
	 * @param errorList
	 * @return
	 */
	private boolean checkVLanUntag(String globleCfgName, NodeDataBean startValueBean, NodeDataBean endValueBean, NodeDataBean tagValueBean, int row, List<String> errorList) {
		boolean rtnVlan = true;
		Object startValue = startValueBean.getValue();
		Object endValue = endValueBean.getValue();
		Object tagValue = tagValueBean.getValue();
		
		//Untag
		if (tagValue != null && this.getLong(tagValue) == 0) {
			// An untag row must cover exactly one VLAN: start 10, end 20 with tag 0 is rejected,
			// while start 10, end 10 passes.
			if (startValue != null && endValue != null 
					&& this.getLong(startValue) != this.getLong(endValue)) {
				rtnVlan &= false;
				String msg = ResourceManager.getMessage(this.getClass(), "untagTypeCannotInMoreThanOneVlan");
				msg = msg.replace("{param1}", String.valueOf(row + 1));
				errorList.add(globleCfgName + msg);
			}
		}		
		
		return rtnVlan;
	}
	
	/**
	 * 校验全局/专有VLAN配置中,不允许多于一行为Untag
	 * @param errorList
	 * @return
	 */
	private boolean checkVLanUntagUsed(List<String> errorList) {
		boolean rtnVlan = true;		
	
		// Global and board configurations check each outer row's nested table on its own, so one
		// untag row is allowed per nested table.
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {// 全局配置、单板配置
			int rowCount = getTableRowCount(tableIndex1, new int[0]);
			for (int row = 0; row < rowCount; row++) {
				String name = this.getTableStrValue(tableIndex1, row, CONFIGNAMECOL);
				name = name + ",";// 前缀
				
				NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, new int[] { row });
				if (table2 != null) {
					rtnVlan &= this.checkTableVLanUntagUsed(name, table2, errorList);
				}
			}
		} else {// 通用配置
			// The general configuration checks the whole of table 0 as a single group.
			NodeDataBean table1Node = this.getPageData().getTableData(tableIndex1).getNodeData();
			rtnVlan &= this.checkTableVLanUntagUsed("", table1Node, errorList);
		}
		
		return rtnVlan;
	}
	
	private boolean checkTableVLanUntagUsed(String globleCfgName, NodeDataBean tableNode, List<String> errorList) {
		boolean rtnVlan = true;		
		
		int rowCount = tableNode.getChildCount();
		// Maps each qualifying row index to its VLAN; only the keys are used in the message.
		Map<Integer, Long> untagVLanMap = new HashMap<Integer, Long>(); 
		
		for(int row = 0;row < rowCount;row++){
			NodeDataBean table2Row = tableNode.getChildAt(row);
			NodeDataBean startColValue = table2Row.getChildAt(STARTVLANCOL);
			NodeDataBean endColValue = table2Row.getChildAt(ENDVLANCOL);
			NodeDataBean tagColValue = table2Row.getChildAt(tagCol);
			Object startValue = startColValue.getValue();
			Object endValue = endColValue.getValue();
			Object tagValue = tagColValue.getValue();
			
			// A row qualifies when its tag value reads 0 and its start equals its end, which is
			// the single-VLAN untag case.
			if (tagValue != null && this.getLong(tagValue) == 0) {
				if (startValue != null && endValue != null 
						&& this.getLong(startValue) == this.getLong(endValue)) {
					untagVLanMap.put(row, this.getLong(startValue));
				}
			}
		}
		
		if(!untagVLanMap.isEmpty()){
			// Two or more qualifying rows are an error. For example, rows 0 and 2 give [1][3] in
			// the message, listed in HashMap key order.
			if(untagVLanMap.size()>1){
				// 处理错误信息
				StringBuilder rowNoStr = new StringBuilder();
				for(Integer row:untagVLanMap.keySet()){
					rowNoStr.append("[").append(row + 1).append("]");
				}
				rtnVlan &= false;
				String msg = ResourceManager.getMessage(this.getClass(), "moreThanOneUntageType");
				msg = msg.replace("{param1}", rowNoStr.toString());
				errorList.add(globleCfgName + msg);
			}
		}
		
		return rtnVlan;
	}
}
