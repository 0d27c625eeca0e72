/*
 * Enables or locks the Option 82 and PPPoE columns of table 0 according to the global switch
 * stored in configuration 8122. The switch is read once, when the page is prepared. A failed read
 * shows the error and makes preHandle return false.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class ConfigOption82SwitchExtraHandler extends AbstractExtraHandle {
    private static final int SWITCH_INDEX = 0;
    private static final int OPTION82_ENABLE = 3;
    private static final int PPPOE_ENABLE = 4;

    @Override
    public int getConfigId() {
        return 8120;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        ConfigurationBean globalSwitch = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(8122, business.getNeID(), business.getNeID(), -1, -1), globalSwitch);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableDataBean dataBean = globalSwitch.getPageData().getTableData(SWITCH_INDEX);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // A value of 1 makes both columns editable, and any other value makes them
                    // read-only. Each row overwrites the previous setting, so with several rows
                    // the last row decides.
                    long switchValue = globalSwitch.getPageData().getTableLongValue(SWITCH_INDEX, i, SWITCH_INDEX);
                    if (switchValue == 1) {
                        getPageElement().getTableElement(SWITCH_INDEX).getFieldElement(OPTION82_ENABLE)
                                .setEditable(true);
                        getPageElement().getTableElement(SWITCH_INDEX).getFieldElement(PPPOE_ENABLE).setEditable(true);
                    } else {
                        getPageElement().getTableElement(SWITCH_INDEX).getFieldElement(PPPOE_ENABLE)
                                .setEditable(false);
                        getPageElement().getTableElement(SWITCH_INDEX).getFieldElement(OPTION82_ENABLE)
                                .setEditable(false);
                    }
                }
            }
        }
        // The base preHandle always runs first, even after a failed read, because it sits on the
        // left of &&.
        return super.preHandle() && rtnValue;
    }
}
