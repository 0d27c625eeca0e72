/*
 * Before a send, checks each row of table 0: the nearest distance in column 4 must not be above
 * the farthest in column 3, and their difference must lie between 20000 and 40000 inclusive. The
 * first row that fails stops the send with a message carrying its one-based row number.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class ONUDistanceExtraHandle extends AbstractExtraHandle {
	    
	private static final int CONFIG_ID=5879;
	
	private static final int FARTHEST_DISTANCE_COL=3;
	
	private static final int NEAREST_DISTANCE_COL=4;
	
	private ResourceBundle resource = ResourceManager.getBundle(ONUDistanceExtraHandle.class);
	  
	@Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int tableRowCount=this.getTableRowCount(0);
		for(int row=0;row<tableRowCount;row++){
			
			NodeDataBean farthestNode=this.getNodeDataBean(
					0, row, FARTHEST_DISTANCE_COL);
			long farthestValue=this.getLongValue(farthestNode);
			
			NodeDataBean nearestNode=this.getNodeDataBean(
					0, row, NEAREST_DISTANCE_COL);
			long nearestValue=this.getLongValue(nearestNode);
			
			if(nearestValue>farthestValue){
				// The message gets row + 1, so the first table row is reported as 1.
				String msg=this.resource.getString("DistanceValidateError").replace("{param}", row+1+"");
				this.handErrorMag(msg);
				return false;
			}
			long value=farthestValue-nearestValue;
			// Both bounds are allowed; for example farthest 50000 with nearest 20000 gives 30000
			// and passes, while nearest 40000 gives 10000 and fails.
			if((value<20000)||(value>40000)){
				// 最远测距和最近测距差值需在20000与40000之间
				String msg=this.resource.getString("DistanceError").replace("{param}", row+1+"");
				this.handErrorMag(msg);
				return false;
			}
		}
		// The base class check runs only when every row passed both tests.
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
    

}
