/*
 * Checks each row of table 0 before the configuration is sent: the minimum data rate in the
 * low-power state may not exceed the normal minimum data rate. Downstream is checked first, then
 * upstream. A missing cell value counts as 0. The first failing row stops the send with a message
 * naming its 1-based row number, and if every row passes the decision goes to the base class.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public class VDSLServiceProfile5220ExtraHandle extends AbstractExtraHandle {

    /**
     * Column indices into table 0; beforeSend reads their cells as strings.
     */
    private static final int MIN_DATA_RATE_DOWNSTREAM_COL = 6;
    private static final int MIN_DATA_RATE_UPSTREAM_COL = 7;
    
    private static final int MIN_DATE_RATE_IN_LOW_POWER_STATE_DOWNSTREAM_COL = 10;
    private static final int MIN_DATE_RATE_IN_LOW_POWER_STATE_UPSTREAM_COL = 11;
    
    private ResourceBundle resource = ResourceManager.getBundle(VDSLServiceProfile5220ExtraHandle.class);
    
    @Override
    public int getConfigId() {
        return 5617;
    }

    @Override
    public boolean beforeSend(boolean isCmd, int[] globalParam) {
        int rowCount = getTableRowCount(0);
        for(int row = 0; row < rowCount; row++){
            String minDataRateDownStreamStr = getPageData().getTableStrValue(0, row, MIN_DATA_RATE_DOWNSTREAM_COL);
            String minDateRateUpStreamStr = getPageData().getTableStrValue(0, row, MIN_DATA_RATE_UPSTREAM_COL);
            
            String minDateRateInLowPowerStateDownStreamStr = getPageData().getTableStrValue(0, row, MIN_DATE_RATE_IN_LOW_POWER_STATE_DOWNSTREAM_COL);
            String minDateRateInLowPowerStateUpStreamStr = getPageData().getTableStrValue(0, row, MIN_DATE_RATE_IN_LOW_POWER_STATE_UPSTREAM_COL);
            
            // A null cell reads as 0, and a non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            int minDateRateDownStream = minDataRateDownStreamStr == null ? 0 : Integer.valueOf(minDataRateDownStreamStr);
            int minDateRateUpStream = minDateRateUpStreamStr == null ? 0 : Integer.valueOf(minDateRateUpStreamStr);
            int minDateRateInLowPowerStateDownStream = minDateRateInLowPowerStateDownStreamStr == null ? 0 : Integer.valueOf(minDateRateInLowPowerStateDownStreamStr);
            int minDateRateInLowPowerStateUpStream = minDateRateInLowPowerStateUpStreamStr == null ? 0 : Integer.valueOf(minDateRateInLowPowerStateUpStreamStr);
            
            // Only a strictly larger low-power rate fails, and equal rates pass. Example: a normal
            // downstream rate of 1000 with a low-power rate of 1200 at row index 0 is rejected,
            // and "{row}" becomes "1", since row + 1 is added before the empty string is joined.
            if(minDateRateInLowPowerStateDownStream > minDateRateDownStream){
                handErrorMag(resource.getString("minDataRateDownStreamTip").replace("{row}", row+1+""));
                return false;
            }
            if(minDateRateInLowPowerStateUpStream > minDateRateUpStream){
                handErrorMag(resource.getString("minDataRateUpStreamTip").replace("{row}", row+1+""));
                return false;
            }
        }
        
        return super.beforeSend(isCmd, globalParam);
    }
}
