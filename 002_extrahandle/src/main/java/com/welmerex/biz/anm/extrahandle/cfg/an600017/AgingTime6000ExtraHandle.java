/*
 * Shows aging time configuration 1259 and makes the whole page read-only when
 * NeObjectUtil.isBusinessVolt reports true for this NE.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class AgingTime6000ExtraHandle extends AbstractExtraHandle{
    public int getConfigId() {
        return 1259;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // The base initialisation runs first, so the read-only setting applies to the fully
        // prepared page element.
        super.initConfigData(pageData, pageElement, bean);
        if (NeObjectUtil.isBusinessVolt(bean.getNeID())) {
            BizTableUtil.setReadOnly(pageElement);
        }
    }
}
