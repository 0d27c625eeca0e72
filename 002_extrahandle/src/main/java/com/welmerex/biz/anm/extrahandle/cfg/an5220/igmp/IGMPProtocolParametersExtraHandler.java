/*
 * Enforces ordering rules between IGMP query timers, per cell edit in afterEdit and for every row
 * of the first table in beforeSend. The general query interval must be strictly greater than its
 * response time, while the last member query interval only has to be at least its response time. A
 * failing row is reported through MinMaxRelation1 or MinMaxRelation2 with a 1-based row number,
 * and the edit or send is refused.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class IGMPProtocolParametersExtraHandler extends AbstractExtraHandle {
	private static final int GENERAL_QUERY_INTERVAL = 1;
	private static final int GENERAL_QUERY_RESPONSE_TIME = 2;
	private static final int LAST_MEMBER_QUERY_INTERVAL = 3;
	private static final int LAST_MEMBER_QUERY_RESPONSE_TIME = 5;
	private ResourceBundle resource = ResourceManager.getBundle(IGMPProtocolParametersExtraHandler.class);
	@Override
	public int getConfigId() {
		return 5722;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Outside general configuration, edits to the first table are accepted without any check;
		// beforeSend still validates those rows.
		if(!business.isGeneralConfig() && tableIndex == 0)
			return true;
		if(GENERAL_QUERY_INTERVAL == curCol || GENERAL_QUERY_RESPONSE_TIME == curCol){
			
			NodeDataBean inetModeBean1=getNodeDataBean(tableIndex, curRow, GENERAL_QUERY_INTERVAL,getSelectMainRow());
			NodeDataBean inetModeBean2=getNodeDataBean(tableIndex, curRow, GENERAL_QUERY_RESPONSE_TIME,getSelectMainRow());

			long value1 = (Long)inetModeBean1.getValue();
			long value2 = (Long)inetModeBean2.getValue();
			// Equal values fail here: an interval of 10 with a response time of 10 is rejected,
			// while 11 with 10 passes.
			if(!(value1 > value2)){
				handErrorMag(resource.getString("MinMaxRelation1").replace("{row}", (curRow+1)+""));
				return false;
			}
		}
		if(LAST_MEMBER_QUERY_INTERVAL == curCol || LAST_MEMBER_QUERY_RESPONSE_TIME == curCol){
			
			NodeDataBean inetModeBean1=getNodeDataBean(tableIndex, curRow, LAST_MEMBER_QUERY_INTERVAL,getSelectMainRow());
			NodeDataBean inetModeBean2=getNodeDataBean(tableIndex, curRow, LAST_MEMBER_QUERY_RESPONSE_TIME,getSelectMainRow());
			long value1 = (Long)inetModeBean1.getValue();
			long value2 = (Long)inetModeBean2.getValue();
			// Unlike the general query pair, equal values pass here: 10 and 10 is accepted, while
			// 9 and 10 is rejected.
			if(value1 < value2){
				handErrorMag(resource.getString("MinMaxRelation2").replace("{row}", (curRow+1)+""));
				return false;
			}
		
		}
		return true;
	}
	
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
			int tableRowCount = getTableRowCount(0);
			int tableIndex = getTableIndexOffset() + 0;
			for(int row =0;row< tableRowCount; row++){
				NodeDataBean inetModeBean1;
				NodeDataBean inetModeBean2;
				NodeDataBean inetModeBean3;
				NodeDataBean inetModeBean4;
				int selectMainRow = getSelectMainRow();
				int theRow = row;
				// Outside general configuration, each loop index selects a main row and row 0
				// inside it is read; otherwise the selected main row is kept and the loop walks
				// its rows.
				if(!business.isGeneralConfig()){
					selectMainRow = row;
					theRow = 0;
				}
				inetModeBean1=getNodeDataBean(tableIndex, theRow, GENERAL_QUERY_INTERVAL,selectMainRow);
				inetModeBean2=getNodeDataBean(tableIndex, theRow, GENERAL_QUERY_RESPONSE_TIME,selectMainRow);
				inetModeBean3=getNodeDataBean(tableIndex, theRow, LAST_MEMBER_QUERY_INTERVAL,selectMainRow);
				inetModeBean4=getNodeDataBean(tableIndex, theRow, LAST_MEMBER_QUERY_RESPONSE_TIME,selectMainRow);

				long value1 = (Long)inetModeBean1.getValue();
				long value2 = (Long)inetModeBean2.getValue();
				if(!(value1 > value2)){
					handErrorMag(resource.getString("MinMaxRelation1").replace("{row}", (row+1)+""));
					return false;
				}
				
				long value3 = (Long)inetModeBean3.getValue();
				long value4 = (Long)inetModeBean4.getValue();
				if(value3 < value4){
					handErrorMag(resource.getString("MinMaxRelation2").replace("{row}", (row+1)+""));
					return false;
				}
			}

			return true;
		}
}
