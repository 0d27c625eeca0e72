/*
 * For config 0xE30, lets the base class set up the page and then takes the DELETE operation out of
 * the page element's operation list, so that page offers no delete operation.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class HcuParaConfigExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 0xE30;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
        super.initConfigData(pageData, pageElement, businessBean);
        pageElement.getOperations().remove(OperationType.DELETE);
    }
}
