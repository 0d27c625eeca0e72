/*
 * Builds the group number URI binding window by wiring a GroupNumberUriBindingController into a
 * HuntingGroupConfigDataBox and component. Unlike the group member action, it leaves the business
 * bean's config type unchanged.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class GroupNumberUriBindingAction extends HuntingGroupConfigAction {
    
    private static final int CONFIG_ID =10215 ;

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        HuntingGroupConfigController controller = new GroupNumberUriBindingController(business);
        HuntingGroupConfigDataBox databox = new HuntingGroupConfigDataBox(business, controller);
        return new HuntingGroupConfigComponent(databox);
    }

    @Override
    protected int getConfigId() {
        return CONFIG_ID;
    }

}
