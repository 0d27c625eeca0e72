/*
 * Holds the page data for the ONU port switch page and binds the given controller, initializing it
 * with this box's page data and page element during construction.
 */
package com.welmerex.biz.anm.extraconfig.onuportswitch;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

public final class OnuPortSwitchDataBox extends BusinessDataBox {

    public OnuPortSwitchDataBox(BusinessBean businessBean, OnuPortSwitchController controller) {
         super(businessBean);
         super.controller = controller;
         controller.initialize(this.getPageData(), this.getPageElement());
    }

    @Override
    public void updateData() {
        super.updateData();
    }
    
}
