/*
 * Handles the smart grid server config ids 3863 and 4248. After the base init has run, it marks NE
 * type 222 as supporting same-type devices.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/**
 * Description: 智能电网服务器配置扩展处理类
 */
public class SmartGridServerConfigExtraHandle
        extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 3863,
                4248, };
    }

    @Override
    public void initConfigData(PageDataBean pageData,
                               PageElement pageElement,
                               BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);

        // The check reads this.business, so it must stay after the super call.
        if (this.business.getNeType() == 222) {
            this.business.setSupSameTypeDevice(true);
        }
    }

}
