/*
 * Configuration panel for ONU port status, bound to config id 3151 and offered only when an NE
 * bean is set and NeObjectUtil's series check accepts its type.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;

public class OnuPortStatusInfoPanel extends AbstractOnuBizConfigPanel {

    private static int pageId = 3151;

    @Override
    public int getConfigId() {
        return pageId;
    }

    @Override
    public String getTitle() {
       return  ResourceManager.getMessage(OnuPortStatusInfoPanel.class,
            "ont_port_status_info");
    }

    @Override
    public boolean isAvailable() {
        return neBean != null && NeObjectUtil.isAN5516Series(neBean.getNeType());
    }
}
