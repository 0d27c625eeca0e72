/*
 * Enforces ordering rules between the rate columns of the xDSL data rate profile table, and locks
 * rows whose profile ID is 0 on each data update. afterEdit checks only the pairs that include the
 * edited column. It reports the first broken rule through handErrorMag and returns false.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

public class XDSLDataRateProfileExtraHandler extends AbstractExtraHandle {
	private static final int PROFILEID_COL = 0;
	private static final int MINIMUM_DATA_RATE = 2;
	private static final int MAXIMUM_DATA_RATE = 4;
	private static final int MINIMUM_DATA_RATE_IN_LOW_POWER_STATE = 5;
	private static final int MAXIMUM_DATA_RATE_IN_LOW_POWER_STATE = 8;
	private static final int MINIMUM_EXPECTED_THROUGHPUT = 13;
	private static final int MAXIMUM_EXPECTED_THROUGHPUT = 14;
	

	/**
	 * Message texts come from the VDSLServiceProfile5220ExtraHandle bundle.
	 */
	private ResourceBundle resource = ResourceManager.getBundle(VDSLServiceProfile5220ExtraHandle.class);
	
	@Override
	public int getConfigId() {
		return 5713;
	}

	@Override
    public boolean updateData() {
        TableDataBean tableDataBean = getPageData().getTableData(0);
        int tableCount = tableDataBean.getRowCount();
        for (int curRow = 0; curRow < tableCount; curRow++) {
        	 NodeDataBean profileId = getNodeDataBean(0, curRow, PROFILEID_COL);
        	 Long profileIdValue = getLongValue(profileId);
        	 
        	 // A null profile ID leaves the row's editability unchanged, as does any nonzero ID.
        	 if (profileIdValue != null) {
             	if(profileIdValue.equals(0L)) 
             	{
             		setRowEditable(0, curRow, false, getSelectMainRow());
             		continue;
             	}
             }
        }
        return super.updateData();
    }

	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		int colOff=0;
		// Outside general config every column sits two places further right. For example, the
		// minimum data rate moves from column 2 to column 4, the index of MAXIMUM_DATA_RATE in
		// general config.
		if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
		{
			colOff=2;
		}
		if (curCol == MINIMUM_DATA_RATE + colOff || curCol == MINIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff) {
			NodeDataBean inetModeBean1 = getNodeDataBean(tableIndex, curRow, MINIMUM_DATA_RATE + colOff);
			NodeDataBean inetModeBean2 = getNodeDataBean(tableIndex, curRow, MINIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff);
			// Both cells must hold a Long; a null value would throw when unboxed to long.
			long int1 = (Long) inetModeBean1.getValue();
			long int2 = (Long) inetModeBean2.getValue();
			// The minimum data rate may not be below the low power state minimum. For example,
			// 1000 against 2000 fails with MinMaxRelation1.
			if (int1 < int2) {
				handErrorMag(resource.getString("MinMaxRelation1").replace("{row}", curRow + 1 + ""));
				return false;
			}
		}
		
		if (curCol == MAXIMUM_DATA_RATE + colOff || curCol == MAXIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff) {
			NodeDataBean inetModeBean1 = getNodeDataBean(tableIndex, curRow, MAXIMUM_DATA_RATE + colOff);
			NodeDataBean inetModeBean2 = getNodeDataBean(tableIndex, curRow, MAXIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff);
			long int1 = (Long) inetModeBean1.getValue();
			long int2 = (Long) inetModeBean2.getValue();
			// Likewise, the maximum data rate may not be below the low power state maximum.
			if (int1 < int2) {
				handErrorMag(resource.getString("MinMaxRelation3").replace("{row}", curRow + 1 + ""));
				return false;
			}
		}
		
		if (curCol == MINIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff || curCol == MAXIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff) {
			NodeDataBean inetModeBean1 = getNodeDataBean(tableIndex, curRow, MINIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff);
			NodeDataBean inetModeBean2 = getNodeDataBean(tableIndex, curRow, MAXIMUM_DATA_RATE_IN_LOW_POWER_STATE + colOff);
			long int1 = (Long) inetModeBean1.getValue();
			long int2 = (Long) inetModeBean2.getValue();
			// Editing either low power bound requires its minimum not to exceed its maximum. An
			// edit of the low power minimum runs both this check and the first one.
			if (int1 > int2) {
				handErrorMag(resource.getString("MinMaxRelation2").replace("{row}", curRow + 1 + ""));
				return false;
			}
		}
		
		
		if (curCol == MINIMUM_EXPECTED_THROUGHPUT + colOff || curCol == MAXIMUM_EXPECTED_THROUGHPUT + colOff) {
			NodeDataBean inetModeBean1 = getNodeDataBean(tableIndex, curRow, MINIMUM_EXPECTED_THROUGHPUT + colOff);
			NodeDataBean inetModeBean2 = getNodeDataBean(tableIndex, curRow, MAXIMUM_EXPECTED_THROUGHPUT + colOff);
			long int1 = (Long) inetModeBean1.getValue();
			long int2 = (Long) inetModeBean2.getValue();
			// Expected throughput follows the same rule. For example, a minimum of 500 with a
			// maximum of 400 fails with MinMaxRelation4.
			if (int1 > int2) {
				handErrorMag(resource.getString("MinMaxRelation4").replace("{row}", curRow + 1 + ""));
				return false;
			}
		}


		// Rows that break no rule pass here without the superclass afterEdit being consulted.
		return true;
	}
	
	
}
