/*
 * Opens the ONU ACL profile binding window for a business object with multi-selection enabled,
 * wrapping it in a slot-based batch data box, under the same config id 6117 that the extra handler
 * reports.
 */
package com.welmerex.biz.anm.extrahandle.onu.onubindacl;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.anm.extrahandle.batch.BatchBaseOnSlotDatabox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class OnuBindACLProfileAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        // Multi-selection is set before the data box is built, so the box and the component see it
        // from the start.
        business.setIsObjectMutiSelect(true);
        return new OnuBindAclProfileTopComponent(new BatchBaseOnSlotDatabox(business));
    }

    @Override
    protected int getConfigId() {
        return 6117;
    }

    @Override
    protected int getOperType() {
        return 4194750;
    }
}
