/*
 * Opens the ONU port switch configuration window for one or more selected objects, wiring a
 * controller, data box and component together and fixing the leaf node to ONU, while giving the
 * base action its config ID and operation type.
 */
package com.welmerex.biz.anm.extraconfig.onuportswitch;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.LeafNodeType;

import org.openide.windows.TopComponent;

public class OnuPortSwitchAction extends AbstractBizConfigAction {
    private static final int CONFIG_ID = 3188;

    @Override
    protected TopComponent createTopComponent(BusinessBean businessBean) {
        OnuPortSwitchController controller = new OnuPortSwitchController(businessBean);
        OnuPortSwitchDataBox dataBox = new OnuPortSwitchDataBox(businessBean, controller);
        OnuPortSwitchComponent component = new OnuPortSwitchComponent(dataBox);
        // The controller posts every row result to this message box without a null check, so it
        // must be set before any device write runs.
        controller.setMessageBox(component.getMessageBox());
        new OnuPortSwitchBuilder(component);
        component.getDataBox().getPageElement().setLeafNode(LeafNodeType.ONU);
        return component;
    }

    @Override
    protected int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    protected int getOperType() {
        return 256;
    }

    @Override
    protected boolean isObjectMutiSelect() {
        return true;
    }
    
}
