/*
 * After data is updated, clears PON and ONU values equal to 65535 in the child rows of the status
 * statistics enable table.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class StatEnableStatusExtraHandle extends AbstractExtraHandle {

    public final static int CONFIG_ID = 1321;

	@Override
	public int getConfigId(){
		return CONFIG_ID;
	}		
	
	private int tableIndex1 = 0; //业务状态统计使能表
	private int ponNum = 1; //pon端口号列
	private int onuNum = 2; //ONU端口号列
	
	
	@Override
	public boolean updateData() {
		boolean rtnValue = true ;
		TableDataBean dataBean = getPageData().getTableData(tableIndex1);
		for(int i = 0; i <dataBean.getRowCount(); ++i){
			NodeDataBean childNodeBean = getTableNodeDataByPath(tableIndex1, new int[]{ i});
			// Top-level rows without child nodes are skipped.
			if(childNodeBean.getNodes() == null)
				continue;
			
			int childCount = childNodeBean.getNodes().size();

			for(int j = 0; j < childCount; ++j){			
				// Child rows sit in table 1 under the path {i}.
				NodeDataBean ponNodeBean = getNodeDataBean(1, j , ponNum, new int[]{i });
				NodeDataBean onuNodeBean = getNodeDataBean(1, j , onuNum, new int[]{i });
				Integer ponNo = null;
				Integer onuNo = null;
				
				if(ponNodeBean != null && ponNodeBean.getValue() != null){
					// The value is parsed from its string form, so anything other than integer
					// text makes Integer.valueOf throw NumberFormatException.
					ponNo = Integer.valueOf(ponNodeBean.getValue().toString());	
					if(ponNo == 0xFFFF){
						ponNodeBean.setValue(null);//当PON口值为65535时，清空值。
					}
				}
				if( onuNodeBean != null && onuNodeBean.getValue() != null){
					onuNo = Integer.valueOf(onuNodeBean.getValue().toString());
					if(onuNo == 0xFFFF){
						onuNodeBean.setValue(null);//当ONU口值为65535时，清空ONU值。
					}
				}
			}
		}
		
		return rtnValue;
	}

}
