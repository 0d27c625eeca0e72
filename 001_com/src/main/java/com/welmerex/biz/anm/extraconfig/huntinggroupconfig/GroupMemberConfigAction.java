/*
 * Builds the window for group member configuration. createTopComponent sets the config type on the
 * business bean, then wires a GroupMemberConfigController into a data box that a
 * HuntingGroupConfigComponent displays.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;

import org.openide.windows.TopComponent;

public class GroupMemberConfigAction extends HuntingGroupConfigAction {
    
    private static final int CONFIG_ID = 10213;

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        // The config type is set on the shared business bean before the controller and the data
        // box receive it.
        business.setConfigType(ConfigType.GENERAL_CONFIG);
        HuntingGroupConfigController controller = new GroupMemberConfigController(business);
        HuntingGroupConfigDataBox databox = new HuntingGroupConfigDataBox(business, controller);
        return new HuntingGroupConfigComponent(databox);
    }

    @Override
    protected int getConfigId() {
        return CONFIG_ID;
    }
}
