/*
 * Provides the hunting-group configuration window. It takes its controller from the data box and
 * installs HuntingGroupConfigBuilder for its toolbar operations; the other overrides only pass
 * through to the parent.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

/**
 * 组件.
 * <pre>
 * Function: HuntingGroupConfigComponent
 * </pre>
 */

public class HuntingGroupConfigComponent extends GeneralConfigComponent {

    public HuntingGroupConfigComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    @Override
    public ConfiguraController getConfigController() {
        return dataBox.getController();
    }

    @Override
    public void setDataBox(BusinessDataBox dataBox) {
        super.setDataBox(dataBox);
    }

    @Override
    public BusinessDataBox getDataBox() {
        return super.getDataBox();
    }

    @Override
    protected void initTablePanel() {

        super.initTablePanel();
    }

    /**
     * @return the operactionBuilder
     */
    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {

        // Returning the hunting-group builder here is what applies its DELETE_DEVICE handling and
        // enabled-state rules to this component.
        return new HuntingGroupConfigBuilder(this);
    }

}
