/*
 * Config window for the ONU port switch page, typed to its own data box and handing the general
 * config framework this page's builder and controller.
 */
package com.welmerex.biz.anm.extraconfig.onuportswitch;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class OnuPortSwitchComponent extends GeneralConfigComponent {
    
    public OnuPortSwitchComponent(OnuPortSwitchDataBox dataBox) {
        super(dataBox);
    }

    @Override
    public ConfiguraController getConfigController() {
        // A new controller is built from the business bean on every call, a separate instance from
        // the one the action gave a message box.
        return new OnuPortSwitchController(getBusinessBean());
    }

    @Override
    public void setDataBox(BusinessDataBox dataBox) {
        super.setDataBox(dataBox);
        
    }

    @Override
    public OnuPortSwitchDataBox getDataBox() {
        return (OnuPortSwitchDataBox) super.getDataBox();
    }

    @Override
    protected void initTablePanel() {
        super.initTablePanel();
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
      return new OnuPortSwitchBuilder(this);
    }

}
