/*
 * Checks the E1 protection table of config 1019 before it is sent. initTabData reads the E1 data
 * table (config 852) for the same NE and object and collects every E1 whose number and switch
 * columns are both non-zero; it runs on preHandle and again on afterTabChange so the set follows
 * the latest data. beforeSend requires each active and standby E1 to be in that set and to appear
 * only once across the whole table, reporting all problems together before refusing the send.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class E1ProtectCfg3300C1ExtraHandler extends AbstractExtraHandle {

    public static final int CFG_ID_E1PROTECT = 1019;
    public static final int COL_ACTIVE_E1 = 0;
    public static final int COL_STANDBY_E1 = 1;


    /**
     * Rebuilt by initTabData and only read by beforeSend; it is cleared at the start of each
     * rebuild so E1s gone from the data table do not remain.
     */
    Set<Long> setExistE1 = new HashSet<Long>();
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
     */
    @Override
    public int getConfigId() { 
        return CFG_ID_E1PROTECT; 
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        // The && short-circuits: if the data table cannot be read, the base preHandle is not run
        // and false is returned.
        return initTabData() && super.preHandle();
    }

    /**
     * 方法说明：<br>
     * 初始化表格数据
     * 
     * @return
     */
    public boolean initTabData() {
        setExistE1.clear();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(V5Cfg3300C1ExtraHandler.CFG_ID_E1DATA,
                        business.getNeID(), business.getObjectID(), -1, -1),
                cfgBean);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (cfgBean.getPageData().getTableSize() > 0) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Both values start at 0, so a cell that is null or not a Long counts as unset
                    // and the row is skipped below.
                    long dataE1 = 0;
                    long dataSwitch = 0;
                    for (int j = 0; j < 2; j++) {
                        Object obj = dataBean.getNodeData(i, j).getValue();
                        if(obj != null && obj instanceof Long) {
                            switch(j) {
                            case 0:
                                dataE1 = (Long)obj;
                                break;
                            case 1:
                                dataSwitch = (Long)obj;
                                break;
                            default:
                                break;
                            }
                        }                      
                        
                    }
                    // Example: a row holding E1 7 with switch 1 adds 7; the same E1 with switch 0
                    // adds nothing.
                    if(dataE1 != 0 && dataSwitch != 0){
                        setExistE1.add(dataE1);                            
                    }
                }
            }            
            return true;
            
        }
        // On a failed fetch the error text is shown and false stops the caller; setExistE1 stays
        // empty after the clear above.
        handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterTabChange()
     */
    @Override
    public boolean afterTabChange() {
        return initTabData() && super.afterTabChange();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean,
     * int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        // One set serves both columns, so an E1 used as active in one row and as standby in
        // another is also a repeat. Example: row 1 has active 3 and standby 4, row 2 has active 4;
        // row 2 reports activeE1Repeat.
        Set<Long> setE1 = new HashSet<Long>();
        for (int row = 0; row < getTableRowCount(0); row++) {
            Long activeE1 = getTableLongValue(0, row, COL_ACTIVE_E1);
            Long standbyE1 = getTableLongValue(0, row, COL_STANDBY_E1);
            
            // Rows whose active E1 is null or 0 are skipped whole, standby column included;
            // messages carry the 1-based row number and the E1 value.
            if(activeE1 != null && activeE1 != 0){
                if(!setExistE1.contains(activeE1)){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "activeE1NoDef"), row + 1, activeE1));
                    rtnValue = false;                    
                } 
                if(setE1.contains(activeE1)){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "activeE1Repeat"), row + 1, activeE1));
                    rtnValue = false;                    
                } else {
                    setE1.add(activeE1);
                }

                if(!setExistE1.contains(standbyE1)){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "StandbyE1NoDef"), row + 1, standbyE1));
                    rtnValue = false;                    
                } 
                if(setE1.contains(standbyE1)){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "StandbyE1Repeat"), row + 1, standbyE1));
                    rtnValue = false;                    
                } else {
                    setE1.add(standbyE1);
                }               
                
            }
        }
        if(!errors.isEmpty()){
            handErrorMag(errors);
        }
        // Every row is checked before returning, so all errors are shown at once; the base
        // beforeSend runs only when none were found.
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }
    
    
}
