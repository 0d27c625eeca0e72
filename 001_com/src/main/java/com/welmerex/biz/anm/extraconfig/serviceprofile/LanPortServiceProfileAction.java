/*
 * Opens the LAN port service profile as a GeneralConfigComponent wrapping a
 * LanPortServiceProfileDataBox for the given business bean. It supplies the fixed configuration id
 * and operation type that AbstractBizConfigAction asks for.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class LanPortServiceProfileAction extends AbstractBizConfigAction {
    
    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        return new GeneralConfigComponent(new LanPortServiceProfileDataBox(business));
    }
    
    @Override
    protected int getConfigId() {
        return 5959;
    }
    
    @Override
    protected int getOperType() {
        return 4510;
    }
}
