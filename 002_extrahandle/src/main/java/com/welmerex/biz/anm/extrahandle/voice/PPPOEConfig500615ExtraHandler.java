/*
 * Stops PPPoE from being enabled while DHCP is enabled. preHandle queries config 1051 for the same
 * NE and object and reads row 0, column 0 of its first table; a value of 1 marks DHCP as enabled.
 * validateData then rejects setting column 0 of this page to 1 in that case and shows an error
 * message.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 1069页面，启用/禁用的处理
 * 
 * 
 */
public class PPPOEConfig500615ExtraHandler extends AbstractExtraHandle {
    /**
     * 功能模块ID
     */
    public final static int CONFIG_ID = 1069;

    public static final int COL_PPPOE_ENABLE = 0;

    /**
     * Reset to false on every preHandle, so a failed query or an empty table leaves PPPoE
     * unrestricted.
     */
    private boolean isDHCPEnable;

    @Override
    public int getConfigId() {

        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        isDHCPEnable = false;
        // 查询1051页面的配置，取DHCP启用状态
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1051,
                        business.getNeID(), business.getObjectID(), -1, -1),
                newConfiguration);
        // A failed query shows the error and returns false.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean.getRowCount() > 0) {
                // The cell value is converted through its string form, so it must print as a
                // decimal integer.
                long value = Long.valueOf(dataBean.getNodeData(
                        0, 0).getValue().toString());
                isDHCPEnable = (value == 1);
            }

        }
        return rtnValue;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnResult = true;
        
        if (curCol == COL_PPPOE_ENABLE) {
            Long enabled = getTableLongValue(tableIndex, curRow, curCol);
            // An empty enable cell fails validation without a message.
            if(enabled == null) {
                return false;
            }
            boolean enable = (enabled == 1);
            if (enable && isDHCPEnable) {
                // DHCP已启用时，PPPOE设为启用则报错
                handErrorMag(ResourceManager.getMessage(PPPOEConfig500615ExtraHandler.class, "enableConflictError"));
                rtnResult = false;
            }
        }
        return rtnResult;
    }
}
