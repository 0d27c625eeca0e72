/*
 * Business-config action for the ONU tracert test. For a given BusinessBean it wraps the data in a
 * BusinessDataBox and opens an OntTracertTestTopComponent on it. It reports config id 10336 and
 * operation type 24 to the base class.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.anm.onu.OntTracertTestTopComponent;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class OntTracertTestAction extends AbstractBizConfigAction {
    
    @Override
    protected TopComponent createTopComponent(final BusinessBean business) {
        
        BusinessDataBox dataBox = new BusinessDataBox(business);
        
        return new OntTracertTestTopComponent(dataBox);
    }
    
    @Override
    protected int getConfigId() {
        return 10336;
    }

    @Override
    protected int getOperType() {
        return 24;
    }
}
