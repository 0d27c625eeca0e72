/*
 * Opens config 6810 (operation type 290) for one or more selected objects, in a general config
 * component backed by a ResetONUBasedonPONDatabox. The databox is given its component after both
 * exist, because it prints per-slot write errors through that component and has none until
 * setComponet runs.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class ResetONUBasedonPONConfigAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        ResetONUBasedonPONDatabox databox = new ResetONUBasedonPONDatabox(business);
        GeneralConfigComponent component = new GeneralConfigComponent(databox);
        databox.setComponet(component);
        return component;
    }

    @Override
    protected boolean isObjectMutiSelect() {
        return true;
    }

    @Override
    protected int getConfigId() {
        return 6810;
    }

    @Override
    protected int getOperType() {
        return 290;
    }
}
